// Stand-in for UMeng's MobclickAgent (com.umeng.analytics), analytics not rebuilt: it only keeps the page mode.
package com.umeng.analytics;

public final class MobclickAgent {
    public enum PageMode { AUTO }

    public static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
