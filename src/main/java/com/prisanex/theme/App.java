/*
 * Application subclass that sets up libraries once per process and supplies storage locations to
 * the rest of the app. onCreate stores the instance in a static field first, so getContext and the
 * static getAlbumDir work only after it has run. It then initialises the permission, database,
 * swipe-back and HTTP libraries and calls UMConfigure.preInit. Each path getter builds a folder
 * under external storage, the app cache or private files, creates it when missing and returns it
 * as a File or a path string.
 */
package com.prisanex.theme;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;
import com.prisanex.theme.ad.AdConfig;
import com.prisanex.theme.util.FileUtils;
import com.prisanex.theme.util.RxHttpManager;

import java.io.File;

import org.litepal.LitePal;

public class App extends Application {

    /**
     * Set in onCreate and never cleared; it is null until the process's Application has been
     * created.
     */
    static private App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Sets XXPermissions to scoped-storage mode; this runs before any permission request the
        // app can make.
        XXPermissions.setScopedStorage(true);
        LitePal.initialize(this);
        QMUISwipeBackActivityManager.init(this);
        RxHttpManager.init(this);
        // Only the pre-initialisation step, using the id from AdConfig and the channel string
        // resource.
        UMConfigure.preInit(this, AdConfig.UmengId, getString(R.string.channel));
    }

    public File getHuaweiThemeFile() {
        // Fixed folder under the external storage root, not inside an app-specific directory.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Huawei/Themes");
        // Logged only. It is false both when mkdirs fails and when the folder already existed as a
        // directory, because neither branch runs in that case.
        boolean result = false;
        if (!file.exists()) {
            result = file.mkdirs();
        } else if (file.isFile()) {
            result = file.mkdirs();
        }
        System.out.println("getHuaweiThemeFile: result=" + result);
        return file;
    }

    public File getCacheThemeFile() {
        File file = new File(getCachePath() + "/theme");
        boolean result = false;
        if (!file.exists()) {
            result = file.mkdirs();
        } else if (file.isFile()) {
            result = file.mkdirs();
        }
        System.out.println("getCacheThemeFile: result=" + result);
        return file;
    }

    public String getWallPagerPath() {
        return getExternalFilesDir("wallpager").getPath() + "/";
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Prefers the external cache when it is present and exists, and otherwise falls back to the
     * internal cache directory.
     */
    public String getCachePath() {
        File file = getExternalCacheDir();
        if (file != null && file.exists()) {
            return file.getAbsolutePath();
        } else {
            return getCacheDir().getAbsolutePath();
        }
    }

    public String getCacheTempPath() {
        File file = new File(getCachePath() + "/temp");
        boolean result = false;
        if (!file.exists()) {
            result = file.mkdirs();
        } else if (file.isFile()) {
            result = file.mkdirs();
        }
        System.out.println("getCacheTempPath: result=" + result);
        return file.getAbsolutePath();
    }

    /**
     * Static and reads the static instance, so it throws NullPointerException if called before
     * onCreate. The returned path ends in a slash: the files dir followed by "/album/".
     */
    public static String getAlbumDir() {
        String path = context.getFilesDir() + "/album/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

//影库
    public String getImgPath() {
        // Public Pictures folder plus a subfolder named after the app_name string; the result of
        // FileUtils.createFolder is only printed.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public String getVideoPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public String getDownloadPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public String getSystemScreenshotPath(int type) {
        // A type of 1 selects DCIM/Screenshots, and any other value selects Pictures/Screenshots.
        String path = Environment.getExternalStoragePublicDirectory(type == 1 ? Environment.DIRECTORY_DCIM : Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Screenshots";
        System.out.println("getSystemScreenshotPath: " + path);
        FileUtils.createFolder(path);
        return path;
    }

    public String getAudioPath() {
        // App-specific external "ringtones" directory with a trailing slash, built the same way as
        // getWallPagerPath.
        return getExternalFilesDir("ringtones").getPath() + "/";
    }
}
