// Small replacement, written here, for MPAndroidChart (com.github.mikephil.charting),
// which no registry here serves.
package com.github.mikephil.charting.components;

/**
 * What every chart part (axes, legend, description) has: whether it is drawn and its text size.
 */
public abstract class ComponentBase {
    private boolean enabled = true;
    private float textSizeDp = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Text size in dp, kept between 6 and 24 as the library does. */
    public void setTextSize(float size) {
        textSizeDp = Math.max(6f, Math.min(24f, size));
    }

    public float getTextSize() {
        return textSizeDp;
    }
}
