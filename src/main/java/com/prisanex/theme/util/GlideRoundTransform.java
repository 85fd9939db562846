/*
 * A Glide bitmap transformation that rounds corners by a radius converted once from dp to pixels
 * in the constructor. Glide caches and compares transformations through updateDiskCacheKey, equals
 * and hashCode, and all three depend only on the pixel radius, so instances with the same radius
 * share cached results.
 */
package com.prisanex.theme.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds the image corners by a radius given in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private final int radius;

    public GlideRoundTransform(Context context, int radiusDp) {
        // Clamped to at least 1 px; for example, 0 dp, or any radius that rounds to 0 px, becomes
        // 1.
        radius = Math.max(1, SPUtil.dipToPx(context, radiusDp));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the bitmap keeps its size and only its corners are
        // clipped.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key joins the class name and the pixel radius, so a different radius produces a
        // separate disk cache entry.
        messageDigest.update(("GlideRoundTransform" + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return 31 * GlideRoundTransform.class.hashCode() + radius;
    }
}
