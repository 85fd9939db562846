/*
 * Reads UTF-8 text from the app's assets, either as a list of lines or joined back into one
 * string.
 */
package com.prisanex.theme.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads text assets.
 */
public class AssetsUtils {
    /**
     * The lines of an asset text file; empty when it cannot be read.
     */
    public static List<String> getArrayText(Context context, String path) {
        List<String> lines = new ArrayList<>();
        // try-with-resources closes the reader. An IOException is logged, and the lines read so
        // far are returned; the list is empty when the asset could not be opened.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lines;
    }

    public static String getText(Context context, String path) {
        // Lines are rejoined with "\n", so "\r\n" endings become "\n" and a trailing line break is
        // lost: "a\nb\n" becomes "a\nb".
        return String.join("\n", getArrayText(context, path));
    }
}
