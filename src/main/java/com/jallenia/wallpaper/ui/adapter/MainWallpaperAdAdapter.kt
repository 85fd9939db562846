/*
 * Feeds a RecyclerView with wallpaper records and interleaved feed-ad slots. submitData keeps two
 * lists: items, which is rendered and mixes AdBean markers with records, and data, which holds
 * just the records in order. View type 1 means an AdBean and 2 a record, and both
 * onCreateViewHolder and onBindViewHolder branch on that. Ad slots are only inserted on load-more;
 * a refresh shows plain records.
 */
package com.jallenia.wallpaper.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jallenia.ad.listener.FeedAdListener
import com.jallenia.base.base.BaseActivity
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabRecord
import com.prisanex.theme.R
import unnamed.AdConfig2
import unnamed.clickWithTrigger

class MainWallpaperAdAdapter(
    val activity:FragmentActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Marker for one ad slot in items; isLoaded turns true once its ad has shown, so later binds
     * of that slot skip requesting another ad.
     */
    class AdBean {
        var isLoaded:Boolean = false
    }

    private val items = ArrayList<Any>()
    val data:ArrayList<FreewallpaperDiscoverTabRecord> = ArrayList()
    private var listener: ((FreewallpaperDiscoverTabRecord,Int) -> Unit)? = null
    fun setListener(listener: (FreewallpaperDiscoverTabRecord,Int) -> Unit) {
        this.listener = listener
    }
    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position] is AdBean) 1 else 2
    }

    fun submitData(records: List<FreewallpaperDiscoverTabRecord>, isLoadMore: Boolean) {
        if (isLoadMore) {
            val oldSize = this.items.size
            if (records.isEmpty()) {
                return
            }
            // Index of the newest AdBean, or 0 if there is none, from which the spacing of new
            // slots is counted.
            var lastAdPos = 0
            items.forEachIndexed { index, item ->
                if (item is AdBean) {
                    lastAdPos = index
                }
            }
            // Before each record, the items after lastAdPos are counted; a nonzero multiple of 6
            // puts an AdBean first, unless feed ads are off or the user is VIP. Example: with an
            // ad at 13 and records at 14 to 19, at size 20 the count is 6, so an ad takes index
            // 20.
            records.forEach {
                if (!AdConfig2.getAdConfig().isFeedAdEnabled || AdConfig2.isVip()) {
                    //广告开关关闭了 或者是会员
                } else if ((this.items.size - (lastAdPos + 1)) % 6 == 0 && (this.items.size - (lastAdPos + 1)) != 0) {
                    // an ad slot after every 6 wallpapers since the last ad
                    this.items.add(AdBean())
                    lastAdPos = this.items.size - 1
                }
                this.items.add(it)
            }
            // Only the appended range is announced, since earlier items keep their positions.
            notifyItemRangeInserted(oldSize, this.items.size - oldSize)
        } else {
            // Refresh drops old ads and records; the addAll below refills data for both paths.
            this.items.clear()
            this.data.clear()
            this.items.addAll(records)
            notifyDataSetChanged()
        }
        this.data.addAll(records)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is WallpaperViewHolder) {
            val wallpaper = items[position] as FreewallpaperDiscoverTabRecord
            Glide.with(holder.itemView.context)
                .load(wallpaper.url)
                .error(R.mipmap.ic_image_loding)
                .into(holder.image)
            holder.likeCount.text = "${wallpaper.collectNum}"
            holder.itemView.clickWithTrigger {
                // indexOf returns the first equal record in data, so the index skips ad slots;
                // with duplicate records it reports the earliest.
                listener?.invoke(wallpaper, data.indexOf(wallpaper))
            }
        } else if (holder is AdViewHolder) {
            // A hidden ad container is never filled; showFeedAd needs the activity to be a
            // BaseActivity, or the cast throws.
            if (holder.adView.visibility == View.VISIBLE) {
                val adBean = items[position] as AdBean
                if (!adBean.isLoaded) {
                    (activity as BaseActivity<*, *>).showFeedAd(
                        holder.adView,
                        "MainWallpaperAdAdapter",
                        listener = object : FeedAdListener {
                            override fun onAdShow() {
                                super.onAdShow()
                                adBean.isLoaded = true
                            }
                        }
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_main_ad, parent, false)
            AdViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_main_wallpaper, parent, false)
            WallpaperViewHolder(itemView)
        }
    }

    private class WallpaperViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.ivWallpaper)
        val likeCount: TextView = view.findViewById(R.id.tvNumLike)
    }

    private class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adView: FrameLayout = view.findViewById(R.id.viewAd)
    }
}
