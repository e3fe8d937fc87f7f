// Small replacement, written here, for MPAndroidChart (com.github.mikephil.charting),
// which no registry here serves.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/**
 * Turns a value (an axis position or a bar's value) into its label. Subclasses override
 * {@link #getFormattedValue(float)}; the default prints the number with at most two decimals.
 */
public class ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("0.##");

    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
