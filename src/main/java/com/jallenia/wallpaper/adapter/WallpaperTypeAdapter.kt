/*
 * Binds a wallpaper grid with two row types. Type-1 rows show one thumbnail, and type-2 rows are
 * handed to the base ad adapter. The thumbnail's aspect ratio comes from the square flag. An item
 * of type 3 that has group images shows the group badge, loads the first group image and sets a
 * count. Any other item hides the badge and loads coverUrl for type 1 or url for every other type.
 * A click on a type-1 row is throttled and reported through adItemCallback with the item and its
 * position.
 */
package com.jallenia.wallpaper.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.bean.CollectGroupBean
import unnamed.MultiItemBean
import com.jallenia.wallpaper.db.BaseDbBean
import com.jallenia.wallpaper.ui.adapter.BaseAdMultiItemQuickAdapter
import unnamed.throttleClick
import com.prisanex.theme.R

class WallpaperTypeAdapter(
    val activity: FragmentActivity,
    private val square: Boolean, baseViewModel: BaseViewModel<*>
) :
    BaseAdMultiItemQuickAdapter(baseViewModel) {


    /**
     * A null list leaves everything unchanged, and an empty list only sets the count to 0.
     * Otherwise the first image loads and the count shows picNum, or the array size when picNum is
     * 0. For example, picNum 0 with 4 images shows 4.
     */
    private fun bindGroup(
        iv: ImageView,
        groupCountTv: TextView,
        groupImageList: Array<CollectGroupBean>?,
        picNum: Int
    ) {
        groupImageList?.let {
            if (it.isNotEmpty()) {
                loadImage(iv, it[0].url)
                if (picNum != 0) {
                    groupCountTv.text = "$picNum"
                } else {
                    groupCountTv.text = "${it.size}"

                }

            } else {
                groupCountTv.text = "0"
            }


        }
    }

    /**
     * The radius is 15 raw pixels, not converted from dp. A loading mipmap serves as both the
     * placeholder and the error image.
     */
    private fun loadImage(iv: ImageView, url: String?) {
        Glide.with(iv).applyDefaultRequestOptions(
            RequestOptions().fitCenter()
                .transform(RoundedCorners(15))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .error(R.mipmap.ic_image_loding)
                .placeholder(R.mipmap.ic_image_loding)
        ).load(url).into(iv)
    }


    init {
        addItemType(1, R.layout.item_wallpaper_type_layout)

    }


    override fun convert(holder: BaseViewHolder, item: MultiItemBean) {
        when (holder.itemViewType) {
            1 -> {
                holder.itemView.throttleClick {
                    adItemCallback?.invoke(item, getItemPosition(item))
                }

                val data = item.data as BaseDbBean
                val iv = holder.getView<ImageView>(R.id.item_wallpaper_type)
                val groupLayout = holder.getView<LinearLayoutCompat>(R.id.wallpaper_type_group)
                val groupCountTv = holder.getView<TextView>(R.id.wallpaper_type_group_count)

                val layoutParams = iv.layoutParams as ConstraintLayout.LayoutParams
                // The ratio is width:height, so a non-square thumbnail is 110 wide by 195 tall. It
                // is set on every bind because rows are recycled.
                layoutParams.dimensionRatio = if (square) "1:1" else "110:195"
                iv.layoutParams = layoutParams
                if (data.type == 3 && !data.groupImage.isNullOrEmpty()) {
                    if (groupLayout.visibility != View.VISIBLE) groupLayout.visibility =
                        View.VISIBLE
                    bindGroup(iv, groupCountTv, data.groupImage, data.picNum)
                } else {
                    if (groupLayout.visibility != View.GONE) groupLayout.visibility = View.GONE

                    // 加载图
                    loadImage(iv, if (data.type == 1) data.coverUrl else data.url)

                }
            }

            2 -> {
                super.convert(holder, item)

            }
        }
    }
}
