/*
 * Shows a list of reservation records as cards in a RecyclerView. Each card shows the record's
 * status, property, guest and booking fields, and two images loaded with Glide. A per-card popup
 * menu opens the booking details, the chat or the invoice download. The menu comes in three
 * versions, chosen by the record's flags. Cancelling (after a Yes/No dialog) and claiming a
 * security deposit are passed back to the owner through MyReservationActionListener. Tapping the
 * banner opens the property screen. The adapter keeps the list and context passed to its
 * constructor and reads that list at bind, count and click time.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.BookingDetailActivity;
import com.solrerix.bistrostays.activity.ChatActivity;
import com.solrerix.bistrostays.activity.PropertyDetailActivity;
import com.solrerix.bistrostays.model.MyReservationDataModel;
import com.solrerix.bistrostays.utils.FileUtils;

import java.util.ArrayList;

/**
 * Holds the caller's list reference, not a copy, so whoever owns the list must call the
 * RecyclerView notify methods after changing it or the rows shown will be stale.
 */
public class MyReservationAdapter extends RecyclerView.Adapter<MyReservationAdapter.ViewHolder> {

    /**
     * Used to inflate rows, resolve colors and strings, drive Glide and start activities.
     * Activities are started without FLAG_ACTIVITY_NEW_TASK, which Android requires when this is
     * not an Activity context.
     */
    private Context context;
    private ArrayList<MyReservationDataModel> arrayList;
    /**
     * Receives the reservation actions that the adapter does not handle itself; each callback gets
     * the record's getId() value.
     */
    private MyReservationAdapter.MyReservationActionListener listener;


    /**
     * Callbacks for actions that need the owner's logic. onCancel fires only after the user
     * confirms Yes in the cancel dialog, and onClaimSecurityDeposit fires only from the
     * claim-deposit menu.
     */
    public interface MyReservationActionListener {
        void onCancel(String bookId);

        void onClaimSecurityDeposit(String bookId);
    }

    public MyReservationAdapter(Context context, ArrayList<MyReservationDataModel> arrayList, MyReservationAdapter.MyReservationActionListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyReservationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.custom_my_resrvation_layout, parent, false);
        return new MyReservationAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyReservationAdapter.ViewHolder holder, int position) {

        // Final so the anonymous click listeners below can capture the model bound at this
        // position.
        final MyReservationDataModel arrayListModel = arrayList.get(position);
        // Maps the status code to a badge color with exact, case-sensitive matches. For example,
        // "com" gets light blue while "c" gets red, and both "r" and "auto" get dark gray. A code
        // matching none of these leaves the background untouched.
        if (arrayListModel.getBookingStatusVal().equals("p")) {
            holder.tvBStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorOrange));
        } else if (arrayListModel.getBookingStatusVal().equals("a")) {
            holder.tvBStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorDarkBlue));
        } else if (arrayListModel.getBookingStatusVal().equals("c")) {
            holder.tvBStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorRed));
        } else if (arrayListModel.getBookingStatusVal().equals("com")) {
            holder.tvBStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorLightBlue));
        } else if (arrayListModel.getBookingStatusVal().equals("b")) {
            holder.tvBStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGreen));
        } else if (arrayListModel.getBookingStatusVal().equals("r")) {
            holder.tvBStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorDarkGray));
        } else if (arrayListModel.getBookingStatusVal().equals("auto")) {
            holder.tvBStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorDarkGray));
        }
        holder.tvTitle.setText(arrayListModel.getTitle());
        holder.tvLocation.setText(arrayListModel.getLocaton());
        holder.tvPrice.setText(arrayListModel.getPrice());
        // The badge text comes from getFinalStatus, separately from the code used for the color
        // above.
        holder.tvBStatus.setText(arrayListModel.getFinalStatus());
        holder.tvUName.setText(arrayListModel.getGuest_name());
        holder.tvAddress.setText(arrayListModel.getGuest_location());
        // Each of the three labelled fields is built the same way: a localized label plus a space,
        // stays plain, and only the appended value is bolded. With the R.string.id label and
        // booking id "B42", the result is that label, a space, then "B42" in bold.
        SpannableStringBuilder str1 = new SpannableStringBuilder(arrayListModel.getBooking_id());
        SpannableStringBuilder builder1 = new SpannableStringBuilder();
        // The span covers the whole value, from 0 to its length, before it is appended. The
        // appended copy keeps the bold style, while the label added before it stays unstyled.
        str1.setSpan(new StyleSpan(Typeface.BOLD), 0, str1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder1.append(context.getString(R.string.id) + " ");
        builder1.append(str1);
        holder.tvBID.setText(builder1);

        SpannableStringBuilder str2 = new SpannableStringBuilder(arrayListModel.getRoomType());
        SpannableStringBuilder builder2 = new SpannableStringBuilder();
        str2.setSpan(new StyleSpan(Typeface.BOLD), 0, str2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder2.append(context.getString(R.string.room_type) + " ");
        builder2.append(str2);
        holder.tvRoomType.setText(builder2);

        SpannableStringBuilder str3 = new SpannableStringBuilder(arrayListModel.getDate());
        SpannableStringBuilder builder3 = new SpannableStringBuilder();
        str3.setSpan(new StyleSpan(Typeface.BOLD), 0, str3.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder3.append(context.getString(R.string.date) + " ");
        builder3.append(str3);
        holder.tvDate.setText(builder3);

        // Both badge icons are set explicitly in both branches, so a recycled row never keeps the
        // previous record's icon.
        if (arrayListModel.isInstantBook()) {
            holder.instantIMG.setVisibility(View.VISIBLE);
        } else {
            holder.instantIMG.setVisibility(View.GONE);
        }
        if (arrayListModel.isSuperHost()) {
            holder.isSuperHostIMG.setVisibility(View.VISIBLE);
        } else {
            holder.isSuperHostIMG.setVisibility(View.GONE);
        }

        Log.e("USER_URL", arrayListModel.getGuest_image());

        // The guest photo is cropped to a circle, and the placeholder drawable shows until it
        // loads; the banner below loads with no placeholder or transform.
        Glide.with(context)
                .load(arrayListModel.getGuest_image())
                .apply(new RequestOptions()
                        .circleCrop()
                        .placeholder(R.drawable.placeholder_card_view)
                )
                .into(holder.userIMG);
        Glide.with(context).load(arrayListModel.getBanner_image()).into(holder.bannerIMG);

        // A new listener is attached on every bind, replacing the old one, so the menu always acts
        // on the model for the current position.
        holder.menuIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wrapping the context applies popupMenuStyle to this popup only. Gravity.END
                // aligns the popup to the end side of the tapped icon.
                final ContextThemeWrapper contexts = new ContextThemeWrapper(context, R.style.popupMenuStyle);
                PopupMenu popup = new PopupMenu(contexts, v, Gravity.END);
                // Menu choice has a fixed precedence. If getCanUrl is "y", the cancel-capable menu
                // is used even when getIsClaimSec is also "y". The claim-deposit menu is used only
                // when cancelling is not offered, and any other pair of values gets the basic
                // menu.
                if (arrayListModel.getCanUrl().equals("y")) {
                    popup.inflate(R.menu.menu_my_reservation2);
                    // show() runs before the item listener is set; this works because item clicks
                    // only arrive later, after this handler has returned.
                    popup.show();
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.ic_menu_res_view:
                                    Intent intent = new Intent(context, BookingDetailActivity.class);
                                    // The detail screen receives the record id under "BookingID",
                                    // while the chat screen below receives the same id under
                                    // "CONVERSION_ID".
                                    intent.putExtra("BookingID", arrayListModel.getId());
                                    context.startActivity(intent);
                                    break;
                                case R.id.ic_menu_res_message:
                                    Intent chatIntent = new Intent(context, ChatActivity.class);
                                    chatIntent.putExtra("CONVERSION_ID", arrayListModel.getId());
                                    context.startActivity(chatIntent);
                                    break;
                                case R.id.ic_menu_res_invoice:
                                    startDownload(arrayListModel.getDownload_url());
                                    break;
                                case R.id.ic_menu_res_cancel:
                                    // The dialog is built fresh for each cancel request; onCancel
                                    // is deferred to the positive button, so a No or a dismissal
                                    // never reaches the listener.
                                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                                    alertDialog.setTitle(context.getString(R.string.str_res_cancel_reservation));
                                    alertDialog.setMessage(context.getString(R.string.sure_cancel_reservation));
                                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.yes),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    listener.onCancel(arrayListModel.getId());
                                                }
                                            });
                                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.no),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    alertDialog.show();
                                    break;
                            }
                            // Every branch returns false, handled item or not, so the click is not
                            // reported as consumed.
                            return false;
                        }
                    });
                } else if (arrayListModel.getIsClaimSec().equals("y")) {
                    // This menu offers view, message and invoice plus a claim-deposit item, but no
                    // cancel item.
                    popup.inflate(R.menu.menu_my_reservation3);
                    popup.show();
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.ic_menu_res_view:
                                    Intent intent = new Intent(context, BookingDetailActivity.class);
                                    intent.putExtra("BookingID", arrayListModel.getId());
                                    context.startActivity(intent);
                                    break;
                                case R.id.ic_menu_res_message:
                                    Intent aIntent = new Intent(context, ChatActivity.class);
                                    aIntent.putExtra("CONVERSION_ID", arrayListModel.getId());
                                    context.startActivity(aIntent);
                                    break;
                                case R.id.ic_menu_res_invoice:
                                    startDownload(arrayListModel.getDownload_url());
                                    break;
                                case R.id.ic_menu_claim_sec_dep:
                                    // The claim is delegated straight to the owner with no
                                    // confirmation dialog, unlike cancel.
                                    listener.onClaimSecurityDeposit(arrayListModel.getId());
                                    break;
                            }
                            return false;
                        }
                    });
                } else {
                    // The fallback menu handles only view, message and invoice; any other item id
                    // falls through the switch without action.
                    popup.inflate(R.menu.menu_my_reservation);
                    popup.show();
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.ic_menu_res_view:
                                    Intent intent = new Intent(context, BookingDetailActivity.class);
                                    intent.putExtra("BookingID", arrayListModel.getId());
                                    context.startActivity(intent);
                                    break;
                                case R.id.ic_menu_res_message:
                                    Intent chatIntent = new Intent(context, ChatActivity.class);
                                    chatIntent.putExtra("CONVERSION_ID", arrayListModel.getId());
                                    context.startActivity(chatIntent);
                                    break;
                                case R.id.ic_menu_res_invoice:
                                    startDownload(arrayListModel.getDownload_url());
                                    break;
                            }
                            return false;
                        }
                    });
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // The size is read from the shared list on each call, so it reflects the owner's current
        // contents.
        return arrayList.size();
    }


    /**
     * Inner (non-static) class so the banner click handler can reach the adapter's context and
     * list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView bannerIMG, menuIMG, isSuperHostIMG, userIMG, instantIMG;
        TextView tvTitle, tvLocation, tvRoomType, tvDate, tvBID, tvPrice, tvBStatus, tvDetails, tvUName, tvAddress;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            bannerIMG = (ImageView) itemView.findViewById(R.id.cmrl_bannerIMG);
            menuIMG = (ImageView) itemView.findViewById(R.id.cmrl_imgMenu);
            isSuperHostIMG = (ImageView) itemView.findViewById(R.id.cmrl_isSuperHostIMG);
            userIMG = (ImageView) itemView.findViewById(R.id.cmrl_userIMG);
            instantIMG = (ImageView) itemView.findViewById(R.id.cmrl_imgInstant);

            tvTitle = (TextView) itemView.findViewById(R.id.cmrl_tvtitle);
            tvLocation = (TextView) itemView.findViewById(R.id.cmrl_tvLocation);
            tvRoomType = (TextView) itemView.findViewById(R.id.cmrl_tvRoomType);
            tvDate = (TextView) itemView.findViewById(R.id.cmrl_tvDate);
            tvBID = (TextView) itemView.findViewById(R.id.cmrl_tvBID);
            tvPrice = (TextView) itemView.findViewById(R.id.cmrl_tvPrice);
            tvBStatus = (TextView) itemView.findViewById(R.id.cmrl_tvBStatus);
            tvDetails = (TextView) itemView.findViewById(R.id.cmrl_tvDetails);
            tvUName = (TextView) itemView.findViewById(R.id.cmrl_tvUName);
            tvAddress = (TextView) itemView.findViewById(R.id.cmrl_tvAddress);

            bannerIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time rather than captured at bind time,
                    // so the property id matches the row's current slot. NO_POSITION is returned
                    // while the holder is being removed or before layout has placed it, and the
                    // click is then ignored.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(context, PropertyDetailActivity.class);
                    // Reads the model from the list at the looked-up position and passes its
                    // property id, not the booking id, under "PROPERTY_ID".
                    intent.putExtra("PROPERTY_ID", arrayList.get(adapterPosition).getPropertyId());
                    context.startActivity(intent);
                }
            });

        }
    }


    /**
     * Derives a file name and extension from the URL, then hands all three to FileUtils. When the
     * URL's last path segment has no dot, both stay empty strings and the download is still requested.
     */
    private void startDownload(String url1) {
        Log.e("Download URL", ":" + url1);
        // Split the URL's last path segment into file name and extension
        String fileName = "";
        String extension = "";
        // lastIndexOf returns -1 when there is no slash, so adding 1 gives 0 and the whole URL
        // becomes the last segment.
        String lastSegment = url1.substring(url1.lastIndexOf("/") + 1);
        if (lastSegment.contains(".")) {
            // The extension keeps its leading dot and is split at the last dot only. For
            // ".../inv/receipt.v2.pdf", the segment is "receipt.v2.pdf", the extension is ".pdf"
            // and the name is "receipt.v2".
            extension = lastSegment.substring(lastSegment.lastIndexOf(".")).trim();
            fileName = lastSegment.substring(0, lastSegment.lastIndexOf(".")).trim();
            Log.d("Extension", "is a " + fileName + " " + extension);
        }
        // The full original URL is passed along, not just the segment, together with the derived
        // name and extension.
        FileUtils.downloadFile(context, url1, fileName, extension);
    }
}
