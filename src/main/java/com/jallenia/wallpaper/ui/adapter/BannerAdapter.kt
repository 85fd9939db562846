/*
 * Supplies ViewPager banner pages: each page is an inflated item_banner view whose ImageView gets
 * the model's url image through Glide. The page view is also the key object the pager tracks, so
 * it is added in instantiateItem and removed in destroyItem.
 */
package com.jallenia.wallpaper.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.jallenia.wallpaper.model.BannerModel
import com.prisanex.theme.R

class BannerAdapter : PagerAdapter() {
    /**
     * Assigned as a whole list; getCount and instantiateItem read it directly.
     */
    var models: List<BannerModel> = ArrayList()

    override fun getCount(): Int {
        return if (models.isEmpty()) 0 else models.size
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        // The key returned by instantiateItem is the page view itself, so identity comparison is
        // enough.
        return view == any
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View =
            LayoutInflater.from(container.context).inflate(R.layout.item_banner, container, false)
        val ivItem = view.findViewById<ImageView>(R.id.iv_item)
        models?.run {
            // The position wraps by modulo; for example, position 5 with 3 models uses index 2.
            val wallPaper = models.get(position % models.size)
            Glide.with(container.context)
                .load(wallPaper?.url)
                .into(ivItem)
            view.setOnClickListener {
                onItemClick(this@BannerAdapter, wallPaper, view)
            }
        }
        container.addView(view)
        return view
    }

    override fun getItemPosition(`object`: Any): Int {
        // Marking every page as changed makes notifyDataSetChanged destroy and rebuild all pages,
        // so a newly assigned models list is shown.
        return POSITION_NONE
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    fun setOnItemListener(listener: OnItemListener) {
    }

    interface OnItemListener

    private fun onItemClick(adapter: BannerAdapter, wallPaper: BannerModel?, view: View) {
    }

}
