/*
 * Shows the listings of one collection, loaded page by page from the collection_inner webservice
 * as the user scrolls, plus a dialog of the user's own listings from which checked ones can be
 * added to that collection. onCreate reads the user, currency and language ids from preferences,
 * takes the collection id from the "ID" extra, then fires both the collection request and the
 * user-listing request. Each ParseJSON callback appends its results to a backing list and creates
 * its adapter on the first successful page, flagged by isFtym or isFtymDialog; later pages only
 * notify the existing adapter. The dataUpdated flags gate scroll-triggered requests so each list
 * has at most one page request pending. Intents broadcast locally under
 * "inner_collection_activity_broadcast_receiver" go to the collection adapter between onCreate and
 * onDestroy.
 */
package com.solrerix.bistrostays.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.CustomDialogInnerCollectionAdapter;
import com.solrerix.bistrostays.adapter.InnerCollectionAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.CustomDialogInnerCollectionDataModel;
import com.solrerix.bistrostays.model.InnerCollectionDataModel;
import com.solrerix.bistrostays.model.ListingDataModel;
import com.solrerix.bistrostays.pojo.AuthenticationPOJO;
import com.solrerix.bistrostays.pojo.InnerCollectionPOJO;
import com.solrerix.bistrostays.pojo.UserListPOJO;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class InnerCollectionActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView recyclerView,cdRv;
    TextView tvTitle,tv,tvListingCount;
    LinearLayoutManager linearLayoutManager,myLinearLayoutManager;
    InnerCollectionAdapter adapter;
    ArrayList<InnerCollectionDataModel> arrayList;
    /**
     * inCurrPage is the page number sent with the next collection request and, after a response,
     * the server's page number; inTotalPage is the server's page count.
     */
    int inCurrPage=0,inTotalPage=0;
    /**
     * isFtym stays true until the first non-empty collection page builds the adapter; dataUpdated
     * is true only while no collection page request is pending.
     */
    boolean isFtym=true,dataUpdated=false;
    /**
     * Paging state for the user's own listings in the dialog, used the same way as the pair above.
     */
    int inCurrPageDialog=0,inTotalPageDialog=0;
    boolean isFtymDialog=true,dataUpdatedDialog=false;

    Button btnAddToCollecttion;
    Dialog dialog;
    /**
     * Default collection id, replaced in onCreate by the "ID" extra.
     */
    String collectionID="20";
    CustomDialogInnerCollectionAdapter myAdapter;
    /**
     * dialogArralist backs the dialog adapter; userListingDataModelArrayList collects the raw
     * listings from each user-listing response.
     */
    ArrayList<CustomDialogInnerCollectionDataModel> dialogArralist=new ArrayList<>();
    ArrayList<ListingDataModel> userListingDataModelArrayList=new ArrayList<>();
    private String user_id,currency_id,language_id;
    private BroadcastReceiver broadcastReceiver;

    @SuppressLint("CutPasteId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_collection);
        user_id=PreferencesUtil.with(this).readString("userID");
        currency_id=PreferencesUtil.with(this).readString("currency_id");
        language_id=PreferencesUtil.with(this).readString("language_id");

        tvTitle=findViewById(R.id.ic_tvTitle);
        tv=findViewById(R.id.ic_tvName);

        // Any exception while reading or logging the id is only logged, and the activity carries
        // on with whatever collectionID then holds.
        try {
            collectionID=getIntent().getStringExtra("ID");
            Log.e("collectionID",collectionID);
        }
        catch (Exception e){
            Log.e("EXCEPTION",e.toString());
        }
        setupToolBar();
        // Takes the title that is already on the action bar after setupToolBar and passes it to
        // PreferencesUtil.setupActionBarFont.
        PreferencesUtil.setupActionBarFont(this, getSupportActionBar().getTitle().toString(), getSupportActionBar(), false);
        arrayList=new ArrayList<>();

        // The dialog is built once here and reused on every button tap; cdRv lives inside it, so
        // getMyListing can fill the list before the dialog is ever shown.
        dialog= new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_add_to_collection_dialog_layout);
        cdRv =(RecyclerView) dialog.findViewById(R.id.cd_rv);
        cdRv.setLayoutManager(myLinearLayoutManager);
        btnAddToCollecttion=findViewById(R.id.btnAddToCollecttion);
        btnAddToCollecttion.setOnClickListener(this);

        recyclerView=findViewById(R.id.ic_rv);
        tvListingCount=findViewById(R.id.ica_tvListingCount);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);


        // Both requests start at page 0; their callbacks arrive asynchronously and build their
        // adapters at that point.
        getInnerCollection();
        getMyListing();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only a downward scroll (dy > 0) that reaches the last item can trigger the next
                // page.
                if (dy > 0) {

                    if (linearLayoutManager.findLastVisibleItemPosition() >= recyclerView.getAdapter().getItemCount() - 1) {

                        // The first request asks for page 0, and the server answers it as page 1
                        // (page_number); inCurrPage then holds the last page loaded, so the
                        // last page is inTotalPage. dataUpdated blocks a second request until the
                        // previous page's response has arrived.
                        if (inCurrPage < inTotalPage && dataUpdated) {
                            //update pageNo
                            inCurrPage = inCurrPage + 1;
                            dataUpdated = false;
                            getInnerCollection();
                        }
                    }
                }
            }
        });

        broadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                adapter.updateData(intent);
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,new IntentFilter("inner_collection_activity_broadcast_receiver"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so the receiver does not
        // outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onClick(View view) {

        if(btnAddToCollecttion == view) {
            ShowDailog();
        }
    }


    /**
     * Sizes the dialog to full width, centres it, attaches paging to its list and shows it. The
     * confirm button then sends the checked listings and dismisses the dialog in either case.
     */
    private void ShowDailog() {
        // This local button is the one inside the dialog layout and shadows the activity's field
        // of the same name.
        Button btnAddToCollecttion=(Button) dialog.findViewById(R.id.cd_btnAddToCollection);

        Window window=dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        cdRv.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if(dy>0)
                {

                    if(myLinearLayoutManager.findLastVisibleItemPosition() >= recyclerView.getAdapter().getItemCount()-1)
                    {

                        // The same gating as the collection list, but using the dialog's page
                        // counters.
                        if(inCurrPageDialog < inTotalPageDialog-1 && dataUpdatedDialog)
                        {
                            //update pageNo
                            inCurrPageDialog = inCurrPageDialog +1;
                            dataUpdatedDialog =false;
                            getMyListing();
                        }
                    }
                }
            }
        });

        dialog.show();

        btnAddToCollecttion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ArrayList<CustomDialogInnerCollectionDataModel> array = new ArrayList<>();
                // myAdapter exists only after a successful user-listing response; without it
                // nothing is sent, but the dialog still closes.
                if (myAdapter != null) {
                    array=myAdapter.getArray();
                    AddtoCollection(array);
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * Posts user_id, collection_id, action add_to_collection, language and currency, plus one
     * listing_id[i] key for each checked row. Index i is the row's position in the full list, so
     * the keys can skip numbers: checking rows 0 and 2 of three sends listing_id[0] and
     * listing_id[2].
     */
    private void AddtoCollection(ArrayList<CustomDialogInnerCollectionDataModel> array) {

        ArrayList<String> keys=new ArrayList<>();
        ArrayList<String> values=new ArrayList<>();

        keys.add("user_id");
        values.add(user_id);
        keys.add("collection_id");
        values.add(collectionID);


        CustomDialogInnerCollectionDataModel model;
        for(int i=0;i<array.size();i++)
        {
            model= array.get(i);
            if(model.isChecked()){
                keys.add("listing_id"+"["+i+"]");
                values.add(array.get(i).getId());
            }
        }

        keys.add("action");
        values.add("add_to_collection");
        keys.add("langApiId");
        values.add(language_id);
        keys.add("currencyId");
        values.add(currency_id);


        new ParseJSON(this, "https://demo.example/app_v4/webservice/collection_inner.php", keys, values, AuthenticationPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object obj) {
                // On success the server's message is toasted; on failure obj is the error string
                // from ParseJSON, which is logged and toasted.
                if (isSuccess) {
                    AuthenticationPOJO pojo = (AuthenticationPOJO) obj;
                    ToastUtils.getInstance().showToast(InnerCollectionActivity.this,pojo.getMessage(),Toast.LENGTH_SHORT);
                }  else {

                    String res= (String) obj;
                    Log.d("Message",res);

                    ToastUtils.getInstance().showToast(InnerCollectionActivity.this,res,Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Requests page inCurrPage of the collection's detail; the response sets the header texts, the
     * paging state and the list.
     */
    private void getInnerCollection()
    {
        ArrayList<String> keys=new ArrayList<>();
        ArrayList<String> values=new ArrayList<>();

        keys.addAll(Arrays.asList("user_id", "collection_id", "action","page","langApiId","currencyId"));

        // Values line up with the keys above by position, and the page goes as text, so inCurrPage
        // 2 is sent as "2".
        values.addAll(Arrays.asList(user_id, collectionID, "collection_detail", inCurrPage + "",language_id,currency_id));

        new ParseJSON(this, "https://demo.example/app_v4/webservice/collection_inner.php", keys, values, InnerCollectionPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object obj) {
                if (isSuccess) {

                    InnerCollectionPOJO pojo = (InnerCollectionPOJO) obj;

                    // An empty page clears the whole list and skips the paging fields, so
                    // dataUpdated stays false and no further pages load from scrolling. On an
                    // empty first page there is no adapter yet.
                    if(pojo.getDataArrayList().isEmpty()){
                        btnAddToCollecttion.setVisibility(View.GONE);
                        tv.setText ((pojo.getCollection_name()));
                        tvTitle.setText (pojo.getCollection_description());
                        tvListingCount.setText (pojo.getTotal_listings()+" "+getString(R.string.listings));
                        arrayList.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                    }
                    else {
                        // On a non-empty page the name view is set twice, first from
                        // getCollection_name and then from getCollectionTitle, so the title value
                        // is what stays on screen.
                        tvTitle.setText(pojo.getCollectionDecs());
                        tv.setText (pojo.getCollection_name());
                        tvListingCount.setText (pojo.getTotal_listings()+" "+getString(R.string.listings));
                        // The server's page number and total page count replace the local ones.
                        inCurrPage =Integer.parseInt(pojo.getPageNumber());
                        inTotalPage =Integer.parseInt(pojo.getTotal_page());
                        tv.setText(pojo.getCollectionTitle());
                        dataUpdated=true;
                        // Pages are appended, never replaced, so arrayList holds every page loaded
                        // so far.
                        arrayList.addAll(pojo.getDataArrayList());

                        // On the first non-empty page a new LinearLayoutManager replaces the one
                        // from onCreate, and the adapter is created over arrayList, which later
                        // pages extend in place.
                        if(isFtym)
                        {
                            isFtym=false;
                            linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setHasFixedSize(true);

                            adapter = new InnerCollectionAdapter(InnerCollectionActivity.this, arrayList, true);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                        else
                        {
                            adapter.notifyItemInserted(arrayList.size());
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
                else
                {
                    // After a failed request for a later page, the page number goes back by one
                    // and dataUpdated is reopened so scrolling can retry the same page. For
                    // example, a scroll from page 1 sets inCurrPage to 2 with dataUpdated false,
                    // and the failure restores 1 and true. A failed first request leaves both
                    // unchanged.
                    if (!isFtym) {
                        inCurrPage--;
                        dataUpdated = true;
                    }
                    String res= (String) obj;
                    ToastUtils.getInstance().showToast(InnerCollectionActivity.this,res,Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Requests page inCurrPageDialog of the user's own listings from user_profile.php, sending the
     * user id under the key "id".
     */
    private void getMyListing()
    {
        ArrayList<String> keys=new ArrayList<>();
        ArrayList<String> values=new ArrayList<>();

        keys.addAll(Arrays.asList("id", "action", "page","langApiId","currencyId"));

        values.addAll(Arrays.asList(user_id, "getuserlisting", inCurrPageDialog + "",language_id,currency_id));

        new ParseJSON(this, "https://demo.example/app_v4/webservice/user_profile.php", keys, values, UserListPOJO.class, new ParseJSON.OnResultListner() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResult(boolean isSuccess, Object obj) {
                if (isSuccess)
                {

                    UserListPOJO pojo = (UserListPOJO) obj;
                    dataUpdatedDialog=true;
                    // Each response's listings are added to userListingDataModelArrayList. Every
                    // entry of that list is then converted into a dialog row and appended to
                    // dialogArralist.
                    userListingDataModelArrayList.addAll(pojo.getData().getListing());

                    for (int i=0;i<userListingDataModelArrayList.size();i++)
                    {
                        CustomDialogInnerCollectionDataModel model=new CustomDialogInnerCollectionDataModel();

                        model.setImage(userListingDataModelArrayList.get(i).getBannerImage());
                        model.setProperyType(userListingDataModelArrayList.get(i).getPropertyType());
                        model.setRoomType(userListingDataModelArrayList.get(i).getRoomType());
                        model.setTitle(userListingDataModelArrayList.get(i).getTitle());
                        model.setId(userListingDataModelArrayList.get(i).getListingId());
                        // Rows start unchecked, and AddtoCollection sends only the rows the user
                        // has checked.
                        model.setChecked(false);

                        dialogArralist.add(model);
                    }

                    // The first successful response creates the dialog's layout manager and
                    // adapter over dialogArralist; later responses only notify that adapter.
                    if(isFtymDialog)
                    {
                        isFtymDialog=false;
                            myLinearLayoutManager = new LinearLayoutManager(InnerCollectionActivity.this, LinearLayoutManager.VERTICAL,false);
                            cdRv.setLayoutManager(myLinearLayoutManager);
                            cdRv.setHasFixedSize(true);
                            myAdapter = new CustomDialogInnerCollectionAdapter(InnerCollectionActivity.this, dialogArralist);
                            cdRv.setAdapter(myAdapter);
                            cdRv.setAdapter(myAdapter);
                            myAdapter.notifyDataSetChanged();
                    }
                    else
                        {
                            if (inCurrPageDialog != 0) inCurrPageDialog = inCurrPageDialog - 1;
                            myAdapter.notifyItemInserted(dialogArralist.size());
                            myAdapter.notifyDataSetChanged();
                        }

                }
                else
                {
                    String res= (String) obj;
                    ToastUtils.getInstance().showToast(InnerCollectionActivity.this,res,Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // From Android N on, the base context is wrapped by MyContextWrapper with the saved
        // "language_abbr" value, the same as in the house-rules screen.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N)
        {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, PreferencesUtil.with(InnerCollectionActivity.this).readString("language_abbr")));
        }
        else {
            super.attachBaseContext(newBase);
        }

    }

}
