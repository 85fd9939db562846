/*
 * Drives a wallpaper grid that mixes category records with ad placeholders. updateData either
 * rebuilds the list or appends a page, inserting an AdBean slot between records when ads are
 * enabled and the user is not VIP. items holds the mixed sequence that decides view types and
 * binding, while data keeps only the records so click callbacks report a record index that ignores
 * ads. displayMode, replaced on each update, picks the row height and which labels show.
 */
package com.jallenia.wallpaper.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.shape.ShapeLinearLayout
import com.bumptech.glide.Glide
import com.jallenia.ad.listener.FeedAdListener
import com.jallenia.base.base.BaseActivity
import com.jallenia.wallpaper.model.FreewallpaperClassifyTabRecord
import com.prisanex.theme.R
import unnamed.AdConfig2
import unnamed.DensityUtil
import unnamed.clickWithDebounce

class FreewallpaperClassifyAdAdapter(
    val activity: FragmentActivity,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Mixed sequence of FreewallpaperClassifyTabRecord and AdBean objects, in display order.
     */
    private val items = arrayListOf<Any>()
    /**
     * Records only, in load order, with no ad slots.
     */
    val data = arrayListOf<FreewallpaperClassifyTabRecord>() //所有可展示的数据
    private var onItemClickListener: ((item: FreewallpaperClassifyTabRecord, position:Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (item: FreewallpaperClassifyTabRecord, position:Int) -> Unit) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int = items.size

    /**
     * 1 marks an ad slot and 2 a wallpaper record. onCreateViewHolder inflates a layout based on
     * these values.
     */
    override fun getItemViewType(position: Int): Int =
        when (items[position]) {
            is AdBean -> 1
            else -> 2
        }

    private var displayMode = 0  //列表布局展示模式

    /**
     * 更新数据，loadMore为true时追加，否则重置列表
     */
    fun updateData(dataList: ArrayList<FreewallpaperClassifyTabRecord>, loadMore: Boolean, mode: Int) {
        this.displayMode = mode
        if (loadMore) {
            // Start of the newly appended range, used for the insert notification below.
            val orignItemSize = items.size
            if (dataList.size == 0) return
            // Stays 0 if no item in items is an AdBean.
            var lastAdItemPosition = 0 // 最后一个广告索引
            for ((index, value) in  items.withIndex()) {
                if (value is AdBean) {
                    lastAdItemPosition = index
                }
            }
            dataList.forEachIndexed { index, newItem ->
                //距上一个广告之后的列表项数
                val sinceLastAdItemCount = items.size - (lastAdItemPosition + 1)
                //距上一个广告已有6的倍数项（且不为0）时插入一个广告
                if (AdConfig2.config().isEnabled && !AdConfig2.isVip()
                    && sinceLastAdItemCount % 6 == 0
                    && sinceLastAdItemCount != 0
                ) {
                    items.add(AdBean())
                    lastAdItemPosition = items.size - 1
                }
                items.add(newItem)
            }
            // The inserted count includes any new ad slots, since it is measured on items.
            notifyItemRangeInserted(orignItemSize, items.size - orignItemSize)
        } else {
            // init
            items.clear()
            // Cleared only when resetting, so the addAll at the end rebuilds it here and extends
            // it when loading more.
            this.data.clear()
            dataList.forEachIndexed { index, item ->
                //每6项插入一个广告（首项除外）
                if (AdConfig2.config().isEnabled && !AdConfig2.isVip()
                    && index % 6 == 0
                    && index != 0
                ) {
                    // Example: 12 records become 13 items, with the ad at index 6 just before
                    // record 6.
                    items.add(AdBean())
                }
                items.add(item)
            }
            // A full refresh, because the whole mixed list was rebuilt.
            notifyDataSetChanged()
        }
        this.data.addAll(dataList)
    }
    /**
     * Marker stored in items for an ad slot. Its shown flag stops the same slot from requesting
     * another ad once one has been displayed.
     */
    inner class AdBean() {
        private var shown = false //是否已经展示

        fun isShown(): Boolean = shown

        fun setShown(isShow: Boolean) {
            this.shown = isShow
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is WallpaperViewHolder -> {
                val layoutParams = holder.parentLayout.layoutParams
                // Modes 0 and 1 give the same result, as do 3 and 4. Any other value leaves the
                // height and visibilities a recycled holder last received.
                when(displayMode) {
                    0 -> {
                        layoutParams.height = DensityUtil.dp(187)
                        holder.picNumLayout.visibility = View.GONE
                        holder.nameText.visibility = View.VISIBLE
                    }
                    1 -> {
                        layoutParams.height = DensityUtil.dp(187)
                        holder.picNumLayout.visibility = View.GONE
                        holder.nameText.visibility = View.VISIBLE
                    }
                    2 -> {
                        layoutParams.height = DensityUtil.dp(187)
                        holder.picNumLayout.visibility = View.VISIBLE
                        holder.nameText.visibility = View.VISIBLE
                    }
                    3 -> {
                        layoutParams.height = DensityUtil.dp(104)
                        holder.picNumLayout.visibility = View.GONE
                        holder.nameText.visibility = View.GONE
                    }
                    4 -> {
                        layoutParams.height = DensityUtil.dp(104)
                        holder.picNumLayout.visibility = View.GONE
                        holder.nameText.visibility = View.GONE
                    }
                }
                // Reassigning the params is what makes the view re-layout with the new height.
                holder.parentLayout.layoutParams = layoutParams
                // Only records and AdBeans are ever added to items, and AdBeans get view type 1,
                // so this item is a record.
                val item = items[position] as FreewallpaperClassifyTabRecord
                Glide.with(holder.itemView.context)
                    .load(item.url)
                    .error(R.mipmap.ic_image_loding)
                    .into(holder.wallpaperImage)
                holder.picNumText.text = "${item.picNum}"
                holder.itemView.clickWithDebounce {
                    // The index comes from data, so ad slots do not shift it. indexOf returns the
                    // first equal record if duplicates exist.
                    onItemClickListener?.invoke(item, data.indexOf(item))
                }
            }
            is AdViewHolder -> {
                // The container's visibility is never changed by this adapter, so whether an ad is
                // requested depends on its initial state in the ad layout.
                if (holder.adContainer.visibility == View.VISIBLE) {
                    val item = items[position] as AdBean
                    // A new ad is requested on every bind until onAdShow fires. After that,
                    // rebinding the same slot skips the request.
                    if (!item.isShown()) {
                        (activity as BaseActivity<*, *>).showFeedAd(
                            holder.adContainer,
                            "FreewallpaperClassifyAdAdapter",
                            listener = object : FeedAdListener {
                                override fun onAdShow() {
                                    super.onAdShow()
                                    item.setShown(true)
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // View type 1 is an ad slot, and every other value falls through to the wallpaper layout.
        if (viewType == 1) {
            val v: View =
                LayoutInflater.from(parent.context).inflate(R.layout.item_freewallpaper_classify_ad, parent, false)
            return AdViewHolder(v)
        }
        val v: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_freewallpaper_classify_wallpaper, parent, false)
        return WallpaperViewHolder(v)
    }

    private inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adContainer = itemView.findViewById<FrameLayout>(R.id.viewAd)
    }

    private inner class WallpaperViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val parentLayout = itemView.findViewById<ConstraintLayout>(R.id.clParent)
        val wallpaperImage = itemView.findViewById<ImageView>(R.id.ivWallpaper)
        val picNumLayout = itemView.findViewById<ShapeLinearLayout>(R.id.sl_pic_num)
        val picNumText = itemView.findViewById<TextView>(R.id.tv_pic_num)
        val nameText = itemView.findViewById<TextView>(R.id.tvWallpaperName)
    }


}
