/*
 * Holds one flattened record for like, download, history and collect beans; each setDataType
 * overload copies its source's fields into this instance and returns it for chaining.
 */
package com.jallenia.wallpaper.db

import com.jallenia.base.data.bean.CollectBean
import com.jallenia.base.data.bean.CollectGroupBean

data class BaseDbBean(
    var videoUrl: String = "",
    var coverUrl: String = "",
    var type: Int = -1,
    var url: String = "",
    var groupImage: Array<CollectGroupBean>? = null,
    var name: String = "",
    var picNum: Int = 0,
    var id: String = "",
    var isV2: Boolean = false
) {
    /**
     * isV2 is not copied here, so it keeps its earlier value; fields a source lacks are left as
     * they were, not reset.
     */
    fun setDataType(bean: LikeBean): BaseDbBean {
        coverUrl = bean.coverUrl
        type = bean.type
        url = bean.url
        id = bean.idType
        return this
    }

    fun setDataType(bean: DownloadLogBean): BaseDbBean {
        coverUrl = bean.coverUrl
        type = bean.type
        url = bean.url
        id = bean.idType
        isV2 = bean.isV2
        return this
    }

    fun setDataType(bean: HistoryBean): BaseDbBean {
        coverUrl = bean.coverUrl
        type = bean.type
        url = bean.url
        id = bean.idType
        isV2 = bean.isV2
        return this
    }

    fun setDataType(bean: CollectBean): BaseDbBean {
        videoUrl = bean.videoUrl
        coverUrl = bean.coverUrl
        type = bean.type
        url = bean.url
        name = bean.name
        picNum = bean.picNum
        // With a null picList, groupImage keeps any earlier value.
        if (bean.picList != null) {
            groupImage = Array(bean.picList.size) { bean.picList[it] }
        }
        id = bean.id.toString()
        // Only the exact string v2 sets isV2; any other value, including null, clears it.
        isV2 = bean.v == "v2"
        return this
    }
}
