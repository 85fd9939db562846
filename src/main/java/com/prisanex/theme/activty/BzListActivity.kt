/*
 * Lists wallpapers in a two-column staggered grid and opens a detail screen when an item is
 * tapped. The "dt" extra picks the source: 1, which is also the default, parses an asset JSON file
 * named after the "tag" extra, and any other value asks DataUtil. Both loaders run on a background
 * thread and hand the finished list to the adapter on the UI thread, so the grid fills after init
 * has returned.
 */
package com.prisanex.theme.activty

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.prisanex.theme.R
import com.prisanex.theme.ad.AdActivity
import com.prisanex.theme.adapter.Tab2ImgAdapter
import com.prisanex.theme.entity.ImgBean
import com.prisanex.theme.util.DataUtil

import java.nio.charset.Charset

class BzListActivity : AdActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_bz_list
    }

    @JvmField
    var tag = "35"

    private var type = -1
    private var pos = -1

    lateinit var adapter: Tab2ImgAdapter

    var imgList: ArrayList<ImgBean> = ArrayList()

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton()
            .setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("壁纸")

        adapter = Tab2ImgAdapter()
        // The string template makes tag non-null text, so for example tag "9" loads the asset
        // "9.json".
        tag = "${intent.getStringExtra("tag")}"
        type = intent.getIntExtra("dt", 1)
        if (type == 1) {
            loadData()
        } else {
            loadGifData()
        }
        findViewById<RecyclerView>(R.id.list).layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.list).adapter = adapter
        hideLoading()

        showSecondPage_SmallBanner(findViewById(R.id.bannerView))

        // The flag is true whenever the images came from DataUtil rather than from the JSON asset,
        // and the tapped index and the full adapter list are passed along with it.
        adapter.setOnItemClickListener { _, _, i ->
            ImgDetailActivity.start(activity, i, type != 1, adapter.data)
        }
    }

    private fun loadGifData() {
        showLoading("")
        Thread {
            try {
                val imgBeanData = DataUtil.getImgBeanData(activity)
                imgList = imgBeanData
                runOnUiThread {
                    adapter.setNewInstance(imgList)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }.start()
    }

    private fun loadData() {
        showLoading("")
        Thread {
            try {
                // Expects a JSON object with a "data" array whose items carry id, url and
                // url_thumb strings, which are passed to ImgBean in that order.
                val inputStream = activity.assets.open("$tag.json")
                val buffer = ByteArray(inputStream.available())
                inputStream.read(buffer)
                inputStream.close()
                val text = String(buffer, Charset.forName("UTF-8"))
                val jsonObject = Gson().fromJson(text, JsonObject::class.java)
                val array = jsonObject.getAsJsonArray("data")
                // Beans are appended to imgList, which starts empty, so one call yields one bean
                // per entry in the file.
                for (j in array) {
                    val it = j.asJsonObject
                    val bean = ImgBean(it["id"].asString, it["url"].asString, it["url_thumb"].asString)
                    imgList.add(bean)
                }
                runOnUiThread {
                    adapter.setNewInstance(imgList)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    private var tab = -1

    override fun adCloseCallBack() {
        // Posting to the top bar queues this work on the UI thread. The detail screen opens only
        // when tab differs from -1, and tab is reset either way.
        findViewById<QMUITopBarLayout>(R.id.topbar).post {
            if (tab != -1) {
                ImgDetailActivity.start(activity, pos, false, adapter.data)
            }
            tab = -1
        }
    }

}
