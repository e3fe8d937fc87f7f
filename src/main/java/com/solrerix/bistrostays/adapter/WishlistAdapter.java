/*
 * Shows wishlist entries as cards and passes deletion on to its owner through OnFavoriteRemove;
 * the banner and both booking buttons open PropertyDetailActivity with the listing id. Context is
 * taken from the item view in the ViewHolder constructor and kept in the adapter field. updateData
 * later casts that context to WishlistActivity to refresh the action bar. updateData applies a
 * favourite change that arrives in an Intent: a cleared heart removes the matching row, and a set
 * heart puts the last removed row back.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.PropertyDetailActivity;
import com.solrerix.bistrostays.activity.WishlistActivity;
import com.solrerix.bistrostays.model.WishlistModel;

import java.util.ArrayList;

/**
 * Wishlist rows. clickPosition and current_data remember the last banner tap, and then the row
 * updateData removed, so it can restore that row when the heart is set again.
 */
public class WishlistAdapter extends RecyclerView.Adapter<WishlistAdapter.ViewHolder> {
    private ArrayList<WishlistModel> arrayList;
    private WishlistModel current_data;
    private int clickPosition;
    /**
     * Receives the delete taps; the adapter itself does not change the list on delete.
     */
    private OnFavoriteRemove listener;

    /**
     * Set by every ViewHolder constructor, so it is null until the first holder exists; updateData
     * and onBindView depend on it.
     */
    Context context;


    public WishlistAdapter(ArrayList<WishlistModel> arrayList, OnFavoriteRemove listener) {
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Uses the parent's context because the adapter gets no context in its constructor.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_activity_wishlist, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The holder binds itself from its own adapter position instead of the position argument.
        holder.onBindView();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bannerIMG,superHostImg,deleteImg;
        TextView tvHeading, tvRoomType, tvPropertyType, tvPrice, tvReview;
        Button btnRequestBook, btnInstantBook;
        RatingBar ratingBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();

            bannerIMG = itemView.findViewById(R.id.caw_banner_image);
            superHostImg = itemView.findViewById(R.id.caw_superhost);
            deleteImg = itemView.findViewById(R.id.caw_delete);

            tvHeading = itemView.findViewById(R.id.caw_title);
            tvRoomType = itemView.findViewById(R.id.caw_room_type);
            tvPropertyType = itemView.findViewById(R.id.caw_property_type);
            tvPrice = itemView.findViewById(R.id.caw_price);

            tvReview = itemView.findViewById(R.id.caw_review);
            ratingBar = itemView.findViewById(R.id.caw_rating_bar);

            btnRequestBook = itemView.findViewById(R.id.caw_request_book);
            btnInstantBook = itemView.findViewById(R.id.caw_instant_book);

            deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the row is being removed or is detached, so there is no
                    // listing id to report.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The owner gets the listing id and the current position, and decides whether
                    // to remove the row.
                    listener.onRemove(arrayList.get(position).getListingId(), position);
                }
            });

            bannerIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the tapped row; updateData later overwrites both fields with the row
                    // it actually removes.
                    clickPosition = getAdapterPosition();
                    current_data = arrayList.get(clickPosition);
                    Intent intent = new Intent(context, PropertyDetailActivity.class);
                    intent.putExtra("PROPERTY_ID", arrayList.get(getAdapterPosition()).getListingId());
                    context.startActivity(intent);
                }
            });

            btnRequestBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PropertyDetailActivity.class);
                    intent.putExtra("PROPERTY_ID", arrayList.get(getAdapterPosition()).getListingId());
                    context.startActivity(intent);
                }
            });

            btnInstantBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PropertyDetailActivity.class);
                    intent.putExtra("PROPERTY_ID", arrayList.get(getAdapterPosition()).getListingId());
                    context.startActivity(intent);
                }
            });

        }

        /**
         * Every field is read again through getAdapterPosition rather than a cached model.
         */
        private void onBindView() {
            Glide.with(context)
                    .load(arrayList.get(getAdapterPosition()).getBannerImage().trim())
                    .apply(new RequestOptions().placeholder(R.drawable.placeholder_card_view).error(R.drawable.placeholder_card_view))
                    .into(bannerIMG);

            if (arrayList.get(getAdapterPosition()).getIsSuperHost()) {
                superHostImg.setVisibility(View.VISIBLE);
            } else {
                superHostImg.setVisibility(View.GONE);

            }

            tvHeading.setText(arrayList.get(getAdapterPosition()).getTitle());
            tvRoomType.setText(arrayList.get(getAdapterPosition()).getRoomType());
            tvPropertyType.setText(arrayList.get(getAdapterPosition()).getPropertyType());
            tvPrice.setText(arrayList.get(getAdapterPosition()).getNightlyPrice());
            // intValue drops the fraction, so an average of 4.7 shows as 4 stars.
            ratingBar.setRating(arrayList.get(getAdapterPosition()).getAverageRatings().intValue());
            // Builds text such as " 12 reviews", with the word taken from the string resources.
            tvReview.setText(" "+arrayList.get(getAdapterPosition()).getTotalReviews() + " "+context.getString(R.string.reviews));

        }
    }

    /**
     * The boolean extra defaults to false, so an Intent without it is treated as a removal of
     * PROPERTY_ID.
     */
    public void updateData(Intent data) {

        boolean is_fav = data.getBooleanExtra("broadcast_boolean_value", false);
        if (!is_fav) {
            String propertyid = data.getStringExtra("PROPERTY_ID");

            // Example: with rows [A, B, C] and id B, row B is removed, the list becomes [A, C],
            // clickPosition is 1 and current_data is B.
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getListingId().equals(propertyid)) {
                    // The matching row is removed (whichever button opened the place) and kept,
                    // with its position, for a heart set again.
                    clickPosition = i;
                    current_data = arrayList.remove(i);
                    notifyItemRemoved(clickPosition);
                    ((WishlistActivity) context).updateActionbarText(false);
                }
            }
        } else {
            // Continuing the example: a later true value for B finds B missing and inserts it at
            // index 1, giving [A, B, C] again.
            String propertyid = data.getStringExtra("PROPERTY_ID");
            // The row removed above comes back at its place when its heart is set again (and
            // only when it is no longer in the list).
            if (current_data != null && current_data.getListingId().equals(propertyid) && !arrayList.contains(current_data)) {
                arrayList.add(clickPosition, current_data);
                notifyItemInserted(clickPosition);
                ((WishlistActivity) context).updateActionbarText(true);

            }
        }
    }


    /**
     * Delete callback: s is the listing id and i is the adapter position at the moment of the tap.
     */
    public interface OnFavoriteRemove {
        void onRemove(String s, int i);
    }
}
