/*
 * Bitmap helpers: one writes a bitmap as a PNG into the app's temporary cache folder, and the
 * other turns any Drawable into a Bitmap, reusing the drawable's own bitmap when it has one.
 */
package com.prisanex.theme.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.prisanex.theme.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * Writes the bitmap as a temporary PNG and returns its path, or null when there is nothing to
     * write.
     */
    public static String saveBitmapPNG(Context context, Bitmap bitmap) {
        if (bitmap == null) return null;
        // The folder comes from the App singleton, and the file is named icon_<millis>.png from
        // the current time.
        File file = new File(App.getContext().getCacheTempPath(), "icon_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // Returns the drawable's own bitmap rather than a copy, so changes to the result show
            // through the drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as a ColorDrawable that reports -1, are drawn
        // into a 1x1 bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
