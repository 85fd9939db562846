/*
 * Provides the ad configuration's user id, always the fixed string "0" whatever the context.
 */
package com.jallenia.wallpaper.ui.activity

import android.content.Context

import com.jallenia.ad.config.AdCfgInject

class DefaultAdCfgInject: AdCfgInject {
    override fun getUserId(ctx: Context): String {
        return "0"
    }
}
