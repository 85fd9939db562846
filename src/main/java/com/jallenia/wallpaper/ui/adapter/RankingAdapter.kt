/*
 * Feeds a RecyclerView with an optional header row showing up to three records, followed by
 * wallpaper records with feed-ad slots mixed in. updateItems is the only way content changes: it
 * replaces headData, rebuilds or extends items (putting an AdBean in after every adInterval
 * records when ads are allowed) and keeps the plain records in data. getItemCount, getItemViewType
 * and onBindViewHolder all read items through headOffset, so a header, when present, shifts every
 * other row down by one. Taps go to the two callbacks set from outside, with positions counted
 * within the header or within data, not as adapter positions.
 */
package com.jallenia.wallpaper.ui.adapter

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
import unnamed.AdConfig2
import unnamed.clickWithTrigger

class RankingAdapter(
    val activity: FragmentActivity,
    private val showAds:Boolean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    inner class AdBean() {
        /**
         * Set once the feed ad for this slot reports it was shown; later binds of the same AdBean
         * then skip asking for another ad.
         */
        var shown = false
    }

    /**
     * Mixed list of AdBean and FreewallpaperDiscoverTabRecord entries, in display order. It
     * excludes the header row, so adapter position p maps to items[p - headOffset].
     */
    private val items = ArrayList<Any>()

    /**
     * Receives header taps with the tapped record and its slot, 0 to 2; while null, header taps do
     * nothing.
     */
    private var headClickListener: OnHeadClickListener? = null


    /**
     * Receives photo taps with the record and its index in data; while null, photo taps do
     * nothing.
     */
    private var onItemClickListener: ((FreewallpaperDiscoverTabRecord, Int) -> Unit)? = null

    // 表头数据
    private val headData = ArrayList<FreewallpaperDiscoverTabRecord>()

    //图片数据
    val data = ArrayList<FreewallpaperDiscoverTabRecord>()

    companion object {
        private const val TYPE_HEAD = 0
        private const val TYPE_AD = 1
        private const val TYPE_PHOTO = 2
    }

    override fun getItemCount(): Int {
        // + 1 for the header in TYPE_HEAD section
        return if (headData.isNotEmpty()) items.size + 1 else items.size
    }

    // 头部占据的位置数
    private val headOffset get() = if (headData.isNotEmpty()) 1 else 0

    /**
     * With a header, position 0 is TYPE_HEAD and position 3 reads items[2]; without one, position
     * 3 reads items[3].
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < headOffset) TYPE_HEAD else {
            if (items[position - headOffset] is AdBean) TYPE_AD else TYPE_PHOTO
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeadViewHolder) {
            // getOrNull lets a header with fewer than three records still bind; an empty slot
            // hands Glide a null url.
            Glide.with(holder.itemView.context).load(headData.getOrNull(0)?.url).into(holder.info1Image)
            Glide.with(holder.itemView.context).load(headData.getOrNull(1)?.url).into(holder.info2Image)
            Glide.with(holder.itemView.context).load(headData.getOrNull(2)?.url).into(holder.info3Image)


            // The record is looked up at tap time, so the listener gets whatever headData holds
            // then; a tap on an empty slot fires nothing.
            holder.firstContainer.clickWithTrigger {
                headData.getOrNull(0)?.let { headClickListener?.onHeadClick(it, 0) }
            }

            holder.secondContainer.clickWithTrigger {
                headData.getOrNull(1)?.let { headClickListener?.onHeadClick(it, 1) }
            }

            holder.thirdContainer.clickWithTrigger {
                headData.getOrNull(2)?.let { headClickListener?.onHeadClick(it, 2) }
            }



        } else if (holder is PhotoViewHolder) {
            // 图片item的绑定，减去头部占据的位置
            val photo = items[position - headOffset] as FreewallpaperDiscoverTabRecord
            Glide.with(holder.itemView.context).load(photo.url).into(holder.photo)
            holder.itemView.clickWithTrigger {
                // The index passed on is the record's place in data, which holds no header or ad
                // rows, not the adapter position.
                onItemClickListener?.invoke(photo, this.data.indexOf(photo))
            }

        } else if (holder is AdViewHolder) {
            // 广告item的绑定，减去头部占据的位置
            if (holder.adContainer.visibility == View.VISIBLE) {
                val adBean = items[position - headOffset] as AdBean
                // This guards against a second showFeedAd call when the row is rebound after
                // scrolling; shown turns true only after onAdShow fires, so binds before that can
                // ask again.
                if (!adBean.shown) {
                    (activity as BaseActivity<*, *>).showFeedAd(
                        holder.adContainer,
                        "MainWallpaperAdAdapter",
                        listener = object : FeedAdListener {
                            override fun onAdShow() {
                                super.onAdShow()
                                adBean.shown = true
                            }
                        })
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Each view type gets its own layout; any value other than TYPE_HEAD or TYPE_AD falls
        // through to the photo layout.
        return when (viewType) {
            TYPE_HEAD -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_ranking_head, parent, false)
                HeadViewHolder(view)
            }

            TYPE_AD -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_main_ad, parent, false)
                AdViewHolder(view)
            }

            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_ranking, parent, false)
                PhotoViewHolder(view)

            }
        }
    }

    /**
     * 设置点击事件的回调
     */
    fun setOnItemClickListener(listener: (FreewallpaperDiscoverTabRecord, Int) -> Unit) {
        this.onItemClickListener = listener
    }

    /**
     * 设置头部点击事件的回调
     */
    fun setOnHeadClickListener(listener: OnHeadClickListener) {
        this.headClickListener = listener
    }

    /**
     * 更新数据的方法。您可以根据需要在加载更多数据时调用该方法
     */
    fun updateItems(
        newData: List<FreewallpaperDiscoverTabRecord>,
        head: List<FreewallpaperDiscoverTabRecord>,
        append: Boolean,
        adInterval: Int = 2
    ) {
        // The header is replaced on every call, append or not, so callers pass the full head list
        // each time.
        headData.clear()  //先清空头部数据
        headData.addAll(head)   //设置头部数据
        if (append) {
            val oldCount = items.size
            // Returning here also skips the notify and data.addAll below, leaving items and data
            // as they were.
            if (newData.size == 0) {
                return
            }
            //找到最后一个广告
            var lastAdIndex: Int = 0
            // Finds the latest AdBean so ad spacing carries on across pages; if there is no ad
            // yet, lastAdIndex stays 0.
            items.forEachIndexed { index, any ->
                if (any is AdBean) {
                    lastAdIndex = index
                }
            }
            newData.forEach {
                // diff counts rows after the last ad. With adInterval 2 and items r0 r1 Ad r2 r3
                // Ad r4, lastAdIndex is 5: appending r5 gives diff 1 (no ad), then r6 gives diff
                // 2, so an Ad goes in before r6.
                val diff: Int = items.size - (lastAdIndex + 1)
                // Ads are put in only when the adapter was built with showAds, the ad config is
                // enabled and the user is not VIP; otherwise records go in back to back.
                if (showAds && AdConfig2.adConfig().isEnabled && !AdConfig2.isVip()) {
                    if (diff % adInterval == 0 && diff != 0) {
                        items.add(AdBean())
                        lastAdIndex = items.size - 1;
                    }
                }
                items.add(it)
            }
            // Only rows added at the end are notified, after the header.
            notifyItemRangeInserted(oldCount + headOffset, items.size - oldCount)
        } else {
            items.clear()
            data.clear()
            newData.forEachIndexed { index, freewallpaperDiscoverTabRecord ->
                if (showAds && AdConfig2.adConfig().isEnabled && !AdConfig2.isVip()) {
                    // An AdBean goes before each record whose index is a nonzero multiple of
                    // adInterval; with adInterval 2 and five records the result is r0 r1 Ad r2 r3
                    // Ad r4.
                    if (index % adInterval == 0 && index != 0) {
                        items.add(AdBean())
                    }
                }
                items.add(freewallpaperDiscoverTabRecord)
            }
            // A full refresh, since the header and every row may have changed.
            notifyDataSetChanged()
        }
        // data keeps only the records, in order; item taps report their index from this list.
        data.addAll(newData)
    }

    /**
     * Holds the three header images and their tap areas, matched to headData slots 0, 1 and 2.
     */
    private inner class HeadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val info1Image: ImageView =
            itemView.findViewById(R.id.iv_info1)

        val info2Image: ImageView =
            itemView.findViewById(R.id.iv_info2)

        val info3Image: ImageView =
            itemView.findViewById(R.id.iv_info3)

        val secondContainer: ConstraintLayout =     itemView.findViewById(R.id.cl_second)

        val firstContainer: ConstraintLayout =itemView.findViewById(R.id.cl_first)

        val thirdContainer: ConstraintLayout = itemView.findViewById(R.id.cl_third)
    }

    private inner class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adContainer: FrameLayout = itemView.findViewById(R.id.viewAd)
    }

    private inner class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photo: ImageView = itemView.findViewById(R.id.iv_photo)
    }

    /**
     * headPosition is the slot within the header, 0 to 2.
     */
    interface OnHeadClickListener {
        fun onHeadClick(item: FreewallpaperDiscoverTabRecord, headPosition: Int)
    }
}
