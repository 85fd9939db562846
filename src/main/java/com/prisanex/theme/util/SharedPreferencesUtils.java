/*
 * Wraps one private SharedPreferences file, chosen by the name given to the constructor, behind
 * getValue/putValue overloads picked by the value's Java type. Each call looks the file up again
 * through the stored Context, and each write uses its own Editor committed with apply(), so the
 * in-memory value changes at once while the disk write happens in the background.
 */
package com.prisanex.theme.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class SharedPreferencesUtils {
    private final Context mContext;
    private final String mName;

    public SharedPreferencesUtils(Context context, String sharedPreferencesName) {
        mContext = context;
        mName = sharedPreferencesName;
    }

    public void putValue(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    /**
     * Returns defValue when the key is absent; a key stored under another type throws
     * ClassCastException.
     */
    public String getValue(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    public void putValue(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public int getValue(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    public void putValue(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public boolean getValue(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public void putValue(String key, float value) {
        getEditor().putFloat(key, value).apply();
    }

    public float getValue(String key, float defValue) {
        return getSharedPreferences().getFloat(key, defValue);
    }

    /**
     * A literal default like 0 picks the int overload, so pass 0L to read a long.
     */
    public long getValue(String key, long defValue) {
        return getSharedPreferences().getLong(key, defValue);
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

    public Set<String> getValue(String key, Set<String> defValue) {
        return getSharedPreferences().getStringSet(key, defValue);
    }

    public void remove(String key) {
        getEditor().remove(key).apply();
    }

    /**
     * Removes every key in this named file only.
     */
    public void clear() {
        getEditor().clear().apply();
    }

    public boolean contains(String key) {
        return getSharedPreferences().contains(key);
    }

    public Map<String, ?> getAll() {
        return getSharedPreferences().getAll();
    }

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    /**
     * A fresh Editor per call, so two putValue calls are two separate commits.
     */
    private SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }
}
