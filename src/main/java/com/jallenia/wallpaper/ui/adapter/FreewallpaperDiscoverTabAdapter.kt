/*
 * Binds each discover tab bean to a row with a title, an optional feed ad slot and a horizontal
 * strip of at most ten records from its data. A row whose data is empty swaps the strip for a
 * placeholder whose picture and text depend on network availability. Tapping a record opens a
 * browser screen chosen by the tab's type, handing it the full data list rather than only the ten
 * shown, with the tapped position as the start index. The feed ad loads only while its slot is
 * visible and the bean's isShowAd is false; DiscoverTabAdListener sets that flag when the ad
 * shows.
 */
package com.jallenia.wallpaper.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.base.BaseActivity
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabBean
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabRecord
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabType
import com.jallenia.wallpaper.model.PreviewImageModel
import com.jallenia.wallpaper.ui.activity.HeadImageBrowseActivity
import com.jallenia.wallpaper.ui.activity.VideoBrowseActivity
import com.jallenia.wallpaper.util.CommonUtil
import com.prisanex.theme.R
import unnamed.DensityUtil
import unnamed.NetworkUtil
import java.util.ArrayList

class FreewallpaperDiscoverTabAdapter(data: ArrayList<FreewallpaperDiscoverTabBean>) : BaseQuickAdapter<FreewallpaperDiscoverTabBean, BaseViewHolder>(R.layout.item_freewallpaper_discover_tab, data) {
    override fun convert(holder: BaseViewHolder, item: FreewallpaperDiscoverTabBean) {
        val tvTitle = holder.getViewOrNull<TextView>(com.jallenia.ad.R.id.tv_title)
        val tvMore = holder.getViewOrNull<TextView>(R.id.tv_more)
        val rvChild = holder.getViewOrNull<RecyclerView>(R.id.rv_child)
        val flAd = holder.getViewOrNull<FrameLayout>(R.id.viewAd)
        // The cast requires the adapter's context to be a BaseActivity; because the listener flips
        // isShowAd on show, later rebinds of the same bean skip this load.
        if (flAd != null && flAd.visibility == View.VISIBLE && !item.isShowAd) {
            (context as BaseActivity<*, *>).loadFeedAd(flAd, "FreewallpaperDiscoverTabAdapter", listener = DiscoverTabAdListener(item))
        }

        // Copies at most the first ten records: 25 records give indices 0..9, while 4 records give
        // 0..3.
        val currentData = ArrayList<FreewallpaperDiscoverTabRecord>()
        for (i in 0 until if (item.data.size < 10)item.data.size else 10){
            currentData.add(item.data[i])
        }
        tvTitle?.text = item.type.title
        // Tests item.data rather than currentData, but both are empty together because currentData
        // is a prefix of it.
        if (item.data.isEmpty()) {
            updateEmptyState(true, holder)
        }else{
            updateEmptyState(false, holder)
            rvChild?.let {
                // A fresh child adapter and layout manager are set on every bind, so a recycled
                // row never keeps the previous bean's records.
                val childAdapter = DiscoverTabChildAdapter(currentData)
                it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
                it.adapter = childAdapter
                // The child position indexes the ten-record prefix, which equals the same index in
                // item.data, so it can be passed unchanged to the full-list screens.
                childAdapter.setOnItemClickListener { adapter, view, position->
                    handleItemClick(item, it, adapter, view, position)
                }
            }
        }
    }

    /**
     * Builds a model list or parallel arrays from all of item.data and starts the screen for the
     * tab's type; any other type ignores the tap.
     */
    private fun handleItemClick(
        item: FreewallpaperDiscoverTabBean,
        recyclerView: RecyclerView,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        when (item.type) {
            FreewallpaperDiscoverTabType.GUESS_LIKE, FreewallpaperDiscoverTabType.DAILY_SELECTED -> {
                val list = arrayListOf<PreviewImageModel>()
                item.data.forEach {
                    list.add(
                        PreviewImageModel(
                            it.id, 2, it.url
                        )
                    )
                }
                CommonUtil.toImageViewPreviewActivity(
                    recyclerView.context as BaseActivity<*, *>, list, false, position, 2, false
                )
            }

            FreewallpaperDiscoverTabType.HOT_VIDEO -> {
                // Three parallel arrays of equal length are passed (video urls, cover urls, ids as
                // strings), so index i of each describes the same record.
                VideoBrowseActivity.launcher.start(
                    recyclerView.context as BaseActivity<*, *>, Array(
                        item.data.size
                    ) { item.data[it].videoUrl }, Array(
                        item.data.size
                    ) { item.data[it].coverUrl }, Array(
                        item.data.size
                    ) { item.data[it].id.toString() }, position
                )
            }

            FreewallpaperDiscoverTabType.HOT_AVATAR -> {
                // Avatar and emoticon tabs use the same launcher with the same url and id arrays,
                // differing only in the 4 or 5 passed after the position.
                HeadImageBrowseActivity.LAUNCHER.start(
                    recyclerView.context as BaseActivity<*, *>, Array(
                        item.data.size
                    ) { item.data[it].url }, Array(item.data.size) { item.data[it].id.toString() }, position,
                    4, false
                )
            }

            FreewallpaperDiscoverTabType.HOT_EMOTICON -> {
                HeadImageBrowseActivity.LAUNCHER.start(
                    recyclerView.context as BaseActivity<*, *>, Array(
                        item.data.size
                    ) { item.data[it].url }, Array(item.data.size) { item.data[it].id.toString() }, position,
                    5, false
                )
            }

            else -> {}
        }
    }

    /**
     * Toggles between the strip and the placeholder; the visibility checks skip the writes when
     * the row already shows the requested state.
     */
    private fun updateEmptyState(
        isEmpty: Boolean, holder: BaseViewHolder,
    ) {
        val rvChild = holder.getViewOrNull<View>(R.id.rv_child)
        val layoutNullData = holder.getViewOrNull<View>(R.id.layout_null_data)
        val nullDataImage: ImageView? = layoutNullData?.findViewById(R.id.null_data_image)
        val nullDataText: TextView? = layoutNullData?.findViewById(R.id.tv_null_data)

        if (isEmpty) {
            if (layoutNullData?.visibility != View.VISIBLE) {
                rvChild?.visibility = View.GONE
                layoutNullData?.visibility = View.VISIBLE
            }
            // The picture and text are refreshed on every empty bind, so they follow the current
            // network state even when the placeholder was already visible.
            if (NetworkUtil.isNetworkAvailable(context)) {
                nullDataImage?.setImageResource(R.mipmap.ic_null_data)
                nullDataText?.text = context.getText(R.string.null_data_txt)
            } else {
                nullDataImage?.setImageResource(R.mipmap.icon_error_network)
                nullDataText?.text = context.getText(R.string.null_data_network)
            }
        } else if (layoutNullData?.visibility != View.GONE) {
            // Any placeholder state other than GONE, including INVISIBLE, brings the strip back.
            rvChild?.visibility = View.VISIBLE
            layoutNullData?.visibility = View.GONE
        }
    }

    private inner class DiscoverTabChildAdapter(data: ArrayList<FreewallpaperDiscoverTabRecord>) :
        BaseQuickAdapter<FreewallpaperDiscoverTabRecord, BaseViewHolder>(R.layout.item_freewallpaper_discover_tab_child, data) {
        /**
         * Binds one record to a card in the horizontal strip.
         */
        override fun convert(holder: BaseViewHolder, item: FreewallpaperDiscoverTabRecord) {
            val card: CardView? = holder.getViewOrNull(R.id.card)
            val ivContent = holder.getViewOrNull<ImageView>(R.id.iv_content)
            card?.layoutParams?.apply {
                // Records whose two class ids are both zero get a 183dp-tall card; any other
                // record gets 103dp.
                height = if (item.emotsClassId == 0 && item.avatarClassId == 0) DensityUtil.dp(183)
                    .toInt() else  DensityUtil.dp(103).toInt()
            }?.also {
                // Assigning layoutParams back makes the card apply the changed height.
                card?.layoutParams = it
            }
            // Falls back to coverUrl when url is null or empty.
            val localUrl = if (TextUtils.isEmpty(item.url)) item.coverUrl else item.url
            ivContent?.let {
                // The loading picture is shown if the load fails.
                Glide.with(it.context).load(localUrl).error(R.mipmap.ic_image_loding).into(it)
            }
        }
    }
}
