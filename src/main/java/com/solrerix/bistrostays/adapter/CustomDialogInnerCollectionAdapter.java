/*
 * Lists a collection's listings in a dialog, each with a banner image, property type, title, room
 * type and a checkbox. Ticks are saved on the model objects of the list passed in. getArray hands
 * that same list back, with ticked and unticked items together, for the caller to read the
 * choices.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.model.CustomDialogInnerCollectionDataModel;

import java.util.ArrayList;

public class CustomDialogInnerCollectionAdapter extends RecyclerView.Adapter<CustomDialogInnerCollectionAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, so setChecked calls made from the listener change the caller's objects.
     */
    private ArrayList<CustomDialogInnerCollectionDataModel> arrayList;

    public CustomDialogInnerCollectionAdapter(Context context, ArrayList<CustomDialogInnerCollectionDataModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_row_collection_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The image address is trimmed before loading, and the placeholder also stands in for a
        // failed load.
        Glide.with(context)
                .load(arrayList.get(position).getImage().trim())
                .apply(new RequestOptions().placeholder(R.drawable.placeholder_card_view).error(R.drawable.placeholder_card_view))
                .into(holder.bannerIMG);


        holder.tvPType.setText(arrayList.get(position).getProperyType());
        holder.tvTitle.setText(arrayList.get(position).getTitle());
        holder.tvRType.setText(arrayList.get(position).getRoomType());

        // The old listener is taken off before the tick is set from the model, so a recycled
        // row shows its own item's tick.
        holder.chkBox.setOnCheckedChangeListener(null);
        holder.chkBox.setChecked(arrayList.get(position).isChecked());
        holder.chkBox.setTag(position);
        // Created anew on each bind, so it edits the item for this row and not one the holder
        // showed before.
        holder.chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    // Looks up the item by the holder's current position when the tick changes, so
                    // the right item is updated even after the list shifts. The model's flag is
                    // made equal to the checkbox state, so unticking stores false.
                    arrayList.get(holder.getAdapterPosition()).setChecked(true);
                } else {
                    arrayList.get(holder.getAdapterPosition()).setChecked(false);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so ticks the user makes later also appear in it.
     */
    public ArrayList<CustomDialogInnerCollectionDataModel> getArray() {
        return arrayList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox chkBox;
        TextView tvPType;
        TextView tvRType;
        TextView tvTitle;
        ImageView bannerIMG;

        public ViewHolder(View itemView) {
            super(itemView);

            chkBox = itemView.findViewById(R.id.cd_chkbox);
            tvPType = itemView.findViewById(R.id.cd_tvptype);
            tvRType = itemView.findViewById(R.id.cd_tvrtype);
            tvTitle = itemView.findViewById(R.id.cd_tvTitle);
            bannerIMG = itemView.findViewById(R.id.cd_bIMG);

        }
    }
}
