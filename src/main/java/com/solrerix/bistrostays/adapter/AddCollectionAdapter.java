/*
 * Shows listings as rows with an image, title, coloured status strip and checkbox, and lets the
 * user tick the ones to add. Each tick is stored on the row's model object, in its
 * listing_checked_b flag, rather than in the view, so a recycled row reads the flag back on bind.
 * getBox then walks the same list the caller passed in and returns the ticked items. Rows whose
 * status is "p" stay unticked and cannot be ticked.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.model.AddInCollectionModel;

import java.util.ArrayList;

public class AddCollectionAdapter extends RecyclerView.Adapter<AddCollectionAdapter.ViewHolder>{

    private Context context;
    /**
     * The caller's list itself is kept, so tick changes made here show up in the caller's objects,
     * and any later change to the list needs a matching notify call.
     */
    ArrayList<AddInCollectionModel> arrayList;

    public AddCollectionAdapter(Context context, ArrayList<AddInCollectionModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_add_in_collection, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Captured as final so the listener below edits this exact object, even if the row's
        // position later shifts.
        final AddInCollectionModel item = arrayList.get(position);

        // The placeholder shows while the image loads, and the same drawable replaces an image
        // that fails to load.
        Glide.with(context)
                .load(item.getListing_image())
                .apply(new RequestOptions().placeholder(R.drawable.placeholder_card_view).error(R.drawable.placeholder_card_view))
                .into(holder.imageViewListing);

        holder.tvListingName.setText(item.getListing_title());

        // Status codes map to strip colours: "p" is orange, "a" is dark blue, and "r" and "n" are
        // dark gray. The status label text comes from the model separately.
        if (item.getStatusVal().equals("p")){
            holder.llStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorOrange));
        } else if (item.getStatusVal().equals("a")) {
            holder.llStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorDarkBlue));
        } else if (item.getStatusVal().equals("r")) {
            holder.llStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorDarkGray));
        } else if (item.getStatusVal().equals("n")) {
            holder.llStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorDarkGray));
        }
        holder.tvListingStatus.setText(item.getStaus_text());

        // Listings with status "p" can never be selected: the checkbox is disabled and cleared,
        // while every other status re-enables it because the row may be recycled from a "p" row.
        // The old listener is taken off first and the tick set from the model, so a recycled row
        // neither shows nor flips the previous item's tick.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(item.isListing_checked_b());
        if (item.getStatusVal().equals("p")){
            holder.checkBox.setEnabled(false);
            holder.checkBox.setClickable(false);
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setEnabled(true);
            holder.checkBox.setClickable(true);
        }

        holder.checkBox.setTag(position);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (item.getStatusVal().equals("p")){
                    holder.checkBox.setEnabled(false);
                    holder.checkBox.setClickable(false);
                    holder.checkBox.setChecked(false);
                } else {
                    // The flag is flipped rather than copied from isChecked. Bind set the tick
                    // from this same flag while no listener was attached, so the two start equal
                    // and stay in step with each user tap.
                    if (item.isListing_checked_b()){
                        item.setListing_checked_b(false);
                    } else {
                        item.setListing_checked_b(true);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return arrayList != null ? arrayList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private ImageView imageViewListing;
        private TextView tvListingName, tvListingPrice, tvListingStatus;
        private LinearLayout llStatus;

        public ViewHolder(View itemView) {

            super(itemView);
            checkBox = itemView.findViewById(R.id.radc_listing_checkbox);
            imageViewListing = itemView.findViewById(R.id.radc_image);
            tvListingName = itemView.findViewById(R.id.radc_listing_title);
            tvListingPrice = itemView.findViewById(R.id.radc_listing_price);
            tvListingStatus = itemView.findViewById(R.id.radc_listing_status);
            llStatus = itemView.findViewById(R.id.radc_llStatus);
        }
    }

    /**
     * Builds a new list of the ticked items in display order. For example, ticks on the second and
     * fourth of five rows give a two-item list, and no ticks give an empty list. The adapter's own
     * list is left unchanged.
     */
    public ArrayList<AddInCollectionModel> getBox() {
        ArrayList<AddInCollectionModel> list = new ArrayList<AddInCollectionModel>();
        for (AddInCollectionModel p : arrayList) {
            if (p.isListing_checked_b()) {
                list.add(p);
            }
        }
        return list;
    }

}
