/*
 * Binds a multi-type list in which type 1 rows are image groups and type 2 rows go to
 * BaseAdMultiItemQuickAdapter's own convert. Each group row shows the group's name and picture
 * count, plus a horizontal strip of its thumbnails that is rebuilt from the groupImage urls on
 * every bind. The card button and every thumbnail open the same group preview, by the group's name
 * and id. One lazily built divider is shared by all the strips.
 */
package com.jallenia.wallpaper.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.db.BaseDbBean
import com.jallenia.wallpaper.ui.adapter.BaseAdMultiItemQuickAdapter
import com.jallenia.wallpaper.util.CommonUtil
import com.prisanex.theme.R
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration
import unnamed.DensityUtil
import unnamed.MultiItemBean

class NewWallpaperGroupTypeAdapter(
    val activity: FragmentActivity,
    viewModel: BaseViewModel<*>
) : BaseAdMultiItemQuickAdapter(viewModel) {

    init {
        addItemType(1,R.layout.item_wallpaper_group_type_layout)
    }

    /**
     * Type 1 expects the data to be a BaseDbBean and throws ClassCastException for anything else;
     * view types other than 1 and 2 are left unbound.
     */
    override fun convert(baseViewHolder: BaseViewHolder, multiItemBean: MultiItemBean) {
        when (baseViewHolder.itemViewType) {
            1 -> {
                val item = multiItemBean.data as BaseDbBean
                val tvCount = baseViewHolder.getView<TextView>(R.id.tv_group_count)
                val tvName = baseViewHolder.getView<TextView>(R.id.tv_group_name)
                val recyclerView = baseViewHolder.getView<RecyclerView>(R.id.fragment_group_recycler)

                // 设置按钮动作
                baseViewHolder.getView<View>(R.id.but_group).setOnClickListener {
                    onCardClick(item, it)
                }
                // A null or empty name falls back to the default group title; picNum is formatted
                // into the count text.
                tvName.text = if (!TextUtils.isEmpty(item.name)) item.name else "精美组图"
                tvCount.text = String.format("共%s张", item.picNum)
                // With no groupImage, the inner list gets an empty adapter, so a recycled holder
                // keeps none of an earlier group's thumbnails.
                (item.groupImage ?: emptyArray()).let { groupImage ->
                    recyclerView.layoutManager =
                        LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
                    val imgList = ArrayList<String>()
                    for (collect in groupImage) {
                        imgList.add(collect.url)
                    }
                    // Each bind gets a new adapter, so the strip always matches the current group.
                    val imageAdapter = WallpaperGroupHorizontalAdapter(imgList)
                    recyclerView.adapter = imageAdapter
                    // Removing before adding keeps the shared decoration attached only once;
                    // adding it on every rebind would stack extra gaps.
                    recyclerView.removeItemDecoration(itemDecoration)
                    recyclerView.addItemDecoration(itemDecoration)
                    imageAdapter.setOnItemClickListener { adapter, view, position ->
                        // 点击组图跳转预览
                        onGroupItemClick(item, adapter, view, position)
                    }
                }
            }

            2 -> {
                super.convert(baseViewHolder, multiItemBean)
            }
        }
    }

    /**
     * 点击卡片
     */
    private fun onCardClick(item:BaseDbBean,view:View){
        // 精美组图详情
        CommonUtil.toGroupsImageViewPreviewActivity(activity, item.name, item.id)
    }

    private fun onGroupItemClick(item:BaseDbBean,adapter:BaseQuickAdapter<*,*>,view:View,position:Int){
        // 点击组图 跳转预览
        CommonUtil.toGroupsImageViewPreviewActivity(activity, item.name, item.id)
    }
    
    /**
     * 横向滚动图片装饰器
     */
    private val itemDecoration by lazy {
        // Built on the first bind from the adapter's context and then shared by every strip. It is
        // 10dp wide, and colour 0 is fully transparent, so it only adds space between thumbnails.
        VerticalDividerItemDecoration.Builder(context)
            .size(DensityUtil.dp(10))
            .color(0)
            .build()
    }
}
