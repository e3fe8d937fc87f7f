// Small replacement, written here, for Android-Image-Cropper (com.theartofdev.edmodo.cropper),
// which no registry here serves.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen (views built in code): the picked image with the centred crop window, a cancel
 * and a crop button. Crop cuts the largest centred area of the requested aspect ratio, scales it
 * into the requested size range, writes it as a JPEG in the cache dir and finishes with RESULT_OK
 * and its file Uri. Back or cancel gives RESULT_CANCELED; an unreadable image gives result code
 * {@link CropImage#CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE} with the error.
 */
public class CropImageActivity extends Activity {
    /** Longest side the image is decoded at when no maximum result size bounds it. */
    private static final int MAX_DECODE_SIDE = 4096;

    private int[] minSize;
    private int[] maxSize;
    private Bitmap bitmap;
    private Rect cropRect;
    private int outWidth;
    private int outHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
        minSize = sizeExtra(intent, CropImage.EXTRA_MIN_SIZE);
        maxSize = sizeExtra(intent, CropImage.EXTRA_MAX_SIZE);
        try {
            bitmap = load(source);
        } catch (Exception e) {
            finishWithError(e);
            return;
        }
        cropRect = centreCrop(bitmap.getWidth(), bitmap.getHeight());

        CropImageView cropImageView = new CropImageView(this);
        cropImageView.setImageBitmap(bitmap);
        cropImageView.setCropRect(cropRect);
        cropImageView.setGuidelines((CropImageView.Guidelines) intent.getSerializableExtra(CropImage.EXTRA_GUIDELINES));

        Button btnCancel = new Button(this);
        btnCancel.setText(android.R.string.cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button btnCrop = new Button(this);
        btnCrop.setText(android.R.string.ok);
        btnCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(btnCrop, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /** Draws the crop window scaled to the result size and writes it to a cache-dir file. */
    private void crop() {
        Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, cropRect, new Rect(0, 0, outWidth, outHeight),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        try {
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                if (!result.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("Could not write the cropped image");
                }
            }
            Intent data = new Intent();
            data.putExtra(CropImage.EXTRA_RESULT, new CropImage.ActivityResult(Uri.fromFile(file), null));
            setResult(RESULT_OK, data);
            finish();
        } catch (IOException e) {
            finishWithError(e);
        } finally {
            result.recycle();
        }
    }

    private void finishWithError(Exception error) {
        Intent data = new Intent();
        data.putExtra(CropImage.EXTRA_RESULT, new CropImage.ActivityResult(null, error));
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        finish();
    }

    /**
     * Decodes the image upright (EXIF rotation applied), subsampled as far as the result size
     * allows, and sets the result size from the crop window in the image's full resolution.
     */
    private Bitmap load(Uri source) throws IOException {
        if (source == null) {
            throw new IOException("No image to crop");
        }
        int rotation = 0;
        try (InputStream in = open(source)) {
            rotation = new ExifInterface(in).getRotationDegrees();
        } catch (IOException e) {
            // No readable EXIF data: the image is taken as upright.
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = open(source)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not a readable image: " + source);
        }
        boolean turned = rotation == 90 || rotation == 270;
        int width = turned ? options.outHeight : options.outWidth;
        int height = turned ? options.outWidth : options.outHeight;
        Rect fullCrop = centreCrop(width, height);
        setOutputSize(fullCrop.width(), fullCrop.height());

        int sample = 1;
        while (fullCrop.width() / (sample * 2) >= outWidth && fullCrop.height() / (sample * 2) >= outHeight) {
            sample *= 2;
        }
        while (Math.max(width, height) / sample > MAX_DECODE_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap decoded;
        try (InputStream in = open(source)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null) {
            throw new IOException("Not a readable image: " + source);
        }
        if (rotation == 0) {
            return decoded;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap upright = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        if (upright != decoded) {
            decoded.recycle();
        }
        return upright;
    }

    private InputStream open(Uri source) throws IOException {
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("Cannot open " + source);
        }
        return in;
    }

    /** The aspect ratio asked for: the maximum size's, else the minimum size's, else none (0). */
    private float aspectRatio() {
        if (maxSize[0] > 0 && maxSize[1] > 0) {
            return maxSize[0] / (float) maxSize[1];
        }
        if (minSize[0] > 0 && minSize[1] > 0) {
            return minSize[0] / (float) minSize[1];
        }
        return 0f;
    }

    /** The largest centred rectangle of the aspect ratio (the whole image when there is none). */
    private Rect centreCrop(int width, int height) {
        float ratio = aspectRatio();
        int cropWidth = width;
        int cropHeight = height;
        if (ratio > 0f) {
            if (width / (float) height > ratio) {
                cropWidth = Math.max(1, Math.round(height * ratio));
            } else {
                cropHeight = Math.max(1, Math.round(width / ratio));
            }
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }

    /** Scales the crop size down to the maximum and up to the minimum, keeping its shape. */
    private void setOutputSize(int cropWidth, int cropHeight) {
        float width = cropWidth;
        float height = cropHeight;
        if (maxSize[0] > 0 && maxSize[1] > 0 && (width > maxSize[0] || height > maxSize[1])) {
            float scale = Math.min(maxSize[0] / width, maxSize[1] / height);
            width *= scale;
            height *= scale;
        }
        if (minSize[0] > 0 && minSize[1] > 0 && (width < minSize[0] || height < minSize[1])) {
            float scale = Math.max(minSize[0] / width, minSize[1] / height);
            width *= scale;
            height *= scale;
        }
        outWidth = clamp(Math.round(width), minSize[0], maxSize[0]);
        outHeight = clamp(Math.round(height), minSize[1], maxSize[1]);
    }

    private static int clamp(int value, int min, int max) {
        if (max > 0 && value > max) {
            value = max;
        }
        return Math.max(Math.max(1, min), value);
    }

    private static int[] sizeExtra(Intent intent, String key) {
        int[] size = intent.getIntArrayExtra(key);
        return size != null && size.length == 2 ? size : new int[]{0, 0};
    }
}
