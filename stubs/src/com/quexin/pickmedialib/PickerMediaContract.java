// Stand-in for pickmedialib's PickerMediaContract (com.quexin.pickmedialib, a private module): opens the system picker for
// images, videos or audio (several when max > 1) and turns the chosen uris into MediaModels with file paths.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResutl> {
    private Context context;
    private int requestCode;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter p) {
        this.context = context.getApplicationContext();
        requestCode = p.requestCode;
        Intent intent;
        if (p.max > 1) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType(p.type).addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        } else {
            Uri store = p.type.startsWith("video") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : p.type.startsWith("audio") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            intent = new Intent(Intent.ACTION_PICK).setDataAndType(store, p.type);
        }
        return intent;
    }

    @Override
    public PickerMediaResutl parseResult(int resultCode, Intent data) {
        ArrayList<MediaModel> list = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++)
                    list.add(new MediaModel(pathOf(data.getClipData().getItemAt(i).getUri())));
            } else if (data.getData() != null) {
                list.add(new MediaModel(pathOf(data.getData())));
            }
        }
        return new PickerMediaResutl(!list.isEmpty(), requestCode, list);
    }

    private String pathOf(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        if (context == null || !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return uri.toString();
        ContentResolver resolver = context.getContentResolver();
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                String path = c.getString(0);
                if (path != null && new File(path).canRead()) return path;
            }
        } catch (RuntimeException ignored) {
            // no DATA column: copy below
        }
        File copy = new File(context.getCacheDir(), "picked_" + System.nanoTime() + "_" + String.valueOf(uri.getLastPathSegment()).replaceAll("[^\\w.-]", "_"));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) return uri.toString();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return copy.getAbsolutePath();
        } catch (Exception e) {
            copy.delete();
            return uri.toString();
        }
    }
}
