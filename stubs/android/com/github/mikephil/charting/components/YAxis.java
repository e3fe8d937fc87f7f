// Small replacement, written here, for MPAndroidChart (com.github.mikephil.charting),
// which no registry here serves.
package com.github.mikephil.charting.components;

/**
 * A value axis; the chart has one on the left (the bars are measured on it) and one on the right.
 */
public class YAxis extends AxisBase {
}
