package com.jallenia.wallpaper.config

/**
 * Wallpaper flow settings: strict privacy mode (-Dwallpaper.strictPrivacy=true asks for a ticked box before agreeing).
 */
class AppConfig private constructor() {
    /**
     * Read on every call, so a changed property applies at once; only "true", in any case, turns
     * strict mode on.
     */
    fun isStrict(): Boolean = System.getProperty("wallpaper.strictPrivacy", "false").toBoolean()

    companion object {
        private val current = AppConfig()
        fun current() = current
    }
}
