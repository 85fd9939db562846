/*
 * Plain RecyclerView adapter that shows one emoticon string per row. Tapping the text copies that
 * string to the clipboard and shows a long success toast. The list is held by reference and the
 * adapter never notifies itself, so callers that change dataList must notify it.
 */
package com.jallenia.wallpaper.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.jallenia.wallpaper.databinding.LayoutEmoticonItemBinding
import com.didichuxing.doraemonkit.util.ToastUtils
import unnamed.ClipboardUtils

class EmoticonsAdapter(val activity: FragmentActivity, private val dataList: ArrayList<String>) : androidx.recyclerview.widget.RecyclerView.Adapter<EmoticonsAdapter.EmoticonsHolder>() {
    class EmoticonsHolder(val binding: LayoutEmoticonItemBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmoticonsHolder {
        /**
         * Inflated without the parent. The item root's layout_ attributes are therefore not turned
         * into layout params here, and RecyclerView supplies default ones.
         */
        val binding = LayoutEmoticonItemBinding.inflate(activity.layoutInflater)
        return EmoticonsHolder(binding)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: EmoticonsHolder, position: Int) {
        val item = dataList[position]

        holder.binding.emoticonText.text = item

        holder.binding.emoticonText.setOnClickListener {
            copyEmoticon(item, it)
        }
    }

    private fun copyEmoticon(item: String, it: View?) {
        ClipboardUtils.copyToClipboard(item)
        ToastUtils.showLong("复制成功")
    }
}
