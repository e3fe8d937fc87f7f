// Small replacement, written here, for MPAndroidChart (com.github.mikephil.charting),
// which no registry here serves.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * A bar chart view. onDraw draws every data set as plain bars in the set's colours, measured on
 * the left axis, with optional grid background, bar shadows, grid lines, bar values, axis labels
 * (x labels through the x axis's ValueFormatter) and a legend. It has no touch interaction.
 */
public class BarChart extends ViewGroup {
    private static final String NO_DATA_TEXT = "No chart data available.";

    /**
     * The description is kept but never drawn, unlike MPAndroidChart, which draws an enabled
     * description's text in a corner of the chart.
     */
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ValueFormatter defaultFormatter = new ValueFormatter();

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final RectF bar = new RectF();

    private BarData data;
    private int maxVisibleValueCount = 100;
    private boolean drawBarShadow;
    /**
     * True here, unlike MPAndroidChart, whose grid background is off by default.
     */
    private boolean drawGridBackground = true;
    private boolean fitBars;
    private float phaseX = 1f;
    private float phaseY = 1f;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        linePaint.setStrokeWidth(dp(1f));
        textPaint.setColor(Color.BLACK);
    }

    public Description getDescription() {
        return description;
    }

    /** Bar values are drawn only while the chart has fewer bars than this. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** The chart never zooms, so it always behaves as with false. */
    public void setPinchZoom(boolean enabled) {
    }

    /** The chart never zooms, so it always behaves as with false. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** A grey full-height column behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /** A light grey background behind the plot area (on by default). */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Bars appear from left to right over durationX ms and grow over durationY ms. */
    public void animateXY(int durationX, int durationY) {
        ValueAnimator animX = ValueAnimator.ofFloat(0f, 1f);
        animX.setDuration(durationX);
        animX.setInterpolator(null);
        animX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ValueAnimator animY = ValueAnimator.ofFloat(0f, 1f);
        animY.setDuration(durationY);
        animY.setInterpolator(null);
        animY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseX = 0f;
        phaseY = 0f;
        animX.start();
        animY.start();
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    /** Widens the x range by half a bar on each side, so the outer bars are not cut in half. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            textPaint.setTextSize(dp(12f));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(Color.rgb(247, 189, 51));
            canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, getHeight() / 2f, textPaint);
            textPaint.setColor(Color.BLACK);
            return;
        }

        float halfBar = fitBars ? BarData.BAR_WIDTH / 2f : 0f;
        xAxis.calculate(data.getXMin() - halfBar, data.getXMax() + halfBar);
        float yMin = Math.min(0f, data.getYMin());
        float yMax = Math.max(0f, data.getYMax());
        float space = (yMax - yMin) * 0.1f;
        axisLeft.calculate(yMin < 0f ? yMin - space : yMin, yMax > 0f ? yMax + space : yMax);
        axisRight.calculate(axisLeft.getAxisMinimum(), axisLeft.getAxisMaximum());

        float offset = dp(5f);
        float[] xLabels = xAxis.getLabels();
        float[] leftLabels = axisLeft.getLabels();
        float[] rightLabels = axisRight.getLabels();

        content.set(getPaddingLeft() + offset, getPaddingTop() + offset,
                getWidth() - getPaddingRight() - offset, getHeight() - getPaddingBottom() - offset);
        if (axisLeft.isEnabled()) {
            content.left += maxLabelWidth(axisLeft, leftLabels) + offset;
            content.top += textHeight(axisLeft) / 2f;
        }
        if (axisRight.isEnabled()) {
            content.right -= maxLabelWidth(axisRight, rightLabels) + offset;
            content.top = Math.max(content.top, getPaddingTop() + offset + textHeight(axisRight) / 2f);
        }
        if (legend.isEnabled()) {
            content.bottom -= textHeight(legend) + offset;
        }
        // The x axis always sits below the plot here; in MPAndroidChart the x axis is at the top
        // by default and can be moved with setPosition.
        if (xAxis.isEnabled()) {
            content.bottom -= textHeight(xAxis) + offset;
        }
        if (content.width() <= 0f || content.height() <= 0f) {
            return;
        }

        if (drawGridBackground) {
            fillPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, fillPaint);
        }
        drawGridLines(canvas, xLabels, leftLabels, rightLabels);
        drawBars(canvas);

        linePaint.setColor(Color.GRAY);
        if (xAxis.isEnabled()) {
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, linePaint);
            textPaint.setTextSize(dp(xAxis.getTextSize()));
            textPaint.setTextAlign(Paint.Align.CENTER);
            float baseline = content.bottom + offset + textHeight(xAxis) - textPaint.descent();
            for (float value : xLabels) {
                String label = xAxis.getValueFormatter().getFormattedValue(value);
                if (label != null && !label.isEmpty()) {
                    canvas.drawText(label, xToPx(value), baseline, textPaint);
                }
            }
        }
        if (axisLeft.isEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, linePaint);
            drawYLabels(canvas, axisLeft, leftLabels, content.left - offset, Paint.Align.RIGHT);
        }
        if (axisRight.isEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, linePaint);
            drawYLabels(canvas, axisRight, rightLabels, content.right + offset, Paint.Align.LEFT);
        }
        if (legend.isEnabled()) {
            drawLegend(canvas, getHeight() - getPaddingBottom() - offset);
        }
    }

    private void drawGridLines(Canvas canvas, float[] xLabels, float[] leftLabels, float[] rightLabels) {
        linePaint.setColor(Color.rgb(160, 160, 160));
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            for (float value : xLabels) {
                float x = xToPx(value);
                canvas.drawLine(x, content.top, x, content.bottom, linePaint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            for (float value : leftLabels) {
                float y = yToPx(axisLeft, value);
                canvas.drawLine(content.left, y, content.right, y, linePaint);
            }
        }
        if (axisRight.isEnabled() && axisRight.isDrawGridLinesEnabled()) {
            for (float value : rightLabels) {
                float y = yToPx(axisRight, value);
                canvas.drawLine(content.left, y, content.right, y, linePaint);
            }
        }
    }

    /** Bars, their shadows and values, clipped to the plot area; the animation phases apply. */
    private void drawBars(Canvas canvas) {
        boolean drawValues = data.getEntryCount() < maxVisibleValueCount;
        textPaint.setTextSize(dp(9f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.save();
        canvas.clipRect(content);
        float zero = yToPx(axisLeft, Math.max(axisLeft.getAxisMinimum(), Math.min(0f, axisLeft.getAxisMaximum())));
        for (IBarDataSet set : data.getDataSets()) {
            int shown = (int) Math.ceil(set.getEntryCount() * phaseX);
            for (int i = 0; i < shown && i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float left = xToPx(entry.getX() - BarData.BAR_WIDTH / 2f);
                float right = xToPx(entry.getX() + BarData.BAR_WIDTH / 2f);
                if (drawBarShadow) {
                    fillPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, right, content.bottom, fillPaint);
                }
                float top = yToPx(axisLeft, entry.getY() * phaseY);
                bar.set(left, Math.min(top, zero), right, Math.max(top, zero));
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(bar, barPaint);
                if (drawValues && set.isDrawValuesEnabled()) {
                    // Every bar value goes through this one default formatter, unlike
                    // MPAndroidChart, which uses each data set's own value formatter.
                    String text = defaultFormatter.getFormattedValue(entry.getY());
                    float y = entry.getY() >= 0f ? bar.top - dp(4f) : bar.bottom + textPaint.getTextSize();
                    canvas.drawText(text, bar.centerX(), y, textPaint);
                }
            }
        }
        canvas.restore();
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float[] labels, float x, Paint.Align align) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setTextAlign(align);
        float centre = (textPaint.descent() + textPaint.ascent()) / 2f;
        for (float value : labels) {
            canvas.drawText(axis.getValueFormatter().getFormattedValue(value), x,
                    yToPx(axis, value) - centre, textPaint);
        }
    }

    /** One square in the set's first colour and the set's label per data set, along the bottom. */
    private void drawLegend(Canvas canvas, float bottom) {
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setTextAlign(Paint.Align.LEFT);
        float square = dp(8f);
        float x = content.left;
        float baseline = bottom - textPaint.descent();
        float squareTop = bottom - textHeight(legend) / 2f - square / 2f;
        for (IBarDataSet set : data.getDataSets()) {
            fillPaint.setColor(set.getColor(0));
            canvas.drawRect(x, squareTop, x + square, squareTop + square, fillPaint);
            x += square + dp(4f);
            String label = set.getLabel() != null ? set.getLabel() : "";
            canvas.drawText(label, x, baseline, textPaint);
            x += textPaint.measureText(label) + dp(12f);
        }
    }

    private float maxLabelWidth(AxisBase axis, float[] labels) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        float max = 0f;
        for (float value : labels) {
            max = Math.max(max, textPaint.measureText(axis.getValueFormatter().getFormattedValue(value)));
        }
        return max;
    }

    private float textHeight(ComponentBase component) {
        textPaint.setTextSize(dp(component.getTextSize()));
        return textPaint.descent() - textPaint.ascent();
    }

    private float xToPx(float x) {
        return content.left + (x - xAxis.getAxisMinimum())
                / (xAxis.getAxisMaximum() - xAxis.getAxisMinimum()) * content.width();
    }

    private float yToPx(YAxis axis, float y) {
        return content.bottom - (y - axis.getAxisMinimum())
                / (axis.getAxisMaximum() - axis.getAxisMinimum()) * content.height();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
