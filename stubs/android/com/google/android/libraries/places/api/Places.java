// Small replacement, written here, for the Google Places SDK for Android
// (com.google.android.libraries.places), which no registry here serves.
package com.google.android.libraries.places.api;

import android.content.Context;

/**
 * Entry point of the Places replacement: it only records the API key, so that the autocomplete
 * screen can tell whether the app initialised it first.
 */
public final class Places {
    private static String apiKey;

    private Places() {
    }

    /** Records the key; the replacement makes no network calls with it. */
    public static void initialize(Context context, String key) {
        apiKey = key;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }
}
