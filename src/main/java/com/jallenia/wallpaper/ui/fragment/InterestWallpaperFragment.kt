/*
 * Hosts five content pages in a ViewPager2 whose swiping is switched off, so pages change only
 * through the five tab rows or an InterestEvent. Both paths go through selectTab, which moves the
 * pager and marks the matching tab text as selected. Each page is a separate fragment that the
 * adapter creates when it is needed.
 */
package com.jallenia.wallpaper.ui.fragment

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.FragmentInterestWallpaperBinding
import com.jallenia.wallpaper.dialog.fragment.WallpaperVideoFragment
import com.jallenia.wallpaper.event.InterestEvent
import com.jallenia.wallpaper.ui.activity.CommonTabVPEnum
import com.prisanex.theme.R
import org.greenrobot.eventbus.ThreadMode
import unnamed.Subscribe
import unnamed.clickWithDebounce

class InterestWallpaperFragment : BaseLazyFragment<BaseViewModel<*>, FragmentInterestWallpaperBinding>() {
    //tab切换列表
    private var tabViews:ArrayList<TextView> =  ArrayList()

    private fun initClickEvent() {
        // The order must match the adapter positions, since selectTab uses the list index as the
        // page index.
        tabViews = ArrayList(
            listOf(
                binding.tvHead, binding.tvEmoji, binding.tvTxt, binding.tvGroup, binding.tvCopyTxt
            )
        )
        binding.llHead.clickWithDebounce {
            selectTab(0)
        }
        binding.llEmojis.clickWithDebounce {
            selectTab(1)
        }
        binding.llTxt.clickWithDebounce {
            selectTab(2)
        }

        binding.llGroup.clickWithDebounce {
            selectTab(3)
        }


        //复制Txt
        binding.llCopy.clickWithDebounce {
            selectTab(4)
        }
    }

    /**
     * Exactly one tab is selected afterwards when position is in 0..4; before initClickEvent fills
     * tabViews, the loop does nothing and only the pager moves.
     */
    private fun selectTab(position: Int) {
        binding.viewPager.currentItem=position
        for (index in tabViews.indices){
            tabViews[index].isSelected = position == index
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_interest_wallpaper

    override fun initView() {
        // The child fragment manager is used, so page fragments belong to this fragment and go
        // with its view rather than staying in the activity.
        binding.viewPager.adapter =object : FragmentStateAdapter(childFragmentManager, lifecycle){
            override fun getItemCount(): Int = 5

            override fun createFragment(position: Int): Fragment {
                return when (position){
                    0 -> HeadAndEmojiFragment.newInstance(CommonTabVPEnum.TOUXIANG)
                    1 -> HeadAndEmojiFragment.newInstance(CommonTabVPEnum.BIAOQINGBAO)
                    2 -> WallpaperVideoFragment.newInstance(29,false,2)
                    // Position 3, the group tab, falls through to the else branch.
                    4 -> CopyTxtFragment.newInstance()
                    else -> MomentsImgFragment.newInstance()
                }
            }
        }
        binding.viewPager.isUserInputEnabled = false
        initClickEvent()
    }

    /**
     * Nothing to load here; page content comes from the fragments the adapter creates.
     */
    override fun lazyLoadData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInterestEvent(event : InterestEvent){
        // The event id is used directly as the tab index; ViewPager2 clamps an out-of-range item,
        // but in that case no tab text is marked selected.
        selectTab(event.id)
    }

    override fun regEvent(): Boolean {
        return true
    }

    override fun initDataObserver() {

    }
}
