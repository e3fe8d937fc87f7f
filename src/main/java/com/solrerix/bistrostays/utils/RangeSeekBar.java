package com.solrerix.bistrostays.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.solrerix.bistrostays.R;

/**
 * Horizontal slider with two thumbs that selects a range (the price range of the search filter).
 * Built in code; setRangeValues gives the ends, the selected min and max can be set and read.
 * Each thumb shows its value above it; the min thumb can never pass the max thumb.
 * T is the number type of the values (Integer, Long, Short, Byte, Float or Double).
 */
public class RangeSeekBar<T extends Number> extends View {

    private static final int NO_THUMB = 0;
    private static final int MIN_THUMB = 1;
    private static final int MAX_THUMB = 2;

    private T absoluteMinValue;
    private double absoluteMin;
    private double absoluteMax;

    /**
     * Thumb positions as fractions of the bar, 0 = left end, 1 = right end.
     */
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;

    private int pressedThumb = NO_THUMB;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();

    private final float thumbRadius;
    private final float barHeight;
    private final float textGap;
    private final int activeColor;
    private final int inactiveColor;

    public RangeSeekBar(Context context) {
        super(context);
        thumbRadius = dp(12);
        barHeight = dp(4);
        textGap = dp(6);
        activeColor = ContextCompat.getColor(context, R.color.colorDarkBlue);
        inactiveColor = ContextCompat.getColor(context, R.color.colorGray);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        textPaint.setColor(ContextCompat.getColor(context, R.color.colorBlack));
        textPaint.setTextAlign(Paint.Align.CENTER);
        thumbPaint.setStrokeWidth(dp(2));
        setFocusable(true);
    }

    /**
     * Sets the two ends of the bar. The selected values are not moved (they keep their place on
     * the bar).
     */
    public void setRangeValues(T minValue, T maxValue) {
        if (!isSupported(minValue) || !isSupported(maxValue)) {
            throw new IllegalArgumentException("Unsupported number type: " + minValue.getClass().getName());
        }
        absoluteMinValue = minValue;
        absoluteMin = minValue.doubleValue();
        absoluteMax = maxValue.doubleValue();
        invalidate();
    }

    public T getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    public T getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    /**
     * Moves the min thumb to the value (kept inside the range). If it passes the max thumb, the
     * max thumb moves along with it.
     */
    public void setSelectedMinValue(T value) {
        normalizedMinValue = valueToNormalized(value);
        if (normalizedMaxValue < normalizedMinValue) {
            normalizedMaxValue = normalizedMinValue;
        }
        invalidate();
    }

    /**
     * Moves the max thumb to the value (kept inside the range). If it passes the min thumb, the
     * min thumb moves along with it.
     */
    public void setSelectedMaxValue(T value) {
        normalizedMaxValue = valueToNormalized(value);
        if (normalizedMinValue > normalizedMaxValue) {
            normalizedMinValue = normalizedMaxValue;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) dp(200);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int height = (int) Math.ceil((fm.descent - fm.ascent) + textGap + 2 * thumbRadius + dp(4))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float barY = barCenterY();
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);

        // Whole bar, then the selected part over it.
        barPaint.setColor(inactiveColor);
        barRect.set(barLeft(), barY - barHeight / 2, barRight(), barY + barHeight / 2);
        canvas.drawRoundRect(barRect, barHeight / 2, barHeight / 2, barPaint);
        barPaint.setColor(activeColor);
        barRect.set(minX, barY - barHeight / 2, maxX, barY + barHeight / 2);
        canvas.drawRect(barRect, barPaint);

        drawThumb(canvas, minX, barY, pressedThumb == MIN_THUMB);
        drawThumb(canvas, maxX, barY, pressedThumb == MAX_THUMB);

        // Value labels above the thumbs; they are pushed apart when the thumbs are close.
        String minText = String.valueOf(getSelectedMinValue());
        String maxText = String.valueOf(getSelectedMaxValue());
        float textY = barY - thumbRadius - textGap - textPaint.getFontMetrics().descent;
        float minHalf = textPaint.measureText(minText) / 2;
        float maxHalf = textPaint.measureText(maxText) / 2;
        float minTextX = Math.max(minX, getPaddingLeft() + minHalf);
        float maxTextX = Math.min(maxX, getWidth() - getPaddingRight() - maxHalf);
        float overlap = (minTextX + minHalf + dp(4)) - (maxTextX - maxHalf);
        if (overlap > 0) {
            minTextX -= overlap / 2;
            maxTextX += overlap / 2;
        }
        canvas.drawText(minText, minTextX, textY, textPaint);
        canvas.drawText(maxText, maxTextX, textY, textPaint);
    }

    private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(pressed ? activeColor : 0xFFFFFFFF);
        canvas.drawCircle(x, y, thumbRadius - thumbPaint.getStrokeWidth() / 2, thumbPaint);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setColor(activeColor);
        canvas.drawCircle(x, y, thumbRadius - thumbPaint.getStrokeWidth() / 2, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || absoluteMinValue == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = pickThumb(event.getX());
                setPressed(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != NO_THUMB) {
                    moveThumb(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pressedThumb != NO_THUMB) {
                    moveThumb(event.getX());
                    performClick();
                }
                release();
                return true;
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void release() {
        pressedThumb = NO_THUMB;
        setPressed(false);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        invalidate();
    }

    /**
     * The thumb nearer to x. When both sit on the same spot, the one that can still move away
     * from it is taken: the min thumb in the right half, the max thumb in the left half.
     */
    private int pickThumb(float x) {
        float minDist = Math.abs(x - normalizedToScreen(normalizedMinValue));
        float maxDist = Math.abs(x - normalizedToScreen(normalizedMaxValue));
        if (minDist < maxDist) {
            return MIN_THUMB;
        } else if (maxDist < minDist) {
            return MAX_THUMB;
        }
        return normalizedMinValue > 0.5 ? MIN_THUMB : MAX_THUMB;
    }

    private void moveThumb(float x) {
        double value = screenToNormalized(x);
        if (pressedThumb == MIN_THUMB) {
            normalizedMinValue = Math.min(value, normalizedMaxValue);
        } else if (pressedThumb == MAX_THUMB) {
            normalizedMaxValue = Math.max(value, normalizedMinValue);
        }
        invalidate();
    }

    private float barLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float barCenterY() {
        return getHeight() - getPaddingBottom() - thumbRadius - dp(2);
    }

    private float normalizedToScreen(double normalized) {
        return (float) (barLeft() + normalized * (barRight() - barLeft()));
    }

    private double screenToNormalized(float x) {
        float width = barRight() - barLeft();
        if (width <= 0) {
            return 0d;
        }
        return clamp((x - barLeft()) / width);
    }

    private double valueToNormalized(T value) {
        if (absoluteMax == absoluteMin) {
            return 0d;
        }
        return clamp((value.doubleValue() - absoluteMin) / (absoluteMax - absoluteMin));
    }

    /**
     * The value at a bar position, rounded for whole-number types and of the same type as the
     * range ends.
     */
    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        double v = absoluteMin + normalized * (absoluteMax - absoluteMin);
        Number result;
        if (absoluteMinValue instanceof Integer) {
            result = (int) Math.round(v);
        } else if (absoluteMinValue instanceof Long) {
            result = Math.round(v);
        } else if (absoluteMinValue instanceof Short) {
            result = (short) Math.round(v);
        } else if (absoluteMinValue instanceof Byte) {
            result = (byte) Math.round(v);
        } else if (absoluteMinValue instanceof Float) {
            result = (float) v;
        } else {
            result = v;
        }
        return (T) result;
    }

    private static boolean isSupported(Number value) {
        return value instanceof Integer || value instanceof Long || value instanceof Short
                || value instanceof Byte || value instanceof Float || value instanceof Double;
    }

    private static double clamp(double value) {
        return Math.max(0d, Math.min(1d, value));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
