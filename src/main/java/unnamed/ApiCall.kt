package unnamed

import com.jallenia.wallpaper.net.ApiService

/** The wallpaper API (com.jallenia.wallpaper.net.apiService). */
val apiService: ApiService get() = com.jallenia.wallpaper.net.apiService()
