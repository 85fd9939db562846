/*
 * Gives ViewPager2 a fixed set of ready-made fragments with stable ids chosen by the caller.
 * addFragment must be called in position order: createFragment reads the list by index, while
 * getItemId reads the id map by the position it is given.
 */
package com.jallenia.wallpaper.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentAdapter(val activity: FragmentActivity) :
    FragmentStateAdapter(activity) {

    private val fragmentIds = HashMap<Int, Long>()
    private val fragments = ArrayList<Fragment>()

    fun addFragment(fragment: Fragment, position: Int, itemId: Long) {
        // 记录position和itemId的对应关系
        fragmentIds[position] = itemId
        fragments.add(fragment)
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun containsItem(itemId: Long): Boolean {
        return fragmentIds.containsValue(itemId)
    }

    override fun getItemCount(): Int = fragments.size

    override fun getItemId(position: Int): Long {
        // Throws if no id was registered for this position.
        return fragmentIds[position]!!
    }
}
