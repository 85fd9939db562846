/*
 * Draws a horizontal pill-shaped progress bar: a light rounded rectangle as the track, with a red
 * rounded rectangle over it whose right edge follows the progress percentage. Both constructors
 * set fixed colors and then let initPaints turn them into two anti-aliased paints. setProgress
 * clamps the value and calls invalidate, so onDraw rebuilds both rectangles from the current
 * measured size.
 */
package com.jallenia.wallpaper.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressBar extends View {
    // 默认进度
    int progress = 50;

    Paint backgroundPaint;

    Paint progressPaint;
    // 进度条的色值，进度条背景的色值
    int progressColor, backgroundColor;

    RectF backgroundRect, progressRect;

    @SuppressLint("ResourceType")
    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 背景色值
        backgroundColor = Color.parseColor("#FFD3AF");
        // 进度条色值
        progressColor = Color.rgb(253, 13, 49);
        // Must run after the colors are assigned, because initPaints copies the current color
        // fields into the paints.
        initPaints();
    }

    public CircularProgressBar(Context context) {
        super(context);
        backgroundColor = Color.parseColor("#FFD3AF");
        progressColor = Color.rgb(253, 13, 49);
        // Same order as the attribute constructor: colors first, then paints.
        initPaints();

    }

    private void initPaints() {
        // 背景画笔
        backgroundPaint = new Paint();
        // 是否启动抗锯齿
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);

        // 进度条画笔
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both rectangles are rebuilt on every draw, so a change in measured size or padding is
        // picked up on the next frame.
        backgroundRect = new RectF();
        // 计算背景框
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int marginTop = 0;
        int marginLeft = getPaddingLeft();
        backgroundRect.set(marginLeft, marginTop, width , height);

        // The int product is divided by 100f, giving a float edge. Example: content width 200,
        // progress 30 and left padding 10 give 200*30/100f = 60, plus 10, for a right edge of 70.
        float progressRight = width * progress / 100f + getPaddingLeft();
        progressRect = new RectF(getPaddingLeft(),marginTop,progressRight,height);

        // 绘制进度条
        canvas.drawRoundRect(backgroundRect, height, height, backgroundPaint);
        canvas.drawRoundRect(progressRect, height, height, progressPaint);
    }

    /**
     * 设置不同的进度
     * @param p 进度，限制在0到100之间
     */
    public void setProgress(int p){

        // Values outside 0 to 100 are pinned to the nearest bound, e.g. -5 becomes 0 and 150
        // becomes 100.
        if(p <= 0) p = 0;
        if(p >= 100) p = 100;

        progress = p;
        invalidate();
    }

}
