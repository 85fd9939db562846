package com.prisanex.theme.fragment

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prisanex.theme.R
import com.prisanex.theme.activty.IconsPickerActivity
import com.prisanex.theme.adapter.IconsPickerAdapter
import com.prisanex.theme.base.BaseFragment

/**
 * Shows a fixed set of picture resources; tapping one hands its resource id back to the hosting
 * activity.
 */
class IconsPickerFragment() : BaseFragment() {
    // The type goes in the arguments and the activity is the one the fragment is attached to, so
    // the system can make the fragment again (rotation, process restore) with its no-argument
    // constructor.
    constructor(type : Int) : this() { arguments = Bundle().apply { putInt("type", type) } }

    override fun getLayoutId(): Int {
        return R.layout.fragment_icons_picker
    }

    override fun initKotlinWidget() {


        val data = getPictures()
        val adapter = IconsPickerAdapter(data)
        // The click position indexes the same list given to the adapter, so data[i] is the tapped
        // picture's resource id.
        adapter.setOnItemClickListener { _, _, i ->
            (requireActivity() as IconsPickerActivity).checkImage(data[i])
        }

        // Four columns, so the sixteen pictures fill four rows.
        requireView().findViewById<RecyclerView>(R.id.recycler_icons_picker).layoutManager = GridLayoutManager(context,4)
        requireView().findViewById<RecyclerView>(R.id.recycler_icons_picker).adapter = adapter
    }

    private fun getPictures() :ArrayList<Int> {

      return  arrayListOf(
          R.mipmap.pic01,
          R.mipmap.pic02,
          R.mipmap.pic03,
          R.mipmap.pic04,
        R.mipmap.pic05,
        R.mipmap.pic06,
          R.mipmap.pic07,
          R.mipmap.pic08,
        R.mipmap.pic09,
        R.mipmap.pic10,
        R.mipmap.pic11,
          R.mipmap.pic12,
        R.mipmap.pic13,
          R.mipmap.pic14,
        R.mipmap.pic15,
          R.mipmap.pic16)
    }
}
