// Stand-in for CompressHelper (com.nanchen.compresshelper), not served by the registry: decodes an image scaled to fit
// max width x height (ratio kept) and writes it as <destination>/<fileName>.<png|jpg|webp> in the given format/quality.
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CompressHelper {
    private float maxWidth = 720, maxHeight = 960;
    private int quality = 80;
    private String fileName, destination;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

    private CompressHelper(Context context) {
        destination = context.getCacheDir().getAbsolutePath();
    }

    /** The compressed copy, or null when the file cannot be decoded or written. */
    public File compressToFile(File source) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        decode(source, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) return null;
        int sw = o.outWidth, sh = o.outHeight;
        float scale = Math.min(1f, Math.min(maxWidth / sw, maxHeight / sh));
        int w = Math.max(1, Math.round(sw * scale)), h = Math.max(1, Math.round(sh * scale));
        o = new BitmapFactory.Options();
        o.inSampleSize = 1; // the largest power of two that still decodes at least w x h
        while (sw / (o.inSampleSize * 2) >= w && sh / (o.inSampleSize * 2) >= h) o.inSampleSize *= 2;
        Bitmap decoded = decode(source, o);
        if (decoded == null) return null;
        Bitmap scaled = decoded.getWidth() == w && decoded.getHeight() == h ? decoded : Bitmap.createScaledBitmap(decoded, w, h, true);
        String name = fileName != null ? fileName : source.getName().replaceFirst("\\.[^.]*$", "");
        String ext = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        File out = new File(destination, name + ext);
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            if (!scaled.compress(format, quality, os)) return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (scaled != decoded) scaled.recycle();
            decoded.recycle();
        }
        return out;
    }

    /** Through a stream of our own: BitmapFactory.decodeFile's close fails under Robolectric on a JVM without --add-opens java.io. */
    private static Bitmap decode(File file, BitmapFactory.Options o) {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, o);
        } catch (IOException e) {
            return null;
        }
    }

    public static final class Builder {
        private final CompressHelper h;

        public Builder(Context context) { h = new CompressHelper(context); }

        public Builder setMaxWidth(float v) { h.maxWidth = v; return this; }
        public Builder setMaxHeight(float v) { h.maxHeight = v; return this; }
        public Builder setQuality(int v) { h.quality = v; return this; }
        public Builder setFileName(String v) { h.fileName = v; return this; }
        public Builder setCompressFormat(Bitmap.CompressFormat v) { h.format = v; return this; }
        public Builder setDestinationDirectoryPath(String v) { h.destination = v; return this; }
        public CompressHelper build() { return h; }
    }
}
