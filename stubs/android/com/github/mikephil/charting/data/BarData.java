// Small replacement, written here, for MPAndroidChart (com.github.mikephil.charting),
// which no registry here serves.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The data sets of a bar chart, drawn over each other at their x positions. Each bar is
 * {@link #BAR_WIDTH} x units wide.
 */
public class BarData {
    public static final float BAR_WIDTH = 0.85f;

    private final List<IBarDataSet> dataSets;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets != null ? dataSets : new ArrayList<IBarDataSet>();
    }

    /**
     * This chart has no tap highlighting, so bars are never highlighted whatever the value.
     */
    public void setHighlightEnabled(boolean enabled) {
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }

    /** Number of bars over all data sets. */
    public int getEntryCount() {
        int count = 0;
        for (IBarDataSet set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** Smallest x, or 0 with no bars; likewise the three getters below. */
    public float getXMin() {
        return extreme(true, false);
    }

    public float getXMax() {
        return extreme(true, true);
    }

    public float getYMin() {
        return extreme(false, false);
    }

    public float getYMax() {
        return extreme(false, true);
    }

    private float extreme(boolean onX, boolean max) {
        boolean found = false;
        float result = 0f;
        for (IBarDataSet set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float value = onX ? entry.getX() : entry.getY();
                if (!found || (max ? value > result : value < result)) {
                    result = value;
                    found = true;
                }
            }
        }
        return result;
    }
}
