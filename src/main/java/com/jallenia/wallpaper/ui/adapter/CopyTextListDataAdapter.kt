/*
 * Shows text records in a RecyclerView with ad slots woven into the same list, and keeps a
 * parallel list of the records alone. submitRecords builds that mixed list, either from scratch or
 * by appending a page, then refreshes the whole adapter. getItemViewType and onCreateViewHolder
 * turn AdBean markers into ad containers and records into text rows, and taps on either part of a
 * row report the record and its index in records.
 */
package com.jallenia.wallpaper.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.ad.listener.FeedAdListener
import com.jallenia.base.base.BaseActivity
import com.jallenia.wallpaper.model.CopyWritingListRecord
import com.prisanex.theme.R
import unnamed.clickWithTrigger

/**
 *@Description 文案列表的Adapter，数据中穿插广告条目
 */
class CopyTextListDataAdapter(val activity: FragmentActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives the record and its index in records, which skips ad slots.
     */
    private var itemClickListener: ((wallpaper: CopyWritingListRecord, position: Int) -> Unit)? = null
    /**
     * Records only, in arrival order; getRecords hands out this same list, so changes made through
     * it affect click indexes.
     */
    private val records: ArrayList<CopyWritingListRecord> =  ArrayList()
    /**
     * Records plus AdBean markers in display order; this is what the RecyclerView counts and
     * binds.
     */
    private val listAdData: ArrayList<Any> = ArrayList()

    fun setItemClickListener(listener: (wallpaper: CopyWritingListRecord, position: Int) -> Unit){
        itemClickListener = listener
    }

    override fun getItemCount(): Int {
        return listAdData.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (listAdData[position] is AdBean) 1 else 2
    }

    fun getRecords(): ArrayList<CopyWritingListRecord> {
        return records
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ContentViewHolder){
            val content = listAdData[position]
            if(content is CopyWritingListRecord){
                // Equals-based lookup; a record absent from records yields -1, and its taps are
                // ignored.
                val realPosition = records.indexOf(content)
                holder.getTvContent().text = content.content
                holder.getTvContent().clickWithTrigger {
                    itemClickListener?.let {
                        if(realPosition!=-1){
                            it(content, realPosition)
                        }
                    }
                }
                // The container and the text report the same callback, so a tap on either is
                // treated alike.
                holder.getClCopyTxt().clickWithTrigger {
                    itemClickListener?.let {
                        if(realPosition!=-1){
                            it(content, realPosition)
                        }
                    }
                }
            }

        }else if(holder is AdViewHolder){
            if(holder.ivAd.visibility == View.VISIBLE){
                val adBean:AdBean = listAdData[position] as AdBean
                // 判断广告是否显示过了
                if(!adBean.getShown()){
                    // Clears views left by a recycled holder before the new ad is placed into the
                    // container.
                    holder.ivAd.removeAllViews()
                    (activity as BaseActivity<*, *>).loadFeedAd(holder.ivAd, "CopyTextListDataAdapter", listener = object : FeedAdListener {
                        override fun onAdShow() {
                            super.onAdShow()
                            adBean.setShown(true)
                        }
                    })
                }

            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            // 条目类型为1时，返回广告视图的ViewHolder
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wallpaper_text_ad_layout, parent, false)
            return AdViewHolder(view)
        } else {
            // 其他类型时，返回文案视图的ViewHolder
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_copy_txt_layout, parent, false)
            return ContentViewHolder(view)
        }
    }

    fun submitRecords(records: List<CopyWritingListRecord>, isLoadMore: Boolean) {
        // A fresh load resets both lists; a load-more only appends.
        if (!isLoadMore) {
            listAdData.clear()
            this.records.clear()
            this.records.addAll(records)
            // Counts records from index 4 on; when it reaches 6 (index 9), 12, ... an ad goes
            // first, so 10 records give ads before indexes 3 and 9 and 12 entries in all.
            var listCount = 1
            for ((index, record) in records.withIndex()) {
                // 在第4条数据前插入一条广告，之后每隔6条插入一条
                // 将广告信息同数据插入到同一个列表中
                if(index == 3){
                    listAdData.add(AdBean())
                }else if(index>=4){
                    if (listCount % 6 == 0) {
                        listAdData.add(AdBean())
                    }
                    listCount++
                }
                // On a fresh load this equals the record's index within the submitted list.
                record.position = index
                listAdData.add(record)
            }
        } else {
            // An empty page changes nothing and skips the refresh.
            if (records.isEmpty()) {
                return
            }
            this.records.addAll(records)

            // 获取列表中最后一条广告的索引
            var lastListFirstAdIndex = 0
            // Ends holding the index of the last AdBean, or 0 when there is none.
            listAdData.forEachIndexed { index, any ->
                if(any is AdBean){
                    lastListFirstAdIndex = index
                }
            }

            // Example: 12 entries with the last ad at index 10 give 3, so the fourth new record is
            // the first one preceded by an ad; with no ads at all it becomes size plus 1.
            var listCount = listAdData.size - lastListFirstAdIndex + 1
            for ((index,record) in records.withIndex()) {
                // 每隔6条插入一条广告
                if (listCount % 6 == 0) {
                    listAdData.add(AdBean())
                }
                listCount++
                //相对于新加载的第index条数据的位置
                record.position = index
                listAdData.add(record)
            }
        }
        // Redraws everything rather than reporting inserted ranges, so every visible row rebinds
        // after each call.
        notifyDataSetChanged()
    }

    class ContentViewHolder (itemView: View):RecyclerView.ViewHolder(itemView){
        private val tvContent:TextView = itemView.findViewById(R.id.tv_item_copy_content)
        private val clCopyTxt:ConstraintLayout = itemView.findViewById(R.id.cl_copy_txt)

        fun getTvContent():TextView{
            return tvContent
        }

        fun getClCopyTxt():ConstraintLayout{
            return clCopyTxt
        }
    }

    class AdViewHolder (itemView: View):RecyclerView.ViewHolder(itemView){
        val ivAd:FrameLayout = itemView.findViewById(R.id.item_wallpaper_ad)
    }

    /**
     * Each marker remembers whether its ad has been displayed, so later binds of that slot skip
     * the ad request.
     */
    class AdBean{
        private var shown = false
        fun getShown() = shown
        fun setShown(shown:Boolean){
            this.shown = shown
        }
    }

}
