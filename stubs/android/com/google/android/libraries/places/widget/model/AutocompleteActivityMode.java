// Small replacement, written here, for the Google Places SDK for Android
// (com.google.android.libraries.places), which no registry here serves.
package com.google.android.libraries.places.widget.model;

/**
 * How the autocomplete screen is shown. OVERLAY, the only mode the app uses, is a search bar at
 * the top of the screen.
 */
public enum AutocompleteActivityMode {
    OVERLAY
}
