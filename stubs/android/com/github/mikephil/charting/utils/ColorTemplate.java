// Small replacement, written here, for MPAndroidChart (com.github.mikephil.charting),
// which no registry here serves.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * Ready-made colour sets for data sets.
 */
public final class ColorTemplate {
    /** Five pastel colours: green, yellow, orange, blue, pink. */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(192, 255, 140), Color.rgb(255, 247, 140), Color.rgb(255, 208, 140),
            Color.rgb(140, 234, 255), Color.rgb(255, 140, 157)
    };

    private ColorTemplate() {
    }
}
