/*
 * Fills trip cards in a RecyclerView from a list of MyTripsDataModel and lets the user add or
 * remove each property from favourites from the card itself. onBindViewHolder sets the banner,
 * badges, texts and rating, then wires the two heart icons. Each heart posts the user id, property
 * id, an action name, language and currency through ParseJSON, using ids read from
 * PreferencesUtil. On success it updates the favourite flag in the list and the icons of the
 * holder, and it shows the server's message as a toast. The adapter keeps the caller's list
 * object, so the flags it changes are also seen by the list's owner.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.MyTripsDataModel;
import com.solrerix.bistrostays.pojo.AuthenticationPOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class TripsAdapter extends RecyclerView.Adapter<TripsAdapter.ViewHolder> {

    /**
     * Used to inflate rows, load images, read preferences and show toasts, so the constructor must
     * set it before RecyclerView asks for any holder.
     */
    private Context context;
    /**
     * Rows are read by index from the caller's own list object, so favourite flags changed here
     * are visible to whoever passed the list in.
     */
    ArrayList<MyTripsDataModel> arrayList;


    // Every row gets its own view type, so views are not recycled between positions
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public TripsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed only for layout params; attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_similar_listing_layout, viewGroup, false);
        TripsAdapter.ViewHolder holder = new TripsAdapter.ViewHolder(view);
        return holder;
    }


    public TripsAdapter(Context context, ArrayList<MyTripsDataModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;


    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int i) {
        // i is the position at bind time only; the click handlers below read the position again
        // when tapped, since rows may have moved by then.
        final MyTripsDataModel data_obj = arrayList.get(i);

        Glide.with(context)
                .load(data_obj.getBammer_image().trim())
                .into(holder.bannerIMG);

        // Both hearts are set on every bind so a reused view never shows both icons or neither.
        if (data_obj.isFaviourite()) {
            holder.addFav.setVisibility(View.GONE);
            holder.removeFav.setVisibility(View.VISIBLE);
        } else {
            holder.removeFav.setVisibility(View.GONE);
            holder.addFav.setVisibility(View.VISIBLE);
        }

        if (data_obj.isSuperHost()) {
            holder.superHostImg.setVisibility(View.VISIBLE);
        } else {
            holder.superHostImg.setVisibility(View.GONE);

        }
        if (data_obj.isInstantBook()) {
            holder.instantbookIMG.setVisibility(View.VISIBLE);
        } else {
            holder.instantbookIMG.setVisibility(View.GONE);
        }

        holder.tvHeading.setText(data_obj.getTitle());
        holder.tvRoomType.setText(data_obj.getRoom_type());
        holder.tvPropertyType.setText(data_obj.getProperty_type());
        holder.tvPrice.setText(data_obj.getPrice_app());

        // total_reviews is a numeric string: "3" with average "4.5" shows 4.5 stars and " 3
        // Reviews", while "0" hides the block with INVISIBLE, which keeps its space so cards stay
        // the same height. A non-numeric string throws NumberFormatException here.
        if (Integer.parseInt(data_obj.getTotal_reviews()) > 0) {
            holder.llRating.setVisibility(View.VISIBLE);
            holder.ratingBar.setRating(Float.parseFloat(data_obj.getAverage_ratings()));
            holder.tvReview.setText(" " + data_obj.getTotal_reviews() + " Reviews");
        } else {
            holder.llRating.setVisibility(View.INVISIBLE);
        }


        holder.addFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The property id is taken from the row the holder shows at the moment of the tap,
                // not from the bind-time data_obj.
                String propertyId = arrayList.get(holder.getAdapterPosition()).getProperty_id();
                addToFav(propertyId);
            }

            private void addToFav(String s) {
                ArrayList<String> keys = new ArrayList<>();
                ArrayList<String> values = new ArrayList<>();

                // Keys and values are paired by index, so both lists must keep the same order:
                // user_id with the stored userID, property_id with s, and so on.
                keys.addAll(Arrays.asList(

                        "user_id",
                        "property_id",
                        "action",
                        "langApiId",
                        "currencyId"
                ));
                values.addAll(Arrays.asList(
                        PreferencesUtil.with(context).readString("userID"),
                        s,
                        "add_to_favourite",
                        PreferencesUtil.with(context).readString("language_id"),
                        PreferencesUtil.with(context).readString("currency_id")
                ));

                // On success the model's favourite flag is set and, if this holder still shows the
                // property, its icons are swapped, so a later rebind shows the new flag.
                new ParseJSON(context, "https://demo.example/stays_v4/webservice/add_to_favourite.php", keys, values, AuthenticationPOJO.class, new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean status, Object object) {
                        if (status) {
                            // Every item with this property id is marked, so duplicates of one
                            // property in the list agree after the request.
                            for (MyTripsDataModel item : arrayList) if (item.getProperty_id().equals(s)) item.setFaviourite(true);
                            // The request returns later, and by then the holder may be detached
                            // (NO_POSITION) or showing another property; the icons are changed
                            // only when it still shows this one.
                            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION && arrayList.get(holder.getAdapterPosition()).getProperty_id().equals(s)) {
                                holder.removeFav.setVisibility(View.VISIBLE);
                                holder.addFav.setVisibility(View.GONE);
                            }
                            // On success ParseJSON passes an AuthenticationPOJO; on failure, the
                            // else branch treats the object as a String message.
                            AuthenticationPOJO authenticationPOJO = (AuthenticationPOJO) object;
                            ToastUtils.getInstance().showToast(context, authenticationPOJO.getMessage(), Toast.LENGTH_SHORT);

                        } else {
                            String message = (String) object;
                            ToastUtils.getInstance().showToast(context, message, Toast.LENGTH_SHORT);

                        }
                    }
                });
            }
        });


        // Mirrors the add handler, with the opposite action and the opposite icon swap.
        holder.removeFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String propertyId = arrayList.get(holder.getAdapterPosition()).getProperty_id();

                removeToFav(propertyId);
            }

            private void removeToFav(String i) {
                ArrayList<String> keys = new ArrayList<>();
                ArrayList<String> values = new ArrayList<>();

                keys.addAll(Arrays.asList(
                        "user_id",
                        "property_id",
                        "action",
                        "langApiId",
                        "currencyId"
                ));
                // The same endpoint as the add request is called, and only the action value
                // "rmv_from_favourite" sets the two requests apart.
                values.addAll(Arrays.asList(
                        PreferencesUtil.with(context).readString("userID"),
                        i,
                        "rmv_from_favourite",
                        PreferencesUtil.with(context).readString("language_id"),
                        PreferencesUtil.with(context).readString("currency_id")
                ));

                new ParseJSON(context, "https://demo.example/stays_v4/webservice/add_to_favourite.php", keys, values, AuthenticationPOJO.class, new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean status, Object object) {
                        if (status) {
                            // Clears the flag on every copy of the property, so a later rebind
                            // shows the add heart.
                            for (MyTripsDataModel item : arrayList) if (item.getProperty_id().equals(i)) item.setFaviourite(false);
                            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION && arrayList.get(holder.getAdapterPosition()).getProperty_id().equals(i)) {
                                holder.removeFav.setVisibility(View.GONE);
                                holder.addFav.setVisibility(View.VISIBLE);
                            }
                            AuthenticationPOJO authenticationPOJO = (AuthenticationPOJO) object;
                            ToastUtils.getInstance().showToast(context, authenticationPOJO.getMessage(), Toast.LENGTH_SHORT);

                        } else {
                            String message = (String) object;
                            ToastUtils.getInstance().showToast(context, message, Toast.LENGTH_SHORT);

                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the card's views once, by id, so binds do not search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView bannerIMG, addFav, instantbookIMG, removeFav, superHostImg;
        private TextView tvHeading, tvRoomType, tvPropertyType, tvPrice, tvReview;
        private RatingBar ratingBar;
        private LinearLayout llRating;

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
            llRating = itemView.findViewById(R.id.cicl_llRating);


        }
    }
}
