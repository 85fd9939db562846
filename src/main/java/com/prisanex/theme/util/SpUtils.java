/*
 * Stores and reads typed values in a single app-private SharedPreferences file whose name is fixed
 * at construction. Every method resolves that file through the held Context; getters fall back to
 * the supplied default when a key is missing, and setters open a new Editor and commit it with
 * apply(), which updates memory immediately and writes to disk asynchronously.
 */
package com.prisanex.theme.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class SpUtils {

    private final Context mContext;
    private final String mName;

    public SpUtils(Context context, String name) {
        mContext = context;
        mName = name;
    }

    /**
     * Passing null as value removes the key, the same as remove.
     */
    public void putValue(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value).apply();
    }

    public String getValue(String key, String defaultValue) {
        SharedPreferences preferences = getSharedPreferences();
        return preferences.getString(key, defaultValue);
    }

    public void putValue(String key, int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(key, value).apply();
    }

    public int getValue(String key, int defaultValue) {
        SharedPreferences preferences = getSharedPreferences();
        return preferences.getInt(key, defaultValue);
    }

    public void putValue(String key, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, value).apply();
    }

    public boolean getValue(String key, boolean defaultValue) {
        SharedPreferences preferences = getSharedPreferences();
        return preferences.getBoolean(key, defaultValue);
    }

    public void putValue(String key, float value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putFloat(key, value).apply();
    }

    /**
     * Floats and ints are separate overloads: getValue(key, 0) resolves to the int getter, so use
     * 0f here and 0L for longs, or the stored float triggers a ClassCastException.
     */
    public float getValue(String key, float defaultValue) {
        SharedPreferences preferences = getSharedPreferences();
        return preferences.getFloat(key, defaultValue);
    }

    public long getValue(String key, long defaultValue) {
        SharedPreferences preferences = getSharedPreferences();
        return preferences.getLong(key, defaultValue);
    }

    public void putValue(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putValue(String key, Set<String> value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putStringSet(key, value);
        editor.apply();
    }

    /**
     * The returned set must not be modified; copy it before changing it, then store the copy with
     * putValue.
     */
    public Set<String> getValue(String key, Set<String> defaultValue) {
        SharedPreferences preferences = getSharedPreferences();
        return preferences.getStringSet(key,defaultValue);
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = getEditor();
        editor.remove(key).apply();
    }

    /**
     * Drops every key in this named file, leaving other preference files untouched.
     */
    public void clear() {
        SharedPreferences.Editor editor = getEditor();
        editor.clear().apply();
    }

    public boolean contains(String key) {
        SharedPreferences preferences = getSharedPreferences();
        return preferences.contains(key);
    }

    public Map<String, ?> getAll() {
        SharedPreferences preferences = getSharedPreferences();
        return preferences.getAll();
    }

    private SharedPreferences getSharedPreferences() {
        // The platform caches SharedPreferences per name within a process, so repeated lookups
        // here return the same instance rather than rereading the file.
        return mContext.getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        SharedPreferences preferences = getSharedPreferences();
        return preferences.edit();
    }

}
