/*
 * Shows collections as cards with a title, a listing count and a cover image, and tapping the
 * image opens InnerCollectionActivity for that collection. onBindViewHolder stores the position on
 * the holder, then bindView reads the item at that position, so bindPosition must be set before
 * bindView runs. The click handler instead looks up the item at the holder's current adapter
 * position when it is tapped.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.InnerCollectionActivity;
import com.solrerix.bistrostays.model.CollectionModel;

import java.util.ArrayList;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.MyViewHolder> {

    private ArrayList<CollectionModel> dataSet;
    private View view;

    public CollectionAdapter(ArrayList<CollectionModel> data) {
        this.dataSet = data;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvCollectionTitle, tvListing;
        ImageView image;

        Context mContext;
        /**
         * Set anew on every bind, so a recycled holder always points at its current item.
         */
        int bindPosition;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvCollectionTitle = itemView.findViewById(R.id.cac_title);
            tvListing = itemView.findViewById(R.id.cac_listing_textview);
            image = itemView.findViewById(R.id.cac_image);
            this.mContext = itemView.getContext();
        }

        /**
         * Reads the item at the position passed to onBindViewHolder.
         */
        private void bindView() {

            tvCollectionTitle.setText(dataSet.get(bindPosition).getTitle());
            // The count is followed by a space and the localized listings word, so a count of 3
            // gives "3 " followed by that word.
            tvListing.setText(dataSet.get(bindPosition).getListing_count() + " " + mContext.getString(R.string.listings));

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.placeholder_card_view);
            requestOptions.error(R.drawable.placeholder_card_view);

            // The image URL is trimmed before loading, and the placeholder doubles as the error
            // image for a failed load.
            Glide.with(mContext).setDefaultRequestOptions(requestOptions)
                    .load(dataSet.get(bindPosition).getImg().trim())
                    .into(image);

            // Set on every bind, this replaces the listener from the previous item this holder
            // showed.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, InnerCollectionActivity.class);
                    // The collection id is passed to the activity under the extra key "ID".
                    intent.putExtra("ID", dataSet.get(getAdapterPosition()).getCollection_id());
                    mContext.startActivity(intent);
                }
            });

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_activity_collection, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        holder.bindPosition = listPosition;
        holder.bindView();
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
