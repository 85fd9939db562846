/*
 * Fetches the video wallpaper categories when the screen resumes, then builds one tab and one
 * WallpaperVideoFragment page per category and keeps the TabLayout and ViewPager2 selection in
 * step. onResume runs the request on the IO dispatcher and switches to Main for the result. On
 * success it stores the categories and calls initViewPager2AndTabLayout. On an error code or a
 * failed request it shows a toast and the empty-state view through nullDataView. The tab list and
 * tabFragments are built in the same loop, so position i always refers to category i in both.
 */
package com.jallenia.wallpaper.dialog.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.bean.VideoTypeItemBean
import com.jallenia.wallpaper.databinding.FragmentBaseToolbarViewPagerBinding
import com.jallenia.wallpaper.net.apiService
import com.didichuxing.doraemonkit.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.prisanex.theme.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.NetworkUtil

class VideoWallpaperFragment : BaseLazyFragment<BaseViewModel<*>,FragmentBaseToolbarViewPagerBinding>(){

    /**
     * Stays -1 unless initView finds an int under TYPE_KEY in the arguments.
     */
    private var wallpaperType = -1
    companion object {
        private const val TYPE_KEY = "TYPE_KEY"
    }
    private var videoTypeItems: ArrayList<VideoTypeItemBean>? = null
    /**
     * Null until categories arrive; entry i is the page for category i.
     */
    private var tabFragments: ArrayList<Fragment>? = null
    private var typeJob: Job? = null

    inner class ViewPager2Adapter : FragmentStateAdapter(this@VideoWallpaperFragment) {

        /**
         * Returns the instance built in initViewPager2AndTabLayout rather than creating a new one,
         * so each category id is fixed when its tab is created.
         */
        override fun createFragment(position: Int): Fragment {
            return tabFragments!![position]
        }

        override fun getItemCount(): Int {
            // Reports zero pages while the list is null or empty, so createFragment is never
            // reached then.
            return if (tabFragments?.isNotEmpty() == true) {
                tabFragments!!.size
            } else 0
        }
    }

    /**
     * Appends to the existing tabs and page list instead of replacing them, so it relies on the
     * onResume guard to run only while no categories are held.
     */
    private fun initViewPager2AndTabLayout() {
        //tab数据
        videoTypeItems?.forEach {
            val newTab = mDataBinding.tabLayout.newTab().setText(it.name)
            // The bean is stored as the tag so onTabSelected can find the page index with indexOf
            // on videoTypeItems.
            newTab.tag = it
            mDataBinding.tabLayout.addTab(newTab)
            //Fragment
            if (tabFragments == null)tabFragments = ArrayList()
            tabFragments?.add(
                WallpaperVideoFragment.newInstance(it.id)
            )
        }
        mDataBinding.viewPager.adapter = ViewPager2Adapter()
        // Keeps every tab page alive instead of recreating it on swipe; an empty category list
        // creates no page list and keeps the default limit.
        mDataBinding.viewPager.offscreenPageLimit = tabFragments?.size ?: ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT //缓存fragment
        // A swipe selects the matching tab, which fires onTabSelected and sets currentItem to the
        // page already shown.
        mDataBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mDataBinding.tabLayout.selectTab(mDataBinding.tabLayout.getTabAt(position), true)
            }
        })
        mDataBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Falls back to page 0 when the category list is null.
                mDataBinding.viewPager.currentItem = videoTypeItems?.indexOf(tab?.tag) ?: 0
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    override fun initDataObserver() {
    }

    override fun getLayoutId() = R.layout.fragment_base_toolbar_view_pager

    override fun initView() {
        // initView reads the type only when arguments exist, so wallpaperType keeps -1 otherwise.
        if (arguments != null){
            wallpaperType = requireArguments().getInt(TYPE_KEY,-1)
        }
    }

    override fun lazyLoadData() {

    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        if ((videoTypeItems == null || videoTypeItems?.size == 0) && typeJob?.isActive != true){
            // Loads tab categories only while none are held and no request is out, so returning to
            // this screen does not rebuild tabs and pages that already exist. The request runs off
            // the main thread and every view change is switched back to Main.
            typeJob = launch (context = Dispatchers.IO){
                // Any exception from the request is routed to onFailure instead of escaping the
                // coroutine.
                runCatching {
                    val parameter = HashMap<String,String>()
                    apiService().getVideoTypes(parameter)
                }.onSuccess {
                    withContext(Dispatchers.Main){
                        // The status is compared as the string "200". Any other code shows the
                        // server message, or a fallback with the code, and then the empty view.
                        if (it.code == "200"){
                            // Hides the empty view before the tabs are built from the new records.
                            nullDataView(false)
                            videoTypeItems = it.data.records
                            initViewPager2AndTabLayout()
                        }else{
                            if (!TextUtils.isEmpty(it.msg)){
                                ToastUtils.showShort(it.msg)
                            }else{
                                ToastUtils.showShort("请求服务失败！"+it.code)
                            }
                            nullDataView(true)
                        }

                    }
                }.onFailure {
                    // Reached on network or parsing exceptions; shows a generic toast and the
                    // empty view.
                    withContext(Dispatchers.Main){
                        ToastUtils.showShort("网络请求失败！")
                        nullDataView(true)
                    }
                }
            }
        }
    }

    override fun regEvent(): Boolean = false



    @SuppressLint("ResourceType", "SetTextI18n")
    private fun nullDataView(visible: Boolean){
        if (visible){
            if (mDataBinding.includeNullData.visibility != View.VISIBLE){
                mDataBinding.includeNullData.visibility = View.VISIBLE
            }
           if (NetworkUtil.isNetworkAvailable(requireContext())){
               mDataBinding.includeNullData.findViewById<ImageView>(R.id.null_data_image).setImageResource(R.mipmap.ic_null_data)
               mDataBinding.includeNullData.findViewById<TextView>(R.id.tv_null_data).text = mDataBinding.includeNullData.context.getText(R.string.null_data_txt)
           }else{
               mDataBinding.includeNullData.findViewById<TextView>(R.id.tv_null_data).text = mDataBinding.includeNullData.context.getText(R.string.null_data_network)
               mDataBinding.includeNullData.findViewById<ImageView>(R.id.null_data_image).setImageResource(R.mipmap.icon_error_network)
           }
        }else{
            if (mDataBinding.includeNullData.visibility != View.GONE){
                mDataBinding.includeNullData.visibility = View.GONE
            }
        }
    }

}
