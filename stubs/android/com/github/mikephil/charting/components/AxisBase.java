// Small replacement, written here, for MPAndroidChart (com.github.mikephil.charting),
// which no registry here serves.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Range, label positions, grid lines and label formatting of an axis. The chart calls
 * {@link #calculate(float, float)} with the data range before asking for {@link #getLabels()}.
 */
public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;
    private float granularity;
    private int labelCount = 6;
    private boolean forceLabels;
    private ValueFormatter valueFormatter = new ValueFormatter();
    private Float customMinimum;
    private Float customMaximum;
    private float axisMinimum;
    private float axisMaximum;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /** Smallest step between two labels. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /** About this many labels, at round steps. */
    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** With force, exactly count labels, evenly spread from the axis minimum to its maximum. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter != null ? formatter : new ValueFormatter();
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setAxisMinimum(float min) {
        customMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMaximum = max;
    }

    /** Sets the axis range from the data range, unless a fixed minimum or maximum was given. */
    public void calculate(float dataMin, float dataMax) {
        float min = customMinimum != null ? customMinimum : dataMin;
        float max = customMaximum != null ? customMaximum : dataMax;
        if (max - min <= 0f) {
            if (customMinimum == null) {
                min -= 1f;
            }
            if (customMaximum == null || max - min <= 0f) {
                max = min + (customMaximum == null ? 2f : 1f);
            }
        }
        axisMinimum = min;
        axisMaximum = max;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /** The values at which labels (and grid lines) go, inside the current range. */
    public float[] getLabels() {
        float range = axisMaximum - axisMinimum;
        if (forceLabels) {
            float[] labels = new float[labelCount];
            float step = range / (labelCount - 1);
            for (int i = 0; i < labelCount; i++) {
                labels[i] = axisMinimum + step * i;
            }
            return labels;
        }
        float step = roundStep(range / labelCount);
        if (step < granularity) {
            step = granularity;
        }
        double first = Math.ceil(axisMinimum / step) * step;
        int count = 0;
        for (double v = first; v <= axisMaximum + step * 1e-4; v += step) {
            count++;
        }
        float[] labels = new float[count];
        for (int i = 0; i < count; i++) {
            double v = first + step * i;
            labels[i] = Math.abs(v) < step * 1e-4 ? 0f : (float) v;
        }
        return labels;
    }

    /** The next "round" step (1, 2 or 5 times a power of ten) not below the given one. */
    private static float roundStep(float raw) {
        if (raw <= 0f || Float.isNaN(raw) || Float.isInfinite(raw)) {
            return 1f;
        }
        double power = Math.pow(10, Math.floor(Math.log10(raw)));
        double ratio = raw / power;
        double nice = ratio <= 1 ? 1 : ratio <= 2 ? 2 : ratio <= 5 ? 5 : 10;
        return (float) (nice * power);
    }
}
