/*
 * Binds a multi-type list of live wallpaper group items: group rows show the group name and up to
 * three previews from its picture list, while ad rows host a feed ad. Each row's layout comes from
 * the item's type, matched against the two constants registered in init. An ad row loads its ad
 * only while its slot is visible and the item's isShowAd is false, and GroupLiveAdListener sets
 * that flag once the ad shows.
 */
package com.jallenia.wallpaper.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.base.BaseActivity
import com.prisanex.theme.R
import unnamed.LiveWallpaperGroupItem

class GroupLiveWallpaperAdapter() :
    BaseMultiItemQuickAdapter<LiveWallpaperGroupItem, BaseViewHolder>(null) {
    companion object {
        /**
         * Item type values; every item must carry one of these, since init registers layouts only
         * for them.
         */
        const val GROUP_TYPE = 1
        const val AD_TOP_TYPE = 2
    }

    /**
     * Each type is paired with its layout here, before any view holder is created.
     */
    init {
        addItemType(GROUP_TYPE, R.layout.item_group_live_wallpaper)
        addItemType(AD_TOP_TYPE, R.layout.item_common_ad_layout)
    }

    override fun convert(holder: BaseViewHolder, item: LiveWallpaperGroupItem) {
        // The holder's view type is the one the base adapter took from the item's type.
        when(holder.itemViewType){
            GROUP_TYPE -> {
                holder.itemView.findViewById<TextView>(R.id.tv_item_group_name).text = item.group.name
                // All three slots share the same request: automatic disk caching, the loading
                // picture as placeholder and error image, and a cross-fade on arrival.
                val ivGroup1 = holder.itemView.findViewById<ImageFilterView>(R.id.iv_item_group1)
                // The first picture is always loaded; a group with an empty picList loads none and
                // shows the error picture.
                Glide.with(ivGroup1)
                    .applyDefaultRequestOptions(   //启用缓存
                        RequestOptions()
                            .transform(RoundedCorners(10))
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .centerCrop().error(R.mipmap.ic_image_loding)
                            .placeholder(R.mipmap.ic_image_loding)
                    )
                    .load(item.group.picList.getOrNull(0))
                    .transition(DrawableTransitionOptions.withCrossFade()).into(ivGroup1)
                val ivGroup2 = holder.itemView.findViewById<ImageFilterView>(R.id.iv_item_group2)
                // The second and third slots are loaded only when enough pictures exist; otherwise
                // they are cleared, so a recycled view shows nothing of the previous group.
                if (item.group.picList.size >= 2) {
                    Glide.with(ivGroup2)
                        .applyDefaultRequestOptions(   //启用缓存
                            RequestOptions()
                                .transform(RoundedCorners(10))
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .centerCrop().error(R.mipmap.ic_image_loding)
                                .placeholder(R.mipmap.ic_image_loding)
                        )
                        .load(item.group.picList[1])
                        .transition(DrawableTransitionOptions.withCrossFade()).into(ivGroup2)
                } else Glide.with(ivGroup2).clear(ivGroup2)
                // Same rule as the second slot but needing three pictures: a two-picture group
                // loads slots one and two and clears the third.
                val ivGroup3 = holder.itemView.findViewById<ImageFilterView>(R.id.iv_item_group3)
                if (item.group.picList.size >= 3) {
                    Glide.with(ivGroup3)
                        .applyDefaultRequestOptions(   //启用缓存
                            RequestOptions()
                                .transform(RoundedCorners(10))
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .centerCrop().error(R.mipmap.ic_image_loding)
                                .placeholder(R.mipmap.ic_image_loding)
                        )
                        .load(item.group.picList[2])
                        .transition(DrawableTransitionOptions.withCrossFade()).into(ivGroup3)
                } else Glide.with(ivGroup3).clear(ivGroup3)
            }
            AD_TOP_TYPE -> {
                // Unlike getViewOrNull, getView fails when the ad layout has no fl_ad.
                val flAd = holder.getView<ViewGroup>(R.id.fl_ad)
                if (flAd.visibility == View.VISIBLE && !item.isShowAd) {
                    // Removes ad views left from an earlier bind before a new ad is loaded into
                    // the slot.
                    flAd.removeAllViews()
                    (context as BaseActivity<*, *>).loadFeedAd(
                        flAd,
                        "GuessLikeMultilItemAdapter",
                        listener = GroupLiveAdListener(item)
                    )
                }
            }
        }

    }
}
