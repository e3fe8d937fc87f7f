// Small replacement, written here, for MPAndroidChart (com.github.mikephil.charting),
// which no registry here serves.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/**
 * What the bar chart reads from a data set to draw it.
 */
public interface IBarDataSet {
    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** Colour of the bar at that index; the colours repeat when there are fewer than bars. */
    int getColor(int index);

    String getLabel();

    boolean isDrawValuesEnabled();
}
