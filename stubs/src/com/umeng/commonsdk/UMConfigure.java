// Stand-in for UMeng's UMConfigure (com.umeng.commonsdk), analytics not rebuilt: it only records that init happened.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static boolean preInited, inited;

    public static void preInit(Context context, String appKey, String channel) {
        preInited = true;
        Log.i("UMConfigure", "preInit " + appKey + " " + channel);
    }

    /**
     * Context, device type and push secret are ignored in this stub, and nothing starts, unlike
     * UMeng, whose init starts its SDK.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        inited = true;
        Log.i("UMConfigure", "init " + appKey + " " + channel);
    }
}
