/*
 * Binds each moments record into its data-binding row: a center-cropped background image, a head
 * image with rounded corners, the nickname and description, and a feed ad requested into the row's
 * ad container on every bind.
 */
package com.jallenia.wallpaper.ui.adapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.jallenia.base.base.BaseActivity
import com.jallenia.wallpaper.databinding.ItemMomentsLayoutBinding
import com.jallenia.wallpaper.model.MomentsBeanRecord
import com.prisanex.theme.R
import unnamed.DensityUtil

class MomentsImgAdapter : BaseQuickAdapter<MomentsBeanRecord, BaseDataBindingHolder<ItemMomentsLayoutBinding>>(R.layout.item_moments_layout) {

    override fun convert(holder: BaseDataBindingHolder<ItemMomentsLayoutBinding>, item: MomentsBeanRecord) {
        // If the holder has no binding, the row is left untouched.
        holder.dataBinding?.let {
            // Each image gets its own options, placeholder and error image, so a recycled
            // row shows the placeholder rather than the previous image while loading.
            Glide.with(it.ivBackground)
                .asDrawable().apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop().error(R.mipmap.ic_image_loding)
                    .placeholder(R.mipmap.ic_image_loding))
                .load(item.backgroundImage)
                .into(it.ivBackground)

            // The corner radius is 20 dp converted to pixels through DensityUtil and truncated to
            // Int.
            Glide.with(it.ivHead)
                .asDrawable().apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop().error(R.mipmap.ic_image_loding)
                    .placeholder(R.mipmap.ic_image_loding).transform(RoundedCorners(DensityUtil.dp2px(20).toInt())))
                .load(item.headImage)
                .into(it.ivHead)
            it.tvNickname.text = item.nickname
            // The next call casts context to BaseActivity, so this adapter must be attached inside
            // one; an ad is requested again each time the row is bound.
            it.tvDesc.text = item.desc
            (context as BaseActivity<*, *>).showFeedAd(
                it.adContainer,
                "VideoAdAdapter"
            )
        }

    }
}
