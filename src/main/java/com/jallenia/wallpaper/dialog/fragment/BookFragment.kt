/*
 * A fragment that records an integer type passed through its arguments. newInstance stores the
 * type under "TYPE_KEY" and initView reads it back with a default of -1, while the lazy load and
 * the data observer do nothing.
 */
package com.jallenia.wallpaper.dialog.fragment

import android.os.Bundle
import com.jallenia.base.base.BaseLazyFragment
import com.jallenia.base.base.BaseViewModel
import com.jallenia.wallpaper.databinding.FragmentHeadlineBinding
import com.prisanex.theme.R

class BookFragment : BaseLazyFragment<BaseViewModel<*>,FragmentHeadlineBinding>(){

    private var type = -1
    companion object {

        fun newInstance(type: Int): BookFragment{
            val fragment = BookFragment()
            val bundle = Bundle()
            bundle.putInt("TYPE_KEY",type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun regEvent(): Boolean {
        return false
    }
    override fun getLayoutId() = R.layout.fragment_headline

    override fun initDataObserver() {

    }

    override fun initView() {


        // Without arguments, type keeps its -1 default.
        if (arguments!=null){
            type = requireArguments().getInt("TYPE_KEY",-1)
        }
    }

    override fun lazyLoadData() {


    }


}
