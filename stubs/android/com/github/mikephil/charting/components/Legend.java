// Small replacement, written here, for MPAndroidChart (com.github.mikephil.charting),
// which no registry here serves.
package com.github.mikephil.charting.components;

/**
 * The legend under the chart: one coloured square and the label per data set.
 */
public class Legend extends ComponentBase {
}
