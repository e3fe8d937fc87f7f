// Small replacement, written here, for the Google Places SDK for Android
// (com.google.android.libraries.places), which no registry here serves.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the intent that opens {@link AutocompleteActivity} and reads its result back.
 */
public final class Autocomplete {
    static final String EXTRA_FIELDS = "places_fields";
    static final String EXTRA_PLACE = "places_place";
    static final String EXTRA_STATUS = "places_status";

    private Autocomplete() {
    }

    /** The place of a RESULT_OK result. */
    public static Place getPlaceFromIntent(Intent intent) {
        intent.setExtrasClassLoader(Place.class.getClassLoader());
        return intent.getParcelableExtra(EXTRA_PLACE);
    }

    /** The status of a RESULT_ERROR result. */
    public static Status getStatusFromIntent(Intent intent) {
        intent.setExtrasClassLoader(Status.class.getClassLoader());
        return intent.getParcelableExtra(EXTRA_STATUS);
    }

    /**
     * Intent for the autocomplete screen. The requested fields travel by name; the screen fills
     * only those.
     */
    public static class IntentBuilder {
        private final ArrayList<String> fieldNames = new ArrayList<>();

        /** OVERLAY is the only mode, so the mode needs no storing. */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            for (Place.Field field : fields) {
                fieldNames.add(field.name());
            }
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, AutocompleteActivity.class);
            intent.putStringArrayListExtra(EXTRA_FIELDS, fieldNames);
            return intent;
        }
    }
}
