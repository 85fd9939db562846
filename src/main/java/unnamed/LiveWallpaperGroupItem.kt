package unnamed

import com.jallenia.wallpaper.model.GroupLiveRecord

/** A row of the live-wallpaper group list: a group (type 1) or the ad row after it (type 2). */
class LiveWallpaperGroupItem(val group: GroupLiveRecord, override val itemType: Int) :
    com.chad.library.adapter.base.entity.MultiItemEntity {
    /**
     * Starts false and may be set after the row is built.
     */
    var isShowAd = false
}
