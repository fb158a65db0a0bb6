package com.belvotix.routinesplus;

import android.graphics.Color;

/**
 * Hold here all the theme custom colors
 */
public class ColorUtils {
    //Source, do not change the values as they are shared across color picker grid too
    private static final Integer[] palette = {
            Color.parseColor("#009688"), Color.parseColor("#673AB7"), Color.parseColor("#F44336"),
            Color.parseColor("#8BC34A"), Color.parseColor("#2196F3"), Color.parseColor("#E91E63"),
            Color.parseColor("#FFC107"), Color.parseColor("#795548"), Color.parseColor("#9E9E9E")
    };

    /**
     * An index outside the palette falls back to entry 0 instead of throwing, for example 9 or -1
     * gives #009688.
     */
    public static final int paletteColor(int position) {
        boolean validPosition = (position >= 0 && position < palette.length);
        return validPosition ? palette[position] : palette[0];
    }

    /**
     * Get a tint of a universal color
     *
     * @param color  to change
     * @param factor from 0 to 1
     * @return tinted color
     */
    public static int tint(int color, float factor) {
        float r = Color.red(color);
        // Each channel moves toward 255 by the factor, so with 0.6 a red of 0 becomes
        // (0*0.4/255+0.6)*255 = 153.
        float remaining = 1.0f - factor;
        int g = (int) ((Color.green(color) * remaining / 255.0f + factor) * 255.0f);
        int b = (int) ((Color.blue(color) * remaining / 255.0f + factor) * 255.0f);

        return Color.argb(Color.alpha(color), (int) ((r * remaining / 255.0f + factor) * 255.0f), g, b);
    }

    /**
     * Get the shade of a universal color
     *
     * @param color  to change
     * @param factor from 0 to 1
     * @return shaded color
     */
    public static int shade(int color, float factor) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        // Scaling darkens each channel, so with 0.8 a channel of 150 becomes 120. Math.max stops a
        // negative factor from giving a channel below 0.
        r = Math.max((int) (r * factor), 0);
        g = Math.max((int) (g * factor), 0);
        b = Math.max((int) (b * factor), 0);

        return Color.argb(a, r, g, b);
    }
}
