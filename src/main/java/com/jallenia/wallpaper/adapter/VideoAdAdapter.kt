/*
 * Shows a mixed list of feed-ad slots and video wallpaper covers held in listAdData.
 * getItemViewType maps each AdBean entry to type 1 and anything else to type 2; onCreateViewHolder
 * inflates the ad or video layout from that type, and onBindViewHolder fills the matching holder.
 * Ad rows hand their container to BaseActivity.loadFeedAd with a VideoAdFeedListener. That
 * listener sets the entry's AdBean.shown when onAdShow fires, so later binds can skip reloading.
 * The caller owns listAdData and must set activity before an ad row binds.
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

class VideoAdAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every position used by this adapter indexes into this list. Nothing here notifies
     * RecyclerView of changes, so whoever mutates the list must do that.
     */
    var listAdData: ArrayList<Any> = ArrayList()
    /**
     * Set by the creator before any ad row is bound; ad binding casts it to BaseActivity.
     */
    var activity: FragmentActivity? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 comes from getItemViewType for AdBean entries; type 2, or any other value, gets
        // the video layout.
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_wallpaper_ad_layout, parent, false)
            AdViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_wallpaper_video_layout, parent, false)
            ContentViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContentViewHolder -> {
                val itemData = listAdData[position]
                // A content row whose entry is not a VideoItemBean shows the null-data icon and
                // has any earlier click listener cleared.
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
                    // The cast holds because only AdBean entries get type 1, and so an
                    // AdViewHolder.
                    val adBean = (itemData as AdBean)
                    // Trace: on the first bind shown is false, so the ad loads. After onAdShow
                    // sets shown, rebinding that AdBean into the same container finds tag ===
                    // adBean and keeps the existing ad views. A holder reused for another AdBean,
                    // or this AdBean in a different holder, fails the identity check and loads
                    // again.
                    if (!adBean.shown || holder.ivAd.tag !== adBean) {
                        // Ad views left from an earlier load are cleared before the new one is
                        // requested.
                        holder.ivAd.removeAllViews()
                        // The tag records, compared by identity, which AdBean this container now
                        // holds.
                        holder.ivAd.tag = adBean
                        (activity as BaseActivity<*, *>).loadFeedAd(holder.ivAd, "VideoAdapter",
                            listener = VideoAdFeedListener(adBean)
                        )
                    }
                }
            }
        }
    }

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

    /**
     * Returns the raw entry, whether AdBean or not; an index outside listAdData throws.
     */
    fun getItemData(position: Int): Any {
        return listAdData[position]
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
    }

    class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This is the container that loadFeedAd receives and that removeAllViews clears.
         */
        val ivAd: FrameLayout = itemView.findViewById(R.id.item_wallpaper_ad)
    }

    class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivContent: ImageView = itemView.findViewById(R.id.item_wallpaper_video)
    }

    /**
     * Per-entry flag recording that its ad has been displayed, which stops reloads on rebind into
     * the container that shows it.
     */
    class AdBean {
        /**
         * Starts false; VideoAdFeedListener.onAdShow sets it true, and nothing shown here resets
         * it.
         */
        var shown = false
    }
}
