/*
 * Shows wallpapers in a RecyclerView with feed-ad rows mixed in. submitData builds items from
 * wallpaper records plus AdBean markers. It also keeps data as the same records without ads, so a
 * click can report a wallpaper's place among wallpapers only. Type 1 rows use the ad layout and
 * all other rows use the wallpaper layout; onBindViewHolder loads images with Glide and requests a
 * feed ad for each unshown slot.
 */
package com.jallenia.wallpaper.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jallenia.ad.listener.FeedAdListener
import com.jallenia.base.base.BaseActivity
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabRecord
import com.prisanex.theme.R
import unnamed.AdConfig2
import unnamed.throttleClick

class WallpaperListAdapter(val activity: FragmentActivity, private val showOriginal: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order: FreewallpaperDiscoverTabRecord for wallpapers and AdBean for ad
     * slots, so indexes here are adapter positions.
     */
    private val items = arrayListOf<Any>()
    /**
     * The records in items minus ads, in the same order; its indexes are what the click listener
     * receives.
     */
    val data: ArrayList<FreewallpaperDiscoverTabRecord> = arrayListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position] is AdBean) 1 else 2
    }

    // Places an ad entry after every adInterval wallpapers while ads are on and the user is not VIP.
    fun submitData(
        data: List<FreewallpaperDiscoverTabRecord>,
        append: Boolean,
        adInterval: Int = 4
    ) {
        if (append) {
            val start = items.size
            if (data.isEmpty()) return

            // This is the index of the last AdBean in items, or 0 when there is none, so spacing
            // continues from where the previous page ended.
            var lastAdPosition = 0
            items.forEachIndexed { index, entry ->
                if (entry is AdBean) lastAdPosition = index
            }

            data.forEach { item ->
                val posInItems = items.size
                // Example with adInterval 4: items holds w0..w3, an ad at 4 and w4..w7 (size 9).
                // The first appended record sees 9 - (4 + 1) = 4, so an ad goes at 9 and the
                // record at 10.
                val wallpaperCountSinceLastAd = posInItems - (lastAdPosition + 1)
                // Ad on/off and VIP state are read for each record at submit time; ads already in
                // items stay if either changes later.
                if (AdConfig2.getConfig().isAdOn() && !AdConfig2.isVip() && wallpaperCountSinceLastAd % adInterval == 0 && wallpaperCountSinceLastAd != 0) {
                    items.add(AdBean())
                    lastAdPosition = items.size - 1
                }
                items.add(item)
            }
            notifyItemRangeInserted(start, items.size - start)
        } else {
            items.clear()
            this.data.clear()
            // Spacing here is by index: with adInterval 4, ads land before records 4, 8, ...,
            // giving w0 w1 w2 w3 ad w4 and so on. No ad comes before the first record.
            data.forEachIndexed { index, item ->
                if (AdConfig2.getConfig().isAdOn() && !AdConfig2.isVip() && index % adInterval == 0 && index != 0) {
                    items.add(AdBean())
                }
                items.add(item)
            }
            notifyDataSetChanged()
        }
        this.data.addAll(data)
    }

    /**
     * There is one object per ad slot. shown is set by the ad's onAdShow callback, so a slot
     * requests an ad on every bind until one has shown.
     */
    class AdBean {
        var shown = false
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is WallpaperViewHolder) {
            val wallpaper = items[position] as FreewallpaperDiscoverTabRecord
            Glide.with(holder.itemView.context)
                .load(if (showOriginal) wallpaper.url else wallpaper.coverUrl)
                .error(R.mipmap.ic_image_loding).into(holder.imageView)

            holder.itemView.throttleClick {
                // Reports the position among wallpapers only, via indexOf on data; if equal
                // records appear twice, the first one's index is reported.
                listener?.invoke(wallpaper, data.indexOf(wallpaper))
            }
        } else if (holder is AdViewHolder) {
            if (holder.adView.isVisible) {
                val ad = items[position] as AdBean
                if (!ad.shown) {
                    (activity as BaseActivity<*, *>).loadFeedAd(
                        holder.adView,
                        from = "MainWallpaperAdAdapter",
                        listener = object : FeedAdListener {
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
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_main_ad, parent, false)
                return AdViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_wallpaper, parent, false)
                return WallpaperViewHolder(view)
            }
        }
    }

    /**
     * Null until setListener is called; clicks before that do nothing.
     */
    private var listener: ((FreewallpaperDiscoverTabRecord, Int) -> Unit)? = null

    fun setListener(listener: (FreewallpaperDiscoverTabRecord, Int) -> Unit) {
        this.listener = listener
    }

    private class WallpaperViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.iv_wallpaper)
    }

    private class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adView: FrameLayout = view.findViewById(R.id.viewAd)
    }
}
