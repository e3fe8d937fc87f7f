/*
 * Binds a list of property cards to a RecyclerView: banner image, badges, title, types, price,
 * rating, review count and a pair of add or remove favourite buttons. Tapping the banner opens
 * PropertyDetailActivity for that row's id. The favourite buttons post to the same endpoint with
 * different action names. On success, the favourite flag is set on every model with that id, and
 * the holder's buttons are swapped only if it still shows that id. updateData applies a favourite
 * change that arrives in an Intent. isFav switches the favourite buttons off for the whole list.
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
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.PropertyDetailActivity;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.InnerCollectionDataModel;
import com.solrerix.bistrostays.pojo.AuthenticationPOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class InnerCollectionAdapter extends RecyclerView.Adapter<InnerCollectionAdapter.ViewHolder> {
    private Context context;
    /**
     * The rows shown. updateData and the favourite callbacks change flags on these same objects,
     * so the next bind reflects them.
     */
    private ArrayList<InnerCollectionDataModel> arrayList;
    /**
     * This is set when a banner is tapped (updateData finds the changed row by its id).
     */
    private int clickPosition;
    /**
     * When false, onBindViewHolder hides both favourite buttons on every row.
     */
    private boolean isFav;

    public InnerCollectionAdapter(Context context, ArrayList<InnerCollectionDataModel> arrayList,boolean isFav) {
        this.context = context;
        this.arrayList = arrayList;
        this.isFav = isFav;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_inner_colloection_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each visibility is set in both branches, because a recycled holder keeps whatever the
        // previous row left.
        InnerCollectionDataModel model = arrayList.get(position);
        // The URL is trimmed before loading. The placeholder shows while the image loads and stays
        // when the load fails.
        Glide.with(context)
                .load(model.getBannerIMG().trim())
                .apply(new RequestOptions().placeholder(R.drawable.placeholder_card_view).error(R.drawable.placeholder_card_view))
                .into(holder.bannerIMG);
        Log.e("IMG_URL",model.getBannerIMG());
        if(model.isFaviorite()){
            holder.addFav.setVisibility(View.GONE);
            holder.removeFav.setVisibility(View.VISIBLE);
        }else{
            holder.removeFav.setVisibility(View.GONE);
            holder.addFav.setVisibility(View.VISIBLE);
        }
        // Runs after the favourite branch so it overrides it: with isFav false, neither button
        // shows, whatever the model says.
        if (!isFav){
            holder.removeFav.setVisibility(View.GONE);
            holder.addFav.setVisibility(View.GONE);
        }
        if(model.isSuperHost()){
            holder.superHostImg.setVisibility(View.VISIBLE);
        }else{
            holder.superHostImg.setVisibility(View.GONE);
        }
        if(model.isInstantBook()){
            holder.instantbookIMG.setVisibility(View.VISIBLE);
        }else{
            holder.instantbookIMG.setVisibility(View.GONE);
        }
        holder.tvHeading.setText(model.getListingTitle());
        holder.tvRoomType.setText(model.getRoomType());
        holder.tvPropertyType.setText(model.getPropertyType());
        holder.tvPrice.setText(model.getBooking_amount());
        // getAverageRatings must hold a number such as "4.5", since Float.parseFloat throws
        // NumberFormatException on other text.
        holder.ratingBar.setRating(Float.parseFloat(model.getAverageRatings()));
        // Gives text such as " 12 Reviews".
        holder.tvReview.setText(" "+model.getTotalReviews()+" Reviews");
    }

    /**
     * The new favourite flag is written to the row whose id matched.
     */
    public void updateData(Intent data){
        String id = data.getStringExtra("PROPERTY_ID");
        for(InnerCollectionDataModel model:arrayList){
            if(model.getId().equals(id)){
                // The flag falls back to false when the Intent has no broadcast_boolean_value
                // extra.
                model.setFaviorite(data.getBooleanExtra("broadcast_boolean_value",false));
                // The loop does not stop at a match, so every row with this id is updated and
                // rebound.
                notifyItemChanged(arrayList.indexOf(model));
            }
        }
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView bannerIMG, addFav, removeFav, instantbookIMG, superHostImg;
        TextView tvHeading, tvRoomType, tvPropertyType, tvPrice, tvReview;
        RatingBar ratingBar;

        public ViewHolder(View itemView) {
            super(itemView);
            bannerIMG           = itemView.findViewById(R.id.cicl_bannerIMG);
            addFav              = itemView.findViewById(R.id.cicl_addtofav);
            removeFav           = itemView.findViewById(R.id.cicl_removefav);
            instantbookIMG      = itemView.findViewById(R.id.cicl_instantbookIMG);
            superHostImg        = itemView.findViewById(R.id.cicl_superhostIMG);
            tvHeading           = itemView.findViewById(R.id.cicl_tvheading);
            tvRoomType          = itemView.findViewById(R.id.cicl_tvrtype);
            tvPropertyType      = itemView.findViewById(R.id.cicl_tvptype);
            tvPrice             = itemView.findViewById(R.id.cicl_tvprice);
            tvReview            = itemView.findViewById(R.id.cicl_tvtotal_review);
            ratingBar           = itemView.findViewById(R.id.cicl_ratingbar);

            bannerIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickPosition = getAdapterPosition();
                    // The detail screen receives only the property id, under PROPERTY_ID.
                    Intent i = new Intent(context, PropertyDetailActivity.class);
                    i.putExtra("PROPERTY_ID",arrayList.get(getAdapterPosition()).getId());
                    context.startActivity(i);
                }
            });

            addFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is read at click time from the holder's current position, so the id
                    // belongs to the row shown now rather than the one the holder was created for.
                    addToFav(arrayList.get(getAdapterPosition()).getId());
                }
            });

            removeFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeToFav(arrayList.get(getAdapterPosition()).getId());
                }
            });
        }

        /**
         * This posts add_to_favourite for the current user, language and currency. On success it
         * swaps the buttons and sets the model's favourite flag, so a rebind keeps the buttons.
         */
        private void addToFav(String id){
            String url = "https://services.example/api/add_to_favourite.php";
            ArrayList<String> key = new ArrayList<>();
            ArrayList<String> value = new ArrayList<>();
            // Keys and values are built in the same order. user_id pairs with the stored userID,
            // property_id with id, action with the action name, and langApiId and currencyId with
            // the stored language and currency ids.
            key.addAll(Arrays.asList("user_id","property_id","action","langApiId","currencyId"));
            value.addAll(Arrays.asList(PreferencesUtil.with(context).readString("userID"), id,"add_to_favourite",
                    PreferencesUtil.with(context).readString("language_id"),
                    PreferencesUtil.with(context).readString("currency_id")));
            new ParseJSON(context, url , key , value, AuthenticationPOJO.class, new ParseJSON.OnResultListner() {
                @Override
                public void onResult(boolean success, Object message) {
                    if (success) {
                        // Every model with this id gets the flag, not only this holder's row, so
                        // other rows of the same property also show it on their next bind.
                        for(InnerCollectionDataModel model:arrayList){
                            if(model.getId().equals(id)) model.setFaviorite(true);
                        }
                        // The holder may have been scrolled away or rebound to another property
                        // while the request ran, so its buttons change only if it still shows this
                        // id.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION && arrayList.get(getAdapterPosition()).getId().equals(id)) {
                            removeFav.setVisibility(View.VISIBLE);
                            addFav.setVisibility(View.GONE);
                        }
                        AuthenticationPOJO pojo = (AuthenticationPOJO) message;
                        ToastUtils.getInstance().showToast(context, pojo.getMessage(), Toast.LENGTH_SHORT);
                    } else {
                        // On failure, the listener's message is taken as error text and shown as
                        // is.
                        String error = (String) message;
                        ToastUtils.getInstance().showToast(context, error, Toast.LENGTH_SHORT);
                    }
                }
            });
        }

        /**
         * Sends the same request as addToFav but with action rmv_from_favourite. On success it
         * clears the favourite flag on every model with this id and shows the add button again.
         */
        private void removeToFav(String id){
            String url = "https://services.example/api/add_to_favourite.php";
            ArrayList<String> key = new ArrayList<>();
            ArrayList<String> value = new ArrayList<>();
            key.addAll(Arrays.asList("user_id","property_id","action","langApiId","currencyId"));
            value.addAll(Arrays.asList(PreferencesUtil.with(context).readString("userID"), id,"rmv_from_favourite",
                    PreferencesUtil.with(context).readString("language_id"),
                    PreferencesUtil.with(context).readString("currency_id")));
            new ParseJSON(context, url , key , value, AuthenticationPOJO.class, new ParseJSON.OnResultListner() {
                @Override
                public void onResult(boolean success, Object message) {
                    if (success) {
                        for(InnerCollectionDataModel model:arrayList){
                            if(model.getId().equals(id)) model.setFaviorite(false);
                        }
                        // The same position and id check as in addToFav, here showing the add
                        // button.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION && arrayList.get(getAdapterPosition()).getId().equals(id)) {
                            removeFav.setVisibility(View.GONE);
                            addFav.setVisibility(View.VISIBLE);
                        }
                        AuthenticationPOJO pojo = (AuthenticationPOJO) message;
                        ToastUtils.getInstance().showToast(context, pojo.getMessage(), Toast.LENGTH_SHORT);
                    } else {
                        String error = (String) message;
                        ToastUtils.getInstance().showToast(context, error, Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }
}
