package com.minelix.apps.two.factor.authentication.Util.color;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;

import java.util.Random;

/**
 * Picks a background colour for a text icon and a foreground that reads on it.
 */
public class UtilColor {

    public static Pair<Integer, Integer> getColorPair(Context context, Random random) {
        int background = Color.HSVToColor(new float[]{random.nextInt(360), 0.5f + random.nextFloat() / 2, 0.4f + random.nextFloat() * 0.6f});
        double luminance = (0.299 * Color.red(background) + 0.587 * Color.green(background) + 0.114 * Color.blue(background)) / 255;
        return new Pair<>(background, luminance > 0.6 ? Color.BLACK : Color.WHITE);
    }
}
