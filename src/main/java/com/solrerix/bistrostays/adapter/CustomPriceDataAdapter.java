/*
 * Shows special-date prices as rows, each with a price and a date followed by its day in
 * parentheses, and lets the user delete a row. The constructor stores the caller's list itself,
 * not a copy. The remove in the ViewHolder's click handler therefore shrinks that same list, and
 * getItemCount follows it at once.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.model.SpecialDateDataModel;

import java.util.ArrayList;

public class CustomPriceDataAdapter extends RecyclerView.Adapter<CustomPriceDataAdapter.ViewHolder> {

    Context context;
    /**
     * Backing rows, shared with whoever built the adapter, so a removal here also changes the
     * caller's list.
     */
    ArrayList<SpecialDateDataModel> customSpecialDateDataModelArrayList;


    public CustomPriceDataAdapter(Context context, ArrayList<SpecialDateDataModel> customSpecialDateDataModelArrayList) {
        this.context = context;
        this.customSpecialDateDataModelArrayList = customSpecialDateDataModelArrayList;
    }

    @NonNull
    @Override
    public CustomPriceDataAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_price_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomPriceDataAdapter.ViewHolder holder, int position) {
        holder.tvPrice.setText(customSpecialDateDataModelArrayList.get(position).getPrice());
        // The date text is dates + "(" + day + ")", with no space before the bracket; for example,
        // dates "12 Mar" and day "Tue" give "12 Mar(Tue)".
        holder.tvDate.setText(customSpecialDateDataModelArrayList.get(position).getDates() + "(" + customSpecialDateDataModelArrayList.get(position).getDay() + ")");
    }

    @Override
    public int getItemCount() {
        return customSpecialDateDataModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvPrice, tvDate;
        ImageView removeIMG;

        public ViewHolder(View itemView) {
            super(itemView);

            tvPrice = (TextView) itemView.findViewById(R.id.cpl_tvPrice);
            tvDate = (TextView) itemView.findViewById(R.id.cpl_tvDate);
            // Found in the row layout together with the two text views; it is the only view here
            // with a click handler.
            removeIMG = (ImageView) itemView.findViewById(R.id.cpl_removeIMG);

            removeIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION comes back while the row is being laid out or after it has left
                    // the adapter. Using it as a list index would throw, so the click is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    customSpecialDateDataModelArrayList.remove(getAdapterPosition());
                    // A full refresh rebinds every row, so all rows below the removed one show the
                    // data now at their shifted positions.
                    notifyDataSetChanged();
                }
            });
        }
    }

}
