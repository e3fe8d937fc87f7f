/*
 * Shows booking conversations as cards with the listing, host, price, a bold date and a status
 * label coloured by its code. Tapping the title opens the chat screen. Tapping the menu icon posts
 * a deleteconversation request at once, with no confirmation. strType chooses whether that request
 * asks for delete or trash. When the response comes back, a toast is shown, and on the true branch
 * the row is also removed from the shared list with an item animation.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.ChatActivity;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.GeneralPOJO;
import com.solrerix.bistrostays.model.MyMSGDataModel;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class MyMessageAdapter extends RecyclerView.Adapter<MyMessageAdapter.ViewHolder> {
    private ArrayList<MyMSGDataModel> arrayList;
    private Context context;
    /**
     * Compared with "2" in getMyMsg: "2" sends action_type delete and any other value sends trash;
     * a null value would throw there.
     */
    String strType;

    public MyMessageAdapter(Context context, ArrayList<MyMSGDataModel> arrayList, String strType) {
        this.context = context;
        this.arrayList = arrayList;
        this.strType = strType;
    }

    @NonNull
    @Override
    public MyMessageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_my_message_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyMessageAdapter.ViewHolder holder, final int position) {
        // Every field is set on each bind, so a recycled holder never shows text left over from an
        // earlier item.
        MyMSGDataModel datamodel = arrayList.get(position);
        holder.tvTitle.setText(datamodel.getTitle());
        holder.tvLocation.setText(datamodel.getLocaton());
        holder.tvPrice.setText(datamodel.getPrice());

        holder.tvBStatus.setText(datamodel.getStatus());
        holder.tvUName.setText(datamodel.getHost_name());
        holder.tvAddress.setText(datamodel.getHost_location());
        // Builds the label, a space, then the date. The bold span covers only strBuild1, so after
        // the append the label keeps its normal weight and only the date is bold.
        SpannableStringBuilder strBuild = new SpannableStringBuilder();
        SpannableStringBuilder strBuild1 = new SpannableStringBuilder(datamodel.getDate());
        strBuild1.setSpan(new StyleSpan(Typeface.BOLD), 0, strBuild1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        strBuild.append(context.getString(R.string.date) + " ");
        strBuild.append(strBuild1);
        holder.tvDate.setText(strBuild);
        // Each booking status code picks a background colour, and "r" and "auto" share dark gray.
        // An unknown code sets no colour, so a recycled row keeps the background of its previous
        // item; a null code would throw.
        if (datamodel.getBookingStatusVal().equals("p")) {
            holder.tvBStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorOrange));
        } else if (datamodel.getBookingStatusVal().equals("a")) {
            holder.tvBStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorDarkBlue));
        } else if (datamodel.getBookingStatusVal().equals("c")) {
            holder.tvBStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorRed));
        } else if (datamodel.getBookingStatusVal().equals("com")) {
            holder.tvBStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorLightBlue));
        } else if (datamodel.getBookingStatusVal().equals("b")) {
            holder.tvBStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGreen));
        } else if (datamodel.getBookingStatusVal().equals("r")) {
            holder.tvBStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorDarkGray));
        } else if (datamodel.getBookingStatusVal().equals("auto")) {
            holder.tvBStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorDarkGray));
        }

        // Both icons are set explicitly in each branch so that a recycled holder does not keep the
        // visibility from another item.
        if (datamodel.isSuperHost()) {
            holder.isSuperHostIMG.setVisibility(View.VISIBLE);
        } else {
            holder.isSuperHostIMG.setVisibility(View.GONE);
        }

        if (datamodel.isInstantBook()) {
            holder.imgInstant.setVisibility(View.VISIBLE);
        } else {
            holder.imgInstant.setVisibility(View.GONE);
        }

        // Only the host image is cropped to a circle. Both loads show booked_circle while loading
        // and when they fail.
        Glide.with(context).load(datamodel.getHost_image()).
                apply(new RequestOptions().
                        circleCrop().
                        placeholder(R.drawable.booked_circle).
                        error(R.drawable.booked_circle)).
                into(holder.userIMG);
        Glide.with(context).load(datamodel.getImage()).
                apply(new RequestOptions().
                        placeholder(R.drawable.booked_circle).
                        error(R.drawable.booked_circle)).
                into(holder.bannerIMG);

        // Reads the holder's position at click time, so removals made earlier, which shift the
        // indexes, still point at the tapped row.
        holder.menuIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                getMyMsg(position);
            }
        });

        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent = new Intent(context, ChatActivity.class);
                // Passes the booking id, not the conversation id, under the CONVERSION_ID extra.
                intent.putExtra("CONVERSION_ID", arrayList.get(position).getBooking_id());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Builds six keys and six values in matching order; only action_type depends on strType. pos
     * is fixed at click time; the row is found again when the response arrives.
     */
    private void getMyMsg(final int pos) {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        final MyMSGDataModel item = arrayList.get(pos);
        Log.e("IID", arrayList.get(pos).getConversation_id());
        keys.addAll(Arrays.asList("conversation_id", "action", "user_id", "action_type", "langApiId", "currencyId"));
        if (strType.equals("2")) {
            values.addAll(Arrays.asList(arrayList.get(pos).getConversation_id().trim(), "deleteconversation", PreferencesUtil.with(context).readString("userID"), "delete", PreferencesUtil.with(context).readString("language_id"), PreferencesUtil.with(context).readString("currency_id")));
        } else {
            values.addAll(Arrays.asList(arrayList.get(pos).getConversation_id().trim(), "deleteconversation", PreferencesUtil.with(context).readString("userID"), "trash", PreferencesUtil.with(context).readString("language_id"), PreferencesUtil.with(context).readString("currency_id")));
        }
        new ParseJSON(context, "https://demo.host.example/webservice/messages.php",
                keys, values,
                GeneralPOJO.class,
                new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean isSuccess, Object results) {
                        // On the true branch (success) the row, if still listed, is removed and
                        // notifyItemRemoved animates just that row; the reply's message is shown.
                        if (isSuccess) {
                            int idx = arrayList.indexOf(item);
                            if (idx >= 0) {
                                arrayList.remove(idx);
                                notifyItemRemoved(idx);
                            }
                            String str = ((GeneralPOJO) results).getMessage();
                            ToastUtils.getInstance().showToast(context, str, Toast.LENGTH_SHORT);
                        } else {
                            String str = (String) results;
                            ToastUtils.getInstance().showToast(context, str, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    @Override

    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds references to the row's views, looked up once per holder and reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bannerIMG, isSuperHostIMG, menuIMG, userIMG, imgInstant;
        TextView tvTitle, tvLocation, tvDate, tvPrice, tvBStatus, tvDetails, tvBID, tvUName, tvAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            bannerIMG = itemView.findViewById(R.id.cmml_bannerIMG);
            menuIMG = itemView.findViewById(R.id.cmml_imgMenu);
            userIMG = itemView.findViewById(R.id.cmml_userImage);
            isSuperHostIMG = itemView.findViewById(R.id.cmml_isSuperHostIMG);
            imgInstant = itemView.findViewById(R.id.cmrl_imgInstant);
            tvTitle = itemView.findViewById(R.id.cmml_tvtitle);
            tvLocation = itemView.findViewById(R.id.cmml_tvLocation);
            tvDate = itemView.findViewById(R.id.cmml_tvDate);
            tvPrice = itemView.findViewById(R.id.cmml_tvPrice);
            tvBStatus = itemView.findViewById(R.id.cmml_tvBStatus);
            tvDetails = itemView.findViewById(R.id.cmml_tvDetails);
            tvUName = itemView.findViewById(R.id.cmml_tvUName);
            tvAddress = itemView.findViewById(R.id.cmml_tvAddress);
        }
    }
}
