package com.prisanex.theme.util;

import android.view.View;

/**
 * view 滑动监听
 */
public interface OnPageChangeListener {
    /**
     * 滚动到当前view
     * @param position 当前位置
     * @param v view
     */
    void onPageSelected(int position,View v);

}
