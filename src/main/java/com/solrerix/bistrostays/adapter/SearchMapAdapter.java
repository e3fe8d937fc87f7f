/*
 * Shows search results as map-screen cards with an image, badges, title, types, price, rating and
 * review count, and lets the user add or remove a property as a favourite. Tapping either
 * favourite icon sends the stored user, language and currency ids plus an action string to the
 * favourite web service. On success, matching models in the shared list change their flag, a local
 * broadcast carries the property id and new state, and the holder's icons switch if it still shows
 * that property. Tapping the image opens the detail screen, and updateData applies an intent with
 * the same extras back to this list.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.PropertyDetailActivity;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.SearchResultModel;
import com.solrerix.bistrostays.pojo.AuthenticationPOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Each row is one SearchResultModel from the list given to the constructor, and each ViewHolder is
 * found by fixed layout ids.
 */
public class SearchMapAdapter extends RecyclerView.Adapter<SearchMapAdapter.ViewHolder> {
    /**
     * Set from the parent in onCreateViewHolder, so it is null until the first holder is created.
     * Glide, strings, preferences, requests and broadcasts all depend on it.
     */
    private Context context;
    /**
     * Held by reference, not copied, so favourite flags written into its models are visible to
     * whoever passed the list in.
     */
    ArrayList<SearchResultModel> arrayList;

    public SearchMapAdapter(ArrayList<SearchResultModel> arrayList) {
        this.arrayList = arrayList;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_search_map_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The model is final so the click listeners below can capture it. Each bind replaces the
        // listeners left by the holder's previous item.
        final SearchResultModel model = arrayList.get(position);
        Log.e("POSITION", "" + position);

        // trim() needs a non-null image string. The same placeholder shows while loading and when
        // the load fails.
        Glide.with(context).load(model.getImage().trim()).apply(new RequestOptions().
                placeholder(R.drawable.placeholder_card_view).error(R.drawable.placeholder_card_view)).into(holder.bannerIMG);

        // Both icons are set on every bind because a recycled holder keeps the visibility from its
        // last item.
        if (model.getIsFavourite()) {
            holder.addFav.setVisibility(View.GONE);
            holder.removeFav.setVisibility(View.VISIBLE);
        } else {
            holder.removeFav.setVisibility(View.GONE);
            holder.addFav.setVisibility(View.VISIBLE);
        }

        if (model.getIsSuperHost()) {
            holder.superHostImg.setVisibility(View.VISIBLE);
        } else {
            holder.superHostImg.setVisibility(View.GONE);
        }

        if (model.getIsInstantBook()) {
            holder.instantbookIMG.setVisibility(View.VISIBLE);
        } else {
            holder.instantbookIMG.setVisibility(View.GONE);
        }

        holder.tvHeading.setText(model.getTitle());
        holder.tvRoomType.setText(model.getRoomType());
        holder.tvPropertyType.setText(model.getPropertyType());
        holder.tvPrice.setText(model.getFinalPrice());
        // getRatings must hold a numeric string, otherwise Float.parseFloat throws
        // NumberFormatException; for example "4.5" fills four and a half stars.
        holder.ratingBar.setRating(Float.parseFloat(model.getRatings()));
        // With 12 total reviews, the text is a leading space, "12", a space, then the localized
        // reviews string.
        holder.tvReview.setText(" " + model.getTotalReviews() + " " + context.getString(R.string.reviews));

        holder.addFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder is captured here, not the position. If the view is recycled before
                // the request returns, the icons are only switched while the holder still shows
                // this property.
                addToFav(model.getPropertyId(), holder);
            }
        });

        holder.removeFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeToFav(model.getPropertyId(), holder);
            }
        });

        holder.bannerIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives only the property id under "PROPERTY_ID" and loads
                // the rest itself.
                Intent intent = new Intent(SearchMapAdapter.this.context, PropertyDetailActivity.class);
                intent.putExtra("PROPERTY_ID", model.getPropertyId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    /**
     * Holds the card's views, looked up once per inflated layout so binding does no further
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bannerIMG, addFav, removeFav, instantbookIMG, superHostImg;
        TextView tvHeading, tvRoomType, tvPropertyType, tvPrice, tvReview;
        RatingBar ratingBar;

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
            ratingBar = itemView.findViewById(R.id.cicl_ratingbar);
        }
    }

    /**
     * Requests the add-to-favourite action for one property; the icons change only in the
     * callback, after the server answers.
     */
    private void addToFav(String propertyId, final ViewHolder holder) {
        ArrayList<String> key = new ArrayList();
        ArrayList<String> value = new ArrayList();

        // Keys and values are parallel lists matched by index, so both orders must change
        // together.
        key.addAll(Arrays.asList("user_id", "property_id", "action", "langApiId", "currencyId"));
        value.addAll(Arrays.asList(PreferencesUtil.with(context).readString("userID"), propertyId, "add_to_favourite", PreferencesUtil.with(context).readString("language_id"), PreferencesUtil.with(context).readString("currency_id")));

        // The add and remove requests go to the same endpoint and differ only in the action value.
        new ParseJSON(context, "https://demo.example/bistrostays_v4/webservice/add_to_favourite.php", key, value, AuthenticationPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean status, Object result) {
                // The icons only switch after the server confirms the change. The model's
                // favourite flag is set here too, so a rebind shows the new icon.
                if (status) {
                    // Every model with this id is flagged, not just the one in the tapped row.
                    // There is no notifyItemChanged here because the holder's icons are switched
                    // directly below.
                    for (SearchResultModel item : arrayList) if (item.getPropertyId().equals(propertyId)) item.setIsFavourite(true);
                    // Let the search result screen update its own copy of this property
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("search_result_activity_broadcast_receiver").putExtra("broadcast_boolean_value", true).putExtra("PROPERTY_ID", propertyId));
                    // On success the result is cast to the class passed in, AuthenticationPOJO,
                    // and its message is shown.
                    AuthenticationPOJO resultModel = (AuthenticationPOJO) result;
                    ToastUtils.getInstance().showToast(context, resultModel.getMessage(), 0);
                    if (showsProperty(holder, propertyId)) {
                        holder.addFav.setVisibility(View.GONE);
                        holder.removeFav.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On failure the result is treated as a message string.
                    String msg = (String) result;
                    ToastUtils.getInstance().showToast(context, msg, 0);
                }
            }
        });
    }

    /**
     * Mirrors addToFav with the "rmv_from_favourite" action, and on success clears the flag and
     * broadcasts false.
     */
    private void removeToFav(String propertyId, final ViewHolder holder) {
        ArrayList<String> key = new ArrayList();
        ArrayList<String> value = new ArrayList();

        key.addAll(Arrays.asList("user_id", "property_id", "action", "langApiId", "currencyId"));
        value.addAll(Arrays.asList(PreferencesUtil.with(context).readString("userID"), propertyId, "rmv_from_favourite", PreferencesUtil.with(context).readString("language_id"), PreferencesUtil.with(context).readString("currency_id")));

        new ParseJSON(context, "https://demo.example/bistrostays_v4/webservice/add_to_favourite.php", key, value, AuthenticationPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean status, Object result) {
                if (status) {
                    for (SearchResultModel item : arrayList) if (item.getPropertyId().equals(propertyId)) item.setIsFavourite(false);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("search_result_activity_broadcast_receiver").putExtra("broadcast_boolean_value", false).putExtra("PROPERTY_ID", propertyId));
                    AuthenticationPOJO resultModel = (AuthenticationPOJO) result;
                    ToastUtils.getInstance().showToast(context, resultModel.getMessage(), 0);
                    if (showsProperty(holder, propertyId)) {
                        holder.removeFav.setVisibility(View.GONE);
                        holder.addFav.setVisibility(View.VISIBLE);
                    }
                } else {
                    String msg = (String) result;
                    ToastUtils.getInstance().showToast(context, msg, 0);
                }
            }
        });
    }

    /**
     * Returns true only when the holder is still attached at a position whose model has this id.
     * For example, if a request for property A returns after the holder was rebound to position 7
     * showing B, this is false and the icons stay as B needs them.
     */
    private boolean showsProperty(ViewHolder holder, String propertyId) {
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && arrayList.get(pos).getPropertyId().equals(propertyId);
    }

    /**
     * Sets the favourite flag of every model whose id matches the intent's "PROPERTY_ID" and
     * rebinds each changed row. A missing boolean extra counts as false.
     */
    public void updateData(Intent intent) {
        String property_id = intent.getStringExtra("PROPERTY_ID");
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getPropertyId().equals(property_id)) {
                arrayList.get(i).setIsFavourite(intent.getBooleanExtra("broadcast_boolean_value", false));
                notifyItemChanged(i);
            }
        }
    }
}
