/*
 * Shows a full-screen vertical pager over three parallel string arrays taken from the launching
 * Intent, with one page per video. A page is bound by loading its cover with Glide and handing the
 * VideoView its path. The page-change callback refreshes the collect icon and writes a history row
 * on each selection. The collect and download buttons act on pager.currentItem. The arrays are
 * matched by index, and videos alone sets the page count.
 */
package com.jallenia.wallpaper.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.ActivityVideoBrowseBinding
import com.jallenia.wallpaper.db.DownloadLogBean
import com.jallenia.wallpaper.db.HistoryBean
import com.jallenia.wallpaper.util.AriaDownloadManagement
import com.jallenia.wallpaper.util.FileNames
import com.prisanex.theme.R
import unnamed.CollectHelper
import unnamed.DownloadLogRepository
import unnamed.HistoryRepository
import unnamed.OnDownloadListener
import unnamed.PermissionActions

/**
 * Swipes through video wallpapers ("videos", their "covers" and "ids"), starting at "position": the page shows the
 * cover until its video plays (in a loop); collect (type "1"), download and a history row act on the page shown.
 */
class VideoBrowseActivity : BaseActivity<BaseViewModel<*>, ActivityVideoBrowseBinding>() {
    /**
     * Sets the page count; ids must hold an entry for every video, while covers is read with
     * getOrNull/getOrElse.
     */
    private lateinit var videos: Array<String>
    private lateinit var covers: Array<String>
    private lateinit var ids: Array<String>
    /**
     * Passed unchanged to every CollectHelper call.
     */
    private var isFromSearch = false

    override fun getLayoutId() = R.layout.activity_video_browse

    /**
     * A missing extra gives an empty array, and null entries become empty strings. For example,
     * ["a", null] gives ["a", ""]. A missing videos extra therefore gives zero pages.
     */
    private fun array(key: String) = intent.getStringArrayExtra(key)?.map { it ?: "" }?.toTypedArray() ?: emptyArray()

    override fun initView() {
        // The arrays are filled before the adapter is set, because getItemCount reads videos and a
        // lateinit read before assignment throws.
        videos = array("videos"); covers = array("covers"); ids = array("ids")
        isFromSearch = intent.getBooleanExtra("isFromSearch", false)
        val pager = mDataBinding.viewPager
        pager.orientation = ViewPager2.ORIENTATION_VERTICAL
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // The holder keeps no view references; each bind looks its views up again.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_video_browse, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The cover is made visible on every bind, because a recycled page may have hidden
                // it when its earlier video was prepared.
                val cover = holder.itemView.findViewById<ImageView>(R.id.iv_video_cover).apply { visibility = View.VISIBLE }
                Glide.with(cover).load(covers.getOrNull(position)).into(cover)
                holder.itemView.findViewById<VideoView>(R.id.video_view).apply {
                    setVideoPath(videos[position])
                    // Once the video is prepared it loops, the cover is hidden, and playback
                    // starts.
                    setOnPreparedListener { it.isLooping = true; cover.visibility = View.GONE; start() }
                }
            }

            override fun getItemCount() = videos.size
        }
        // The callback is registered before the jump to the start page, so that jump is reported
        // here whenever it changes the page.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Type "1" is passed for videos; the icon is selected only when the answer is 1.
                CollectHelper.queryCollect("1", ids[position], isFromSearch) { mDataBinding.ivSelector.isSelected = it == 1 }
                // A history row is written on every selection, including revisits of the same
                // page.
                HistoryRepository.insert(HistoryBean(type = 1, url = videos[position], coverUrl = covers.getOrElse(position) { "" },
                    update = System.currentTimeMillis(), idType = ids[position]))
            }
        })
        // Passing false skips the smooth scroll. ViewPager2 clamps the index to the item range.
        pager.setCurrentItem(intent.getIntExtra("position", 0), false)
        mDataBinding.ivBack.setOnClickListener { finish() }
        mDataBinding.ivSelector.setOnClickListener {
            // The id is read at click time, and the query after the change uses that same id.
            val id = ids[pager.currentItem]
            CollectHelper.changeCollect("1", id, isFromSearch) {
                CollectHelper.queryCollect("1", id, isFromSearch) { mDataBinding.ivSelector.isSelected = it == 1 }
                // RESULT_OK tells the launching screen that a collect state changed.
                setResult(RESULT_OK)
            }
        }
        mDataBinding.downloadButton.setOnClickListener {
            // The download uses the page shown when the permission action runs.
            runWithPermission(onPermissionGranted = { PermissionActions.permissionAction()(this) }, action = { download(pager.currentItem) })
        }
    }

    /**
     * Names the file from its url. Type 1 matches the history and collect calls made for videos.
     */
    private fun download(position: Int) {
        val url = videos[position]
        AriaDownloadManagement.instance.startOneDownloadFile(this, url, FileNames.fileNameFromUrl(url), 1, object : OnDownloadListener {
            override fun onDownloadComplete(success: Boolean) {
                // runOnUiThread lets the toast show from whichever thread calls the listener.
                runOnUiThread { showToast(if (success) "下载成功" else "下载失败") }
                // A download log row is written only for successful downloads, using the position
                // captured at click time.
                if (success) DownloadLogRepository.insert(DownloadLogBean(type = 1, coverUrl = covers.getOrElse(position) { "" }, url = url,
                    update = System.currentTimeMillis(), idType = ids[position]))
            }
        })
    }

    override fun initDataObserver() {}

    companion object launcher {
        /**
         * Accepts arrays with null entries; array() turns those into empty strings on the
         * receiving side.
         */
        fun createIntent(act: Activity, videos: Array<out String?>, covers: Array<out String?>, ids: Array<out String?>, position: Int, isFromSearch: Boolean = false) =
            Intent(act, VideoBrowseActivity::class.java)
                .putExtra("videos", videos).putExtra("covers", covers).putExtra("ids", ids)
                .putExtra("position", position).putExtra("isFromSearch", isFromSearch)

        /**
         * Builds the same Intent as createIntent and starts it from act.
         */
        fun start(act: Activity, videos: Array<out String?>, covers: Array<out String?>, ids: Array<out String?>, position: Int, isFromSearch: Boolean = false) =
            act.startActivity(createIntent(act, videos, covers, ids, position, isFromSearch))
    }
}
