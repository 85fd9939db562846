package com.prisanex.theme.entity;

import android.graphics.Bitmap;

/**
 * One entry of a theme's icons zip: entry name, shown title and image.
 */
public class IconModel {
    private String name;
    private String title;
    /**
     * Holds the decoded bitmap itself, so a list of these keeps every image in memory.
     */
    private Bitmap icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
