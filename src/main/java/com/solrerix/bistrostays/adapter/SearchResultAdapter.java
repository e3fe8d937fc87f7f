/*
 * Shows search results as cards on the result screen. The rating row is hidden when a property has
 * no reviews, and both favourite icons are hidden for properties the user owns. For other
 * properties, tapping add or remove sends the favourite request with the stored user, language and
 * currency ids. On success the model's flag is updated and its row rebound, and the captured icons
 * switch only if the add icon's tag still holds that property id. updateData applies an intent
 * holding a property id and a boolean to the first matching model, and tapping the image opens the
 * detail screen with a fade.
 */
package com.solrerix.bistrostays.adapter;

import android.app.Activity;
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
import com.solrerix.bistrostays.activity.PropertyDetailActivity;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.SearchResultModel;
import com.solrerix.bistrostays.pojo.AuthenticationPOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {
    /**
     * Held by reference, so flag changes made by setFavouriteFlag and updateData land in the
     * caller's models.
     */
    private ArrayList<SearchResultModel> arrayList;
    /**
     * Taken from the parent in onCreateViewHolder and null before that; the image click casts it
     * to Activity.
     */
    private Context context;

    public SearchResultAdapter(ArrayList<SearchResultModel> arrayList) {
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_inner_colloection_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultAdapter.ViewHolder holder, int position) {
        // Final so the listeners below can capture this row's model.
        final SearchResultModel model = arrayList.get(position);

        // No trim here, unlike the map adapter; the placeholder covers both loading and failure.
        Glide.with(context).load(model.getImage()).apply(new RequestOptions().
                placeholder(R.drawable.placeholder_card_view).error(R.drawable.placeholder_card_view)).into(holder.bannerIMG);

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

        // A review count of 0 or less hides the rating row but keeps its space, since INVISIBLE
        // still takes layout room. A count of 3 shows the parsed rating and " 3 " followed by the
        // reviews string.
        if (model.getTotalReviews() > 0) {
            holder.llRatings.setVisibility(View.VISIBLE);
            // getRatings must be numeric text whenever there are reviews, or Float.parseFloat
            // throws.
            holder.ratingBar.setRating(Float.parseFloat( model.getRatings() ));
            holder.tvReview.setText(" " + model.getTotalReviews() + " " + context.getString(R.string.reviews));
        } else {
            holder.llRatings.setVisibility(View.INVISIBLE);
        }

        holder.bannerIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The parent context must be an Activity for the transition call that follows, or
                // the cast throws ClassCastException.
                Intent intent = new Intent(SearchResultAdapter.this.context, PropertyDetailActivity.class);
                intent.putExtra("PROPERTY_ID", model.getPropertyId());
                context.startActivity(intent);
                ((Activity) SearchResultAdapter.this.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });


        // The tag is reset on every bind, including owner rows, so it always names the property
        // the holder currently shows. The callbacks compare against it to detect recycling.
        holder.addFav.setTag(model.getPropertyId());

        // Owners cannot favourite their own property
        if (model.getIsUserOwner().equals("y")) {
            // Only the exact value "y" counts as owner; any other value, such as "n", falls to the
            // favourite branch.
            holder.removeFav.setVisibility(View.GONE);
            holder.addFav.setVisibility(View.GONE);
        }else {
            // Both icons are set each time because recycled holders keep the previous visibility.
            if (model.getIsFavourite()) {
                holder.addFav.setVisibility(View.GONE);
                holder.removeFav.setVisibility(View.VISIBLE);
            } else {
                holder.removeFav.setVisibility(View.GONE);
                holder.addFav.setVisibility(View.VISIBLE);
            }

            holder.addFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two ImageViews of the holder are captured here. The icons are only
                    // changed if the holder is still bound to the same property when it returns.
                    addToFav(model.getPropertyId(), holder.addFav, holder.removeFav);
                }
            });

            holder.removeFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeToFav(model.getPropertyId(), holder.addFav, holder.removeFav);
                }
            });        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Reads the same "PROPERTY_ID" and "broadcast_boolean_value" extras that the map adapter
     * broadcasts. A missing boolean counts as false.
     */
    public void updateData(Intent intent) {
        String property_id = intent.getStringExtra("PROPERTY_ID");

        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getPropertyId().equals(property_id)) {
                arrayList.get(i).setIsFavourite(intent.getBooleanExtra("broadcast_boolean_value", false));
                notifyItemChanged(i);
                // Stops at the first match, so a duplicate id later in the list keeps its old
                // flag.
                break;
            }
        }
    }

    /**
     * Same view ids as the map card, plus the rating row container that binding hides when there
     * are no reviews.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView bannerIMG, addFav, removeFav, instantbookIMG, superHostImg;
        private TextView tvHeading, tvRoomType, tvPropertyType, tvPrice, tvReview;
        private LinearLayout llRatings;
        private RatingBar ratingBar;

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
            llRatings = itemView.findViewById(R.id.cicl_llRatings);
            ratingBar = itemView.findViewById(R.id.cicl_ratingbar);
        }
    }


    /**
     * Takes the two icons rather than the holder; they stay valid after recycling, so the tag
     * check below decides whether they still belong to this property.
     */
    private void addToFav(final String propertyId, final ImageView addFav, final ImageView removeFav) {
        ArrayList<String> key = new ArrayList();
        ArrayList<String> value = new ArrayList();

        // Keys and values are parallel lists matched by index, and both orders must stay aligned.
        key.addAll(Arrays.asList("user_id", "property_id", "action", "langApiId", "currencyId"));
        value.addAll(Arrays.asList(PreferencesUtil.with(context).readString("userID"), propertyId, "add_to_favourite", PreferencesUtil.with(context).readString("language_id"), PreferencesUtil.with(context).readString("currency_id")));

        new ParseJSON(context, "https://demo.example/bistrostays_v4/webservice/add_to_favourite.php", key, value, AuthenticationPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean status, Object result) {
                // On success the flag in arrayList is set as well, so a later rebind shows the
                // new state.
                if (status) {
                    AuthenticationPOJO resultModel = (AuthenticationPOJO) result;
                    ToastUtils.getInstance().showToast(context, resultModel.getMessage(), 0);
                    // Updates every model with this id and rebinds those rows, so a later scroll
                    // shows the new state even if the tapped holder has moved on.
                    setFavouriteFlag(propertyId, true);
                    // If the holder now shows another property, its tag differs and its icons are
                    // left alone; the rebind from setFavouriteFlag has already covered the right
                    // row.
                    if (propertyId.equals(addFav.getTag())) {
                        setVisibility(true, addFav, removeFav);
                    }
                } else {
                    String msg = (String) result;
                    ToastUtils.getInstance().showToast(context, msg, 0);
                }
            }
        });
    }


    private void removeToFav(final String propertyId, final ImageView addFav, final ImageView removeFav) {
        ArrayList<String> key = new ArrayList();
        ArrayList<String> value = new ArrayList();

        key.addAll(Arrays.asList("user_id", "property_id", "action", "langApiId", "currencyId"));
        value.addAll(Arrays.asList(PreferencesUtil.with(context).readString("userID"), propertyId, "rmv_from_favourite", PreferencesUtil.with(context).readString("language_id"), PreferencesUtil.with(context).readString("currency_id")));

        new ParseJSON(context, "https://demo.example/bistrostays_v4/webservice/add_to_favourite.php", key, value, AuthenticationPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean status, Object result) {
                if (status) {
                    AuthenticationPOJO resultModel = (AuthenticationPOJO) result;
                    ToastUtils.getInstance().showToast(context, resultModel.getMessage(), 0);
                    // Same flow as addToFav with the flag cleared; on failure the result is shown
                    // as a message string.
                    setFavouriteFlag(propertyId, false);
                    if (propertyId.equals(addFav.getTag())) {
                        setVisibility(false, addFav, removeFav);
                    }
                } else {
                    String msg = (String) result;
                    ToastUtils.getInstance().showToast(context, msg, 0);
                }
            }
        });
    }


    /**
     * True shows the remove icon and hides the add icon; false does the reverse, matching the rule
     * used in onBindViewHolder.
     */
    private void setVisibility(boolean isFav, ImageView addFav, ImageView removeFav) {
        if (isFav) {
            addFav.setVisibility(View.GONE);
            removeFav.setVisibility(View.VISIBLE);
        } else {
            removeFav.setVisibility(View.GONE);
            addFav.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike updateData, this does not stop at the first match, so every model with this id is
     * changed and each changed row is rebound.
     */
    private void setFavouriteFlag(String propertyId, boolean isFav) {
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getPropertyId().equals(propertyId)) {
                arrayList.get(i).setIsFavourite(isFav);
                notifyItemChanged(i);
            }
        }
    }

}
