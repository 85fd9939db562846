/*
 * Shows a four-column grid of emoticon strings passed in through the fragment arguments.
 * newInstance stores the list under the "Emoticons" key, and initView reads it back under the same
 * key and hands it to EmoticonsAdapter.
 */
package com.jallenia.wallpaper.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.jallenia.base.base.BaseFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.FragmentEmoticonsBinding
import com.jallenia.wallpaper.decoration.GridDividerItemDecoration
import com.jallenia.wallpaper.ui.adapter.EmoticonsAdapter
import com.prisanex.theme.R
import unnamed.DensityUtil

class EmoticonsFragment  : BaseFragment<BaseViewModel<*>, FragmentEmoticonsBinding>(){

    override fun getLayoutId(): Int = R.layout.fragment_emoticons

    companion object {
        fun newInstance(emoticons:ArrayList<String>): EmoticonsFragment {
            val fragment = EmoticonsFragment()
            val bundle = Bundle()
            bundle.putStringArrayList("Emoticons", emoticons)
            fragment.arguments = bundle
            return fragment
        }

    }
    private var emoticons = arrayListOf<String>()



    override fun initDataObserver() {
    }

    override fun initView() {

        // Falls back to an empty list when the fragment was created without newInstance, so the
        // adapter always gets a non-null list.
        emoticons = arguments?.getStringArrayList("Emoticons")?: arrayListOf()

        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
        // The decoration's span count of 4 must match the GridLayoutManager's four columns.
        binding.recyclerView.addItemDecoration(
            GridDividerItemDecoration(
                4, DensityUtil.dp2px(10),
                DensityUtil.dp2px(10)
            )
        )
        binding.recyclerView.adapter = EmoticonsAdapter(requireActivity(),emoticons)

    }

}
