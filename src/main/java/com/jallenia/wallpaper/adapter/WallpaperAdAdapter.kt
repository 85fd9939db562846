/*
 * Fills a RecyclerView from listAdData, where AdBean entries become ad rows and every other entry
 * becomes a video cover row. getItemViewType decides the row type per position (1 for AdBean, 2
 * otherwise), onCreateViewHolder inflates the matching layout, and onBindViewHolder binds it.
 * Cover rows load a VideoItemBean's coverUrl with Glide. Ad rows call BaseActivity.loadFeedAd with
 * a WallpaperAdFeedListener, which flips AdBean.shown so that rebinding into the same container
 * does not reload. activity must be set before any ad row binds.
 */
package com.jallenia.wallpaper.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.jallenia.base.base.BaseActivity
import com.jallenia.wallpaper.bean.VideoItemBean
import com.prisanex.theme.R
import unnamed.OnItemClickListener
import unnamed.setOnThrottleClickListener

/**
 * Describe：视频壁纸列表-广告
 */
class WallpaperAdAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter reads positions straight from this list and never calls notify methods itself;
     * callers that change it must notify.
     */
    var listAdData: ArrayList<Any> = ArrayList()
    /**
     * Set by the creator before any ad row is bound; ad binding casts it to BaseActivity.
     */
    var activity: FragmentActivity? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 comes from getItemViewType for AdBean entries; every other type gets the video
        // layout.
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_wallpaper_ad_layout, parent, false)
            return AdViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_wallpaper_video_layout, parent, false)
            return ContentViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContentViewHolder -> {
                val itemData = listAdData[position]
                // An entry without a VideoItemBean falls back to the null-data icon, and any click
                // listener from a previous bind of this holder is removed.
                if (itemData is VideoItemBean) {
                    Glide.with(holder.ivContent)
                        .applyDefaultRequestOptions(
                            RequestOptions().centerCrop().centerInside()
                                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                                .error(R.mipmap.ic_image_loding)
                                .placeholder(R.mipmap.ic_image_loding)
                        )
                        .load(itemData.coverUrl)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.ivContent)
                    // 添加'点击'监听器
                    holder.itemView.setOnThrottleClickListener { }
                } else {
                    holder.ivContent.setImageResource(R.mipmap.ic_null_data)
                    holder.itemView.setOnClickListener(null)
                }
            }

            is AdViewHolder -> {
                // An ad loads only into a visible container, unless its AdBean has reported being
                // shown in this very container.
                if (holder.ivAd.visibility == View.VISIBLE) {
                    val itemData = listAdData[position]
                    // An AdViewHolder exists only for type 1, which getItemViewType gives only to
                    // AdBean entries, so the cast matches.
                    val adBean = (itemData as AdBean)
                    // Example: a fresh AdBean has shown false and loads. Once shown is true and
                    // the container's tag is that same object, binding again is skipped. A
                    // different AdBean in this holder, or this one in another holder, triggers a
                    // fresh load.
                    if (!adBean.shown || holder.ivAd.tag !== adBean) {
                        // The container is emptied first, so a new ad is not added next to an
                        // earlier one.
                        holder.ivAd.removeAllViews()
                        // The tag, checked by identity above, ties the container to the AdBean
                        // whose ad it holds.
                        holder.ivAd.tag = adBean
                        (activity as BaseActivity<*, *>).loadFeedAd(holder.ivAd, "WallpaperAdAdapter",
                            listener = WallpaperAdFeedListener(adBean))
                    }
                }
            }
        }
    }

    /**
     * This is checked again for each position, so replacing an entry in listAdData changes its row
     * type on the next bind.
     */
    override fun getItemViewType(position: Int): Int {
        val itemData = listAdData[position]
        return if (itemData is AdBean) {
            1
        } else {
            2
        }
    }

    override fun getItemCount(): Int {
        return listAdData.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
    }

    class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This is the container passed to loadFeedAd and cleared before each load.
         */
        val ivAd: FrameLayout = itemView.findViewById(R.id.item_wallpaper_ad)
    }

    class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivContent: ImageView = itemView.findViewById(R.id.item_wallpaper_video)
    }

    /**
     * Per-entry flag set by WallpaperAdFeedListener, so an ad that has been displayed is not
     * reloaded into the container that shows it.
     */
    class AdBean {
        var shown = false
    }
}
