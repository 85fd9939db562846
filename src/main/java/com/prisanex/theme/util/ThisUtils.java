/*
 * Static helpers for a theme editor: fixed lists of picture ids and colors, reading an image or
 * text from files, copying the bundled default theme from the app's assets into a per-name cache
 * folder, sorting the images of an icons zip into known and third-party groups, and writing
 * description.xml from a ThemeModel. createTheme calls copyAssets in the order theme.hwt, icons,
 * description.xml. getIcons reads the zip and passes the images it cannot place to getThirdParty,
 * which matches them against installed launcher apps. The colors list and the icon title table are
 * static, filled on first use and shared by every later call. Failures are caught and printed, and
 * show up as null, empty or zero results.
 */
package com.prisanex.theme.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.prisanex.theme.App;
import com.prisanex.theme.R;
import com.prisanex.theme.entity.IconModel;
import com.prisanex.theme.entity.ThemeModel;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ThisUtils {
    /**
     * getXml joins these fragments in order; lines end in CRLF and tags are indented by four
     * spaces. XML_CENTER1 and XML_CENTER2 end with a line break plus indent, so the tag appended
     * after each starts on its own line.
     */
    public static final String XML_TOP = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<HwTheme>";
    public static final String XML_CENTER1 = "    <screen>FHD</screen>\r\n    ";
    public static final String XML_CENTER2 = "    <font>Default</font>\r\n    <font-cn>默认</font-cn>\r\n    ";
    public static final String XML_END = "\r\n</HwTheme>";

    /**
     * Each pair is an opening tag and its closing tag; the name with a trailing underscore is the
     * closing one.
     */
    public static final String TITLE = "<title>";
    public static final String TITLE_ = "</title>";
    public static final String TITLE_CN = "<title-cn>";
    public static final String TITLE_CN_ = "</title-cn>";
    public static final String AUTHOR = "<author>";
    public static final String AUTHOR_ = "</author>";
    public static final String DESIGNER = "<designer>";
    public static final String DESIGNER_ = "</designer>";
    public static final String VERSION = "<version>";
    public static final String VERSION_ = "</version>";
    public static final String BRIEFINFO = "<briefinfo>";
    public static final String BRIEFINFO_ = "</briefinfo>";

    public static final String SP_SHOW = "myShow";
    public static final String SP_SHOW_PATH = "showPath";

    /**
     * These caches are filled lazily by getColors and getIcons(). The same instances go to every
     * caller, so a change made by one caller is seen by all later calls.
     */
    private static final ArrayList<Integer> stickers = new ArrayList<>();
    private static final ArrayList<Integer> colors = new ArrayList<>();
    private static final Map<String, String> icons = new HashMap<>();

    /**
     * Builds a new list on each call, holding the 15 mipmap ids pic01 to pic15 in that order.
     */
    public static List<Integer> getHomePic() {
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.pic01);
        list.add(R.mipmap.pic02);
        list.add(R.mipmap.pic03);
        list.add(R.mipmap.pic04);
        list.add(R.mipmap.pic05);
        list.add(R.mipmap.pic06);
        list.add(R.mipmap.pic07);
        list.add(R.mipmap.pic08);
        list.add(R.mipmap.pic09);
        list.add(R.mipmap.pic10);
        list.add(R.mipmap.pic11);
        list.add(R.mipmap.pic12);
        list.add(R.mipmap.pic13);
        list.add(R.mipmap.pic14);
        list.add(R.mipmap.pic15);
        return list;
    }

    /**
     * Fills the shared list once with 15 colors: white, black, then 13 parsed from hex strings.
     * Later calls return the same non-empty list unchanged; if a caller empties it, the next call
     * fills it again.
     */
    public static ArrayList<Integer> getColors() {
        if (colors.isEmpty()) {
            colors.add(Color.WHITE);
            colors.add(Color.BLACK);
            colors.add(Color.parseColor("#BA2619"));
            colors.add(Color.parseColor("#EE8341"));
            colors.add(Color.parseColor("#F6CA44"));
            colors.add(Color.parseColor("#84B135"));
            colors.add(Color.parseColor("#44807B"));
            colors.add(Color.parseColor("#7A9DCC"));
            colors.add(Color.parseColor("#9261CB"));
            colors.add(Color.parseColor("#DFDFDF"));
            colors.add(Color.parseColor("#D0D0D0"));
            colors.add(Color.parseColor("#A7A7A7"));
            colors.add(Color.parseColor("#797979"));
            colors.add(Color.parseColor("#585858"));
            colors.add(Color.parseColor("#3B3B3B"));
        }
        return colors;
    }

    /**
     * Walks the entries with ZipInputStream to find names, then reads the matching entry through
     * ZipFile. The name must equal the full entry path. If several entries match, the last one
     * decoded wins. The result is null if nothing matches, the file cannot be opened, or the data
     * is not a decodable image.
     */
    public static Bitmap readZipImg(String filePath, String img) {
        Bitmap bitmap = null;
        // The zip file (with the entry streams it gave out) and the listing stream are closed
        // when the try ends, whether or not it fails.
        try (ZipFile zipFile = new ZipFile(filePath);
             BufferedInputStream bis = new BufferedInputStream(new FileInputStream(filePath));
             ZipInputStream zipInputStream = new ZipInputStream(bis)) {
            ZipEntry zipEntry;
            // The loop keeps going after a match, so every entry is visited.
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                if (zipEntry.getName().equals(img)) {
                    InputStream inputStream = zipFile.getInputStream(zipEntry);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            }
            zipInputStream.closeEntry();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Reads the file as UTF-8 line by line and appends "\n" after each line, the last included, so
     * "a\r\nb" becomes "a\nb\n". On an error, the text read so far is returned, which is empty if
     * the file could not be opened.
     */
    public static String getString(String path) {
        StringBuilder strBuilder = new StringBuilder();
        try {
            File file = new File(path);
            FileInputStream in = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(in, StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                strBuilder.append(line);
                strBuilder.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strBuilder.toString();
    }

    /**
     * Each step runs only if the previous one returned non-zero (1 = already there, 2 = copied). A
     * failed copy returns 0 at once, and the later files are not tried. Otherwise the result is
     * the description.xml step's code. A first run for a new name gives 2, 2, 2 and returns 2; a
     * second run gives 1, 1, 1 and returns 1.
     */
    public static int createTheme(Context context, String name) {
        int code = copyAssets(context, name, 1);
        if (code != 0) {
            code = copyAssets(context, name, 2);
            if (code != 0) {
                code = copyAssets(context, name, 3);
            }
        }

        return code;
    }

    /**
     * Copies one asset into the cache folder for this name: type 1 gives theme.hwt, 2 gives icons,
     * any other value gives description.xml. Returns 1 without writing if the target exists, 2
     * after a full copy, and 0 if opening, reading or writing throws. The folder comes from the
     * App context; the asset comes from the given context.
     */
    private static int copyAssets(Context context, String name, int type) {
        String themePath = App.getContext().getCacheThemeFile().getAbsolutePath();
        File cacheDir = new File(themePath + "/" + name);
        // The mkdirs result is not checked. If the folder cannot be made, the FileOutputStream
        // below throws and the method returns 0.
        if (!cacheDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cacheDir.mkdirs(); //不存在则创建目录
        }
        String outPath = cacheDir.getAbsolutePath() + "/";
        switch (type) {
            case 1:
                outPath += "theme.hwt";
                break;
            case 2:
                outPath += "icons";
                break;
            default:
                outPath += "description.xml";
                break;
        }
        File file = new File(outPath);
        // An existing file is never overwritten, so edits to a cached copy survive later calls.
        if (file.exists()) { //已存在
            return 1;
        }

        AssetManager assets = context.getAssets();
        try {
            InputStream in;
            switch (type) {
                case 1:
                    in = assets.open("theme/default.hwt");
                    break;
                case 2:
                    in = assets.open("theme/icons");
                    break;
                default:
                    in = assets.open("theme/description.xml");
                    break;
            }
            FileOutputStream out = new FileOutputStream(file);
            // Copies in 1024-byte chunks. read returns -1 at the end, and size tells how many
            // bytes of the buffer are valid on each pass.
            byte[] bytes = new byte[1024];
            int size;
            while ((size = in.read(bytes)) != -1) {
                out.write(bytes, 0, size);
            }
            out.flush();
            in.close();
            out.close();
            return 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns two lists. Index 0 holds the images whose names are in the icon title table. Index 1
     * holds the three special images (background, border, mask), then one entry per launcher app
     * from getThirdParty. Other zip images are kept in the map by entry name for getThirdParty. If
     * anything throws, the outer list comes back empty (size 0) rather than holding two lists.
     */
    public static ArrayList<ArrayList<IconModel>> getIcons(Context context, String filePath) {
        ArrayList<ArrayList<IconModel>> list = new ArrayList<>();
        ArrayList<IconModel> icons = new ArrayList<>();
        ArrayList<IconModel> other = new ArrayList<>();
        Map<String, Bitmap> map = new HashMap<>();
        // The zip file (with the entry streams it gave out) and the listing stream are closed
        // when the try ends, whether or not it fails.
        try (ZipFile zipFile = new ZipFile(filePath);
             BufferedInputStream bis = new BufferedInputStream(new FileInputStream(filePath));
             ZipInputStream zipInputStream = new ZipInputStream(bis)) {
            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                // Directories are skipped. Names are compared as full entry paths, so an image
                // inside a folder of the zip never matches the table and lands in the map.
                if (!zipEntry.isDirectory()) {
                    String name = zipEntry.getName();
                    IconModel model = new IconModel();
                    if (name.equals("icon_background_01.png")) {
                        model.setName(name);
                        model.setTitle("第三方应用-底板");
                        model.setIcon(BitmapFactory.decodeStream(zipFile.getInputStream(zipEntry)));
                        other.add(model);
                    } else if (name.equals("icon_border.png")) {
                        model.setName(name);
                        model.setTitle("第三方应用-遮罩");
                        model.setIcon(BitmapFactory.decodeStream(zipFile.getInputStream(zipEntry)));
                        other.add(model);
                    } else if (name.equals("icon_mask.png")) {
                        model.setName(name);
                        model.setTitle("第三方应用-蒙版");
                        model.setIcon(BitmapFactory.decodeStream(zipFile.getInputStream(zipEntry)));
                        other.add(model);
                    } else {
                        if (getIcons().containsKey(name)) {
                            model.setName(name);
                            model.setTitle(getIcons().get(name));
                            model.setIcon(BitmapFactory.decodeStream(zipFile.getInputStream(zipEntry)));
                            icons.add(model);
                        } else {
                            // Kept by name so that a launcher app whose package name plus ".png"
                            // matches uses this image instead of its installed icon.
                            map.put(name, BitmapFactory.decodeStream(zipFile.getInputStream(zipEntry)));
                        }
                    }
                }
            }
            zipInputStream.closeEntry();
            other.addAll(getThirdParty(context, map));
            list.add(icons);
            list.add(other);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the shared table from icon file name to display title, filled on the first call.
     */
    private static Map<String, String> getIcons() {
        if (icons.isEmpty()) {
            addIcons();

        }
        return icons;
    }

    /**
     * Keys are a package or activity name plus ".png". Several keys share the same title.
     */
    private static void addIcons() {

        icons.put("com.android.browser.png", "浏览器");
        icons.put("com.android.calculator2.png", "计算器");
        icons.put("com.android.calendar.png", "日历");
        icons.put("com.android.contacts.activities.DialtactsActivity.png", "拨号");
        icons.put("com.android.contacts.png", "联系人");
        icons.put("com.android.deskclock.png", "时钟");
        icons.put("com.android.documentsui.png", "下载");
        icons.put("com.android.email.png", "电子邮件");
        icons.put("com.android.gallery3d.png", "图库");
        icons.put("com.android.hwmirror.png", "镜子");
        icons.put("com.android.mediacenter.png", "音乐");
        icons.put("com.android.mms.png", "短信");
        icons.put("com.android.settings.png", "设置");
        icons.put("com.android.soundrecorder.png", "录音机");
        icons.put("com.android.stk.png", "SIM卡应用");
        icons.put("com.android.stk.StkLauncherActivity.png", "SIM卡应用1");
        icons.put("com.android.stk.StkLauncherActivity2.png", "SIM卡应用2");
        icons.put("com.android.systemui.flashlight.FlashlightActivity.png", "手电筒");
        icons.put("com.example.android.notepad.png", "备忘录");
        icons.put("com.hicloud.android.clone.png", "手机克隆");
        icons.put("com.huawei.accountagent.png", "云服务");
        icons.put("com.huawei.android.findmyphone.png", "查找我的手机");
        icons.put("com.huawei.android.FMRadio.png", "收音机");
        icons.put("com.huawei.android.hwouc.png", "系统更新");
        icons.put("com.huawei.android.remotecontroller.png", "智能遥控");
        icons.put("com.huawei.android.thememanager.png", "主题");
        icons.put("com.huawei.android.tips.png", "玩机技巧");
        icons.put("com.huawei.android.totemweather.png", "天气");
        icons.put("com.huawei.android.totemweatherapp.png", "天气");
        icons.put("com.huawei.appmarket.png", "应用市场");
        icons.put("com.huawei.bone.png", "华为穿戴");
        icons.put("com.huawei.browser.png", "浏览器");
        icons.put("com.huawei.calculator.png", "华为计算器");
        icons.put("com.huawei.calendar.png", "华为日历");
        icons.put("com.huawei.camera.png", "相机");
        icons.put("com.huawei.compass.png", "指南针");
        icons.put("com.huawei.contacts.png", "华为联系人");
        icons.put("com.huawei.deskclock.png", "华为时钟");
        icons.put("com.huawei.email.png", "华为电子邮件");
        icons.put("com.huawei.fans.png", "花粉俱乐部");
        icons.put("com.huawei.filemanager.png", "文件管理");
        icons.put("com.huawei.gameassistant.png", "游戏助手");
        icons.put("com.huawei.gamebox.global.png", "游戏盒子");
        icons.put("com.huawei.gamebox.png", "游戏盒子");
        icons.put("com.huawei.gamecenter.png", "游戏中心");
        icons.put("com.huawei.health.png", "运动健康");
        icons.put("com.huawei.hidisk.png", "文件管理");
        icons.put("com.huawei.himovie.overseas.png", "华为视频");
        icons.put("com.huawei.himovie.png", "视频");
        icons.put("com.huawei.hiskytone.png", "天际通");
        icons.put("com.huawei.hnreader.png", "荣耀阅读");
        icons.put("com.huawei.honorclub.android.png", "荣耀俱乐部");
        icons.put("com.huawei.hwireader.png", "华为阅读");
        icons.put("com.huawei.hwread.al.png", "阅读");
        icons.put("com.huawei.hwread.dz.png", "阅读");
        icons.put("com.huawei.KoBackup.png", "备份");
        icons.put("com.huawei.lives.png", "生活服务");
        icons.put("com.huawei.meetime.png", "畅连");
        icons.put("com.huawei.mirror.png", "镜子");
        icons.put("com.huawei.music.png", "华为音乐");
        icons.put("com.huawei.mycenter.png", "会员中心");
        icons.put("com.huawei.notepad.png", "华为备忘录");
        icons.put("com.huawei.phoneservice.png", "会员服务");
        icons.put("com.huawei.photos.png", "华为图库");
        icons.put("com.huawei.smarthome.png", "智能家居");
        icons.put("com.huawei.soundrecorder.png", "华为录音机");
        icons.put("com.huawei.stylus.mpenzone.png", "手写笔应用专区");
        icons.put("com.huawei.systemmanager.png", "手机管家");
        icons.put("com.huawei.thermometer.png", "温度计");
        icons.put("com.huawei.tipsove.png", "玩机技巧");
        icons.put("com.huawei.trustspace.png", "支付保护中心");
        icons.put("com.huawei.welinknow.png", "Link Now");
        icons.put("com.huawei.vassistant.png", "语音助手");

        icons.put("com.huawei.vdrive.png", "驾驶模式");
        icons.put("com.huawei.wallet.png", "钱包");
        icons.put("com.vmall.client.png", "华为商城");
        icons.put("huawei.com.android.manager.png", "安卓");

        icons.put("icon_shortcut.png", "快捷方式图标背板");
        icons.put("icon_shortcut_arrow.png", "快捷方式图标遮罩");
        icons.put("icon_shortcut_mask.png", "快捷方式图标蒙版");
        icons.put("portal_ring_inner_holo.png", "文件夹");

    }

    /**
     * Queries the activities that answer MAIN with the LAUNCHER category. For each one, it builds
     * a name from the package plus ".png" and skips names in the title table and the system UI
     * package. It takes the app label as the title. The icon is the zip image from the map if
     * there is one, otherwise the installed app icon converted by ImageUtils.toBitmap. An app with
     * several launcher activities yields one model per activity, all with the same name.
     */
    private static ArrayList<IconModel> getThirdParty(Context context, Map<String, Bitmap> map) {
        ArrayList<IconModel> list = new ArrayList<>();
        PackageManager manager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = manager.queryIntentActivities(intent, 0);
        for (ResolveInfo info : resolveInfos) {
            String name = info.activityInfo.applicationInfo.packageName + ".png";
            if (getIcons().containsKey(name) || name.equals("com.android.systemui.png")) {//去掉系统已有的
                continue;
            }
            Log.d("ThisUtils", "getThirdParty: " + name);

            IconModel model = new IconModel();
            model.setName(name);
            model.setTitle(manager.getApplicationLabel(info.activityInfo.applicationInfo).toString());
            if (map.containsKey(name)) {
                model.setIcon(map.get(name));
            } else {
                model.setIcon(ImageUtils.toBitmap(manager.getApplicationIcon(info.activityInfo.applicationInfo)));
            }
            list.add(model);
        }
        return list;
    }

    /**
     * Writes the getXml text as UTF-8 to description.xml in the model's path, replacing any file
     * already there. Returns that file, or null for a null model or a failed write. The folder
     * must already exist, because FileOutputStream does not create it; if it is missing the result
     * is null.
     */
    public static File writeXml(ThemeModel model) {
        if (model == null) {
            return null;
        }
        File file = new File(model.getPath() + "/description.xml");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(getXml(model).getBytes(StandardCharsets.UTF_8));
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // out is null only when the constructor threw, and then there is nothing to close.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * The element order is title, title-cn, author, designer, screen, version, font, font-cn,
     * briefinfo. The entered fields are inserted as XML text ("&" and "<" escaped), and a null
     * field is written as the text "null".
     */
    private static String getXml(ThemeModel model) {
        return new StringBuffer().append(XML_TOP)
                .append("\r\n    ")
                .append(TITLE).append(text(model.getNameEn())).append(TITLE_)
                .append("\r\n    ")
                .append(TITLE_CN).append(text(model.getNameCn())).append(TITLE_CN_)
                .append("\r\n    ")
                .append(AUTHOR).append(text(model.getAuthor())).append(AUTHOR_)
                .append("\r\n    ")
                .append(DESIGNER).append(text(model.getDesigner())).append(DESIGNER_)
                .append("\r\n").append(XML_CENTER1)
                .append(VERSION).append(model.getVersion()).append(VERSION_)
                .append("\r\n").append(XML_CENTER2)
                .append(BRIEFINFO).append(text(model.getDes())).append(BRIEFINFO_)
                .append(XML_END).toString();

    }

    /** A field value as XML element text: "&" becomes "&amp;" and "<" becomes "&lt;". */
    private static String text(String value) {
        // String.valueOf turns null into "null". "&" is replaced first so the "&" inside "&lt;" is
        // not escaped again. For example, "A&B<C" becomes "A&amp;B&lt;C".
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;");
    }
}
