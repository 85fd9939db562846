/*
 * Gives library types short names in this package. Screens can then refer to MultiItem, the
 * SmartRefreshLayout listeners, the base repository and the adapter's item-click listener without
 * their full package paths.
 */
package unnamed

typealias MultiItemBean = MultiItem
typealias MultiItemWrapper = MultiItem
typealias MultiItemEntity = MultiItem

typealias RefreshLayout = com.scwang.smart.refresh.layout.api.RefreshLayout
typealias OnRefreshListener = com.scwang.smart.refresh.layout.listener.OnRefreshListener
typealias OnLoadMoreListener = com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
typealias OnRefreshLoadMoreListener = com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/** Marks a screen that receives EventBus events (registration is by the base class's regEvent()). */
interface EventRegistrable

typealias BaseRepository<T> = com.jallenia.base.base.BaseRepository<T>
typealias Repository<T> = com.jallenia.base.base.BaseRepository<T>

typealias OnItemClickListener = com.chad.library.adapter.base.listener.OnItemClickListener
