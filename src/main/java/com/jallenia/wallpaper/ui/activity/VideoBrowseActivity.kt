package com.jallenia.wallpaper.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.ActivityVideoBrowseBinding
import com.prisanex.theme.R

/**
 * Swipes through video wallpapers ("videos", with "ids"), starting at "position"; the shown one plays in a loop.
 */
class VideoBrowseActivity : BaseActivity<BaseViewModel<*>, ActivityVideoBrowseBinding>() {
    override fun getLayoutId() = R.layout.activity_video_browse

    override fun initView() {
        val videos = intent.getStringArrayExtra("videos") ?: emptyArray()
        val pager = ViewPager2(this)
        (mDataBinding.root as ViewGroup).addView(pager, ViewGroup.LayoutParams(-1, -1))
        pager.orientation = ViewPager2.ORIENTATION_VERTICAL
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(VideoView(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as VideoView).apply {
                    setVideoPath(videos[position])
                    setOnPreparedListener { it.isLooping = true; start() }
                }
            }

            override fun getItemCount() = videos.size
        }
        pager.setCurrentItem(intent.getIntExtra("position", 0), false)
    }

    override fun initDataObserver() {}

    companion object launcher {
        fun createIntent(act: Activity, videos: Array<out String?>, covers: Array<out String?>, ids: Array<out String?>, position: Int, isFromSearch: Boolean = false) =
            Intent(act, VideoBrowseActivity::class.java)
                .putExtra("videos", videos).putExtra("covers", covers).putExtra("ids", ids)
                .putExtra("position", position).putExtra("isFromSearch", isFromSearch)

        fun start(act: Activity, videos: Array<out String?>, covers: Array<out String?>, ids: Array<out String?>, position: Int, isFromSearch: Boolean = false) =
            act.startActivity(createIntent(act, videos, covers, ids, position, isFromSearch))
    }
}
