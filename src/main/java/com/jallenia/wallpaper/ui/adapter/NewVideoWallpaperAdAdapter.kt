/*
 * Shows wallpaper records in a RecyclerView with feed ad slots mixed in at a fixed spacing. Two
 * lists are kept in step: items holds every displayed row, wallpapers and AdBean markers alike,
 * while records holds only the wallpapers. submitData either replaces both lists or appends to
 * them, and onBindViewHolder reads items to pick between a wallpaper card and an ad container that
 * the hosting activity fills. Each AdBean remembers through AdShowListener whether its ad was
 * shown, so rebinding a recycled row does not request it again.
 */
package com.jallenia.wallpaper.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jallenia.ad.listener.FeedAdListener
import com.jallenia.base.base.BaseActivity
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabRecord
import unnamed.AdConfig
import unnamed.debounceClick

class NewVideoWallpaperAdAdapter(val activity: FragmentActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    companion object {
        private const val TYPE_AD = 1
        private const val TYPE_WALLPAPER = 2
        // 插入广告的间隔
        private const val AD_INTERVAL = 6
    }
    
    /**
     * Wallpapers only, in arrival order; getData returns this same list, so callers that change it
     * change the click indices.
     */
    private val records = ArrayList<FreewallpaperDiscoverTabRecord>()
    /**
     * Each adapter position indexes into this list of records and AdBean markers.
     */
    private val items = ArrayList<Any>()

    // 添加点击回调接口
    private var onItemClickListener: ((FreewallpaperDiscoverTabRecord, Int) -> Unit)? = null

    // 设置点击监听器的方法
    fun setOnItemClickListener(listener: (FreewallpaperDiscoverTabRecord, Int) -> Unit) {
        onItemClickListener = listener
    }

    // 获取原始数据列表
    fun getData(): ArrayList<FreewallpaperDiscoverTabRecord> {
        return records
    }
    
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is AdBean -> TYPE_AD
            else -> TYPE_WALLPAPER
        }
    }

    fun submitData(data: List<FreewallpaperDiscoverTabRecord>, isLoadMore: Boolean) {
        if (isLoadMore) {
            val originalSize = items.size
            // An empty page returns before records is touched, and nothing is notified.
            if (data.isEmpty()) return

            // 查找最后一个广告的位置，没有广告时为0
            var lastAdIndex =
                items.indices.findLast { items[it] is AdBean } ?: 0

            // 添加新的壁纸数据，按间隔插入广告
            data.forEach { wallpaperItem ->
                // 最后一个广告之后的条目数
                val itemsAfterLastAd = items.size - (lastAdIndex + 1)
                // Ads go in only when the settings report a show-times limit and the user is not
                // VIP; otherwise the page is appended as plain wallpapers.
                if (AdConfig.getAdSettings().hasShowTimesLimit() && !AdConfig.getLocalDataIsVip()) {
                    // With no ad yet, lastAdIndex is 0, so counting starts as if index 0 were an
                    // ad: with 6 wallpapers the count is 5, one record is added, then the count
                    // hits 6 and an ad precedes the next record. With an ad at 10 and 17 entries,
                    // the count is 6, so the ad lands at 17 and the record at 18.
                    if (itemsAfterLastAd % AD_INTERVAL == 0 && itemsAfterLastAd != 0) {
                        items.add(AdBean())
                        // Pointing at the new ad restarts the count at zero.
                        lastAdIndex = items.size - 1
                    }
                }
                items.add(wallpaperItem)
            }
            // One range covers the new records and any ads between them, starting at the old end
            // of items.
            notifyItemRangeInserted(originalSize, items.size - originalSize)
        } else {
            // A refresh drops all earlier ads and inserts none.
            items.clear()
            records.clear()
            items.addAll(data)
            notifyDataSetChanged()
        }
        records.addAll(data)
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is WallpaperViewHolder -> {
                val wallpaper = items[position] as FreewallpaperDiscoverTabRecord
                Glide.with(holder.itemView.context)
                    .load(wallpaper.coverUrl)
                    .error(com.prisanex.theme.R.mipmap.ic_image_loding)
                    .into(holder.cover)
                holder.likeCount.text = "${wallpaper.collectNum}"
                holder.name.text = wallpaper.name
                holder.itemView.debounceClick {
                    // The index comes from records, so ad rows do not shift it; indexOf returns
                    // the first equal record.
                    onItemClickListener?.invoke(wallpaper, records.indexOf(wallpaper))
                }
            }
            is AdViewHolder -> {
                // The activity must be a BaseActivity or the cast throws.
                if (holder.adContainer.isVisible) {
                    val adBean = items[position] as AdBean
                    if (!adBean.shown) {
                        (activity as BaseActivity<*, *>).loadFeedAd(
                            holder.adContainer,
                            "MainWallpaperAdAdapter",
                            listener = AdShowListener(adBean)
                        )
                    }
                }
            }
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_AD) {
            val view = LayoutInflater.from(parent.context)
                .inflate(com.prisanex.theme.R.layout.item_main_ad, parent, false)
            AdViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(com.prisanex.theme.R.layout.item_new_video_wallpaper, parent, false)
            WallpaperViewHolder(view)
        }
    }
    
    override fun getItemCount(): Int = items.size
    
    private class WallpaperViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(com.jallenia.ad.R.id.tv_name)
        val cover: ImageView = view.findViewById(com.prisanex.theme.R.id.ivWallpaper)
        val likeCount: TextView = view.findViewById(com.prisanex.theme.R.id.tvNumLike)
    }
    
    private class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adContainer: FrameLayout = view.findViewById(com.prisanex.theme.R.id.viewAd)
    }
    
    class AdBean {
        var shown: Boolean = false
    }
    
    class AdShowListener(private val ad: AdBean) : FeedAdListener {
        override fun onAdShow() {
            super.onAdShow()
            // Later binds of the same AdBean then skip loading.
            ad.shown = true
        }

    }
}
