/*
 * Binds similar-listing models into rows of custom_similar_listing_layout, showing the first
 * banner image, the superhost and instant-book badges, the text fields, the rating and the
 * favourite icons. For listings where isHost is "n", one favourite icon is shown; its tap sends a
 * request through ParseJSON to add_to_favourite.php with action add_to_favourite or
 * rmv_from_favourite. On success the model flag and icons are switched. Tapping the heading opens
 * PropertyDetailActivity directly. Tapping the banner records clickPosition and starts that
 * activity for a result through the hosting PropertyDetailActivity, whose result is meant to come
 * back through updateData.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.PropertyDetailActivity;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.SimilarPropertyDetailsDataModel;
import com.solrerix.bistrostays.pojo.AuthenticationPOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Adapter for the similar-listings row. Favourite add and remove are sent straight from the row,
 * and tapping the banner opens the detail screen for a result with request code requestcodeFav.
 */
public class SimilarPropertyAdapter extends RecyclerView.Adapter<SimilarPropertyAdapter.ViewHolder> {
    /**
     * Stored as passed, not copied, so the favourite callbacks and updateData change the caller's
     * items in place.
     */
    ArrayList<SimilarPropertyDetailsDataModel> arrayList;
    private Context context;
    /**
     * Adapter position of the last banner tap, written by the ViewHolder's banner listener and
     * read by updateData; it stays 0 until a banner is tapped.
     */
    private int clickPosition;

    public SimilarPropertyAdapter(Context context, ArrayList<SimilarPropertyDetailsDataModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.custom_similar_listing_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Only the first banner URL is used, trimmed, so each model needs at least one entry in
        // getBanner_image(); the same placeholder covers both loading and a failed load.
        Glide.with(context).load(arrayList.get(position).getBanner_image().get(0).trim()).apply(new RequestOptions().placeholder(R.drawable.placeholder_card_view).error(R.drawable.placeholder_card_view)).into(holder.bannerIMG);



        // Favourite icons are offered only when isHost equals exactly "n"; any other value hides
        // both, and getIsHost() must not return null.
        if (arrayList.get(position).getIsHost().equals("n")) {

            // Both icons are set on every bind because holders are recycled; exactly one of them
            // ends up visible, chosen by the model's favourite flag.
            if (arrayList.get(position).isFaviorite()) {
                holder.addFav.setVisibility(View.GONE);
                holder.removeFav.setVisibility(View.VISIBLE);
            } else {
                holder.removeFav.setVisibility(View.GONE);
                holder.addFav.setVisibility(View.VISIBLE);
            }
        } else {
            holder.addFav.setVisibility(View.GONE);
            holder.removeFav.setVisibility(View.GONE);
        }

        // Badge visibility is set in both branches so a recycled holder never keeps the previous
        // row's badge.
        if (arrayList.get(position).isSuperHost()) {
            holder.superHostImg.setVisibility(View.VISIBLE);
        } else {
            holder.superHostImg.setVisibility(View.GONE);
        }
        if (arrayList.get(position).isInstantBook()) {
            holder.instantbookIMG.setVisibility(View.VISIBLE);
        } else {
            holder.instantbookIMG.setVisibility(View.GONE);
        }

        holder.tvHeading.setText(arrayList.get(position).getTitle());
        holder.tvRoomType.setText(arrayList.get(position).getRoom_type());
        holder.tvPropertyType.setText(arrayList.get(position).getProperty_type());
        holder.tvPrice.setText(arrayList.get(position).getNightly_price());
        // The average rating arrives as a string and must parse as a float, e.g. "4.5" shows four
        // and a half stars.
        holder.ratingBar.setRating(Float.parseFloat(arrayList.get(position).getAverage_ratings()));
        // A total of 12 is shown as " 12 Reviews", with the leading space kept from the literal.
        holder.tvReview.setText(" " + arrayList.get(position).getTotal_reviews() + " Reviews");

        holder.addFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read from the holder at click time rather than the bind-time
                // position, so the id belongs to the row as it stands when tapped.
                addToFav(arrayList.get(holder.getAdapterPosition()).getProperty_id());
            }

            // Request parameters go as two lists paired by index, so each name must stay at the
            // same index as its value; user, language and currency ids are read from
            // PreferencesUtil on every tap.
            private void addToFav(String propertyId) {
                ArrayList<String> name = new ArrayList<>();
                ArrayList<String> value = new ArrayList<>();
                name.addAll(Arrays.asList("user_id", "property_id", "action", "langApiId", "currencyId"));
                value.addAll(Arrays.asList(PreferencesUtil.with(context).readString("userID"), propertyId, "add_to_favourite", PreferencesUtil.with(context).readString("language_id"), PreferencesUtil.with(context).readString("currency_id")));
                new ParseJSON(context, "https://app.example/bistrostays_v4/webservice-nct/add_to_favourite.php", name,
                        value, AuthenticationPOJO.class,
                        new ParseJSON.OnResultListner() {
                            @Override
                            public void onResult(boolean success, Object object) {
                                // On success the object is cast to AuthenticationPOJO, and on
                                // failure to a String message. The listener relies on ParseJSON
                                // keeping to that contract. The views and the model's favourite
                                // flag are both updated, so a rebind keeps the new state.
                                if (success) {
                                    // The whole list is scanned by property id rather than using
                                    // the row position, so every entry for the same property is
                                    // marked.
                                    for (SimilarPropertyDetailsDataModel item : arrayList) if (item.getProperty_id().equals(propertyId)) item.setFaviorite(true);
                                    holder.addFav.setVisibility(View.GONE);
                                    holder.removeFav.setVisibility(View.VISIBLE);
                                    AuthenticationPOJO param = (AuthenticationPOJO) object;
                                    ToastUtils.getInstance().showToast(context, param.getMessage(), Toast.LENGTH_SHORT);
                                } else {
                                    String param = (String) object;
                                    ToastUtils.getInstance().showToast(context, param, Toast.LENGTH_SHORT);
                                }
                            }
                        });
            }
        });

        // The remove icon is wired the same way as the add icon, and its callback switches back to
        // the add icon on success.
        holder.removeFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeToFav(arrayList.get(holder.getAdapterPosition()).getProperty_id());
            }

            // Same endpoint and parameter names as addToFav; only the action value differs.
            private void removeToFav(String propertyId) {
                ArrayList<String> name = new ArrayList<>();
                ArrayList<String> value = new ArrayList<>();
                name.addAll(Arrays.asList("user_id", "property_id", "action", "langApiId", "currencyId"));
                value.addAll(Arrays.asList(PreferencesUtil.with(context).readString("userID"), propertyId, "rmv_from_favourite", PreferencesUtil.with(context).readString("language_id"), PreferencesUtil.with(context).readString("currency_id")));
                new ParseJSON(context, "https://app.example/bistrostays_v4/webservice-nct/add_to_favourite.php", name,
                        value, AuthenticationPOJO.class,
                        new ParseJSON.OnResultListner() {
                            @Override
                            public void onResult(boolean success, Object object) {
                                // On success the flag is cleared on all matching items and the add
                                // icon shown; on failure the object is the String message from
                                // ParseJSON, shown as a toast.
                                if (success) {
                                    for (SimilarPropertyDetailsDataModel item : arrayList) if (item.getProperty_id().equals(propertyId)) item.setFaviorite(false);
                                    holder.addFav.setVisibility(View.VISIBLE);
                                    holder.removeFav.setVisibility(View.GONE);
                                    AuthenticationPOJO param = (AuthenticationPOJO) object;
                                    ToastUtils.getInstance().showToast(context, param.getMessage(), Toast.LENGTH_SHORT);
                                } else {
                                    String param = (String) object;
                                    ToastUtils.getInstance().showToast(context, param, Toast.LENGTH_SHORT);
                                }
                            }
                        });
            }
        });

        // The heading uses a plain startActivity, so no result comes back and clickPosition is
        // left unchanged.
        holder.tvHeading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PropertyDetailActivity.class);
                intent.putExtra("PROPERTY_ID", arrayList.get(position).getProperty_id());
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Scans for propertyId; on each match it writes faviorite into the item at clickPosition, not
     * the matched index, and rebinds that row. Example: banner tapped on row 3, result id found in
     * the list, then row 3 gets the flag and is redrawn. No match changes nothing.
     */
    public void updateData(String propertyId, boolean faviorite) {
        for (SimilarPropertyDetailsDataModel obj : arrayList) {
            if (obj.getProperty_id().equals(propertyId)) {
                arrayList.get(clickPosition).setFaviorite(faviorite);
                notifyItemChanged(clickPosition);
            }
        }
    }

    /**
     * Inner class, so the banner listener can reach the adapter's context, arrayList and
     * clickPosition.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView bannerIMG;
        TextView tvHeading, tvRoomType, tvPropertyType, tvPrice, tvReview;
        ImageView addFav, removeFav, instantbookIMG, superHostImg;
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

            // Set once per holder, and the position is read when tapped. The cast means the
            // adapter must be built with a PropertyDetailActivity as its context, so the result
            // returns to that activity with requestcodeFav.
            bannerIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saved before launching so updateData knows which row to change when the
                    // detail screen returns.
                    clickPosition = getAdapterPosition();
                    Intent i = new Intent(context, PropertyDetailActivity.class);
                    i.putExtra("PROPERTY_ID", arrayList.get(getAdapterPosition()).getProperty_id());
                    ((PropertyDetailActivity) context).startActivityForResult(i, PropertyDetailActivity.requestcodeFav);

                }
            });

        }
    }
}
