// Small replacement, written here, for Android-Image-Cropper (com.theartofdev.edmodo.cropper),
// which no registry here serves.
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the cropper: the camera/gallery pick chooser (request code 200), the
 * permission checks around it, and the builder that opens {@link CropImageActivity}
 * (request code 203), whose result {@link #getActivityResult(Intent)} reads back.
 */
public final class CropImage {
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES";
    static final String EXTRA_MIN_SIZE = "CROP_IMAGE_EXTRA_MIN_SIZE";
    static final String EXTRA_MAX_SIZE = "CROP_IMAGE_EXTRA_MAX_SIZE";
    static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    /**
     * True when the app declares the CAMERA permission but does not hold it yet: camera apps then
     * refuse a capture request from it, so it must be asked for first.
     */
    public static boolean isExplicitCameraPermissionRequired(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && declaresPermission(context, Manifest.permission.CAMERA)
                && context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens a chooser with the gallery/file pickers and every camera app, for result
     * {@link #PICK_IMAGE_CHOOSER_REQUEST_CODE}. The camera returns its picture in the result
     * intent, where {@link #getPickImageResultUri(Context, Intent)} finds it.
     */
    public static void startPickImageActivity(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        List<Intent> cameraIntents = new ArrayList<>();
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        for (ResolveInfo info : packageManager.queryIntentActivities(capture, 0)) {
            Intent intent = new Intent(capture);
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            cameraIntents.add(intent);
        }
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.setType("image/*");
        gallery.addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooser = Intent.createChooser(gallery, "Select source");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[0]));
        activity.startActivityForResult(chooser, PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * The picked image: the gallery's Uri, or the camera's picture saved as a file in the cache
     * dir. Null when the result carries neither.
     */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        if (data == null) {
            return null;
        }
        if (data.getData() != null) {
            return data.getData();
        }
        Bundle extras = data.getExtras();
        Object picture = extras != null ? extras.get("data") : null;
        if (!(picture instanceof Bitmap)) {
            return null;
        }
        File file = new File(context.getCacheDir(), "pickImageResult.jpeg");
        try (OutputStream out = new FileOutputStream(file)) {
            ((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(file);
    }

    /**
     * True when reading the image needs READ_EXTERNAL_STORAGE: the app does not hold it and the
     * Uri cannot be opened without it.
     */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || uri == null
                || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null;
        } catch (Exception e) {
            return true;
        }
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop result in the intent CropImageActivity returned, or null (e.g. after a cancel). */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        data.setExtrasClassLoader(ActivityResult.class.getClassLoader());
        return data.getParcelableExtra(EXTRA_RESULT);
    }

    private static boolean declaresPermission(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String requested : info.requestedPermissions) {
                    if (permission.equals(requested)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * Options of one crop. A maximum and/or minimum result size gives the crop's aspect ratio
     * (the maximum's first), and the result is scaled into that size range; equal sizes give
     * exactly that size.
     */
    public static final class ActivityBuilder {
        private final Uri source;
        private CropImageView.Guidelines guidelines;
        private final int[] minSize = {0, 0};
        private final int[] maxSize = {0, 0};

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        public ActivityBuilder setMaxCropResultSize(int width, int height) {
            maxSize[0] = width;
            maxSize[1] = height;
            return this;
        }

        public ActivityBuilder setMinCropResultSize(int width, int height) {
            minSize[0] = width;
            minSize[1] = height;
            return this;
        }

        /** Opens CropImageActivity for result {@link #CROP_IMAGE_ACTIVITY_REQUEST_CODE}. */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_GUIDELINES, guidelines);
            intent.putExtra(EXTRA_MIN_SIZE, minSize);
            intent.putExtra(EXTRA_MAX_SIZE, maxSize);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** The cropped image's file Uri (RESULT_OK) or the error (result code 204). */
    public static final class ActivityResult implements Parcelable {
        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                Uri uri = in.readParcelable(Uri.class.getClassLoader());
                Exception error = (Exception) in.readSerializable();
                return new ActivityResult(uri, error);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };

        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(uri, flags);
            out.writeSerializable(error);
        }
    }
}
