/*
 * Shows the user's messages in a paged list, filtered by a spinner (all, unread, trash) and
 * optionally narrowed by a search query. Picking a spinner item, coming back to the screen, or
 * submitting or collapsing the search each reset the paging fields and the list, then call
 * getMyMsg. getMyMsg posts the page, filter and search text to the messages web service. A reply
 * is used only if it answers the latest request: the first page of a query rebuilds the adapter,
 * and later pages are appended. Scrolling to the last item asks for the next page once the
 * previous reply has arrived and more pages remain.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.MyMessageAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.MyMSGDataModel;
import com.solrerix.bistrostays.pojo.MyMSGPOJO;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class MyMessageActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    LinearLayoutManager linearLayoutManager;
    RecyclerView.Adapter adapter;
    RecyclerView recyclerView;
    Spinner mySpinner;
    /**
     * Filled in onCreate; the index of each label matches the filter word that onItemSelected
     * picks for that spinner position.
     */
    String [] spinnerArray = new String[3];
    private ArrayList<MyMSGDataModel> arrayList;
    private String user_id, currency_id, language_id;
    /**
     * Sent as messageSrcBox; it stays empty until a query is submitted and is emptied again when
     * the search view collapses.
     */
    String searchMSG = "";
    /**
     * Sent as the filter parameter: empty for all messages, "unread" for unread, "hidden" for the
     * trash entry.
     */
    String filterWord = "";
    /**
     * The page the next request asks for; after each non-empty reply it becomes the server's
     * current page plus one.
     */
    int inCurrPage = 1;
    /**
     * Total pages from the last non-empty reply, zero until then, so the scroll listener cannot
     * page before a reply arrives.
     */
    int inTotalPage = 0;
    /**
     * True while the next reply is the first page of a new query, which makes that reply replace
     * the list and adapter instead of appending.
     */
    boolean isFtym = true;
    /**
     * Set only by a non-empty reply and cleared before each new request, so the scroll listener
     * never starts a second page load while one is pending.
     */
    boolean dataUpdated = false;
    /**
     * Lets the first onResume skip its reload; later resumes reload from page one.
     */
    boolean veryFirst = true;
    /**
     * Incremented by every getMyMsg call; each callback compares its captured value against it to
     * drop replies that a newer request has replaced.
     */
    int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        user_id = PreferencesUtil.with(MyMessageActivity.this).readString("userID");
        currency_id = PreferencesUtil.with(MyMessageActivity.this).readString("currency_id");
        language_id = PreferencesUtil.with(MyMessageActivity.this).readString("language_id");
        PreferencesUtil.setupActionBarFont(this,getString(R.string.my_messages),getSupportActionBar(),false);
        PreferencesUtil.with(MyMessageActivity.this).write("msgCount", "");
        spinnerArray[0]=getString(R.string.all_messages);
        spinnerArray[1]=getString(R.string.unread);
        spinnerArray[2]=getString(R.string.trash);
        // Must run before the spinner is used and before any load, because it assigns mySpinner
        // and creates arrayList.
        initViews();
        ArrayAdapter aa = new ArrayAdapter(getApplicationContext(),android.R.layout.simple_spinner_item, spinnerArray);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mySpinner.setAdapter(aa);
        mySpinner.setPrompt(getString(R.string.selectOption));
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {


                ((TextView) view).setTextColor(ContextCompat.getColor(MyMessageActivity.this.getApplicationContext(), R.color.colorBlack));
                ((TextView) view).setTextSize(15);
                ((TextView) view).setTypeface(Typeface.MONOSPACE, Typeface.BOLD);


                if (mySpinner.getSelectedItemPosition() == 0) {
                    filterWord="";
                }else if (mySpinner.getSelectedItemPosition() == 1) {
                    filterWord="unread";
                }else if (mySpinner.getSelectedItemPosition() == 2) {
                    filterWord="hidden";
                }

                // Resets paging so getMyMsg asks for page 1 and the reply rebuilds the adapter for
                // the new filter.
                dataUpdated = false;
                isFtym = true;
                inCurrPage = 1;
                inTotalPage = 0;
                arrayList.clear();
                getMyMsg();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        if (veryFirst){
            veryFirst = false;
        }else {
            dataUpdated = false;
            isFtym = true;
            inCurrPage = 1;
            inTotalPage = 0;
            arrayList.clear();
            getMyMsg();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.search_menu, menu);


        MenuItem mSearchItem = menu.findItem(R.id.action_search);
        mSearchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Clears only the search text; the spinner filter in filterWord is kept for the
                // reload.
                searchMSG = "";
                dataUpdated = false;
                isFtym = true;
                inCurrPage = 1;
                inTotalPage = 0;
                arrayList.clear();
                getMyMsg();

                return true;
            }
        });

        SearchView searchView = (SearchView) mSearchItem.getActionView();
        searchView.setOnQueryTextListener(this);

        //Styling the search text

        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setHintTextColor(Color.GRAY);
        searchAutoComplete.setTextColor(Color.BLACK);


        //Changing the icons
        final ImageView searchClose = (ImageView) searchView.findViewById(R.id.search_close_btn);

        // The voice button slot is given a back-arrow icon.
        final ImageView searchBack = (ImageView) searchView.findViewById(R.id.search_voice_btn);

        final ImageView searchMag = (ImageView) searchView.findViewById(R.id.search_mag_icon);


        searchClose.setImageResource(R.drawable.ic_close_black_24dp);
        searchBack.setImageResource(R.drawable.ic_arrow_back_black_24dp);
        searchMag.setImageResource(R.drawable.ic_search_black_24dp);

        return true;
    }


    private void initViews(){

        mySpinner=(Spinner)findViewById(R.id.mma_spinner);
        recyclerView = (RecyclerView)findViewById(R.id.mma_rc);

        linearLayoutManager = new LinearLayoutManager(MyMessageActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        arrayList = new ArrayList<>();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can trigger a next-page load.
                if (dy > 0) {
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

                    // Worked case: after the page 2 reply with total_page 3, inCurrPage is 3, and
                    // 2 < 3 requests page 3. After page 3, inCurrPage is 4, and 3 < 3 stops
                    // paging.
                    if (lastVisibleItemPosition >= recyclerView.getAdapter().getItemCount()-1 &&((inCurrPage - 1) < inTotalPage)&&dataUpdated) {
                        dataUpdated = false;
                        getMyMsg();
                    }
                }
            }
        });

    }
    private void getMyMsg() {
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        String[] keyStr = {"page","action", "user_id", "messageSrcBox", "filter", "langApiId","currencyId"};
        key.addAll(Arrays.asList(keyStr));
        String[] valueStr = {inCurrPage+"","getallmessages", user_id, searchMSG,filterWord,language_id,currency_id};
        value.addAll(Arrays.asList(valueStr));
        // Pre-increment gives each request a new number before the callback captures it.
        final int seq = ++requestSeq;
        new ParseJSON(MyMessageActivity.this,"https://demo.example/app/webservice-nct/messages.php",
                key,value,MyMSGPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean success, Object result) {
                // Only the reply to the most recent request is applied.
                if (seq != requestSeq) {
                    return;
                }
                if (success) {
                    MyMSGPOJO myMSGPOJO = (MyMSGPOJO) result;
                    if (myMSGPOJO.getArrayList() != null && !myMSGPOJO.getArrayList().isEmpty()) {
                        // Integer.parseInt throws NumberFormatException if either page field is
                        // not plain digits.
                        inTotalPage= Integer.parseInt(myMSGPOJO.getTotal_page());
                        inCurrPage= Integer.parseInt(myMSGPOJO.getCurrent_page());
                        inCurrPage = inCurrPage+1;
                        // Re-enables scroll paging only now that a page with items has been
                        // applied.
                        dataUpdated = true;
                        // first page of a new query: rebuild the list and adapter
                        if (isFtym){
                            isFtym = false;
                            arrayList.clear();
                            arrayList.addAll(myMSGPOJO.getArrayList());
                            // The field is replaced here, and the scroll listener reads the field,
                            // so it keeps using the layout manager that is attached.
                            linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setHasFixedSize(true);
                            adapter = new MyMessageAdapter(MyMessageActivity.this,arrayList,
                                    "" + mySpinner.getSelectedItemPosition());
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }else {
                            arrayList.addAll(myMSGPOJO.getArrayList());
                            adapter.notifyItemInserted(arrayList.size());
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        // An empty page clears the list and shows the server's message;
                        // dataUpdated stays false, so scrolling requests nothing more.
                        arrayList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        ToastUtils.getInstance().showToast(MyMessageActivity.this,
                                myMSGPOJO.getMessage(), Toast.LENGTH_SHORT);
                    }
                } else {
                    // On failure the result is cast to String and shown as the error text.
                    String msg = (String) result;
                    ToastUtils.getInstance().showToast(MyMessageActivity.this,msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }
    @Override
    public boolean onQueryTextSubmit(String s) {
        searchMSG = s;
        dataUpdated = false;
        isFtym = true;
        inCurrPage = 1;
        inTotalPage = 0;
        arrayList.clear();
        getMyMsg();
        // Returning false leaves the SearchView's default submit handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {

        // Typing does not search; only a submitted query reloads the list.
        return false;

    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // On Android N and later the base context is wrapped with the language saved under
        // language_abbr.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase,PreferencesUtil.with(this).readString("language_abbr")));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
