// Small replacement, written here, for Android-Image-Cropper (com.theartofdev.edmodo.cropper),
// which no registry here serves.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

/**
 * Shows the image being cropped, scaled to fit, with the area outside the crop window dimmed, a
 * frame around the window and, with {@link Guidelines#ON}, rule-of-thirds lines inside it.
 */
public class CropImageView extends View {

    /** Whether the crop window shows its rule-of-thirds guidelines. */
    public enum Guidelines {
        /**
         * This stub has only ON, while the library's enum also has OFF and ON_TOUCH; any other
         * value, including null from a crop started without setGuidelines, draws no guidelines
         * here.
         */
        ON
    }

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF image = new RectF();
    private final RectF window = new RectF();
    private Bitmap bitmap;
    private Rect cropRect;
    private Guidelines guidelines;

    public CropImageView(Context context) {
        super(context);
        dimPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(dp(2f));
        guidePaint.setColor(0xAAFFFFFF);
        guidePaint.setStrokeWidth(dp(1f));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /** The crop window, in the bitmap's pixels. */
    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /**
     * The crop window here is fixed where setCropRect put it. No touch handling moves or resizes
     * it, unlike the library's view, where the user drags the window and its corners.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float left = (getWidth() - bitmap.getWidth() * scale) / 2f;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2f;
        image.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        canvas.drawBitmap(bitmap, null, image, bitmapPaint);
        if (cropRect == null) {
            return;
        }
        window.set(left + cropRect.left * scale, top + cropRect.top * scale,
                left + cropRect.right * scale, top + cropRect.bottom * scale);
        canvas.drawRect(image.left, image.top, image.right, window.top, dimPaint);
        canvas.drawRect(image.left, window.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, image.right, window.bottom, dimPaint);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i <= 2; i++) {
                float x = window.left + window.width() * i / 3f;
                float y = window.top + window.height() * i / 3f;
                canvas.drawLine(x, window.top, x, window.bottom, guidePaint);
                canvas.drawLine(window.left, y, window.right, y, guidePaint);
            }
        }
        canvas.drawRect(window, framePaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
