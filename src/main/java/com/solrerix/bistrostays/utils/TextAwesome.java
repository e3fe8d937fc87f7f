package com.solrerix.bistrostays.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.LruCache;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawn with the FontAwesome font, so an icon's code point shows as its glyph. The
 * TextView counterpart of ButtonAwesome.
 */
public class TextAwesome extends AppCompatTextView {
    private static final String NAME = "FONTAWESOME";
    /**
     * Shared by all instances, so the font asset is loaded once rather than per view.
     */
    private static LruCache<String, Typeface> sTypefaceCache = new LruCache<>(12);

    public TextAwesome(Context context) {
        super(context);
        init();
    }

    public TextAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextAwesome(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Typeface tf = sTypefaceCache.get(NAME);
        if (tf == null) {
            tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/fontawesome.ttf");
            sTypefaceCache.put(NAME, tf);
        }
        setTypeface(tf);
    }
}
