/*
 * Fills a wallpaper grid and places a feed ad slot after every few wallpapers. updateData builds
 * one mixed list of records and AdBean markers, and it keeps a second list holding only the
 * records. Ad slots are added only when the ad switch is on and the user is not ad-free. The view
 * type comes from the kind of entry, and binding either loads a wallpaper image with a click
 * callback or requests a feed ad once per slot.
 */
package com.jallenia.wallpaper.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jallenia.ad.listener.FeedAdListener
import com.jallenia.base.base.BaseActivity
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabRecord
import com.prisanex.theme.R
import unnamed.AdConfig2
import unnamed.setThrottleClickListener

class MainClassifyAdapter(
    val activity: FragmentActivity,
    private val useOriginalUrl: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * The adapter positions index into this list. Because ads are mixed in, a position is not a
     * record's index in data.
     */
    private val items =
        arrayListOf<Any>() // 加一个type用来标记是普通Item还是广告

    private var onItemClickListener: ((FreewallpaperDiscoverTabRecord, Int) -> Unit)? = null
    /**
     * Holds only the records, in load order. Click callbacks report indices from this list.
     */
    val data: java.util.ArrayList<FreewallpaperDiscoverTabRecord> = arrayListOf()

    fun setOnItemClickListener(listener: (FreewallpaperDiscoverTabRecord, Int) -> Unit) {
        onItemClickListener = listener
    }


    override fun getItemCount(): Int = items.size

    /**
     * Type 1 means an ad and type 2 a wallpaper, and onCreateViewHolder relies on the same values.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position] is AdBean) 1 else 2
    }


    /**
     * On refresh with 10 records and interval 4, ads go before records 4 and 8. That gives r0–r3,
     * ad, r4–r7, ad, r8, r9, which is 12 items.
     */
    fun updateData(
        data: List<FreewallpaperDiscoverTabRecord>,
        isLoadMore: Boolean,
        interval: Int = 4
    ) {
        if (isLoadMore) {
            val loadItemIndex = items.size // 本次加载的初始位置
            if (data.isEmpty()) {
                return
            }
            // Finds the index of the last ad. If the list has no ad, the value stays 0, so
            // counting starts after index 0.
            var lasAdPos = 0
            items.forEachIndexed { pos, it ->
                if (it is AdBean) lasAdPos = pos
            }
            data.forEachIndexed { pos, it ->
                val sepCount = items.size - (lasAdPos + 1)
                // The ad switch and the ad-free state are re-read for each record, so a change
                // between loads only affects the records added afterwards.
                if (AdConfig2.getAdSwitch().isEnabled() && !AdConfig2.isAdFree()) {
                    if (sepCount % interval == 0 && sepCount != 0) {
                        items.add(AdBean())
                        lasAdPos = items.size - 1
                    }
                }
                items.add(it)
            }
            // The inserted range covers the new ads as well as the new records.
            notifyItemRangeInserted(loadItemIndex, items.size - loadItemIndex)
        } else {
            items.clear()
            this.data.clear()
            data.forEachIndexed { pos, it ->
                if (AdConfig2.getAdSwitch().isEnabled() && !AdConfig2.isAdFree()) {
                    if (pos % interval == 0 && pos != 0) {
                        items.add(AdBean())
                    }
                }
                items.add(it)
            }
            notifyDataSetChanged()
        }
        // An empty load-more returns early, so it never reaches this line and data stays
        // unchanged.
        this.data.addAll(data)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is WallpaperViewHolder) {
            val record = items[position] as FreewallpaperDiscoverTabRecord
            Glide.with(holder.itemView.context)
                .load(if (useOriginalUrl) record.url else record.coverUrl)
                .error(R.mipmap.ic_image_loding)
                .into(holder.wallpaperView)


            holder.itemView.setThrottleClickListener {
                // indexOf relies on equals, so for duplicate records the callback gets the first
                // matching index.
                onItemClickListener?.invoke(record, data.indexOf(record))
            }
        } else if (holder is AdViewHolder) {
            // 只有广告显示时
            if (holder.viewAd.visibility == View.VISIBLE) {
                val ad = items[position] as AdBean
                if (!ad.shown) { // 广告未曾成功展示过再去加载
                    (activity as BaseActivity<*, *>).showFeedAd(
                        holder.viewAd,
                        "MainWallpaperAdAdapter",
                        listener = object : FeedAdListener {
                            // Setting the flag only when the ad actually shows means that
                            // rebinding this slot after a scroll does not request another ad. A
                            // slot that failed to show is tried again.
                            override fun onAdShow() {
                                super.onAdShow()
                                ad.shown = true
                            }
                        })
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_main_ad, parent, false)
            AdViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_home_more_wallpaper, parent, false)
            WallpaperViewHolder(view)
        }
    }

    private class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val viewAd: FrameLayout = view.findViewById(R.id.viewAd)
    }

    private class WallpaperViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val wallpaperView: ImageView = view.findViewById(R.id.ivWallpaper)
    }


    /**
     * One instance is created per ad slot, so each slot's shown state is tracked on its own.
     */
    class AdBean() {
        var shown: Boolean = false // 是否已经展示
    }

}
