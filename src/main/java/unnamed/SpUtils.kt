package unnamed

import android.content.Context
import com.jallenia.wallpaper.App

/**
 * The key-value store of the wallpaper flow (one SharedPreferences file); the other names below reach it.
 */
object SpUtils {
    private val prefs get() = App.context.getSharedPreferences("wallpaper", Context.MODE_PRIVATE)

    /** The stored value, of the type of [default], or [default]. */
    operator fun get(key: String, default: Any): Any = prefs.all[key]?.takeIf { default::class.isInstance(it) } ?: default

    /**
     * Booleans, Ints, Longs and Floats keep their type. Anything else is stored as its toString()
     * and reads back only through a String default.
     */
    fun put(key: String, value: Any) {
        val e = prefs.edit()
        when (value) {
            is Boolean -> e.putBoolean(key, value)
            is Int -> e.putInt(key, value)
            is Long -> e.putLong(key, value)
            is Float -> e.putFloat(key, value)
            else -> e.putString(key, value.toString())
        }
        // apply() writes to disk in the background, but the new value is visible to the next read
        // at once.
        e.apply()
    }

    fun save(key: String, value: Any) = put(key, value)

    fun remove(key: String) = prefs.edit().remove(key).apply()
}

typealias SpStore = SpUtils
typealias KvStore = SpUtils
typealias PrefsUtil = SpUtils
typealias CacheUtil = SpUtils
typealias Prefs = SpUtils
