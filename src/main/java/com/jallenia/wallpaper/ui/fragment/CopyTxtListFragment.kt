/*
 * Shows the texts of one category, whose id comes from the fragment arguments, and copies a tapped
 * row's content to the clipboard. Loading is not lazy: each onResume asks the view model for the
 * list after a 200 ms delay, and the observer replaces the whole adapter list with the reply's
 * records.
 */
package com.jallenia.wallpaper.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.wallpaper.databinding.FragmentCopyTxtListBinding
import com.jallenia.wallpaper.model.CopyWritingListRecord
import com.jallenia.wallpaper.ui.adapter.CopyTxtListAdapter
import com.jallenia.wallpaper.ui.viewmodel.CopyTxtListViewModel
import com.jallenia.wallpaper.util.CommonUtil
import com.prisanex.theme.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ActionHook
import unnamed.DensityUtil
import unnamed.hexToColor

class CopyTxtListFragment : BaseLazyFragment<CopyTxtListViewModel, FragmentCopyTxtListBinding>(){


    private var listAdapter: CopyTxtListAdapter? = null

    private var classId = 0

    override fun getLayoutId(): Int = R.layout.fragment_copy_txt_list

    override fun initView() = getBinding().run {

        // Without arguments classId falls back to 0, and that 0 is what loadList receives.
        classId = arguments?.getInt("COPY_TXT_LIST") ?: 0

        rvList.run {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(context).size(
                    DensityUtil.dpToPx(1)).color(hexToColor("#F5F5F5")).build())
            listAdapter = CopyTxtListAdapter()
            adapter = listAdapter
        }
        listAdapter?.run {
            // Only the cl_copy_txt view is registered, so child clicks come only from it; the when
            // still checks the id.
            addChildClickViewIds(R.id.cl_copy_txt)
            setOnItemChildClickListener { _, view, position ->

                when (view.id) {
                    R.id.cl_copy_txt -> {
                        (requireActivity() as BaseActivity<*, *>).runWithCallbacks(
                            onStart = { ActionHook.activityAction(requireActivity()) },
                            onFinish = {
                                val record = listAdapter?.data?.get(position) as CopyWritingListRecord?
                                record?.let {
                                    CommonUtil.copyToClipboard(requireContext(), it.content)
                                }
                            }
                        )
                    }
                }
            }
        }

        // Returns Unit from run so the expression body matches initView's return type.
        return@run
    }

    override fun initDataObserver() {
        getViewModel().listLiveData.observe(this) {
            listAdapter?.run {
                // setList replaces the rows rather than appending, so each reload shows just the
                // latest reply.
                setList(it.records)
            }
        }
    }


    override fun lazyLoadData() = Unit

    override fun onResume() {
        super.onResume()
        // Every resume reloads the list, including the first one after initView, because
        // lazyLoadData does nothing.
        CoroutineScope(Dispatchers.Main).launch {
            delay(200L)
            getViewModel().loadList(classId)
        }
    }


}
