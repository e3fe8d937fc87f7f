/*
 * Shows the photos of one listing as thumbnails and opens a dialog when one is tapped, where the
 * user can close the photo, delete it or mark it as the default. Each dialog action builds two
 * parallel lists of keys and values (action name, listingId, photo id, and language and currency
 * ids read from preferences) and passes them to ParseJSON for the same listing web service. Each
 * action then handles a callback that carries either a LYSGetPOJO or an error string. The caller's
 * photo list is shared state that these callbacks change in place: setting a default rewrites the
 * active flags, and a delete removes the entry and notifies the adapter.
 */
package com.solrerix.bistrostays.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.LYSGetPhotoModel;
import com.solrerix.bistrostays.pojo.LYSGetPOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class LYSPhotosAdapter extends RecyclerView.Adapter<LYSPhotosAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so removals and active-flag changes made here are seen by
     * whoever passed the list in.
     */
    ArrayList<LYSGetPhotoModel> lysGetPhotoModelArrayList;
    private Context context;
    /**
     * Fixed at construction and sent as listing_id with every request the dialog makes.
     */
    String listingId;


    public LYSPhotosAdapter(Context context, ArrayList<LYSGetPhotoModel> lysGetPhotoModelArrayList, String listingId) {
        this.context = context;
        this.lysGetPhotoModelArrayList = lysGetPhotoModelArrayList;
        this.listingId=listingId;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_lys_photos_layout, viewGroup, false);
        return new LYSPhotosAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final LYSPhotosAdapter.ViewHolder viewHolder, final int position) {
        Log.e("DATA",""+lysGetPhotoModelArrayList.get(position));
        // The same drawable is used while loading and on error, so a failed URL looks like a photo
        // still loading.
        Glide.with(context).load(lysGetPhotoModelArrayList.get(position).getImg()).apply(new RequestOptions().placeholder(R.drawable.placeholder_card_view).error(R.drawable.placeholder_card_view)).into(viewHolder.imageView);
        // The listener is set again on every bind, replacing the one left on a recycled holder,
        // and it captures the position this bind received.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog customDialog = new Dialog(context);
                // Android requires window features to be requested before setContentView, so these
                // two calls cannot be swapped.
                customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customDialog.setContentView(R.layout.dialog_view_photo);
                final Window window = customDialog.getWindow();
                // The window is sized after the content is set: full width, with height wrapping
                // the photo and its controls.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);

                ImageView imageDialog = customDialog.findViewById(R.id.dailog_view_photo);
                ImageView imageClose = customDialog.findViewById(R.id.image_dialog_close);
                ImageView imageDelete = customDialog.findViewById(R.id.image_dialog_delete);
                final CheckBox setDefault = customDialog.findViewById(R.id.dialog_checkbox_setdefault);

                // The checkbox is checked only for the exact string "active"; otherwise it keeps
                // its layout default. A null active value would throw here.
                if(lysGetPhotoModelArrayList.get(position).getActive().equals("active"))
                {
                    // The box is checked before its listener is attached at the
                    // setOnCheckedChangeListener call below, so showing an already-default photo
                    // sends no request.
                    setDefault.setChecked(true);
                }


                Glide.with(context).load(lysGetPhotoModelArrayList.get(position).getImg()).apply(new RequestOptions().placeholder(R.drawable.placeholder_card_view).error(R.drawable.placeholder_card_view)).into(imageDialog);

                // Close posts update_image_title with an empty title. The dialog is dismissed only
                // when the call succeeds; on failure it stays open and shows the error.
                imageClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> arryListKey=new ArrayList<>();
                        ArrayList<String> arryListValues=new ArrayList<>();

                        arryListKey.addAll(Arrays.asList("action","listing_id","image_id","image_title", "langApiId", "currencyId"));
                        // Values pair with the keys above by index, so both lists must keep the
                        // same order and length.
                        arryListValues.addAll(Arrays.asList("update_image_title",listingId,lysGetPhotoModelArrayList.get(position).getId(), "", PreferencesUtil.with(context).readString("language_id"), PreferencesUtil.with(context).readString("currency_id")));

                        new ParseJSON(context, "https://demo.server.example/app_v4/webservice/listyourspace.php", arryListKey, arryListValues, LYSGetPOJO.class, new ParseJSON.OnResultListner() {
                            @Override
                            public void onResult(boolean success, Object data) {
                                if (success)
                                {
                                    // On success the data is cast to LYSGetPOJO; on failure it is
                                    // treated as a plain String message.
                                    LYSGetPOJO lysGetPOJO = (LYSGetPOJO) data;
                                    ToastUtils.getInstance().showToast(context,lysGetPOJO.getMessage(),Toast.LENGTH_SHORT);
                                    customDialog.dismiss();
                                }
                                else {
                                    String mesg = (String) data;
                                    ToastUtils.getInstance().showToast(context,mesg,Toast.LENGTH_SHORT);
                                }
                            }
                        });

                    }
                });


                // Fires on each user toggle and sends the state as the string "true" or "false"
                // under image_set_check; the dialog stays open either way.
                setDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        Log.i("Value",""+isChecked);
                        String status=isChecked?"true":"false";

                        ArrayList<String> arryListKey = new ArrayList<>();
                        ArrayList<String> arryListValues = new ArrayList<>();

                        arryListKey.addAll(Arrays.asList("action", "listing_id", "image_id", "image_set_check","langApiId", "currencyId"));
                        arryListValues.addAll(Arrays.asList("set_default_image", listingId, lysGetPhotoModelArrayList.get(position).getId(), status, PreferencesUtil.with(context).readString("language_id"), PreferencesUtil.with(context).readString("currency_id")));

                        new ParseJSON(context, "https://demo.server.example/app_v4/webservice/listyourspace.php", arryListKey, arryListValues, LYSGetPOJO.class, new ParseJSON.OnResultListner() {
                            @Override
                            public void onResult(boolean success, Object data) {
                                if (success) {
                                    LYSGetPOJO lysGetPOJO = (LYSGetPOJO) data;
                                    ToastUtils.getInstance().showToast(context, lysGetPOJO.getMessage(), Toast.LENGTH_SHORT);

                                    // Local state follows the exact server message text. Suppose
                                    // photo 0 is active and photo 2 is checked: if the message
                                    // matches, all three flags are cleared and then photo 2
                                    // becomes "active". Any other success message clears only this
                                    // photo's flag. The adapter is not notified, because the
                                    // thumbnail does not show the flag.
                                    if(lysGetPOJO.getMessage().equals("This photo is set as default photo")) {
                                        for (LYSGetPhotoModel photo : lysGetPhotoModelArrayList) {
                                            photo.setActive("");
                                        }
                                        lysGetPhotoModelArrayList.get(position).setActive("active");
                                    }
                                    else
                                    {
                                        lysGetPhotoModelArrayList.get(position).setActive("");
                                    }


                                }
                                else {
                                    String mesg = (String) data;
                                    ToastUtils.getInstance().showToast(context, mesg, Toast.LENGTH_SHORT);
                                }
                            }
                        });

                    }

                });

                // Delete changes the list only after the server reports success.
                imageDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ArrayList<String> arryListKey = new ArrayList<>();
                        ArrayList<String> arryListValues = new ArrayList<>();

                        arryListKey.addAll(Arrays.asList("action", "listing_id", "image_id", "langApiId", "currencyId"));
                        arryListValues.addAll(Arrays.asList("delete_photo", listingId, lysGetPhotoModelArrayList.get(position).getId(), PreferencesUtil.with(context).readString("language_id"), PreferencesUtil.with(context).readString("currency_id")));

                        new ParseJSON(context, "https://demo.server.example/app_v4/webservice/listyourspace.php", arryListKey, arryListValues, LYSGetPOJO.class, new ParseJSON.OnResultListner() {
                            @Override
                            public void onResult(boolean success, Object data) {
                                if (success) {
                                    LYSGetPOJO lysGetPOJO = (LYSGetPOJO) data;
                                    ToastUtils.getInstance().showToast(context, lysGetPOJO.getMessage(), Toast.LENGTH_SHORT);
                                    customDialog.dismiss();
                                    // The list is shrunk before notifying, so getItemCount already
                                    // reflects the removal. With 5 photos, deleting position 1
                                    // leaves 4, and the range update covers positions 1 to 3, so
                                    // those rows rebind and their click listeners capture their
                                    // new positions.
                                    lysGetPhotoModelArrayList.remove(position);
                                    notifyItemRemoved(position);
                                    notifyItemRangeChanged(position, getItemCount()-position);

                                }
                                else {
                                    String mesg = (String) data;
                                    ToastUtils.getInstance().showToast(context, mesg, Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                });
                // Shown only after every control is wired, so no tap can reach a control without a
                // listener.
                customDialog.show();
            }
        });
    }


    @Override
    public int getItemCount() {
        return lysGetPhotoModelArrayList.size();
    }


    /**
     * Holds just the thumbnail view; the dialog looks up its own views each time it opens.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.clys_IMG);
        }
    }

}
