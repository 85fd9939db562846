package com.prisanex.theme.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.prisanex.theme.R
import com.prisanex.theme.activty.BellesLettresDetailsActivity
import com.prisanex.theme.ad.ADCloseEvent
import com.prisanex.theme.ad.AdFragment
import com.prisanex.theme.adapter.BellesLettresAdapter
import com.prisanex.theme.entity.BellesLettresModel
import com.prisanex.theme.entity.ImgBean
import com.prisanex.theme.util.AssetsUtils

import java.nio.charset.Charset

import kotlin.concurrent.thread

import org.jetbrains.anko.startActivity

/**
 * One article list read from an asset folder, with three images per article drawn from a shared
 * JSON asset.
 */
class Tab2mwFragment : AdFragment() {
    private var folder=""
    private lateinit var madapter : BellesLettresAdapter
    /**
     * The tab index, which selects the block of images.
     */
    var pos =-1
    /**
     * The tapped row waiting for the ad to close; -1 means nothing is waiting to open.
     */
    private var row = -1
    val imgList = ArrayList<ImgBean>()
    val data = ArrayList<BellesLettresModel>()

    fun setTag(tag :String){
        folder = tag
    }
    fun setpos(pos:Int){
        this.pos = pos
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_tab2mw
    }

    override fun initKotlinWidget() {
        madapter = BellesLettresAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.list).adapter = madapter
        // A recreated view loads the folder again from empty lists.
        data.clear()
        imgList.clear()
        loadData()
        // The details screen opens only after the video ad closes, in fragmentAdClose.
        madapter.setOnItemClickListener { adapter, view, position ->
            row = position
           showVideoAd()
        }
    }

    private fun getimagelist(sublist : List<ImgBean>):ArrayList<ImgBean>{
        val list = arrayListOf<ImgBean>()
        sublist.forEach {
            list.add(it)
        }
        return list
    }
    private fun loadData(){
        showLoading("")
        thread {

            // Every file in the tag folder becomes one article.
            val paths = mActivity.assets.list(folder)


            paths!!.forEach {
                val lines = AssetsUtils.getArrayText(
                    mActivity,
                    "$folder/$it"
                )

                // The first line is the title and the rest is the body, joined with newlines and
                // no trailing newline: lines "T", "a", "b" give title "T" and body "a\nb".
                var content = ""
               for( i in 1 until lines.size){
                   content+=lines[i]
                   if (i!=lines.size-1){
                       content+="\n"
                   }
               }
                val model = BellesLettresModel(
                      lines[0],content,"$folder/$it"
                )
               data.add(model)
            }
            // The images are loaded once every article is read; rows and images show together.
            requireActivity().runOnUiThread {
                hideLoading()
                loadImages()
            }

        }
    }
    private fun loadImages(){
        showLoading("")
        Thread {
            try {
                // One JSON file with a "data" array of objects holding "id", "url" and
                // "url_thumb", shared by all tabs.
                val inputStream= mActivity.assets.open("30.json")

                var buffer = ByteArray(inputStream.available())
                inputStream.read(buffer)
                inputStream.close()  //关闭文件流
                val json = String(
                    buffer,
                    Charset.forName("UTF-8")
                )
                val gson = Gson()
                val jsonobj = gson.fromJson(json, JsonObject::class.java)
                val jsonArray = jsonobj["data"].asJsonArray

                for (element in jsonArray) {
                    val j = element.asJsonObject
                    val id = j["id"].asString
                    val url = j["url"].asString
                    val url_thumb = j["url_thumb"].asString

                    val imgbean = ImgBean(
                        id, url, url_thumb
                    )
                    imgList.add(imgbean)


                }

                requireActivity().runOnUiThread {
                    hideLoading()
                    madapter.setNewInstance(data)
                    // Tabs 0, 1 and 2 start at blocks 0, 10 and 20, so their first images are at
                    // indices 0, 30 and 60.
                    when(pos){
                        0 ->{
                           madapter.setList(getlist(0))

                        }
                        1->{
                            madapter.setList(getlist(10))
                        }
                        2->{
                            madapter.setList(getlist(20))
                        }

                    }
                    }
            }catch (e :Exception){
                // Any read or parse error is only logged, so the rows never appear and the
                // loading indicator stays up.
                e.printStackTrace()
            }
            }.start()
        }

    // Gives each article a block of three images, starting at block index startBlock
    fun getlist(startBlock : Int):List<List<ImgBean>>{
        // With startBlock 10, the first article gets images 30 to 32 and the second 33 to 35; imgList
        // must hold three images for every article past the starting block.
        var block = startBlock
        var lists = arrayListOf<List<ImgBean>>()
        data.forEach {

            lists.add( imgList.subList((block*3), ((block*3)+3)))
            block++
        }
        return lists
    }

    override fun fragmentAdClose() {
        // Posting defers the start until the list view has processed pending work after the ad
        // closes.
        requireView().findViewById<RecyclerView>(R.id.list).post {
            if(row!=-1) {
                val model = madapter.getItem(row)
                var images = madapter.list[row]
                requireActivity().startActivity<BellesLettresDetailsActivity>(
                    "model" to model,
                    "imgbean"  to getimagelist(images)
                )
            }
            // Cleared even when nothing opened, so a later ad close does not reopen the same
            // article.
            row=-1
        }
    }

    // The three tabs share one class name in the ad slot: only the one whose row was tapped takes the close.
    override fun adClose(event: ADCloseEvent) {
        if (row != -1) super.adClose(event)
    }
}
