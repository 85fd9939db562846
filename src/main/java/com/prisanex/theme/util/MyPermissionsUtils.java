/*
 * Wraps the XXPermissions request flow so that the callback fires only when every requested
 * permission is granted.
 */
package com.prisanex.theme.util;

import android.app.Activity;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * Runs the listener once every permission asked is granted.
 */
public class MyPermissionsUtils {
    public interface HavePermissionListener {
        void havePermission();
    }

    public static void requestPermissionsTurn(Activity activity, HavePermissionListener listener, String... permissions) {
        // A null activity returns silently, and the listener is never called.
        if (activity == null) return;
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // A partial grant does nothing in this callback; the listener runs only when all
                // is true.
                if (all) listener.havePermission();
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                // Any denial shows a fixed toast asking the user to grant storage permission; the
                // never flag is not checked.
                Toast.makeText(activity, "请授予存储权限后再使用此功能", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
