/*
 * Declares the Retrofit client of the wallpaper and user API. Each suspend method sends a GET to
 * its relative path, and every entry of the passed map becomes a query parameter. Gson then turns
 * the JSON body into a BaseResponse wrapping the stated payload type. apiService() turns the
 * interface into a live client against the current base URL, so calls must come from a coroutine.
 * Paged calls answer RecordsModel with a total. Most list calls share the classify-tab or
 * discover-tab row shapes. Meme and avatar pages share one type through the MemeModel alias.
 */
package com.jallenia.wallpaper.net

import com.jallenia.base.data.bean.CollectBean
import com.jallenia.base.data.net.BaseResponse
import com.jallenia.wallpaper.bean.AliyunOssBean
import com.jallenia.wallpaper.model.*
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * The wallpaper API: every call takes its fields as a map of strings and answers a [BaseResponse].
 */
interface ApiService {
    /**
     * The payload is a plain list rather than a page, so it carries no total count.
     */
    @GET("wallpaper/getBannerList")
    suspend fun getBannerList(@QueryMap requestBody: HashMap<String, String>): BaseResponse<List<BannerInfo>>

    /**
     * Each theme lists its pictures twice: as the comma-joined urls string and as urlList.
     */
    @GET("wallpaper/getThemeList")
    suspend fun getThemeList(@QueryMap params: HashMap<String, String>): BaseResponse<ThemeWallPaperModel>

    /**
     * Has the same payload shape as getBannerList, served from a different path.
     */
    @GET("wallpaper/getRankingBanners")
    suspend fun getRankingBanners(@QueryMap params: HashMap<String, String>): BaseResponse<List<BannerInfo>>

    /**
     * Answers the same type that getMemeList answers through the MemeModel alias.
     */
    @GET("wallpaper/getAvatars")
    suspend fun getAvatars(@QueryMap params: HashMap<String, String>): BaseResponse<AvartsModel>

    /**
     * The total counts groups across all pages, so paging can stop once that many rows have been
     * loaded.
     */
    @GET("wallpaper/getGroups")
    suspend fun getGroups(@QueryMap params: HashMap<String, String>): BaseResponse<RecordsModel<GRecord>>

    /**
     * Each row brings picList, holding the first pictures of the group alongside its id and name.
     */
    @GET("wallpaper/getLiveWallpaperGroups")
    suspend fun getLiveWallpaperGroups(@QueryMap params: HashMap<String, String>): BaseResponse<RecordsModel<GroupLiveRecord>>

    /**
     * This call and the classify calls below answer FreewallpaperClassifyTabRecord rows. Their
     * isShown flag is a var that the app may set after decoding.
     */
    @GET("wallpaper/getRankingList")
    suspend fun getRankingList(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperClassifyTabModel>

    /**
     * Answers group pictures as classify-tab rows; getGroupChildren answers them as
     * GroupPictureRecord pages with a total.
     */
    @GET("wallpaper/getGroupPictures")
    suspend fun getGroupPictures(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperClassifyTabModel>

    @GET("wallpaper/getHeadImages")
    suspend fun getHeadImages(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperClassifyTabModel>

    @GET("wallpaper/getEmoticons")
    suspend fun getEmoticons(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperClassifyTabModel>

    /**
     * Answers the pictures of one class in the shared classify-tab shape.
     */
    @GET("wallpaper/getClassWallpapers")
    suspend fun getClassWallpapers(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperClassifyTabModel>

    /**
     * The three numbered classify calls and getClassifyList differ only in path, so their results
     * have the same fields.
     */
    @GET("wallpaper/getClassifyTwoList")
    suspend fun getClassifyTwoList(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperClassifyTabModel>

    @GET("wallpaper/getClassifyThreeList")
    suspend fun getClassifyThreeList(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperClassifyTabModel>

    @GET("wallpaper/getClassifyFourList")
    suspend fun getClassifyFourList(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperClassifyTabModel>

    @GET("wallpaper/getClassifyList")
    suspend fun getClassifyList(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperClassifyTabModel>

    /**
     * Tab lists answer BaseWallpaperListModel, whose id and name are strings.
     */
    @GET("wallpaper/getTypeTwoTabs")
    suspend fun getTypeTwoTabs(@QueryMap params: HashMap<String, String>): BaseResponse<RecordsModel<BaseWallpaperListModel>>

    @GET("wallpaper/getTypeThreeTabs")
    suspend fun getTypeThreeTabs(@QueryMap params: HashMap<String, String>): BaseResponse<RecordsModel<BaseWallpaperListModel>>

    @GET("wallpaper/getHeadClassList")
    suspend fun getHeadClassList(@QueryMap params: HashMap<String, String>): BaseResponse<RecordsModel<BaseWallpaperListModel>>

    /**
     * Class rows here are MRecord, whose id is an Int, unlike the string ids of the tab lists.
     */
    @GET("wallpaper/getMemeClassList")
    suspend fun getMemeClassList(@QueryMap params: HashMap<String, String>): BaseResponse<MemeClassModel>

    /**
     * Shares MemeClassModel with getMemeClassList, so avatar and meme classes decode alike.
     */
    @GET("wallpaper/getAvatarClassList")
    suspend fun getAvatarClassList(@QueryMap params: HashMap<String, String>): BaseResponse<MemeClassModel>

    @GET("wallpaper/getVideoClassList")
    suspend fun getVideoClassList(@QueryMap params: HashMap<String, String>): BaseResponse<RecordsModel<BaseWallpaperListModel>>

    @GET("wallpaper/getVideoTypes")
    suspend fun getVideoTypes(@QueryMap params: HashMap<String, String>): BaseResponse<com.jallenia.wallpaper.bean.VideoTypeBean>

    /**
     * Records is an alias of WallpaperListRecord, so these rows carry a nullable url and a collect
     * count.
     */
    @GET("wallpaper/getVideoTypeList")
    suspend fun getVideoTypeList(@QueryMap params: HashMap<String, String>): BaseResponse<RecordsModel<Records>>

    /**
     * WallpaperListModel holds records only, with no total for paging.
     */
    @GET("wallpaper/getWallpaperClassList")
    suspend fun getWallpaperClassList(@QueryMap params: HashMap<String, String>): BaseResponse<WallpaperListModel>

    @GET("wallpaper/getWallpaperList")
    suspend fun getWallpaperList(@QueryMap params: HashMap<String, String>): BaseResponse<WallpaperListModel>

    /**
     * Every call from here to getClassVideoWallpapers answers FreewallpaperDiscoverTabModel. Its
     * rows carry wallpaper, video, meme and avatar fields side by side.
     */
    @GET("wallpaper/getDailyWallpapers")
    suspend fun getDailyWallpapers(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperDiscoverTabModel>

    @GET("wallpaper/getHotVideos")
    suspend fun getHotVideos(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperDiscoverTabModel>

    @GET("wallpaper/getHotAvatars")
    suspend fun getHotAvatars(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperDiscoverTabModel>

    @GET("wallpaper/getHotEmoticons")
    suspend fun getHotEmoticons(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperDiscoverTabModel>

    @GET("wallpaper/getHotWallpapers")
    suspend fun getHotWallpapers(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperDiscoverTabModel>

    /**
     * This call and the four after it match the FreewallpaperDiscoverTabType constants by name. A
     * FreewallpaperDiscoverTabBean pairs such a type with rows like these.
     */
    @GET("wallpaper/getGuessLike")
    suspend fun getGuessLike(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperDiscoverTabModel>

    @GET("wallpaper/getDailySelected")
    suspend fun getDailySelected(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperDiscoverTabModel>

    /**
     * Has its own path, apart from getHotVideos, which differs only by the trailing s.
     */
    @GET("wallpaper/getHotVideo")
    suspend fun getHotVideo(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperDiscoverTabModel>

    @GET("wallpaper/getHotAvatar")
    suspend fun getHotAvatar(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperDiscoverTabModel>

    @GET("wallpaper/getHotEmoticon")
    suspend fun getHotEmoticon(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperDiscoverTabModel>

    @GET("wallpaper/getDiscoverTabList")
    suspend fun getDiscoverTabList(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperDiscoverTabModel>

    /**
     * Has the same payload as getDiscoverTabList, so the further rows append to the first ones in
     * the same shape.
     */
    @GET("wallpaper/getDiscoverTabListMore")
    suspend fun getDiscoverTabListMore(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperDiscoverTabModel>

    @GET("wallpaper/getNewVideoList")
    suspend fun getNewVideoList(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperDiscoverTabModel>

    @GET("wallpaper/getEveryDayWallpaper")
    suspend fun getEveryDayWallpaper(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperDiscoverTabModel>

    @GET("wallpaper/getVideoList")
    suspend fun getVideoList(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperDiscoverTabModel>

    @GET("wallpaper/getNewestVideoList")
    suspend fun getNewestVideoList(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperDiscoverTabModel>

    @GET("wallpaper/fetchNewestVideos")
    suspend fun fetchNewestVideos(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperDiscoverTabModel>

    @GET("wallpaper/getWallpaperHotList")
    suspend fun getWallpaperHotList(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperDiscoverTabModel>

    @GET("wallpaper/getRecommendVideoWallpapers")
    suspend fun getRecommendVideoWallpapers(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperDiscoverTabModel>

    @GET("wallpaper/getClassVideoWallpapers")
    suspend fun getClassVideoWallpapers(@QueryMap params: HashMap<String, String>): BaseResponse<FreewallpaperDiscoverTabModel>

    /**
     * MemeModel is an alias of AvartsModel, so meme pages decode like avatar pages.
     */
    @GET("wallpaper/getMemeList")
    suspend fun getMemeList(@QueryMap params: HashMap<String, String>): BaseResponse<MemeModel>

    @GET("wallpaper/getAvatarList")
    suspend fun getAvatarList(@QueryMap params: HashMap<String, String>): BaseResponse<AvartsModel>

    /**
     * The id of each category is the classId carried by the texts of that category.
     */
    @GET("wallpaper/getCopyWritingClassList")
    suspend fun getCopyWritingClassList(@QueryMap params: HashMap<String, String>): BaseResponse<CopyWritingClassList>

    /**
     * Each text's position is a var that the list showing it fills in.
     */
    @GET("wallpaper/getCopyWritingList")
    suspend fun getCopyWritingList(@QueryMap params: HashMap<String, String>): BaseResponse<RecordsModel<CopyWritingListRecord>>

    /**
     * Answers a paged form of the group pictures, with the total across pages.
     */
    @GET("wallpaper/getGroupChildren")
    suspend fun getGroupChildren(@QueryMap params: HashMap<String, String>): BaseResponse<RecordsModel<GroupPictureRecord>>

    /**
     * Hits of every type arrive in one page, and BaseRecords.type tells them apart.
     */
    @GET("wallpaper/search")
    suspend fun search(@QueryMap params: HashMap<String, String>): BaseResponse<RecordsModel<BaseRecords>>

    /**
     * The payload is untyped, so only the BaseResponse wrapper is meaningful to callers.
     */
    @GET("wallpaper/submitIp")
    suspend fun submitIp(@QueryMap params: HashMap<String, String>): BaseResponse<Any>

    /**
     * collected is 1 when the item is in the user's collection and 0 when it is not.
     */
    @GET("wallpaper/queryCollect")
    suspend fun queryCollect(@QueryMap params: HashMap<String, String>): BaseResponse<CollectState>

    /**
     * Answers a CollectState, the same type queryCollect returns.
     */
    @GET("wallpaper/collect")
    suspend fun collect(@QueryMap params: HashMap<String, String>): BaseResponse<CollectState>

    /**
     * Collected items come as CollectBean pages with a total.
     */
    @GET("wallpaper/collectList")
    suspend fun collectList(@QueryMap params: HashMap<String, String>): BaseResponse<RecordsModel<CollectBean>>

    /**
     * The payload is untyped; success is read from the wrapper.
     */
    @GET("user/sendMobileCode")
    suspend fun sendMobileCode(@QueryMap params: HashMap<String, String>): BaseResponse<Any>

    /** Sign-in by mobile+code or by WeChat code: answers token, nickname, descr, headimgurl. */
    @GET("user/login")
    suspend fun login(@QueryMap params: HashMap<String, String>): BaseResponse<HashMap<String, String>>

    /**
     * Answers the same string map as login.
     */
    @GET("user/wxLogin")
    suspend fun wxLogin(@QueryMap params: HashMap<String, String>): BaseResponse<HashMap<String, String>>

    /**
     * Like logout, cancelAccount and updateUserInfo answer an untyped payload.
     */
    @GET("user/logout")
    suspend fun logout(@QueryMap params: HashMap<String, String>): BaseResponse<Any>

    @GET("user/cancelAccount")
    suspend fun cancelAccount(@QueryMap params: HashMap<String, String>): BaseResponse<Any>

    @GET("user/updateUserInfo")
    suspend fun updateUserInfo(@QueryMap params: HashMap<String, String>): BaseResponse<Any>

    @GET("user/getOssConfig")
    suspend fun getOssConfig(@QueryMap params: HashMap<String, String>): BaseResponse<AliyunOssBean>

    /**
     * Answers CopyWritingList, which has records but no total, unlike the paged
     * getCopyWritingList.
     */
    @GET("wallpaper/fetchCopyList")
    suspend fun fetchCopyList(@QueryMap params: HashMap<String, String>): BaseResponse<CopyWritingList>

    /**
     * Moments cards come in pages with a total.
     */
    @GET("wallpaper/fetchMoments")
    suspend fun fetchMoments(@QueryMap params: HashMap<String, String>): BaseResponse<RecordsModel<MomentsBeanRecord>>
}
