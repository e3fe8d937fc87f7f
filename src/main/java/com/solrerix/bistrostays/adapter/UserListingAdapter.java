/*
 * One adapter serves three kinds of card in the same layout, chosen by the data string passed to
 * the constructor: "city", "collection" or "listing". getItemCount and onBindViewHolder both
 * branch on that string and read only the list for the chosen mode. City and collection cards show
 * a banner with a name and open a search or collection screen on tap. Listing cards show title,
 * types, nightly price, reviews and a super-host badge.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.CollectionDetailActivity;
import com.solrerix.bistrostays.activity.SearchResultActivity;
import com.solrerix.bistrostays.model.ListingDataModel;
import com.solrerix.bistrostays.model.TopCityDataModel;
import com.solrerix.bistrostays.model.TopCollectionDataModel;

import java.util.ArrayList;

public class UserListingAdapter extends RecyclerView.Adapter<UserListingAdapter.ViewHolder> {
    ArrayList<ListingDataModel> listingArrayList;
    private ArrayList<TopCollectionDataModel> collectionArrayList;
    private ArrayList<TopCityDataModel> cityArrayList;
    private Context context;
    /**
     * Mode string compared with equals, so it must not be null. Any value other than "city" or
     * "collection" counts the listing list, but only "listing" binds anything.
     */
    String data;

    @Override
    public UserListingAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_similar_listing_layout, viewGroup, false);
        UserListingAdapter.ViewHolder holder = new UserListingAdapter.ViewHolder(view);
        return holder;
    }

    /**
     * Lists are kept as given; only the one matching data has to be non-null.
     */
    public UserListingAdapter(Context context, ArrayList<ListingDataModel> arrayList, ArrayList<TopCollectionDataModel> collectionArrayList, ArrayList<TopCityDataModel> cityArrayList, String data) {
        this.context = context;
        this.listingArrayList = arrayList;
        this.collectionArrayList = collectionArrayList;
        this.cityArrayList = cityArrayList;
        this.data = data;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int i) {
        // City cards show only banner and name: the rating row and the lgone block are hidden.
        if (data.equals("city")) {
            TopCityDataModel data_obj = cityArrayList.get(i);
            holder.tvCityName.setVisibility(View.VISIBLE);
            holder.llRating.setVisibility(View.GONE);
            holder.lgone.setVisibility(View.GONE);
            // The placeholder shows while loading and also stays if loading fails.
            Glide.with(context)
                    .load(data_obj.getCity_banner_image().trim())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.placeholder_card_view)
                            .error(R.drawable.placeholder_card_view))
                    .into(holder.bannerIMG);

            holder.tvCityName.setText(data_obj.getCity_name());
            // Both hearts are hidden, so this adapter offers no favourite action.
            holder.addFav.setVisibility(View.GONE);
            holder.removeFav.setVisibility(View.GONE);

            holder.bannerIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, SearchResultActivity.class);
                    intent.putExtra("home", "yes");
                    // The city id is read at tap time from the holder's current position, with
                    // "home" set to "yes" for the search screen.
                    intent.putExtra("City_id", cityArrayList.get(holder.getAdapterPosition()).getCity_id());
                    context.startActivity(intent);
                }
            });

        } else if (data.equals("collection")) {
            TopCollectionDataModel data_obj = collectionArrayList.get(i);
            holder.tvCityName.setVisibility(View.VISIBLE);
            holder.llRating.setVisibility(View.GONE);
            holder.lgone.setVisibility(View.GONE);

            // sizeMultiplier 1.0 loads the image at the full size of the target view.
            Glide.with(context)
                    .load(data_obj.getColllection_banner_image().trim())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.placeholder_card_view)
                            .error(R.drawable.placeholder_card_view)
                            .sizeMultiplier((float) 1.0))
                    .into(holder.bannerIMG);

            holder.tvCityName.setText(data_obj.getCollection_name());
            holder.addFav.setVisibility(View.GONE);
            holder.removeFav.setVisibility(View.GONE);

            holder.bannerIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CollectionDetailActivity.class);
                    intent.putExtra("home", "yes");
                    // Same pattern as the city card, but it opens the collection screen with
                    // Collection_id.
                    intent.putExtra("Collection_id", collectionArrayList.get(holder.getAdapterPosition()).getCollection_id());
                    context.startActivity(intent);
                }
            });

        } else if (data.equals("listing")) {
            ListingDataModel data_obj = listingArrayList.get(i);
            // Mode is fixed per adapter, so a holder only ever passes through this branch, and
            // lgone keeps the visibility it has in the layout.
            holder.tvCityName.setVisibility(View.GONE);
            holder.addFav.setVisibility(View.GONE);
            holder.removeFav.setVisibility(View.GONE);

            Glide.with(context)
                    .load(data_obj.getBannerImage().trim())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.placeholder_card_view)
                            .error(R.drawable.placeholder_card_view))
                    .into(holder.bannerIMG);

            holder.bannerIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });


            holder.tvHeading.setText(data_obj.getTitle());
            holder.tvRoomType.setText(data_obj.getRoomType());
            holder.tvPropertyType.setText(data_obj.getPropertyType());
            holder.tvPrice.setText(data_obj.getNightlyPrice());

            // Same rule as the trip cards: "0" reviews hides the rating block with INVISIBLE, a
            // positive count fills stars and text, and a non-numeric string throws.
            if (Integer.parseInt(data_obj.getTotalReviews()) > 0) {
                holder.llRating.setVisibility(View.VISIBLE);
                holder.ratingBar.setRating(Float.parseFloat(data_obj.getAverageRatings()));
                holder.tvReview.setText(" " + data_obj.getTotalReviews() + " Reviews");
            } else {
                holder.llRating.setVisibility(View.INVISIBLE);
            }

            if (data_obj.isSuperHost()) {
                holder.superHostImg.setVisibility(View.VISIBLE);
            } else {
                holder.superHostImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count must come from the same list that onBindViewHolder indexes, or binds would go
        // past its end.
        if (data.equals("city")) {
            return cityArrayList.size();
        } else if (data.equals("collection")) {
            return collectionArrayList.size();
        } else {
            return listingArrayList.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView bannerIMG, addFav, instantbookIMG, removeFav, superHostImg;
        private TextView tvHeading, tvRoomType, tvPropertyType, tvPrice, tvReview, tvCityName;
        private RatingBar ratingBar;
        private LinearLayout llRating, lgone;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            bannerIMG = itemView.findViewById(R.id.cicl_bannerIMG);
            addFav = itemView.findViewById(R.id.cicl_addtofav);
            removeFav = itemView.findViewById(R.id.cicl_removefav);
            instantbookIMG = itemView.findViewById(R.id.cicl_instantbookIMG);
            superHostImg = itemView.findViewById(R.id.cicl_superhostIMG);
            tvHeading = itemView.findViewById(R.id.cicl_tvheading);
            tvRoomType = itemView.findViewById(R.id.cicl_tvrtype);
            tvPropertyType = itemView.findViewById(R.id.cicl_tvptype);
            tvPrice = itemView.findViewById(R.id.cicl_tvprice);
            tvReview = itemView.findViewById(R.id.cicl_tvtotal_review);
            tvCityName = itemView.findViewById(R.id.cicl_tvCityName);
            ratingBar = itemView.findViewById(R.id.cicl_ratingbar);
            llRating = itemView.findViewById(R.id.cicl_llRating);
            lgone = itemView.findViewById(R.id.lgone);
        }
    }
}
