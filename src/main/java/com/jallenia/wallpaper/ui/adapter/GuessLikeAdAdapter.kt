/*
 * Shows a grid of wallpaper records, with ad slots mixed in, inside a RecyclerView. updateData
 * builds one mixed list of records and AdBean markers, and that list drives the item count, view
 * types and binding. A separate record-only copy is used to report click positions. The current
 * tab type decides the cell height and which labels are shown. Ad slots are filled through the
 * host BaseActivity, and FeedAdCallback marks them exposed so that later binds skip them.
 */
package com.jallenia.wallpaper.ui.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.bumptech.glide.Glide
import com.jallenia.base.base.BaseActivity
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabRecord
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabType
import com.prisanex.theme.R

import unnamed.ClientConfigManager
import unnamed.DensityUtil
import unnamed.setClickListener

/**
 * activity must be a BaseActivity at runtime, because ad binding casts it to one.
 */
class GuessLikeAdAdapter(val activity: FragmentActivity) :
    RecyclerView.Adapter<ViewHolder>() {

    /**
     * Holds the records only, with no ads, so positions given to the click listener ignore ad
     * slots.
     */
    val data = arrayListOf<FreewallpaperDiscoverTabRecord>()
    /**
     * Holds what is displayed: FreewallpaperDiscoverTabRecord entries mixed with AdBean markers.
     */
    private val items = arrayListOf<Any>()
    private var itemClickListener: ((item: FreewallpaperDiscoverTabRecord, position: Int) -> Unit)? =
        null

    private var type: FreewallpaperDiscoverTabType = FreewallpaperDiscoverTabType.GUESS_LIKE

    fun setItemClickListener(listener: (item: FreewallpaperDiscoverTabRecord, position: Int) -> Unit) {
        this.itemClickListener = listener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Type 1 means an ad slot and type 2 a wallpaper. onCreateViewHolder treats any value other
     * than 1 as a wallpaper.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is AdBean -> 1
            else -> 2
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(
        data: ArrayList<FreewallpaperDiscoverTabRecord>,
        type: FreewallpaperDiscoverTabType,
    ) {
        // The type must be stored before notifying, because onBindViewHolder reads it to size each
        // cell.
        this.type = type
        items.clear()
        data.forEachIndexed { index, record ->
            //每隔6条数据插入一条广告
            val exposureInterval = 6
            // This inserts an ad before record indices 6, 12 and so on, but never before index 0,
            // and only when feed ads are on and the user is not VIP. For example, 13 records give
            // ads before records 6 and 12. That makes 15 items, and record 6 sits at adapter
            // position 7.
            if (ClientConfigManager.getConfig().isFeedOpen() && !ClientConfigManager.isVip()
                    && index % exposureInterval == 0 && index != 0
            ) {
                items.add(AdBean())
            }
            items.add(record)
        }
        notifyDataSetChanged()
        // data is refilled after notifying. Binding and click handling read it later, not during
        // this call.
        this.data.clear()
        this.data.addAll(data)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is WallpaperViewHolder -> {
                // The same layoutParams object is changed in place and then set again so the new
                // height takes effect. The else branch leaves whatever height a recycled holder
                // already had.
                val layoutParams = holder.parentLayout.layoutParams
                when (type) {
                    FreewallpaperDiscoverTabType.GUESS_LIKE -> {
                        layoutParams.height = DensityUtil.dp2px(250)
                        holder.likeLayout.visibility = View.VISIBLE
                        holder.nameText.visibility = View.VISIBLE
                    }
                    FreewallpaperDiscoverTabType.DAILY_SELECTED -> {
                        layoutParams.height = DensityUtil.dp2px(187)
                        holder.likeLayout.visibility = View.VISIBLE
                        holder.nameText.visibility = View.VISIBLE
                    }
                    FreewallpaperDiscoverTabType.HOT_VIDEO -> {
                        layoutParams.height = DensityUtil.dp2px(187)
                        holder.likeLayout.visibility = View.VISIBLE
                        holder.nameText.visibility = View.VISIBLE
                    }
                    FreewallpaperDiscoverTabType.HOT_AVATAR -> {
                        layoutParams.height = DensityUtil.dp2px(104)
                        holder.likeLayout.visibility = View.VISIBLE
                        holder.nameText.visibility = View.GONE
                    }
                    FreewallpaperDiscoverTabType.HOT_EMOTICON -> {
                        layoutParams.height = DensityUtil.dp2px(104)
                        holder.likeLayout.visibility = View.GONE
                        holder.nameText.visibility = View.GONE
                    }
                    else -> {}
                }
                holder.parentLayout.setLayoutParams(layoutParams)

                val record = items[position] as FreewallpaperDiscoverTabRecord
                // TextUtils.isEmpty is true for both null and "". An empty url marks a video
                // record, so the cover image and video tag are shown instead.
                val imageUrl = if (TextUtils.isEmpty(record.url)) {
                    holder.videoTag.visibility = View.VISIBLE
                    record.coverUrl
                } else {
                    holder.videoTag.visibility = View.GONE
                    record.url
                }

                Glide.with(holder.itemView.context).load(imageUrl)
                    .error(R.mipmap.ic_image_loding)
                    .into(holder.wallpaperImage)

                holder.likeCount.text = "${record.collectNum}"
                holder.nameText.text = record.name
                holder.itemView.setClickListener {
                    // data.indexOf gives the record's index without ads, not the adapter position.
                    // For example, a record at position 7, after one ad, reports 6.
                    itemClickListener?.invoke(record, data.indexOf(record))
                }
            }
            is AdViewHolder -> {
                val adView = holder.adView
                // An ad is requested only when the container is visible and this slot has not been
                // shown yet. FeedAdCallback sets exposed on onAdShow.
                if (adView.visibility == View.VISIBLE) {
                    val adBean = items[position] as AdBean
                    if (!adBean.exposed) {
                        (activity as BaseActivity<*, *>).showFeedAd(
                            holder.adView,
                            "GuessLikeAdAdapter",
                            listener = FeedAdCallback(adBean)
                        )
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == 1) {
            val inflate = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_guess_like_ad, parent, false)
            AdViewHolder(inflate)
        } else {
            val inflate = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_guess_like_wallpaper, parent, false)
            WallpaperViewHolder(inflate)
        }
    }

    private class WallpaperViewHolder(itemView: View) : ViewHolder(itemView) {
        val parentLayout: ConstraintLayout = itemView.findViewById(R.id.clParent)
        val wallpaperImage: ImageView = itemView.findViewById(R.id.ivWallpaper)
        val likeLayout: LinearLayout = itemView.findViewById(R.id.sllLike)
        val likeCount: TextView = itemView.findViewById(R.id.tvNumLike)
        val nameText: TextView = itemView.findViewById(R.id.tvWallpaperName)
        val videoTag: ImageView = itemView.findViewById(R.id.iv_video_tag)
    }

    private class AdViewHolder(itemView: View) : ViewHolder(itemView) {
        val adView: FrameLayout = itemView.findViewById(R.id.viewAd)
    }


    /**
     * Marks one ad slot in items, and holds whether its ad has been shown.
     */
    class AdBean {
        var exposed: Boolean = false
    }
}
