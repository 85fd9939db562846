/*
 * Lists picture groups. Each row shows the group name, or a default label when the name is empty,
 * and a count taken from picNum. It also holds a nested horizontal RecyclerView that shows the
 * group's image URLs through WallpaperGroupHorizontalAdapter. Tapping the row's button or any
 * nested image opens the group preview through CommonUtil with the group name and id. The activity
 * field has to be set before rows bind, because the click handlers and the divider builder both
 * use it with !!.
 */
package com.jallenia.wallpaper.adapter

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.wallpaper.db.BaseDbBean
import com.jallenia.wallpaper.util.CommonUtil
import unnamed.ScreenUtil
import com.prisanex.theme.R
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration

/**
 * @describe 组图列表
 */
class WallpaperGroupTypeAdapter protected constructor() :
    BaseQuickAdapter<BaseDbBean, BaseViewHolder>(R.layout.item_wallpaper_group_type_layout) {

    /**
     * Must be assigned by the caller before the first row binds. It provides the divider's dp
     * conversion and the context for preview navigation.
     */
    var activity: Activity? = null

    /**
     * A single white divider, 10 dp wide, built on first use and shared by every nested list.
     */
    private val itemDecoration: Lazy<VerticalDividerItemDecoration> = lazy {

        VerticalDividerItemDecoration.Builder(activity).color(Color.parseColor("#ffffff"))
            .size(ScreenUtil.dp2px(10, activity!!)).build()
    }

    override fun convert(holder: BaseViewHolder, item: BaseDbBean) {
        val tvGroupCount = holder.getView<TextView>(R.id.tv_group_count)
        val tvGroupName = holder.getView<TextView>(R.id.tv_group_name)
        val fragmentGroupRecycler = holder.getView<RecyclerView>(R.id.fragment_group_recycler)

        holder.getView<View>(R.id.but_group).setOnClickListener {
            CommonUtil.toGroupsImageViewPreviewActivity(
                activity!!,
                item.name,
                item.id
            )
        }
        tvGroupName.text = if (!TextUtils.isEmpty(item.name)) item.name else "精美组图"
        // For a picNum of 12 the text reads 共12张.
        tvGroupCount.text = java.lang.String.format("共%s张", item.picNum)
        // Without group images the nested list gets an empty adapter, so a recycled row keeps none
        // of an earlier row's images.
        (item.groupImage ?: emptyArray()).let {
            fragmentGroupRecycler.layoutManager = LinearLayoutManager(
                fragmentGroupRecycler.context,
                RecyclerView.HORIZONTAL,
                false
            )
            val arrayList = arrayListOf<String>()
            for (collectGroup in it) {
                arrayList.add(collectGroup.url)
            }
            val adapter = WallpaperGroupHorizontalAdapter(arrayList)

            fragmentGroupRecycler.adapter = adapter
            // Removing the divider before adding it keeps a recycled row from stacking a second
            // copy of the same shared divider.
            fragmentGroupRecycler.removeItemDecoration(itemDecoration.value)
            fragmentGroupRecycler.addItemDecoration(itemDecoration.value)
            adapter.setOnItemClickListener { _, _, _ ->
                CommonUtil.toGroupsImageViewPreviewActivity(
                    activity!!,
                    item.name,
                    item.id
                )
            }
        }

    }


}
