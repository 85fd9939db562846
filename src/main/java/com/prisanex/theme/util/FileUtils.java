/*
 * Static helpers for the local file system and the shared image collection: creating and deleting
 * folders, deleting and copying single files, and publishing an image to the media store. Both
 * copy paths, copyFile and refreshBitmap2System, stream through the private copy loop, and their
 * try-with-resources blocks close the streams. Failures come back as a false return or a printed
 * stack trace, not as a thrown exception.
 */
package com.prisanex.theme.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    public static boolean createFolder(String path) {
        File file = new File(path);
        // True when the folder already exists or mkdirs creates it along with any missing parents;
        // false when the path is an existing file or creation fails.
        return file.isDirectory() || file.mkdirs();
    }

    public static boolean delFile(String path) {
        File file = new File(path);
        // Only plain files are deleted; a directory or a missing path returns false and nothing is
        // touched.
        return file.isFile() && file.delete();
    }

    public static boolean copyFile(String src, String dst) {
        File out = new File(dst);
        File parent = out.getParentFile();
        // Missing parent folders of the destination are created first; if a parent cannot be
        // created, the method returns false before any stream opens.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) return false;
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
            copy(in, os);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes a folder and everything in it.
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) return false;
        // listFiles gives null on an I/O error; then only the folder itself is attempted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Works depth first: each subfolder is emptied by recursion before it is removed,
                // and the first entry that cannot be removed stops the walk with false, leaving
                // the rest in place.
                if (f.isDirectory() ? !deleteDirectory(f.getPath()) : !f.delete()) return false;
            }
        }
        return dir.delete();
    }

    /**
     * Copies a saved image into the shared Pictures collection so that the gallery shows it.
     */
    public static void refreshBitmap2System(Context context, File file, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        // Only a .gif suffix yields image/gif; any other name, such as photo.jpg, is tagged
        // image/png.
        values.put(MediaStore.Images.Media.MIME_TYPE, fileName.endsWith(".gif") ? "image/gif" : "image/png");
        // From API 29 the row is placed by relative path and the bytes are streamed in below;
        // before that the row points at the existing file through DATA, and no bytes are copied.
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        }
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A null URI means the insert was refused; on older releases the row already references
        // the file, so there is nothing to write.
        if (uri == null || Build.VERSION.SDK_INT < 29) return;
        try (InputStream in = new FileInputStream(file); OutputStream os = context.getContentResolver().openOutputStream(uri)) {
            // openOutputStream can return null, and then the inserted row is left without content.
            if (os != null) copy(in, os);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KiB chunks until read returns -1; neither stream is flushed or closed here.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
    }
}
