/*
 * Thin wrappers over app-wide helpers: channel and version lookups, preference writes, the app
 * context, random numbers and an in-memory key-value map.
 */
package com.jallenia.wallpaper.util

import android.content.Context
import com.jallenia.wallpaper.App

/** Small helpers CommonUtil uses. */
typealias SpUtil = unnamed.SpUtils

/**
 * Lives only in memory for the process. A missing key and a key stored with null both read back as
 * null.
 */
object TagCache {
    private val tags = HashMap<String, Any?>()
    fun put(key: String, value: Any?) { tags[key] = value }
    fun get(key: String): Any? = tags[key]
}

object AppConfig {
    fun channel(): String = unnamed.AppInfo.channel()
    fun version(): String = unnamed.AppInfo.versionName
}

object ChannelUtil {
    /**
     * Each check compares the whole channel string, so only exactly "001" matches here.
     */
    fun check001() = AppConfig.channel() == "001"
    fun check002() = AppConfig.channel() == "002"
    fun check003() = AppConfig.channel() == "003"
    fun check004() = AppConfig.channel() == "004"
}

data class IpInfo(val ip: String = "")

object Preferences {
    fun put(ctx: Context, key: String, value: Any) = unnamed.SpUtils.put(key, value)
}

object AppContext {
    fun get(): Context = App.context
}

object RandomUtil {
    /**
     * until is exclusive and must be greater than from, or Random.nextInt throws
     * IllegalArgumentException. For example, nextInt(0, 3) gives 0, 1 or 2.
     */
    fun nextInt(from: Int, until: Int): Int = kotlin.random.Random.nextInt(from, until)
}
