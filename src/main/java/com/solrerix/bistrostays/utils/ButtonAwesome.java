/*
 * Button that draws its text with the bundled FontAwesome font, loaded from assets and kept in a
 * static cache shared by every instance.
 */
package com.solrerix.bistrostays.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.Button;

public class ButtonAwesome extends Button {
    private static final String NAME = "FONTAWESOME";
    /**
     * Shared by all ButtonAwesome instances; only the NAME key is stored, so later buttons reuse
     * the loaded Typeface instead of reading the asset again.
     */
    private static LruCache<String, Typeface> sTypefaceCache = new LruCache<>(12);

    public ButtonAwesome(Context context) {
        super(context);
        init();
    }

    public ButtonAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ButtonAwesome(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        Typeface tf = sTypefaceCache.get(NAME);
        if (tf == null) {
            tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/fontawesome.ttf");
            sTypefaceCache.put(NAME, tf);
        }
        setTypeface(tf);
    }

}
