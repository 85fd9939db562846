package com.jallenia.wallpaper

import android.annotation.SuppressLint
import android.content.Context

/** The application context of the wallpaper flow. */
@SuppressLint("StaticFieldLeak", "PrivateApi")
object App {
    /**
     * Throws if no Application exists yet, because the reflective call then returns null.
     */
    val context: Context
        get() = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
}
