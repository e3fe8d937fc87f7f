package com.solrerix.bistrostays.utils;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.model.FileUtilPOJO;

/**
 * File helpers for picked attachments and server downloads: where a picked Uri can be read from,
 * its display name, and downloading a URL into the public Downloads folder.
 */
public class FileUtils {

    /**
     * A "file" Uri is returned as its path. Any other Uri (a content provider's) cannot be read as
     * a file, so the result asks for a copy: "directory,fileName,sourceUri", where the directory is
     * the app's cache and the name is the Uri's display name with commas replaced.
     */
    public static FileUtilPOJO getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileUtilPOJO(false, uri.getPath());
        }
        String fileName = getFileName(context, uri).replace(",", "_");
        return new FileUtilPOJO(true, context.getCacheDir().getAbsolutePath() + "," + fileName + "," + uri);
    }

    /**
     * The name the provider gives the Uri, else the last segment of its path.
     */
    public static String getFileName(Context context, Uri uri) {
        String name = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } catch (Exception e) {
                name = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (name == null || name.length() == 0) {
            name = uri.getLastPathSegment();
        }
        if (name == null || name.length() == 0) {
            name = "file";
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * Queues the URL with the system DownloadManager, saved as fileName + extension (the extension
     * keeps its dot) in the public Downloads folder. Without a name the one guessed from the URL is
     * used. A URL the DownloadManager refuses shows a toast.
     */
    public static void downloadFile(Context context, String url, String fileName, String extension) {
        String name = fileName + extension;
        if (fileName.length() == 0) {
            name = URLUtil.guessFileName(url, null, null);
        }
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(name);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
        } catch (IllegalArgumentException | IllegalStateException | NullPointerException e) {
            ToastUtils.getInstance().showToast(context, R.string.download_failed, Toast.LENGTH_SHORT);
        }
    }
}
