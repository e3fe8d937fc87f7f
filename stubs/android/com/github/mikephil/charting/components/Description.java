// Small replacement, written here, for MPAndroidChart (com.github.mikephil.charting),
// which no registry here serves.
package com.github.mikephil.charting.components;

/**
 * The chart's description label. The app never gives it a text, so the chart has nothing to draw
 * for it; the app only switches it off.
 */
public class Description extends ComponentBase {
}
