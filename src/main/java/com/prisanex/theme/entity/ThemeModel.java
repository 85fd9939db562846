/*
 * Describes one installed theme by its folder name and full path, plus descriptive fields filled
 * through setters. loadModels builds one model per subfolder of the app's theme cache. getIcon
 * lazily reads a backdrop image out of the theme's icons zip and keeps it. Only the eight strings
 * go into a Parcel, so a copy read back decodes the bitmap again on its first getIcon.
 */
package com.prisanex.theme.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import com.prisanex.theme.App;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * One of my themes: the folder <cache>/theme/<name> holding theme.hwt, icons and description.xml.
 */
public class ThemeModel implements Parcelable {
    private String name;
    private String path;
    private String nameEn, nameCn, author, designer, des, version;
    /**
     * transient affects only Java serialization. The bitmap stays out of a Parcel simply because
     * writeToParcel never writes it.
     */
    private transient Bitmap icon;

    public ThemeModel(String name, String path) {
        this.name = name;
        this.path = path;
    }

    /**
     * The themes under the app's theme cache, one per folder.
     */
    public static List<ThemeModel> loadModels() {
        List<ThemeModel> list = new ArrayList<>();
        // Only directories are kept, so loose files in the cache folder produce no model.
        // listFiles returns null when the folder is missing or unreadable, and the result is then
        // an empty list.
        File[] dirs = App.getContext().getCacheThemeFile().listFiles(File::isDirectory);
        if (dirs != null) {
            // Parent plus "/" plus name rebuilds the folder's path: parent <cache>/theme and name
            // blue give <cache>/theme/blue.
            for (File dir : dirs) list.add(getModel(dir.getParent(), dir.getName()));
        }
        return list;
    }

    public static ThemeModel getModel(String parentDir, String name) {
        return new ThemeModel(name, parentDir + "/" + name);
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /**
     * The theme's icon backdrop from its icons zip, read once.
     */
    public Bitmap getIcon() {
        // Cached after the first successful decode. If the zip is missing, lacks the entry or
        // holds undecodable data, the field stays null and each later call tries again.
        if (icon == null) {
            // "icons" is a zip file with no extension inside the theme folder. try-with-resources
            // closes it even when reading fails.
            try (ZipFile zip = new ZipFile(path + "/icons")) {
                ZipEntry entry = zip.getEntry("icon_background_01.png");
                if (entry != null) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        // decodeStream returns null for data it cannot decode, which leaves the
                        // icon unset.
                        icon = BitmapFactory.decodeStream(in);
                    }
                }
            } catch (IOException e) {
                // A missing or broken zip is only logged, and the method then returns null.
                e.printStackTrace();
            }
        }
        return icon;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDesigner() {
        return designer;
    }

    public void setDesigner(String designer) {
        this.designer = designer;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    protected ThemeModel(Parcel in) {
        // Reads the eight strings in the same order writeToParcel writes them, so both must change
        // together.
        name = in.readString();
        path = in.readString();
        nameEn = in.readString();
        nameCn = in.readString();
        author = in.readString();
        designer = in.readString();
        des = in.readString();
        version = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(nameEn);
        dest.writeString(nameCn);
        dest.writeString(author);
        dest.writeString(designer);
        dest.writeString(des);
        dest.writeString(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Entry point the framework uses to rebuild a ThemeModel from a Parcel.
     */
    public static final Creator<ThemeModel> CREATOR = new Creator<ThemeModel>() {
        @Override
        public ThemeModel createFromParcel(Parcel in) {
            return new ThemeModel(in);
        }

        @Override
        public ThemeModel[] newArray(int size) {
            return new ThemeModel[size];
        }
    };
}
