/*
 * Loads bundled JSON assets for avatars, emoticons, videos and groups, plus their categories, into
 * in-memory lists, and serves filtered views of them. initData must run before any getter or
 * query, since every list starts empty and is filled only there. Each loader reads an asset into
 * one string through getJson, parses it with JsonUtils using the matching type-token class, and
 * appends its RECORDS. The query methods scan one list linearly and map the matches into
 * BaseWallpaperModel or BaseWallpaperListModel objects.
 */
package com.jallenia.wallpaper.util

import android.content.Context
import com.jallenia.wallpaper.App
import com.jallenia.wallpaper.model.ASRECORDS
import com.jallenia.wallpaper.model.AvatarClassModel
import com.jallenia.wallpaper.model.AvatarModel
import com.jallenia.wallpaper.model.BaseWallpaperListModel
import com.jallenia.wallpaper.model.BaseWallpaperModel
import com.jallenia.wallpaper.model.EMRECORDS
import com.jallenia.wallpaper.model.ERECORDS
import com.jallenia.wallpaper.model.EmotsClassModel
import com.jallenia.wallpaper.model.EmotsModel
import com.jallenia.wallpaper.model.GCRECORDS
import com.jallenia.wallpaper.model.GRECORDS
import com.jallenia.wallpaper.model.GSRECORDS
import com.jallenia.wallpaper.model.GroupClassModel
import com.jallenia.wallpaper.model.GroupModel
import com.jallenia.wallpaper.model.GroupPicsModel
import com.jallenia.wallpaper.model.VCRECORDS
import com.jallenia.wallpaper.model.VRECORDS
import com.jallenia.wallpaper.model.VideoClassModel
import com.jallenia.wallpaper.model.VideoModel
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import unnamed.JsonUtils

object ClassifyUtils {
    /**
     * These lists are process-wide state. They are filled only by initData's loaders, returned
     * directly by the getters below, and never cleared.
     */
    private val videoClassifyList = ArrayList<VCRECORDS>()
    private val videoList = ArrayList<VRECORDS>()
    private val emotsClassifyList = ArrayList<EMRECORDS>()
    private val emotsList = ArrayList<ERECORDS>()
    private val avatarClassifyList = ArrayList<ASRECORDS>()
    private val avatarList = ArrayList<ASRECORDS>()
    private val groupClassifyList = ArrayList<GCRECORDS>()
    private val groupList = ArrayList<GSRECORDS>()
    private val groupPicsList = ArrayList<GRECORDS>()
    /**
     * 获取头像分类列表
     * @return List<ASRECORDS>
     */
    fun getAvatarClassify():List<ASRECORDS>{
        // Returns the backing list itself rather than a copy, as every plain getter here does, so
        // it reflects whatever has been loaded so far.
        return avatarClassifyList;
    }
    /**
     *  获取头像列表
     *  @return List<ASRECORDS>
     */
    fun getAvatar():List<ASRECORDS>{
        return avatarList
    }
    /**
     * 获取表情列表
     * @return List<ERECORDS>
     */
    fun getEmots():List<ERECORDS>{
        return emotsList
    }
    /**
     * 获取表情分类列表
     * @return List<EMRECORDS>
     */
    fun getEmotsClassify():List<EMRECORDS>{
        return emotsClassifyList;
    }
    /**
     * 获取群组列表
     * @return List<GSRECORDS>
     */
    fun getGroup():List<GSRECORDS>{
        return groupList
    }
    /**
     * 获取群组分类列表
     * @return List<GCRECORDS>
     */
    fun getGroupClassify():List<GCRECORDS>{
        return groupClassifyList
    }
    /**
     * 获取群组图片列表
     * @return List<GRECORDS>
     */
    fun getGroupPics():List<GRECORDS>{
        return groupPicsList
    }
    /**
     * Returns the live video list, which stays empty until initData runs.
     */
    fun getVideo():List<VRECORDS>{
        return videoList
    }
    fun getVideoClassify():List<VCRECORDS>{
        return videoClassifyList;
    }
    /**
     * 初始化各类数据
     */
    fun initData(){
        // Each loader appends without clearing, so a second call to initData adds a second copy of
        // every record. The nine loads touch separate lists, so their order does not matter.
        loadAvatarData()
        loadAvatarClassData()
        loadEmotsData()
        loadEmotsClassData()
        loadVideoData()
        loadVideoClassData()
        loadGroupData()
        loadGroupPicsData()
        loadGroupClassData()
    }
    private fun loadAvatarData(){
        // App.context must already be available. run makes the asset text the receiver for the
        // parsing below.
        getJson("avatar.json", App.context).run {
            // The token's type tells JsonUtils which model to build. The cast then exposes
            // RECORDS, whose items are appended in file order.
            val model = JsonUtils.fromJson(this, com.jallenia.wallpaper.util.AvatarTypeToken().type) as AvatarModel
            for (item in model.RECORDS){
                avatarList.add(item)
            }
        }
    }
    private fun loadAvatarClassData(){
        getJson("avatar_class.json", App.context).run {
            val model = JsonUtils.fromJson(this, com.jallenia.wallpaper.util.AvatarClassTypeToken().type) as AvatarClassModel
            for (item in model.RECORDS){
                avatarClassifyList.add(item)
            }
        }
    }
    private fun loadEmotsData(){
        getJson("emots.json", App.context).run {
            val model = JsonUtils.fromJson(this, com.jallenia.wallpaper.util.EmotsTypeToken().type) as EmotsModel
            for (item in model.RECORDS){
                emotsList.add(item)
            }
        }
    }
    private fun loadEmotsClassData(){
        getJson("emots_class.json", App.context).run {
            val model = JsonUtils.fromJson(this, com.jallenia.wallpaper.util.EmotsClassTypeToken().type) as EmotsClassModel
            for (item in model.RECORDS){
                emotsClassifyList.add(item)
            }
        }
    }
    private fun loadVideoData(){
        getJson("video.json", App.context).run {
            val model = JsonUtils.fromJson(this, com.jallenia.wallpaper.util.VideoTypeToken().type) as VideoModel
            for (item in model.RECORDS){
                videoList.add(item)
            }
        }
    }
    private fun loadVideoClassData(){
        getJson("video_class.json", App.context).run {
            val model = JsonUtils.fromJson(this, com.jallenia.wallpaper.util.VideoClassTypeToken().type) as VideoClassModel
            for (item in model.RECORDS){
                videoClassifyList.add(item)
            }
        }
    }
    private fun loadGroupData(){
        getJson("groups.json", App.context).run {
            val model = JsonUtils.fromJson(this, com.jallenia.wallpaper.util.GroupTypeToken().type) as GroupModel
            for (item in model.RECORDS){
                groupList.add(item)
            }
        }
    }
    private fun loadGroupPicsData(){
        getJson("group_pics.json", App.context).run {
            // Group-picture records are matched by groupId in getGroupPicsByClassId and
            // getGroupPicsBaseWallpaperModelByClassId.
            val model = JsonUtils.fromJson(this, com.jallenia.wallpaper.util.GroupPicsTypeToken().type) as GroupPicsModel
            for (item in model.RECORDS){
                groupPicsList.add(item)
            }
        }
    }
    private fun loadGroupClassData(){
        getJson("groups_class.json", App.context).run {
            val model = JsonUtils.fromJson(this, com.jallenia.wallpaper.util.GroupClassTypeToken().type) as GroupClassModel
            for (item in model.RECORDS){
                groupClassifyList.add(item)
            }
        }
    }
    /**
     * 根据文件名获取本地文本数据
     * @param fileName String?
     * @param context Context
     * @return String
     */
    fun getJson(fileName: String?, context: Context): String {
        //将json数据变成字符串
        val stringBuilder = StringBuilder()
        // An IOException, such as from a missing asset, is printed and swallowed, so the caller
        // gets whatever text was read before it. A null fileName throws NullPointerException
        // through fileName!!, which this catch does not handle.
        try {
            //获取assets资源管理器
            val assetManager = context.assets
            //通过管理器打开文件并读取
            val bf = BufferedReader(
                InputStreamReader(
                    assetManager.open(fileName!!)
                )
            )
            // readLine strips line terminators and the loop adds none back. For example, a file
            // with the lines "{" and "}" yields "{}", and any multi-line text is joined with no
            // separator.
            var line = bf.readLine()
            while (line != null) {
                stringBuilder.append(line)
                line = bf.readLine()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    /**
     * 获取群组的图片列表
     * @param id String
     * @return ArrayList<String>
     */
    fun getGroupPicsByClassId(id: String): ArrayList<String> {
        // Returns only URLs. An id that matches no record gives an empty list.
        val list = ArrayList<String>()
        for (item in groupPicsList){
            // Kotlin's == compares string contents, so ids match by value.
            if (item.groupId == id){
                list.add(item.url);
            }
        }
        return list
    }
    /**
     * 获取头像分类列表
     * @return List<BaseWallpaperListModel>
     */
    fun getAvatarClassifys():List<BaseWallpaperListModel>{
        // Keeps only the id and name of each category, in file order.
        val list = mutableListOf<BaseWallpaperListModel>()
        for (item in avatarClassifyList) {
            list.add(BaseWallpaperListModel(id = item.id, name = item.name))
        }
        return list
    }
    /**
     * 获取表情分类列表
     * @return List<String>
     */
    fun getEmotsClassifys(): List<String> {
        // Returns names only. Index i here corresponds to index i of getEmotsClassify, because
        // both come from the same list in the same order.
        val list = mutableListOf<String>()
        for (item in emotsClassifyList){
            list.add(item.name)
        }
        return list
    }
    /**
     * 获取 视频分类列表
     * @return List<String>
     */
    fun getVideoClassifys(): List<String> {
        // Same rule as the emoticon names: positions line up with getVideoClassify.
        val list = mutableListOf<String>()
        for (item in videoClassifyList){
            list.add(item.name)
        }
        return list
    }
    /**
     * 获取群组分类列表
     * @return List<BaseWallpaperListModel>
     */
    fun getGroupClassifys():List<BaseWallpaperListModel>{
        val list = mutableListOf<BaseWallpaperListModel>()
        for (item in groupClassifyList) {
            list.add(BaseWallpaperListModel(id = item.id, name = item.name))
        }
        return list
    }
    /**
     * 根据分类id 获取头像列表
     * @param classId String
     * @return List<BaseWallpaperModel>
     */
    fun getAvatarsByClassId(classId: String): List<BaseWallpaperModel> {
        val baseWallpaperList = mutableListOf<BaseWallpaperModel>()
        for (item in avatarList) {
            // picType takes the avatar record's own id, not its class id.
            if (item.avatarClassId == classId) {
                baseWallpaperList.add(
                    BaseWallpaperModel(
                        url = item.url,
                        picType = item.id
                    )
                )
            }
        }
        return baseWallpaperList
    }

    /**
     * 根据分类id获取群组列表
     * @param classId String
     * @return List<BaseWallpaperModel>
     */
    fun getGroupsByClassId(classId: String): List<BaseWallpaperModel> {
        val baseWallpaperList = mutableListOf<BaseWallpaperModel>()
        for (item in groupList) {
            if (item.groupClassId == classId) {
                // For groups, classifyId and picType both take the group record's id. picNum is
                // copied as stored, not counted from groupPicsList.
                baseWallpaperList.add(
                    BaseWallpaperModel(
                        url = item.url,
                        groupTitle = item.name,
                        picNum = item.picNum,
                        classifyId = item.id,
                        picType = item.id
                    )
                )
            }
        }
        return baseWallpaperList
    }
    /**
     * 根据群组id 获取对应的 BaseWallpaperModel 列表
     * @param id String
     * @return ArrayList<BaseWallpaperModel>
     */
    fun getGroupPicsBaseWallpaperModelByClassId(id: String): ArrayList<BaseWallpaperModel> {
        val list = ArrayList<BaseWallpaperModel>()
        for (item in groupPicsList){
            // Unlike getGroupPicsByClassId, this wraps each URL in a model whose picType is the
            // queried group id, so every item in the result has the same picType.
            if (item.groupId == id){
                list.add(
                    BaseWallpaperModel(
                        url = item.url,
                        picType = id
                    )
                )
            }
        }
        return list
    }
    /**
     * 根据表情分类ID 筛选部分表情
     * @param classId String
     * @return List<BaseWallpaperModel>
     */
    fun getEmotsByClassId(classId: String): List<BaseWallpaperModel> {
        val baseWallpaperList = mutableListOf<BaseWallpaperModel>()
        for (item in emotsList) {
            // This is the same filtering as getAvatarsByClassId, applied to emotsList by
            // emotsClassId. An unknown id yields an empty list.
            if (item.emotsClassId == classId) {
                baseWallpaperList.add(
                    BaseWallpaperModel(
                        url = item.url,
                        picType = item.id
                    )
                )
            }
        }
        return baseWallpaperList
    }
}
