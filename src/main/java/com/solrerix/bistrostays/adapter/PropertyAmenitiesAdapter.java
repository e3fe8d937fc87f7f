/*
 * Shows a property's amenities as icon glyphs, one row per PropertyAmenitiDataModel;
 * onBindViewHolder turns each model's icon code into a character that a TextAwesome view draws.
 */
package com.solrerix.bistrostays.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.model.PropertyAmenitiDataModel;
import com.solrerix.bistrostays.utils.TextAwesome;

import java.util.ArrayList;

public class PropertyAmenitiesAdapter extends RecyclerView.Adapter<PropertyAmenitiesAdapter.ViewHolder> {
    /**
     * The empty starting list is replaced by whatever the constructor gets, even null.
     */
    ArrayList<PropertyAmenitiDataModel> propertyAmenitiDataModels = new ArrayList<>();
    Context context;

    public PropertyAmenitiesAdapter(Activity context, ArrayList<PropertyAmenitiDataModel> propertyAmenitiDataModels) {
        this.context = context;
        this.propertyAmenitiDataModels = propertyAmenitiDataModels;

    }

    @Override
    public PropertyAmenitiesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one; attachToRoot is false
        // since RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_property_amenities, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PropertyAmenitiesAdapter.ViewHolder holder, int position) {

        // The code point is taken as hex with no closing ";", e.g. "f0c9" gives "&#xf0c9".
        // Html.fromHtml then turns it into one glyph for TextAwesome to draw.
        String decodeIcon = "&#x"+propertyAmenitiDataModels.get(position).getApp_icon();
        holder.textAwesomeProperty.setText(Html.fromHtml(decodeIcon));



    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached for it.
        return propertyAmenitiDataModels != null ? propertyAmenitiDataModels.size() : 0;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextAwesome textAwesomeProperty;

        public ViewHolder(View view) {
            super(view);
            // The cast needs the layout's view to be a TextAwesome, or it throws
            // ClassCastException.
            textAwesomeProperty = (TextAwesome) view.findViewById(R.id.row_property_amenities_image);

        }
    }
}
