/*
 * Turns a list of wallpapers into one RecyclerView list with ad slots spliced between them, then
 * binds each slot as either a rounded, Glide-loaded thumbnail or a feed ad. updateData fills both
 * backing lists: wallpapers keeps the plain data in arrival order, while mixedItems holds the same
 * models plus AdBean markers. The item count, the view types and the binding all read mixedItems.
 * Clicks report a wallpaper's index in wallpapers, so ads never shift it. Each AdBean records
 * whether its ad has been shown, and an ad holder's tag links it to the AdBean it last loaded.
 */
package com.jallenia.wallpaper.adapter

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
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jallenia.ad.listener.FeedAdListener
import com.jallenia.base.base.BaseActivity
import com.jallenia.wallpaper.model.BaseWallpaperModel
import com.prisanex.theme.R
import unnamed.clickWithTrigger

class DesktopAdWallAdapter(
    val activity: FragmentActivity,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_AD = 1
        private const val VIEW_TYPE_CONTENT = 2
        private const val VIEW_TYPE_EMOJI = 3
    }

    /**
     * One marker per ad slot. The same instance stays in mixedItems across rebinds until
     * updateData rebuilds the list, so its shown flag lasts as long as the slot does.
     */
    class AdBean {
        var shown: Boolean = false // 是否已经看过
    }

    /**
     * Holds only wallpapers, in the order passed to updateData; click positions are indexes into
     * this list.
     */
    private var wallpapers = arrayListOf<BaseWallpaperModel>()
    /**
     * Holds what the RecyclerView actually shows: BaseWallpaperModel items with AdBean markers
     * between them.
     */
    private var mixedItems = arrayListOf<Any>()

    // 定义点击事件接口
    private var onItemClickListener: ((item: BaseWallpaperModel, position: Int) -> Unit)? = null

    /**
     * With isLoadMore false, both lists are rebuilt from data; otherwise data is appended after
     * the existing items, with more ads. Both paths end in a full notifyDataSetChanged, except an
     * empty load-more, which returns without changing anything.
     */
    fun updateData(data: List<BaseWallpaperModel>, isLoadMore: Boolean) {
        // 如果不是加载更多，则重新构建列表
        if (!isLoadMore) {
            mixedItems.clear()
            wallpapers.clear()
            wallpapers.addAll(data)
            // index only starts counting at data index 4, so it reaches 4, 8 and 12 at data
            // indexes 7, 11 and 15. For 8 items the result is w0 w1 w2 Ad w3 w4 w5 w6 Ad w7.
            var index = 1
            data.forEachIndexed { dataIndex, wallpaperModel ->
                // 广告插在数据索引 3, 7, 11, 15... 之前
                if (dataIndex == 3) {
                    // 在第一个广告位置插入广告
                    mixedItems.add(AdBean())
                } else if (dataIndex >= 4) {
                    // 之后每隔4个位置插入广告
                    if (index % 4 == 0) {
                        // 需要插入广告
                        mixedItems.add(AdBean())
                    }
                    index++
                }
                // position is the item's index in this data list.
                wallpaperModel.position = dataIndex
                mixedItems.add(wallpaperModel)
            }
        } else {
            // 加载更多
            if (data.isEmpty()) return
            // 将新数据添加到 wallpapers
            wallpapers.addAll(data)
            // 从最后一个广告之后开始插入数据
            var start = 0
            // Finds the index of the last ad in mixedItems; start stays 0 when there is none.
            mixedItems.forEachIndexed { index, item ->
                if (item is AdBean) {
                    start = index
                }
            }
            // Example: after the 8-item list above, mixedItems has 10 entries and the last ad is
            // at 8, so index starts at 3. The first new item goes in at 3, index becomes 4, and an
            // ad is added before the second new item.
            var index = mixedItems.size - start + 1
            data.forEachIndexed { dataIndex, wallpaperModel ->
                if (index % 4 == 0) {
                    // 需要插入广告
                    mixedItems.add(AdBean())
                }
                // The position set next counts from 0 within this batch only, not across the whole
                // list.
                index++
                wallpaperModel.position = dataIndex
                mixedItems.add(wallpaperModel)
            }
        }
        // Rebinds every row; ad holders rely on the tag check in onBindViewHolder to keep a shown
        // ad instead of loading a new one.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // 返回列表长度（包含壁纸和广告）
        return mixedItems.size
    }

    /**
     * Only two types are produced: AD for AdBean markers and CONTENT for everything else.
     */
    override fun getItemViewType(position: Int): Int {
        return if(mixedItems[position] is AdBean){
            VIEW_TYPE_AD
        }else{
            VIEW_TYPE_CONTENT
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ContentViewHolder){
            // 壁纸项
            val item = mixedItems[position]
            if(item is BaseWallpaperModel){
                // indexOf finds the model in wallpapers by equality, so the index skips ads. It is
                // captured at bind time, and -1 for a missing model makes the click do nothing.
                val newPosition = wallpapers.indexOf(item)
                // The like icon and like count in this layout are hidden for every wallpaper in
                // this list.
                holder.ivLike.visibility = View.GONE
                holder.tvLikeCount.visibility = View.GONE
                // RoundedCorners(25) is in pixels; the loading image serves as both the
                // placeholder and the error image.
                Glide.with(holder.ivContent)
                    .applyDefaultRequestOptions(
                        RequestOptions()
                            .transform(RoundedCorners(25))
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .centerCrop()
                            .error(R.mipmap.ic_image_loding)
                            .placeholder(R.mipmap.ic_image_loding)
                    ).load(item.url)
                    .into(holder.ivContent)
                // 添加点击事件
                holder.itemView.clickWithTrigger {
                    onItemClickListener?.let { listener ->
                        if (newPosition != -1) {
                            listener(item, newPosition)
                        }
                    }
                }
            }else{
                // For a non-wallpaper item, show the empty-data image and drop any click handler
                // left on this recycled holder from an earlier bind.
                holder.ivContent.setImageResource(com.prisanex.theme.R.mipmap.ic_null_data)
                holder.itemView.setOnClickListener(null)
            }
        }else if(holder is ContentEmojiViewHolder){
            // 壁纸项
            val item = mixedItems[position]
            if(item is BaseWallpaperModel){
                val newPosition = wallpapers.indexOf(item)
                Glide.with(holder.ivContent)
                    .applyDefaultRequestOptions(
                        RequestOptions()
                            .transform(RoundedCorners(25))
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .centerCrop()
                            .error(R.mipmap.ic_image_loding)
                            .placeholder(R.mipmap.ic_image_loding)
                    ).load(item.url)
                    .into(holder.ivContent)
                // 添加点击事件
                holder.itemView.clickWithTrigger {
                    onItemClickListener?.let { listener ->
                        if (newPosition != -1) {
                            listener(item, newPosition)
                        }
                    }
                }
            }else{
                holder.ivContent.setImageResource(com.prisanex.theme.R.mipmap.ic_null_data)
                holder.itemView.setOnClickListener(null)
            }
        }else if(holder is AdViewHolder){
            // Ads are requested only while the container is visible; a hidden container is left
            // unchanged.
            if(holder.ivAd.isVisible){
                // The cast holds because this holder type is only created for positions whose item
                // is an AdBean.
                val ad = mixedItems[position] as AdBean
                // Once an ad has been shown, rebinding this slot into the holder that shows it does
                // not request another one; any other holder is emptied and loads one.
                if(ad.shown && holder.ivAd.tag === ad) return
                // 每一次都重新添加
                holder.ivAd.removeAllViews()
                // Tag the container with this slot's AdBean before loading, so a later rebind can
                // tell which slot it belongs to.
                holder.ivAd.tag = ad
                (activity as BaseActivity<*, *>).showFeedAd(holder.ivAd,"DesktopAdWallAdapter", listener = object : FeedAdListener {
                    override fun onAdShow() {
                        super.onAdShow()
                        // The slot is marked shown only once its ad actually displays, so a slot
                        // whose ad never appeared gets a new request on its next bind.
                        ad.shown = true
                    }
                })
            }
        }
    }

    /**
     * Maps each view type to its layout; any unrecognised type falls back to the wallpaper card.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        when(viewType){
            VIEW_TYPE_AD -> {
                // 广告布局
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_wallpaper_ad_layout, parent, false)
                return AdViewHolder(inflate)
            }
            VIEW_TYPE_EMOJI -> {
                // 内容布局
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_classify_desktop, parent, false)
                return ContentEmojiViewHolder(inflate)
            }
            else -> {
                // 内容布局
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_recommend_wallpaper, parent, false)
                return ContentViewHolder(inflate)
            }
        }
    }

    inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAd: FrameLayout = itemView.findViewById(R.id.item_wallpaper_ad)
    }

    /**
     * ivLike and tvLikeCount are looked up only so that onBindViewHolder can hide them.
     */
    inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivContent: ImageView = itemView.findViewById(R.id.iv_video_cover)
        val ivLike: ImageView = itemView.findViewById(R.id.ivLike)
        val tvLikeCount: TextView = itemView.findViewById(com.jallenia.tools.R.id.tvLikeCount)
    }


    inner class ContentEmojiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivContent: ImageView = itemView.findViewById(com.jallenia.ad.R.id.iv)
    }
}
