/*
 * Shows transaction history rows, copying seven string fields of each TransactionHistoryModel into
 * the TextViews of custom_fragment_transaction_history. onBindViewHolder does not pass its index;
 * the holder looks up its item by its own adapter position.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.model.TransactionHistoryModel;

import java.util.ArrayList;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.MyViewHolder> {

    private ArrayList<TransactionHistoryModel> arrayList;
    /**
     * Overwritten by each onCreateViewHolder call and only holds the latest inflated row.
     */
    private View view;

    public TransactionHistoryAdapter(ArrayList<TransactionHistoryModel> transactionHistoryList) {
        this.arrayList = transactionHistoryList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.custom_fragment_transaction_history, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // The index argument is not used; onBindView reads getAdapterPosition(), which during
        // binding is the position being bound.
        myViewHolder.onBindView();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvBookingId, tvCardType, tvTransactionId,
                tvAmount, tvPayoutType, tvPaymentType;
        Context mContext;

        public MyViewHolder(@NonNull View v) {
            super(v);
            tvDate = v.findViewById(R.id.cft_date);
            tvBookingId = v.findViewById(R.id.cft_booking_id);
            tvCardType = v.findViewById(R.id.cft_card_type);
            tvTransactionId = v.findViewById(R.id.cft_transaction_id);
            tvAmount = v.findViewById(R.id.cft_amount);
            tvPayoutType = v.findViewById(R.id.cft_payout_type);
            tvPaymentType = v.findViewById(R.id.cft_payment_type);
            mContext = v.getContext();
        }

        /**
         * Each field re-reads the list at the holder's adapter position, which does not change
         * within this call, so all seven values come from the same item.
         */
        private void onBindView() {
            tvPaymentType.setText(arrayList.get(getAdapterPosition()).getPaymet_type());
            tvDate.setText(arrayList.get(getAdapterPosition()).getDate());
            tvBookingId.setText(arrayList.get(getAdapterPosition()).getBooking_id());
            tvCardType.setText(arrayList.get(getAdapterPosition()).getCard_type());
            tvTransactionId.setText(arrayList.get(getAdapterPosition()).getTransaction_id());
            tvAmount.setText(arrayList.get(getAdapterPosition()).getAmount());
            tvPayoutType.setText(arrayList.get(getAdapterPosition()).getPayout_type());
        }
    }
}
