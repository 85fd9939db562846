package com.jallenia.ad.config

import android.content.Context

/** What the app tells the ad library about its user. */
interface AdCfgInject {
    /**
     * Read by AdInit only when businessId is still empty at setup.
     */
    fun getUserId(ctx: Context): String
}
