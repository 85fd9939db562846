// Stand-in for XXPermissions (com.hjq.permissions), not served by the registry: checks the permissions and, when some are
// missing, asks for them through a headless fragment of the (Fragment)Activity, then reports granted/denied.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class XXPermissions {
    private static boolean scopedStorage;
    private final Context context;
    private final Set<String> permissions = new LinkedHashSet<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    /** The app declares it handles scoped storage (Android 10+); kept as a setting, the checks do not depend on it. */
    public static void setScopedStorage(boolean scoped) {
        scopedStorage = scoped;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] g : groups) permission(g);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> all = new ArrayList<>(permissions);
        if (denied(context, all).isEmpty()) {
            callback.onGranted(all, true);
            return;
        }
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        // With no live FragmentActivity behind the context, this stub still answers the callback
        // at once with the present grants, never flagged as refused for good; the library instead
        // returns without calling back.
        if (!(c instanceof FragmentActivity) || ((FragmentActivity) c).isFinishing()) {
            report(context, all, callback, false);
            return;
        }
        RequestFragment f = new RequestFragment();
        f.all = all;
        f.callback = callback;
        ((FragmentActivity) c).getSupportFragmentManager().beginTransaction().add(f, "XXPermissions").commitAllowingStateLoss();
    }

    static boolean isSpecial(String p) {
        return Permission.MANAGE_EXTERNAL_STORAGE.equals(p) && Build.VERSION.SDK_INT >= 30;
    }

    static boolean granted(Context c, String p) {
        if (ContextCompat.checkSelfPermission(c, p) == PackageManager.PERMISSION_GRANTED) return true;
        if (!Permission.MANAGE_EXTERNAL_STORAGE.equals(p)) return false;
        // All-files access: below Android 11 it is plain read + write storage; from 11 on a special access (a runtime
        // grant of the name itself, as Robolectric's grantPermissions gives, also counts: checked above).
        if (Build.VERSION.SDK_INT < 30)
            return granted(c, Permission.READ_EXTERNAL_STORAGE) && granted(c, Permission.WRITE_EXTERNAL_STORAGE);
        try {
            return Environment.isExternalStorageManager();
        } catch (RuntimeException e) { // no package record for the uid (as under Robolectric)
            return false;
        }
    }

    static List<String> denied(Context c, List<String> all) {
        List<String> out = new ArrayList<>();
        for (String p : all) if (!granted(c, p)) out.add(p);
        return out;
    }

    static void report(Context c, List<String> all, OnPermissionCallback callback, boolean never) {
        List<String> denied = denied(c, all);
        if (denied.isEmpty()) {
            callback.onGranted(all, true);
            return;
        }
        List<String> granted = new ArrayList<>(all);
        granted.removeAll(denied);
        if (!granted.isEmpty()) callback.onGranted(granted, false);
        callback.onDenied(denied, never);
    }

    /** Asks for the missing runtime permissions, then for all-files access in Settings, then reports and removes itself. */
    public static final class RequestFragment extends Fragment {
        List<String> all;
        OnPermissionCallback callback;
        private boolean askedRuntime, askedSpecial, never;

        @Override
        public void onCreate(Bundle state) {
            super.onCreate(state);
            if (callback == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                next();
            }
        }

        private void next() {
            List<String> runtime = new ArrayList<>(), special = new ArrayList<>();
            for (String p : denied(requireContext(), all)) {
                if (!isSpecial(p)) {
                    if (Permission.MANAGE_EXTERNAL_STORAGE.equals(p)) {
                        runtime.add(Permission.READ_EXTERNAL_STORAGE);
                        runtime.add(Permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        runtime.add(p);
                    }
                } else {
                    special.add(p);
                }
            }
            if (!runtime.isEmpty() && !askedRuntime) {
                askedRuntime = true;
                requestPermissions(runtime.toArray(new String[0]), 1);
            } else if (!special.isEmpty() && !askedSpecial) {
                askedSpecial = true;
                Intent i = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + requireContext().getPackageName()));
                try {
                    startActivityForResult(i, 2);
                } catch (RuntimeException e) {
                    next();
                }
            } else {
                Context c = requireContext();
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                report(c, all, callback, never);
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] names, int[] results) {
            for (int i = 0; i < names.length && i < results.length; i++)
                if (results[i] != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(names[i]))
                    never = true;
            next();
        }

        @Override
        public void onActivityResult(int code, int result, Intent data) {
            next();
        }
    }
}
