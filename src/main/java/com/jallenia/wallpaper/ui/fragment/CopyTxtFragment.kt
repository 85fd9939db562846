/*
 * Shows a list of copy-writing categories beside a paged list of texts, and copies a tapped text
 * to the clipboard. The view model feeds classLiveData into the category adapter and listLiveData
 * into the text adapter. Pull-to-refresh and load-more both go to the view model with the current
 * classId. Picking a category changes classId and starts a refresh, and the stored refreshLayout
 * lets the list observer stop whichever animation the request started.
 */
package com.jallenia.wallpaper.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.wallpaper.databinding.FragmentCopyTxtBinding
import com.jallenia.wallpaper.model.CopyWritingClassListRecord
import com.jallenia.wallpaper.ui.adapter.CopyTextListDataAdapter
import com.jallenia.wallpaper.ui.adapter.CopyTxtTypeAdapter
import com.jallenia.wallpaper.ui.viewmodel.CopyTxtViewModel
import com.jallenia.wallpaper.util.CommonUtil
import com.prisanex.theme.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.ActionHook
import unnamed.DensityUtil
import unnamed.EventRegistrable
import unnamed.OnRefreshLoadMoreListener
import unnamed.RefreshLayout
import unnamed.hexToColor
import unnamed.setOnSingleClickListener

class CopyTxtFragment:BaseLazyFragment<CopyTxtViewModel, FragmentCopyTxtBinding>() , EventRegistrable,
    OnRefreshLoadMoreListener  {

    private var typeAdapter: CopyTxtTypeAdapter? = null
    private lateinit var mListAdapter:CopyTextListDataAdapter

    /**
     * Category id sent with every refresh and load-more; it stays 1 until a category is tapped, so
     * the first refresh from lazyLoadData asks for class 1 whatever the category list holds.
     */
    private var classId = 1

    companion object {
        fun newInstance():CopyTxtFragment{
            return CopyTxtFragment()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_copy_txt
    }


    override fun lazyLoadData() {
        getViewModel().getTypeData()
        // autoRefresh goes through the listener set in initView to onRefresh, which asks for the
        // list for classId, while the category request started above runs alongside it.
        getBinding().refreshView.autoRefresh()
    }


    override fun initDataObserver() {
        getViewModel().classLiveData.observe(this) {
            typeAdapter?.setList(it?.records)
        }
        getViewModel().listLiveData.observe(this) {
            // mListAdapter is lateinit, so this observer needs initView to have run before the
            // first list arrives; the current loading flag, or false when unset, goes with the
            // records into submitRecords.
            mListAdapter.submitRecords(it,getViewModel().loadingLiveData.value ?: false)
            mListAdapter.notifyDataSetChanged()
            // onRefresh and onLoadMore store refreshLayout before their request starts, so even a
            // reply that comes at once ends that layout's animation.
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
        }
    }

    override fun initView() {
        getBinding().apply {

            //点击关闭提示
            ivTipsClose.setOnSingleClickListener {
                layoutTips.visibility = View.GONE
            }

            rvType.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            rvType.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(rvType.context).size(DensityUtil.dpToPx(1)).color(
                hexToColor("#F5F5F5")).build())


            typeAdapter = CopyTxtTypeAdapter()
            rvType.adapter = typeAdapter

            rvList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            rvList.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(rvList.context).size(
                    DensityUtil.dpToPx(1)).color(hexToColor("#F5F5F5")).build())
            mListAdapter = CopyTextListDataAdapter(requireActivity())
            rvList.adapter = mListAdapter

            typeAdapter?.setOnItemClickListener { _, view, position ->
                typeAdapter?.run {
                    this.setSelectedPosition(position)
                    this.notifyDataSetChanged()
                    rvList.scrollToPosition(0)
                    // classId is set before autoRefresh so the refresh it starts, through
                    // onRefresh, asks for the new category; the list is scrolled to the top so the
                    // new page starts in view.
                    classId = (data[position] as CopyWritingClassListRecord).id
                    refreshView.autoRefresh()
                }
            }

            // The text is copied in the onFinish callback of runWithCallbacks, with ActionHook
            // called in onStart.
            mListAdapter.setItemClickListener { bean, position ->

                (requireActivity() as BaseActivity<*, *>).runWithCallbacks(
                    onStart = { ActionHook.activityAction(requireActivity()) },
                    onFinish = { CommonUtil.copyToClipboard(requireContext(), bean.content) }
                )

            }

            // Both listeners are this fragment, so pulls and autoRefresh calls land in onRefresh
            // and load-more requests land in onLoadMore.
            refreshView.setEnableLoadMore(true)
            refreshView.setOnRefreshListener(this@CopyTxtFragment)
            refreshView.setOnLoadMoreListener(this@CopyTxtFragment)

        }
    }

    /**
     * Last layout handed to onRefresh or onLoadMore; other classes can read it but only this class
     * sets it.
     */
    var refreshLayout:RefreshLayout?=null
        private set


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        this.refreshLayout = refreshLayout

        getViewModel().loadMore(classId)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        this.refreshLayout = refreshLayout

        getViewModel().onRefresh(classId)
    }





}
