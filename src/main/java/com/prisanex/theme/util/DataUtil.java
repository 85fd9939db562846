/*
 * Parses wallpaper lists from JSON assets with Gson, turning each element of the top-level data
 * array into one ImgBean.
 */
package com.prisanex.theme.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prisanex.theme.entity.ImgBean;

import java.util.ArrayList;

/**
 * Wallpaper lists from JSON assets ({"data":[{"id","url","url_thumb"}]}); the animated ones are
 * in gif.json.
 */
public class DataUtil {
    public static ArrayList<ImgBean> getImgBeanData(Context context) {
        return getImgBeanData(context, "gif.json");
    }

    /**
     * The wallpapers listed in a JSON asset.
     */
    public static ArrayList<ImgBean> getImgBeanData(Context context, String asset) {
        ArrayList<ImgBean> list = new ArrayList<>();
        // Parsed as a generic JSON tree, and each element's fields are then read by name.
        JsonObject obj = new Gson().fromJson(AssetsUtils.getText(context, asset), JsonObject.class);
        for (JsonElement el : obj.getAsJsonArray("data")) {
            JsonObject o = el.getAsJsonObject();
            // Values go into ImgBean in the order id, url, url_thumb. getAsString also accepts
            // JSON numbers, so an id of 12 becomes "12".
            list.add(new ImgBean(o.get("id").getAsString(), o.get("url").getAsString(), o.get("url_thumb").getAsString()));
        }
        return list;
    }
}
