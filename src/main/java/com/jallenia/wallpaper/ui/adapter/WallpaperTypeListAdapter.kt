/*
 * Renders wallpaper type entries, each with an image and a name, in a RecyclerView with feed-ad
 * rows between them. Callers fill items with records and AdBean markers, and fill records with the
 * same records without ads. They must set activity before any ad row binds. Nothing here calls a
 * notify method, so callers announce their own changes. Type 1 rows use the ad layout and all
 * others use the type layout.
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
import com.prisanex.theme.R
import unnamed.throttleClick

class WallpaperTypeListAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var activity: FragmentActivity

    var records: ArrayList<FreewallpaperDiscoverTabRecord> = arrayListOf()
    /**
     * Rows in adapter order. getItemViewType treats any entry that is not an AdBean as a record,
     * and onBindViewHolder casts it to one.
     */
    var items: ArrayList<Any> = arrayListOf()
    override fun getItemCount(): Int {
        return items.size
    }

    private var showOriginal: Boolean = false

    override fun getItemViewType(position: Int): Int {
        return if (items[position] is AdBean) 1 else 2
    }

    class AdBean {
        var shown = false
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TypeViewHolder) {
            val wallpaper = items[position] as FreewallpaperDiscoverTabRecord
            // Loads url when showOriginal is true, otherwise coverUrl, and shows a placeholder on
            // error.
            Glide.with(holder.itemView.context)
                .load(if (showOriginal) wallpaper.url else wallpaper.coverUrl)
                .error(R.mipmap.ic_image_loding).into(holder.imageView)
            holder.nameView.text = wallpaper.name
            holder.itemView.throttleClick {
                // The index comes from records, not items, so it skips ad rows; a record missing
                // from records reports -1.
                listener?.invoke(wallpaper, records.indexOf(wallpaper))
            }
        } else if (holder is AdViewHolder) {
            if (holder.adView.isVisible) {
                val ad = items[position] as AdBean
                // shown is set only when onAdShow fires, so rebinding this slot before then
                // requests the ad again.
                if (!ad.shown) {
                    (activity as BaseActivity<*, *>).loadFeedAd(
                        holder.adView,
                        "MainWallpaperAdAdapter",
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
                    .inflate(R.layout.item_wallpaper_type, parent, false)
                return TypeViewHolder(view)
            }
        }
    }

    /**
     * Public and nullable; while it is null, clicks are ignored.
     */
    var listener: ((FreewallpaperDiscoverTabRecord, Int) -> Unit)? = null

    private class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adView: FrameLayout = view.findViewById(R.id.viewAd)
    }

    private class TypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.iv_wallpaper)
        val nameView: TextView = view.findViewById(com.jallenia.ad.R.id.tv_name)
    }

}
