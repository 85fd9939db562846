/*
 * Keeps the app's history, download log and own creations in one SQLite table, where each row
 * holds an object as JSON under a kind and a key. Writes to an existing kind and key replace the
 * row, and reads return rows newest first. Every repository call goes through LocalStore.async:
 * one background thread runs the work in submission order and posts the result to the main thread.
 * The collection is kept separately on the server. CollectHelper launches API calls on an IO
 * coroutine scope and turns their results into small status codes or lists delivered on the main
 * thread.
 */
package unnamed

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.jallenia.base.data.bean.CollectBean
import com.jallenia.base.data.net.BaseResponse
import com.jallenia.wallpaper.App
import com.jallenia.wallpaper.db.BaseDbBean
import com.jallenia.wallpaper.db.DownloadLogBean
import com.jallenia.wallpaper.db.HistoryBean
import com.jallenia.wallpaper.model.FreewallpaperDiscoverTabModel
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The on-device records of the wallpaper flow (history, downloads, own creations): one SQLite table of
 * JSON rows by kind and key. Work runs off the main thread; callbacks come back on it.
 */
object LocalStore {
    /**
     * One Gson both writes rows and reads them back, so a row's JSON shape is whatever Gson makes
     * of the bean.
     */
    private val gson = Gson()
    /**
     * A single worker thread runs database work one job at a time, in the order it was queued.
     */
    private val io = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())
    /**
     * Cached helper; it is rebuilt when App.context is no longer the context it was made with.
     */
    private var helper: Helper? = null

    private class Helper(val app: android.content.Context) : SQLiteOpenHelper(app, "wallpaper_records.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // The primary key (kind, key) allows one row per key within a kind; put relies on it
            // to replace rather than duplicate.
            db.execSQL("CREATE TABLE records (kind TEXT NOT NULL, key TEXT NOT NULL, type INTEGER, json TEXT, time INTEGER, PRIMARY KEY (kind, key))")
        }

        /**
         * The schema is at version 1, so there is nothing to migrate yet.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    /** The database of the current application. */
    @Synchronized
    private fun helper(): Helper = helper?.takeIf { it.app === App.context } ?: Helper(App.context).also { helper = it }
    /**
     * Each access goes through helper(), so it always uses the database of the current
     * App.context.
     */
    private val writableDatabase get() = helper().writableDatabase
    private val readableDatabase get() = helper().readableDatabase

    /**
     * If work throws, the exception leaves the executor job and cb is never posted.
     */
    fun <T> async(work: () -> T, cb: (T) -> Unit) = io.execute {
        val result = work()
        main.post { cb(result) }
    }

    /**
     * The time column is refreshed on every write, so re-saving an existing key moves that row to
     * the top of list. The result is false only when the insert returns -1.
     */
    fun put(kind: String, key: String, type: Int, row: Any): Boolean = writableDatabase.insertWithOnConflict("records", null,
        ContentValues().apply {
            put("kind", kind); put("key", key); put("type", type); put("json", gson.toJson(row)); put("time", System.currentTimeMillis())
        }, SQLiteDatabase.CONFLICT_REPLACE) != -1L

    /** Rows of [kind] (of [type] unless it is null), newest first. */
    fun <T> list(kind: String, type: Int?, cls: Class<T>, offset: Int = 0, limit: Int = -1): List<T> {
        // With a type, rows are filtered on both kind and type; with null, only on kind.
        val where = if (type == null) "kind = ?" else "kind = ? AND type = ?"
        // The arguments follow the placeholder order: kind, optional type, then limit and offset.
        // SQLite treats a limit of -1 as no limit, so the defaults (0, -1) return every row.
        val args = (if (type == null) listOf(kind) else listOf(kind, type.toString())) + listOf(limit.toString(), offset.toString())
        return readableDatabase.rawQuery("SELECT json FROM records WHERE $where ORDER BY time DESC LIMIT ? OFFSET ?", args.toTypedArray()).use { c ->
            generateSequence { if (c.moveToNext()) gson.fromJson(c.getString(0), cls) else null }.toList()
        }
    }
}

/**
 * Turns a loosely typed filter into a type number: "3" or 3 gives 3, while null, "all" or -1 give
 * null, which list reads as no type filter.
 */
private fun typeOf(valType: Any?): Int? = valType?.toString()?.toIntOrNull()?.takeIf { it >= 0 }

object HistoryRepository {
    /**
     * The key joins type, idType and url, so saving the same picture again replaces its row and
     * makes it the newest.
     */
    fun insert(bean: HistoryBean, cb: (Boolean) -> Unit = {}) =
        LocalStore.async({ LocalStore.put("history", "${bean.type}:${bean.idType}:${bean.url}", bean.type, bean) }, cb)

    fun saveHistory(bean: HistoryBean, cb: (Boolean) -> Unit = {}) = insert(bean, cb)

    /**
     * With no valType, every history row is returned.
     */
    fun fetchHistory(valType: Any? = null, cb: (List<HistoryBean>) -> Unit) =
        LocalStore.async({ LocalStore.list("history", typeOf(valType), HistoryBean::class.java) }, cb)

    /**
     * Despite living here, this returns the user's own creations, not history rows.
     */
    fun loadRecords(cb: (List<MyWallpaperBean>) -> Unit) = MyWallpaperRepository.load(cb)
}

typealias HistoryDbHelper = HistoryRepository
typealias HistoryHelper = HistoryRepository
typealias HistoryStore = HistoryRepository

object DownloadLogRepository {
    fun insert(bean: DownloadLogBean, cb: (Boolean) -> Unit = {}) =
        LocalStore.async({ LocalStore.put("download", "${bean.type}:${bean.idType}:${bean.url}", bean.type, bean) }, cb)

    fun fetchDownloads(valType: Any? = null, cb: (List<DownloadLogBean>) -> Unit) =
        LocalStore.async({ LocalStore.list("download", typeOf(valType), DownloadLogBean::class.java) }, cb)
}

typealias DownloadLogDbHelper = DownloadLogRepository
typealias DownloadRepository = DownloadLogRepository

/** A picture the user made from a template. */
data class MyWallpaperBean(
    val type: Int = 0,
    val path: String = "",
    val createTime: Long = 0L,
    val category: String = "",
    val id: Int = 0,
    val name: String = category,
    val url: String = path
)

object MyWallpaperRepository {
    fun insert(bean: MyWallpaperBean, cb: (Boolean) -> Unit = {}) =
        LocalStore.async({ LocalStore.put("creation", bean.path, bean.type, bean.copy(url = bean.path)) }, cb)

    fun load(cb: (List<MyWallpaperBean>) -> Unit) =
        LocalStore.async({ LocalStore.list("creation", null, MyWallpaperBean::class.java) }, cb)
}

/**
 * The user's collection, kept by the wallpaper API per user (this install's device id): query answers 1 when the
 * item (type, id) is collected, 2 when not (0 when the request failed); a change toggles it and answers 0 (-1 when
 * the request failed).
 */
object CollectHelper {
    /**
     * SupervisorJob keeps one failed request from cancelling the others launched on this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * userId goes in first, so a pair passed with the same name would overwrite it.
     */
    private fun params(vararg pairs: Pair<String, String>) = hashMapOf("userId" to userId()).apply { putAll(pairs) }

    /**
     * Before a device id exists, requests are made as user "0".
     */
    private fun userId(): String = DeviceIdHelper.getInstance().currentId() ?: "0"

    /**
     * Any failure that apiCall reports becomes null through getOrNull; the callback always runs on
     * the main thread.
     */
    private fun <T> call(block: suspend () -> BaseResponse<T>, cb: (T?) -> Unit) = scope.launch {
        val data = apiCall(block).getOrNull()
        withContext(Dispatchers.Main) { cb(data) }
    }

    /**
     * Example: a response whose collected is 1 gives 1, any other value gives 2, and a failed call
     * gives 0.
     */
    fun queryCollect(type: String, id: Any, isFromSearch: Boolean = false, cb: (Int) -> Unit) =
        call({ apiService().queryCollect(params("type" to type, "id" to id.toString())) }) { cb(if (it == null) 0 else if (it.collected == 1) 1 else 2) }

    /**
     * The server toggles the state, so a caller that needs the new state has to query it again.
     */
    fun changeCollect(type: String, id: Any, isFromSearch: Boolean = false, cb: (Int) -> Unit) =
        call({ apiService().collect(params("type" to type, "id" to id.toString())) }) { cb(if (it == null) -1 else 0) }

    fun checkCollectState(video_type: String, video_id: String, isFromSearch: Boolean = false, isV2: Boolean = false, cb: (Int) -> Unit) =
        queryCollect(video_type, video_id, isFromSearch, cb)

    fun changeCollectState(video_type: String, video_id: String, isFromSearch: Boolean = false, isV2: Boolean = false, cb: (Int) -> Unit) =
        changeCollect(video_type, video_id, isFromSearch, cb)

    fun updateCollect(type: String, id: Any, isFromSearch: Boolean = false, cb: (Int) -> Unit) = changeCollect(type, id, isFromSearch, cb)

    /** One page of the user's collection (of [valType] when it is a type). */
    fun list(valType: Any?, page: String, cb: (List<CollectBean>) -> Unit) = call({
        // Pages hold 20 items. The type parameter is added only when typeOf accepts valType, so
        // null or a negative value lists every type.
        apiService().collectList(params("pageNo" to page, "pageSize" to "20").apply { typeOf(valType)?.let { put("type", it.toString()) } })
    }) { cb(it?.records ?: emptyList()) }
}

typealias CollectManager = CollectHelper

object CollectRepository {
    /**
     * When no page is given, the first page ("1") is fetched.
     */
    fun fetchCollect(valType: Any? = null, page: String = "1", cb: (List<CollectBean>) -> Unit) = CollectHelper.list(valType, page, cb)

    fun fetchCollectWallpapers(valType: Any? = null, page: String = "1", cb: (List<CollectBean>) -> Unit) = fetchCollect(valType, page, cb)

    fun getCollectBeans(valType: Int, page: String, cb: (List<CollectBean>) -> Unit) = fetchCollect(valType, page, cb)
}

/**
 * No database write happens here: saveItems wraps each bean as a row of type 1 on the worker
 * thread and returns the list on the main thread.
 */
object WallpaperDbHelper {
    /** Hands the rows back (on the main thread) once they are kept. */
    fun saveItems(beans: List<BaseDbBean>, cb: (MutableList<MultiItem>) -> Unit) = LocalStore.async({ beans.map { MultiItem(it, 1) }.toMutableList() }, cb)
}

/** Wallpaper lists by category: static (1) and video (2) wallpapers. */
class WallpaperRepository {
    /**
     * Static wallpapers are served by the hot-wallpapers endpoint.
     */
    suspend fun wallpaperStaticList(params: HashMap<String, String>): BaseResponse<FreewallpaperDiscoverTabModel> =
        apiService().getHotWallpapers(params)

    /**
     * Dynamic wallpapers come from the video list endpoint.
     */
    suspend fun wallpaperDynamicList(params: HashMap<String, String>): BaseResponse<FreewallpaperDiscoverTabModel> =
        apiService().getVideoList(params)

    companion object {
        // A shared instance; the class holds no state, so new instances behave the same.
        val instance = WallpaperRepository()
    }
}

typealias DownloadLogManager = DownloadLogRepository
