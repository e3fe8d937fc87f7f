/*
 * Shows a host's listings as RecyclerView cards with a banner, title, location, completion ring
 * and two checkboxes. Each card sends its actions either to other screens or to the listings web
 * service. Checkbox clicks first update the shared arrayList item and then call a private helper.
 * Each helper posts the listing id, an action name and the stored language and currency ids
 * through ParseJSON. The answer comes back through a callback that always shows a toast, and for
 * delete and visibility it also changes the list. Rows are found by adapter position, read when a
 * listener fires.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.GraphPropertyActivity;
import com.solrerix.bistrostays.activity.LYSCalendarActivity;
import com.solrerix.bistrostays.activity.LYSHomeActivity;
import com.solrerix.bistrostays.activity.PropertyDetailActivity;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.MyListingDataModel;
import com.solrerix.bistrostays.pojo.AuthenticationPOJO;
import com.solrerix.bistrostays.pojo.MyTripsPOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class MyListingAdapter extends RecyclerView.Adapter<MyListingAdapter.ViewHolder> {
    /**
     * Backing list taken from the caller without a copy; the adapter changes its items in place
     * and removes entries after a delete, so the caller's list changes too.
     */
    private ArrayList<MyListingDataModel> arrayList;
    private Context context;

    /**
     * context is used for inflating rows, loading strings and drawables, Glide, dialogs and
     * starting activities, so it must be able to do all of these.
     */
    public MyListingAdapter(Context context, ArrayList<MyListingDataModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public MyListingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false inflates against the parent's layout params without attaching the view,
        // because RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_my_listing_layout, parent, false);
        return new MyListingAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final MyListingDataModel datamodel = arrayList.get(position);
        // Only exactly 100 gets the completed drawable; every other value, including one above
        // 100, gets the incomplete drawable.
        if (datamodel.getCompletedPercentage() == 100) {
            holder.progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.circle_progressbar));
        } else {
            holder.progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.circle_progress_uncomplete));
        }
        // A null title and an empty title both fall back to the undefined string.
        if (datamodel.getTitle() != null) {
            holder.tvTitle.setText(datamodel.getTitle().isEmpty() ? context.getString(R.string.undefined) : datamodel.getTitle());
        } else {
            holder.tvTitle.setText(context.getString(R.string.undefined));
        }
        holder.tvLocation.setText(datamodel.getLocation());
        // Concatenating with "" turns the int into text; passing the int to setText directly would
        // be read as a string resource id.
        holder.tvCompletedCount.setText("" + datamodel.getCompletedPercentage());
        holder.progressBar.setProgress(datamodel.getCompletedPercentage());
        // Instant booking is stored as text, so only the exact lowercase "true" checks the box;
        // "TRUE" or any other value leaves it unchecked, and a null value would throw here.
        if (datamodel.getIsInstantBook().equals("true")) {
            holder.chkboxInstantBook.setChecked(true);
        } else {
            holder.chkboxInstantBook.setChecked(false);
        }
        if (datamodel.getVisible()) {
            holder.chkboxStatus.setChecked(true);
        } else {
            holder.chkboxStatus.setChecked(false);
        }
        // Copies each change of the box into the item's text flag at the holder's current adapter
        // position. This changes only local data; the server request comes from the click listener
        // set up in ViewHolder.
        holder.chkboxInstantBook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    arrayList.get(holder.getAdapterPosition()).setIsInstantBook("true");
                } else {
                    arrayList.get(holder.getAdapterPosition()).setIsInstantBook("false");
                }
            }
        });
        // The same placeholder is shown while loading and when the load fails.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.placeholder_card_view);
        requestOptions.error(R.drawable.placeholder_card_view);
        Glide.with(context)
                .setDefaultRequestOptions(requestOptions)
                .load(arrayList.get(holder.getAdapterPosition()).getBanner_image().trim())
                .into(holder.bannerIMG);

        // A new popup is built on every tap, wrapped in popupMenuStyle and anchored to the end
        // edge of the menu icon.
        holder.menuIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.popupMenuStyle);
                PopupMenu popupMenu = new PopupMenu(wrapper, v, Gravity.END);
                popupMenu.inflate(R.menu.menu_my_listing);
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.ic_menu_calendar:
                                Intent intent = new Intent(context, LYSCalendarActivity.class);
                                intent.putExtra("PROPERTY_ID", datamodel.getId());
                                context.startActivity(intent);
                                break;
                            case R.id.ic_menu_edit:
                                Intent intent1 = new Intent(context, LYSHomeActivity.class);
                                intent1.putExtra("PROPERTY_ID", datamodel.getId());
                                context.startActivity(intent1);
                                break;
                            case R.id.ic_menu_analytics:
                                // The listing's own graph: GraphPropertyActivity reads these extras.
                                Intent intent2 = new Intent(context, GraphPropertyActivity.class);
                                intent2.putExtra("listingId", datamodel.getId());
                                intent2.putExtra("listingName", datamodel.getTitle());
                                context.startActivity(intent2);
                                break;
                            // The listing is deleted only after the user confirms; Cancel just
                            // closes the dialog.
                            case R.id.ic_menu_delete:
                                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                                alertDialog.setMessage(context.getString(R.string.sure_delete_property));
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.delete), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Passes the position captured when the row was bound; delete
                                        // removes the listing with this id when the response arrives.
                                        delete(datamodel.getId());
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                                break;
                            // The public detail page opens only for a visible listing; a hidden
                            // one shows a toast instead.
                            case R.id.ic_menu_view_listing:
                                if (datamodel.getVisible()) {
                                    Intent intent3 = new Intent(context, PropertyDetailActivity.class);
                                    intent3.putExtra("PROPERTY_ID", datamodel.getId());
                                    context.startActivity(intent3);
                                } else {
                                    ToastUtils.getInstance().showToast(context, context.getResources().getString(R.string.listing_not_visible), Toast.LENGTH_SHORT);
                                }
                                break;
                        }
                        // Returns false, so the event is left unconsumed; every case has already
                        // done its work.
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Builds the request as two parallel lists in matching order, one value per key: listing id,
     * action delete_listing, and the stored language and currency ids.
     */
    private void delete(final String id) {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.addAll(Arrays.asList("listing_id", "action", "langApiId", "currencyId"));
        values.addAll(Arrays.asList(id, "delete_listing", PreferencesUtil.with(context).readString("language_id"), PreferencesUtil.with(context).readString("currency_id")));
        new ParseJSON(context, "https://demo.host.example/webservice/my_listings.php",
                keys, values,
                AuthenticationPOJO.class,
                new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean isSuccess, Object results) {
                        // When the flag is true, the result is cast to AuthenticationPOJO, its
                        // message is shown, and the item with this id is removed. A full refresh
                        // follows so every later row rebinds at its new index. Otherwise the
                        // result is a plain message string, shown as it is.
                        if (isSuccess) {
                            AuthenticationPOJO authenticationPOJO = (AuthenticationPOJO) results;
                            ToastUtils.getInstance().showToast(context, authenticationPOJO.getMessage(), Toast.LENGTH_SHORT);
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (TextUtils.equals(arrayList.get(i).getId(), id)) {
                                    arrayList.remove(i);
                                    break;
                                }
                            }
                            notifyDataSetChanged();
                        } else {
                            String message = (String) results;
                            ToastUtils.getInstance().showToast(context, message, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Sends "y" or "n" chosen by the click handler. The local flag is already changed before this
     * call, and neither branch changes it back, so the response only produces a toast.
     */
    private void setInstantBook(String strStatus, int position) {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.addAll(Arrays.asList("listing_id", "action", "status", "langApiId", "currencyId"));
        values.addAll(Arrays.asList(arrayList.get(position).getId(), "update_instabook", strStatus, PreferencesUtil.with(context).readString("language_id"), PreferencesUtil.with(context).readString("currency_id")));
        new ParseJSON(context, "https://demo.host.example/webservice/my_listings.php",
                keys, values,
                AuthenticationPOJO.class,
                new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean isSuccess, Object results) {
                        if (isSuccess) {
                            AuthenticationPOJO authenticationPOJO = (AuthenticationPOJO) results;
                            ToastUtils.getInstance().showToast(context, authenticationPOJO.getMessage(), Toast.LENGTH_SHORT);
                        } else {
                            String message = (String) results;
                            ToastUtils.getInstance().showToast(context, message, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Sends update_visible with "v" or "h". On the true branch the result is a MyTripsPOJO, and
     * the item's visible flag is set from the status that was sent: "v" gives true, any other
     * value gives false. The row is not rebound, so the checkbox keeps the state the click left.
     */
    private void updateStatus(final String id, final String statusHideShow) {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.addAll(Arrays.asList("action", "listing_id", "status", "langApiId", "currencyId"));
        values.addAll(Arrays.asList("update_visible", id, statusHideShow, PreferencesUtil.with(context).readString("language_id"), PreferencesUtil.with(context).readString("currency_id")));
        new ParseJSON(context, "https://demo.host.example/webservice/my_listings.php",
                keys, values,
                MyTripsPOJO.class,
                new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean isSuccess, Object results) {
                        if (isSuccess) {
                            MyTripsPOJO myTripsPOJO = (MyTripsPOJO) results;
                            for (MyListingDataModel item : arrayList) {
                                if (TextUtils.equals(item.getId(), id)) {
                                    item.setVisible(statusHideShow.equals("v"));
                                }
                            }
                            ToastUtils.getInstance().showToast(context, myTripsPOJO.getMessage(), Toast.LENGTH_SHORT);
                        } else {
                            String message = (String) results;
                            ToastUtils.getInstance().showToast(context, message, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Looks up the row views once per holder and attaches the click listeners here. The listeners
     * call getAdapterPosition when they fire, so they follow whichever item the holder shows at
     * that moment.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bannerIMG;
        TextView tvTitle, tvLocation, tvCompletedCount;
        CheckBox chkboxStatus, chkboxInstantBook;
        ImageView menuIMG;
        ProgressBar progressBar;


        public ViewHolder(View itemView) {
            super(itemView);
            bannerIMG = itemView.findViewById(R.id.cmll_bannerIMG);
            tvTitle = itemView.findViewById(R.id.cmll_tvtitle);
            tvLocation = itemView.findViewById(R.id.cmll_tvLocation);
            menuIMG = itemView.findViewById(R.id.cmll_imgMenu);
            chkboxStatus = itemView.findViewById(R.id.cmll_chkboxStatus);
            chkboxInstantBook = itemView.findViewById(R.id.cmll_chkboxInstantBook);
            tvCompletedCount = itemView.findViewById(R.id.cmll_completed_per);
            progressBar = itemView.findViewById(R.id.cmll_progrssbar);
            // For example, unchecking sends "h". Checking a listing at 100 percent sends "v".
            // Checking one at 80 percent unchecks the box again and sends nothing, so only a fully
            // completed listing can be made visible.
            chkboxStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!chkboxStatus.isChecked()) {
                        arrayList.get(getAdapterPosition()).setStatus(false);
                        updateStatus(arrayList.get(getAdapterPosition()).getId(), "h");
                    } else if (arrayList.get(getAdapterPosition()).getCompletedPercentage() == 100) {
                        arrayList.get(getAdapterPosition()).setStatus(true);
                        updateStatus(arrayList.get(getAdapterPosition()).getId(), "v");
                    } else {
                        chkboxStatus.setChecked(false);
                        arrayList.get(getAdapterPosition()).setStatus(false);
                    }
                }
            });

            // The server request is tied to clicks rather than check changes, so the setChecked
            // calls made during bind send no request.
            chkboxInstantBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!chkboxInstantBook.isChecked()) {
                        arrayList.get(getAdapterPosition()).setIsInstantBook("false");
                        setInstantBook("n", getAdapterPosition());
                    } else {
                        arrayList.get(getAdapterPosition()).setIsInstantBook("true");
                        setInstantBook("y", getAdapterPosition());
                    }
                }
            });

            // A tap on the banner always opens the detail screen, unlike the menu item, which
            // checks the visible flag first.
            bannerIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PropertyDetailActivity.class);
                    intent.putExtra("PROPERTY_ID", arrayList.get(getAdapterPosition()).getId());
                    context.startActivity(intent);
                }
            });

        }
    }


}
