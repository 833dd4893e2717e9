/*
 * Turns a title into a one- or two-letter label and a colour pair, and paints them onto a
 * TextView. The constructor works out the label and a numeric seed from the title. apply picks the
 * colours on its first call and keeps them in the fields for later calls.
 */
package com.minelix.apps.two.factor.authentication.Util.color;

import android.content.Context;
import android.util.Pair;
import android.widget.TextView;

import java.util.Random;

public class IconColor {

    private long seed;
    private String shortTitle;

    private int bgColor = 0;
    private int fgColor = 0;

    public IconColor(String title)
    {
        // A null title leaves shortTitle null and seed 0.
        if (title == null)
            return;
        try {
            // Hashes the untrimmed title as 31*hash + char, so "ab" gives 97*31 + 98 = 3105.
            this.seed = stringToSeed(title);
            this.shortTitle = String.valueOf(title.charAt(0)).toUpperCase();
            title = title.trim();
            if (title.contains(" ")){
                // Double spaces produce an empty part, so for "a  b" parts[1] is "" and charAt
                // throws, which gives "#".
                String[] parts = title.split(" ");
                if (parts.length > 1){
                    this.shortTitle = String.valueOf(parts[0].charAt(0)).toUpperCase() + parts[1].charAt(0);
                }
            }

        } catch (Exception e) {
            this.shortTitle = "#";
        }
    }

    private static long stringToSeed(String s) {
        if (s == null) {
            return 0;
        }
        long hash = 0;
        for (char c : s.toCharArray()) {
            hash = 31L*hash + c;
        }
        return hash;
    }

    public void apply(TextView textView)
    {
        Context ctx = textView.getContext();

        // Both colours at 0 means none has been picked yet; a Random seeded from the title feeds
        // UtilColor.getColorPair.
        if (fgColor == 0 && bgColor == 0) {
            Pair<Integer, Integer> p = UtilColor.getColorPair(ctx, new Random(seed));
            bgColor = p.first;
            fgColor = p.second;
        }
        textView.setBackgroundColor(bgColor);
        textView.setTextColor(fgColor);
        textView.setText(this.shortTitle);
    }
}
