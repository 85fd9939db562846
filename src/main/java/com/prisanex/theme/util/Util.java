/*
 * Small static helpers: reading an asset file into one string, a random int in a half-open range,
 * and a quotient rounded to two decimals.
 */
package com.prisanex.theme.util;

import android.content.res.AssetManager;

import com.prisanex.theme.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.Random;

public class Util {

    /**
     * Reads the asset through the App context and joins the lines with no separator, so "{\n}"
     * becomes "{}". The reader uses the default charset. On an IOException, what was read so far
     * is returned, which is empty if the asset is missing.
     */
    public static String getJson(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = App.getContext().getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * The result runs from min inclusive to max exclusive; min 3 and max 7 give 3 to 6. If max
     * equals min, or max - min is negative (including after int overflow), nextInt throws
     * IllegalArgumentException.
     */
    public static int getRandomInt(int min, int max) {
        return new Random().nextInt(max - min) + min;
    }

    /**
     * Double.toString builds each BigDecimal from the shortest decimal form, so 0.1 stays exactly
     * 0.1. The quotient is rounded half-up to 2 places: 2/3 gives 0.67 and 1/8 gives 0.13. A zero
     * d2 throws ArithmeticException.
     */
    public static double getScore(double d1, double d2) {
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
