/*
 * Feeds a RecyclerView from one mixed list in which wallpaper models and AdBean markers share
 * positions, and shows a rounded, centre-cropped image or a feed ad for each. getItemViewType maps
 * AdBean to type 1 and everything else to type 2, and onCreateViewHolder picks the matching holder
 * for that type. Clicks report the wallpaper's index in the separate wallpapers list, so inserted
 * ads do not shift the index a caller receives. Both lists are lateinit and must be assigned
 * before the adapter is asked for its count.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jallenia.ad.listener.FeedAdListener
import com.jallenia.base.base.BaseActivity
import com.jallenia.wallpaper.model.BaseWallpaperModel
import com.prisanex.theme.R
import unnamed.clickWithTrigger

/**
 *@Description 显示头部ViewPage2的Adapter，数据中穿插广告条目
 */
class CommonTabAdViewPageAdapter(val activity: FragmentActivity):RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Called with the tapped wallpaper and its index in wallpapers, not its adapter position; it
     * is read at click time, so a listener assigned after binding still fires.
     */
    var itemClickListener: ((wallpaper: BaseWallpaperModel, position: Int) -> Unit)? = null
    /**
     * Holds wallpapers and AdBean markers in display order; it must be set before getItemCount
     * runs, otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var listAdData:ArrayList<Any>
    lateinit var wallpapers:ArrayList<BaseWallpaperModel>
    override fun getItemCount(): Int {
        return listAdData.size
    }

    override fun getItemViewType(position: Int): Int {
        // 1 marks an ad slot and 2 marks content; onCreateViewHolder relies on these exact values.
        return if (listAdData[position] is AdBean) 1 else 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ContentViewHolder){
            val wallpaper = listAdData[position]
            if(wallpaper is BaseWallpaperModel){
                // Uses equals lookup in wallpapers, so for listAdData [w0, ad, w1] tapping w1 at
                // adapter position 2 reports index 1; a wallpaper missing from wallpapers gives -1
                // and its click is ignored.
                val realPosition = wallpapers.indexOf(wallpaper)
                Glide.with(holder.ivContent)
                    .applyDefaultRequestOptions(
                        RequestOptions()
                            .transform(
                                RoundedCorners(25)
                            )
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .centerCrop()
                            .error(R.mipmap.ic_image_loding)
                            .placeholder(R.mipmap.ic_image_loding)
                    )
                    .load(wallpaper.url)
                    .into(holder.ivContent)

                holder.ivContent.clickWithTrigger{
                    itemClickListener?.let {
                        if(realPosition!=-1){
                            it(wallpaper, realPosition)
                        }
                    }
                }
            }else{
                // A content slot whose entry is neither an AdBean nor a wallpaper shows the
                // empty-data image.
                holder.ivContent.setImageResource(R.mipmap.ic_null_data)
                holder.itemView.setOnClickListener(null)
            }

        }else if(holder is AdViewHolder){
            // An ad is requested only while the ad container is visible.
            if(holder.ivAd.visibility == View.VISIBLE){
                val adBean:AdBean = listAdData[position] as AdBean
                // The flag turns true only in onAdShow, so each bind re-requests the ad until one
                // has actually been displayed for this slot.
                if(!adBean.getShown()){
                    (activity as BaseActivity<*, *>).loadFeedAd(holder.ivAd, "CommonTabAdViewPageAdapter", listener = object : FeedAdListener {
                        override fun onAdShow() {
                            super.onAdShow()
                            adBean.setShown(true)
                        }
                    })
                }

            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            // 条目类型为1时，返回广告视图的ViewHolder
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wallpaper_ad_layout, parent, false)
            return AdViewHolder(view)
        } else {
            // 其他类型时，返回单图视图的ViewHolder
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_common_tab_viewpage_layout, parent, false)
            return ContentViewHolder(view)
        }
    }

    class ContentViewHolder (itemView: View):RecyclerView.ViewHolder(itemView){
        val ivContent: ImageView = itemView.findViewById(R.id.iv_content)
    }

    class AdViewHolder (itemView: View):RecyclerView.ViewHolder(itemView){
        val ivAd: FrameLayout = itemView.findViewById(R.id.item_wallpaper_ad)
    }
    /**
     * One instance per ad slot, so the shown state belongs to that position's marker and is lost
     * when the list is rebuilt with new markers.
     */
    class AdBean{
        private var shown:Boolean = false
        fun getShown() = shown
        fun setShown(shown:Boolean){
            this.shown = shown
        }
    }

}
