/*
 * Shows a RecyclerView list that mixes theme rows with feed-ad slots, all drawn from listAdData.
 * getItemViewType maps AdBean entries to type 1 (ad layout) and every other entry to type 2
 * (content layout). onCreateViewHolder inflates the matching layout and onBindViewHolder fills it.
 * Content rows load a ThemeListRecords' first two URLs and report taps through itemClickListener.
 * Ad rows ask the host activity for a feed ad until that slot's AdBean records a show. listAdData,
 * themeList and activity must be assigned before the adapter is bound.
 */
package com.jallenia.wallpaper.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jallenia.base.base.BaseActivity
import com.jallenia.wallpaper.model.ThemeListRecords
import com.jallenia.ad.listener.FeedAdListener
import com.prisanex.theme.R
import unnamed.clickWithDelay

class ThemeWallAdViewAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Display list: an AdBean entry becomes an ad row, and a ThemeListRecords entry is drawn as a
     * theme. Its size is the item count.
     */
    lateinit var listAdData: ArrayList<Any>
    lateinit var activity: FragmentActivity
    /**
     * Used only to find a record's position through indexOf, so the records in listAdData must be
     * equal to entries here for their image taps to fire.
     */
    lateinit var themeList: ArrayList<ThemeListRecords>
    /**
     * Receives the record, an index and a URL. The download button passes -2 and an empty URL. An
     * image tap passes the themeList index and that image's URL.
     */
    var itemClickListener: ((ThemeListRecords, Int,String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 comes from getItemViewType for AdBean entries. Any other value gets the content
        // layout.
        if (viewType == 1) {
            return AdViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_wallpaper_ad_layout,
                    parent,
                    false
                )
            )
        } else {
            return ContentViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_theme_all_ad,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ContentViewHolder) {
            // Content holders are bound for every non-AdBean entry, so entries that are not
            // ThemeListRecords fall to the else branch.
            when (listAdData[position]) {
                is ThemeListRecords -> {
                    //壁纸的真实下标
                    val record = listAdData[position] as ThemeListRecords
                    // indexOf compares with equals and returns -1 when the record is absent from
                    // themeList.
                    val index = themeList.indexOf(record)

                    if (record.urlList.isNotEmpty()) {
                        //第一张图片
                        Glide.with(holder.ivContent)
                            .applyDefaultRequestOptions(
                                RequestOptions().transform(
                                    RoundedCorners(6)
                                )
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .centerCrop()
                                    .error(R.mipmap.ic_image_loding)
                                    .placeholder(R.mipmap.ic_image_loding)
                            )
                            .load(record.urlList[0])
                            .into(holder.ivContent)
                        //第二张图片
                        Glide.with(holder.ivSecond)
                            .applyDefaultRequestOptions(
                                RequestOptions().transform(
                                    RoundedCorners(6)
                                )
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .centerCrop()
                                    .error(R.mipmap.ic_image_loding)
                                    .placeholder(R.mipmap.ic_image_loding)
                            )
                            .load(record.urlList[1])
                            .into(holder.ivSecond)
                        //下载按钮的点击事件
                        holder.llDownload.clickWithDelay(){
                            // -2 cannot come from indexOf, which returns a value of at least -1,
                            // so the listener can tell a download tap from an image tap.
                            itemClickListener?.invoke(record,-2,"")
                        }
                        //第一张图片的点击事件
                        holder.ivContent.clickWithDelay() {
                            // With index -1 an image tap is ignored, while the download tap above
                            // still fires.
                            if (itemClickListener != null && index != -1) {
                                itemClickListener!!.invoke(record,index,record.urlList[0])
                            }
                        }
                        //第二张图片的点击事件
                        holder.ivSecond.clickWithDelay() {
                            if (itemClickListener != null && index != -1) {
                                itemClickListener!!.invoke(record,index,record.urlList[1])
                            }
                        }
                    }
                }
                else -> {
                    // Shows the empty-data image for entries that are not ThemeListRecords.
                    holder.ivContent.setImageResource(R.mipmap.ic_null_data)
                }
            }
        } else if (holder is AdViewHolder) {
            // An ad is requested only while the ad frame is visible.
            if (holder.ivAd.isVisible) {
                val adBean = listAdData[position] as AdBean
                // adShown is set by AdBeanAdListener once the ad shows. A slot that has shown is
                // not reloaded when scrolled back into view, but each bind before that requests
                // again.
                if (!adBean.adShown) {
                    (activity as BaseActivity<*, *>).loadFeedAd(
                        holder.ivAd,"ThemeWallAdViewAdapter",
                        listener = AdBeanAdListener(adBean)
                    )
                }
            }
        }
    }


    override fun getItemViewType(position: Int): Int {
        // For example, with [record, AdBean, record], positions 0, 1 and 2 return 2, 1 and 2.
        return when (listAdData[position]) {
            is AdBean -> {
                1
            }
            else -> 2
        }
    }

    /**
     * Per-slot marker kept in listAdData, and its adShown flag survives view recycling.
     */
    class AdBean {
        var adShown = false
    }

    override fun getItemCount(): Int {
        return listAdData.size
    }

    class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAd = itemView.findViewById<FrameLayout>(R.id.item_wallpaper_ad)
    }

    class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivContent = itemView.findViewById<ImageView>(R.id.iv1)
        val ivSecond = itemView.findViewById<ImageView>(R.id.iv2)
        val llDownload = itemView.findViewById<LinearLayout>(R.id.ll_download)
    }

    /**
     * Holds the AdBean for one slot and marks it shown, after the interface's default onAdShow
     * runs.
     */
    private class AdBeanAdListener(private val adBean: AdBean) : FeedAdListener {
        override fun onAdShow() {
            super.onAdShow()
            adBean.adShown = true
        }
    }

}
