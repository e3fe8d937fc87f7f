// Small replacement, written here, for MPAndroidChart (com.github.mikephil.charting),
// which no registry here serves.
package com.github.mikephil.charting.components;

/**
 * The axis along which the bars stand.
 */
public class XAxis extends AxisBase {

    /** Where the x labels go; BOTTOM puts them under the bars. */
    public enum XAxisPosition {
        BOTTOM
    }

    /** BOTTOM is the only position, and where the chart always draws the x labels. */
    public void setPosition(XAxisPosition position) {
    }
}
