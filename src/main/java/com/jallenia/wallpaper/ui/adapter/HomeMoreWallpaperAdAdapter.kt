/*
 * Shows a list of wallpaper records with feed ad slots mixed in. submitData builds the mixed items
 * list of AdBean slots and records. It also keeps records, which holds only the wallpapers in the
 * order they arrived; getData returns it and click callbacks are indexed into it. Ad slots are
 * added only while the ad setting is open and the user is not VIP. On bind, a wallpaper gets an
 * aspect ratio chosen by layoutMode and an image from Glide. An ad slot asks the host activity for
 * a feed ad until that slot's ad has been shown.
 */
package com.jallenia.wallpaper.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jallenia.ad.listener.FeedAdListener
import com.jallenia.base.base.BaseActivity
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabRecord
import com.prisanex.theme.R
import unnamed.AdConfig
import unnamed.clickDebounce

class HomeMoreWallpaperAdAdapter(val activity: FragmentActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TYPE_AD = 1
    private val TYPE_WALLPAPER = 2

    // 0 and 1 use a tall ratio, anything else is square
    private var layoutMode = 0
    private var clickListener: ((FreewallpaperDiscoverTabRecord, Int) -> Unit)? = null
    fun setClickListener(listener: (FreewallpaperDiscoverTabRecord, Int) -> Unit) {
        clickListener = listener
    }
    fun setLayoutMode(mode: Int) {
        layoutMode = mode
    }

    /**
     * Placeholder kept in items to mark an ad slot; each slot carries its own shown flag, so one
     * slot does not affect another.
     */
    class AdBean {
        var adShown: Boolean = false // 是否已经展示过
    }

    /**
     * Marks its slot as shown once the ad reports onAdShow, which stops later binds of that slot
     * from requesting another ad.
     */
    private class AdBeanFeedListener(private val ad: AdBean) : FeedAdListener {
        override fun onAdShow() {
            super.onAdShow()
            ad.adShown = true
        }
    }

    /**
     * Adapter positions index this list, which mixes AdBean slots with
     * FreewallpaperDiscoverTabRecord items.
     */
    private val items = mutableListOf<Any>()
    /**
     * Holds only records, without ad slots, so a record's index here can differ from its adapter
     * position.
     */
    private val records = ArrayList<FreewallpaperDiscoverTabRecord>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is AdBean -> TYPE_AD
            else -> TYPE_WALLPAPER
        }
    }

    fun getData(): ArrayList<FreewallpaperDiscoverTabRecord> {
        return records
    }

    fun submitData(data: ArrayList<FreewallpaperDiscoverTabRecord>, isLoadMore: Boolean) {
        // Stays 0 when items holds no AdBean, so the count below then starts from items.size - 1.
        var lastAdPosition = 0
        val startCount = if (isLoadMore) items.size else 0
        if (isLoadMore) {
            items.forEachIndexed { index, item ->
                if (item is AdBean) {
                    lastAdPosition = index
                }
            }
            // Returns after the scan so an empty page changes nothing and sends no notify.
            if (data.size == 0) return
            // an ad goes in after every six records following the last ad
            data.forEachIndexed { index, item ->
                val recordCountAfterLastAd = items.size - (lastAdPosition + 1)
                val config = AdConfig
                // The count is worked out again from items.size for each record. Example: items
                // ends with an ad at 13 and one record at 14, so the count runs 1, 2, 3, 4, 5 as
                // records are added, then reaches 6 and a new AdBean goes in before the next
                // record.
                if (config.getAdSetting().isOpen() && !AdConfig.isVip() && recordCountAfterLastAd % 6 == 0 && recordCountAfterLastAd != 0) {
                    items.add(AdBean())
                    lastAdPosition = items.size - 1
                }
                items.add(item)
            }
            // The range starts at the old size and covers the new ad slots as well as the new
            // records.
            notifyItemRangeInserted(startCount, items.size - startCount)
        } else {
            // A fresh load drops the old ad slots and the old records together, so both lists
            // start empty.
            items.clear()
            records.clear()
            data.forEachIndexed { index, item ->
                val config = AdConfig
                // An ad slot goes before record indexes 6, 12, 18 and so on. Example: 13 records
                // give r0–r5, ad, r6–r11, ad, r12, which is 15 items.
                if (config.getAdSetting().isOpen() && !AdConfig.isVip() && index % 6 == 0 && index != 0) {
                    items.add(AdBean())
                }
                items.add(item)
            }
            notifyDataSetChanged()
        }
        // Runs for both branches, so records always gets the same records as items, in the same
        // order.
        records.addAll(data)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is WallpaperViewHolder) {
            val lp = holder.wallpaperImage.layoutParams as ConstraintLayout.LayoutParams
            // Modes 0 and 1 give a tall 110:195 cell; any other mode gives a square cell.
            if (layoutMode == 0 || layoutMode == 1) {
                lp.dimensionRatio = "110:195"
            } else {
                lp.dimensionRatio = "1:1"
            }
            holder.wallpaperImage.layoutParams = lp
            val record = items[position] as FreewallpaperDiscoverTabRecord
            // TextUtils.isEmpty is true for both null and "", so coverUrl is used in either case.
            val wallpaperUrl = if (TextUtils.isEmpty(record.url)) record.coverUrl else record.url
            Glide.with(holder.itemView.context)
                .load(wallpaperUrl)
                .error(R.mipmap.ic_image_loding)
                .into(holder.wallpaperImage)
            holder.itemView.clickDebounce {
                // indexOf matches by equals, so a record that appears twice always reports the
                // index of its first copy.
                clickListener?.invoke(record,records.indexOf(record))
            }
        } else if (holder is AdViewHolder) {
            // An ad is requested only when the slot's container is visible.
            if (holder.adContainer.visibility == View.VISIBLE) {
                val ad = items[position] as AdBean
                // adShown turns true only when onAdShow fires, so a rebind before then requests
                // again. The activity must be a BaseActivity, or the cast throws.
                if (!ad.adShown) {
                    (activity as BaseActivity<*, *>).showFeedAd(
                        holder.adContainer, "MainWallpaperAdAdapter",
                        listener = AdBeanFeedListener(ad)
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type comes from getItemViewType, so AdBean items get the ad layout and
        // everything else gets the wallpaper layout.
        return if (viewType == TYPE_AD) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_main_ad, parent, false)
            AdViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_more_wallpaper, parent, false)
            WallpaperViewHolder(view)
        }
    }

    private inner class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adContainer: FrameLayout = view.findViewById(R.id.viewAd)
    }

    private inner class WallpaperViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val wallpaperImage: ImageView = view.findViewById(R.id.ivWallpaper)
    }
}
