/*
 * Binds chat messages to rows that each hold a sent-message block, a received-message block and a
 * date header. The logged-in user's id, read from preferences under "userID", is compared with
 * each message's user_id to pick which block is shown. For the header, each message's time string
 * and the time string of the message before it are parsed by convertStringToDate into day-level
 * dates and compared.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.model.ChatDataModel;
import com.solrerix.bistrostays.utils.PreferencesUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Chat message list that shows sent messages on one side and received ones on the other, and shows
 * the date header only when a message is later than the message before it.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private Context context;
    private ArrayList<ChatDataModel> arrayList;


    public ChatAdapter(Context context, ArrayList<ChatDataModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_chat_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Any failure while parsing or comparing dates is logged, and binding goes on below with
        // the header's visibility left as it was.
        try {
            // The first row always shows its date header.
            if (position == 0) {
                holder.tvTime.setVisibility(View.VISIBLE);
            } else {
                Date messageDate = convertStringToDate(arrayList.get(position).getMessage_time());
                Date previousDate = convertStringToDate(arrayList.get(position - 1).getMessage_time());
                // The dates carry no time of day, so two messages on the same day compare equal
                // and the second one hides its header. For example, "3rd March, 2020" followed by
                // "21st March, 2020" shows the header on the second message, while a date earlier
                // than the one before it also hides the header.
                if (previousDate.before(messageDate)) {
                    holder.tvTime.setVisibility(View.VISIBLE);
                } else {
                    holder.tvTime.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Chat Adapter", e.toString());
        }

        // Both blocks' visibility is set on every bind because a recycled row may have shown the
        // other block.
        if (arrayList.get(holder.getAdapterPosition()).getUser_id().equals(PreferencesUtil.with(context).readString("userID"))) {
            holder.lSender.setVisibility(View.VISIBLE);
            holder.lReciever.setVisibility(View.GONE);

            holder.tvSenderMsg.setText(arrayList.get(position).getMessage());
            holder.tvSenderTime.setText(arrayList.get(position).getMessage_time());

        } else {
            holder.lSender.setVisibility(View.GONE);
            holder.lReciever.setVisibility(View.VISIBLE);


            holder.tvReciverMsg.setText(arrayList.get(position).getMessage());
            holder.tvReceiverTym.setText(arrayList.get(position).getMessage_time());
        }

        // The header shows the raw time string, not the parsed date.
        holder.tvTime.setText(arrayList.get(position).getMessage_time());


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTime;
        TextView tvSenderMsg, tvSenderTime;
        TextView tvReciverMsg, tvReceiverTym;
        LinearLayout lSender, lReciever;

        public ViewHolder(View itemView) {
            super(itemView);


            tvTime = itemView.findViewById(R.id.cc_tvTime);
            lSender = itemView.findViewById(R.id.ccl_sender);
            lReciever = itemView.findViewById(R.id.ccl_reciever);
            tvSenderMsg = itemView.findViewById(R.id.cc_tvSenderMsg);
            tvSenderTime = itemView.findViewById(R.id.cc_tvSenderTime);
            tvReciverMsg = itemView.findViewById(R.id.cc_tvReciverMsg);
            tvReceiverTym = itemView.findViewById(R.id.cc_tvReceiverTym);

        }
    }

    /**
     * Expects dates like "21st March, 2020" or "3rd March, 2020": the two letters after the day's
     * digits pick the ordinal suffix.
     */
    private Date convertStringToDate(String mServerDate) {
        DateFormat format = null;
        // Throws if nothing follows the day's digits.
        String end = mServerDate.replaceFirst("^\\d+", "").substring(0, 2);

        // The suffix is quoted as literal text in each pattern, so only the day number, the
        // English month name and the year are parsed.
        switch (end) {
            case "st":
                format = new SimpleDateFormat("d'st' MMMM, yyyy", Locale.ENGLISH);
                break;

            case "nd":
                format = new SimpleDateFormat("d'nd' MMMM, yyyy", Locale.ENGLISH);
                break;

            case "rd":
                format = new SimpleDateFormat("d'rd' MMMM, yyyy", Locale.ENGLISH);
                break;

            default:
                format = new SimpleDateFormat("d'th' MMMM, yyyy", Locale.ENGLISH);
                break;
        }
        // This stays null when parsing fails, so callers get null instead of an exception.
        Date convertedDate = null;
        try {
            convertedDate = format.parse(mServerDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

}
