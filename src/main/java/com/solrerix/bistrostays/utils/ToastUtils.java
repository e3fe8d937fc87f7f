package com.solrerix.bistrostays.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time: a new message replaces the one still showing.
 */
public class ToastUtils {
    private static final ToastUtils instance = new ToastUtils();
    private Toast toast;

    public static ToastUtils getInstance() {
        return instance;
    }

    public void showToast(Context context, String message, int duration) {
        // Callbacks pass getActivity(), which is null once the fragment has gone.
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, message, duration);
        toast.show();
    }

    public void showToast(Context context, int messageRes, int duration) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(messageRes), duration);
    }
}
