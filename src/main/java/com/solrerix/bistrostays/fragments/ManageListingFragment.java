/*
 * Lists the user's own listings page by page, filtered by a visibility spinner and an optional
 * search word. onResume, a spinner selection and a search-icon tap each reset the paging counters,
 * empty the list and call getMyTrips, which posts the filters through ParseJSON; closing the
 * search bar does the same with fewer flags reset. On a non-empty reply the callback sets
 * inCurrPage to the next page to ask for, records the total, appends the rows and sets
 * dataUpdated. The scroll listener then asks for that next page once the user scrolls down to the
 * last row. While isFtym is set, the reply creates the layout manager and adapter; otherwise the
 * existing adapter is only notified.
 */
package com.solrerix.bistrostays.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.MyListingAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.MyListingDataModel;
import com.solrerix.bistrostays.pojo.MyTripsPOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ManageListingFragment extends Fragment implements View.OnClickListener {
    private String user_id,currency_id,language_id;
    private LinearLayout lShowSearch, lSearch;
    private EditText edtSearch;
    private ImageView imgSearchClose;
    private Spinner mySpinner;
    /**
     * Holds three labels, filled in onCreateView, whose positions map to the status codes that are
     * sent.
     */
    private String[] spinnerArray = new String[3];
    private RecyclerView recyclerView;
    /**
     * Both start empty and are sent as search_word and status with every request.
     */
    private String search_keyword = "";
    private String status = "";
    private ArrayList<MyListingDataModel> arrayList = new ArrayList<>();
    /**
     * inCurrPage is the next page to request, starting at 1, and inTotalPage is the server's page
     * count, which stays 0 until a reply arrives.
     */
    private int inCurrPage = 1, inTotalPage = 0;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * isFtym means the adapter and layout manager still need creating; dataUpdated blocks further
     * page requests until a response with data or a failure arrives.
     */
    boolean isFtym = true, dataUpdated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_listing, container, false);
        user_id= PreferencesUtil.with(getActivity()).readString("userID");
        currency_id= PreferencesUtil.with(getActivity()).readString("currency_id");
        language_id= PreferencesUtil.with(getActivity()).readString("language_id");

        lShowSearch = view.findViewById(R.id.fml_lShowSearch);
        spinnerArray[0]=getActivity().getString(R.string.show_all_listings);
        spinnerArray[1]=getActivity().getString(R.string.show_visible_listings);
        spinnerArray[2]=getActivity().getString(R.string.show_invisible_listings);

        lSearch = view.findViewById(R.id.fml_lsearch);
        edtSearch = view.findViewById(R.id.fml_edtSearch);
        imgSearchClose = view.findViewById(R.id.fml_imgSearchClose);
        mySpinner = view.findViewById(R.id.fml_spinner);
        recyclerView = view.findViewById(R.id.fml_rc);
        lShowSearch.setOnClickListener(this);
        imgSearchClose.setOnClickListener(this);
        ArrayAdapter<String> aa = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, spinnerArray);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mySpinner.setAdapter(aa);
        mySpinner.setPrompt(getString(R.string.select_option));
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 sends an empty status, and positions 1 and 2 send a and h.
                if (mySpinner.getSelectedItemPosition() == 0) {
                    status = "";
                } else if (mySpinner.getSelectedItemPosition() == 1) {
                    status = "a";
                }else if (mySpinner.getSelectedItemPosition() == 2) {
                    status = "h";
                }
                // Resetting dataUpdated and the counters before the fetch keeps the scroll
                // listener from asking for a page under the old filter, and isFtym makes the reply
                // build a fresh adapter.
                dataUpdated = false;
                isFtym = true;
                inCurrPage = 1;
                inTotalPage =0;
                arrayList.clear();
                getMyTrips();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls load more. After page 2 of 3, inCurrPage is 3 and 3 - 1 <
                // 3 holds, so page 3 loads once the last row shows; after page 3, inCurrPage is 4
                // and 3 < 3 fails.
                if (dy>0) {
                    if (linearLayoutManager.findLastVisibleItemPosition() >= recyclerView.getAdapter().getItemCount() - 1 && (inCurrPage-1) < inTotalPage && dataUpdated) {
                        // Cleared before the call, so further scroll events do not request the
                        // same page while it is loading.
                        dataUpdated = false;
                        getMyTrips();
                    }
                }
            }
        });

        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap within the right drawable's width from the right edge counts as the
                    // search icon. Blank text is consumed without a request, and the previous
                    // keyword is kept.
                    if (event.getX() >= (edtSearch.getWidth() - edtSearch.getCompoundDrawables()[2].getBounds().width())) {
                        if (!edtSearch.getText().toString().trim().isEmpty()) {
                            search_keyword = edtSearch.getText().toString().trim();
                            dataUpdated = false;
                            isFtym = true;
                            inCurrPage = 1;
                            inTotalPage =0;
                            arrayList.clear();
                            getMyTrips();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        return view;
    }

    private void getMyTrips() {
        final ArrayList<String> keys = new ArrayList<>();
        final ArrayList<String> values = new ArrayList<>();
        // Keys and values are matched by position, so both lists must stay in the same order.
        keys.addAll(Arrays.asList("user_id", "action", "page", "search_word", "status","langApiId","currencyId"));
        values.addAll(Arrays.asList(user_id, "my_listing", inCurrPage+"", search_keyword, status,language_id,currency_id));
        new ParseJSON(getContext(), "https://api.lodging-service.example/bistrostays_v4/webservice-nct/my_listings.php", keys, values, MyTripsPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object object) {
                if (isSuccess) {
                    MyTripsPOJO myTripsPOJO = (MyTripsPOJO) object;
                    // A reply with null or empty data is treated as no results rather than as a
                    // failure.
                    if (myTripsPOJO.getData() != null && !myTripsPOJO.getData().isEmpty()) {
                        // For example, a reply with current_page 1 and total_page 4 leaves
                        // inCurrPage at 2 and inTotalPage at 4.
                        inCurrPage = Integer.parseInt(myTripsPOJO.getCurrent_page());
                        inCurrPage++;
                        inTotalPage = Integer.parseInt(myTripsPOJO.getTotal_page());
                        dataUpdated = true;
                        // onResume and the spinner's first selection both ask for page 1; a
                        // page 1 replaces the rows, so the second answer does not repeat them.
                        if (inCurrPage == 2) arrayList.clear();
                        arrayList.addAll(myTripsPOJO.getData());
                        // The adapter is built over arrayList itself, so later replies only need
                        // to notify it.
                        if (isFtym) {
                            isFtym =false;
                            linearLayoutManager = new LinearLayoutManager(getActivity());
                            recyclerView.setLayoutManager(linearLayoutManager);
                            adapter = new MyListingAdapter(getActivity(), arrayList);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }else{
                            adapter.notifyItemInserted(arrayList.size());
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        // No results empty the shown list and leave dataUpdated false, so
                        // scrolling requests nothing more until the next reset.
                        arrayList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        ToastUtils.getInstance().showToast(getContext(),myTripsPOJO.getMessage(),Toast.LENGTH_SHORT);
                    }
                } else {
                    // A failure leaves inCurrPage unchanged but sets dataUpdated, so the next
                    // downward scroll to the last row asks for the same page again.
                    String strMsg = (String) object;
                    dataUpdated = true;
                    ToastUtils.getInstance().showToast(getContext(), strMsg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Opening the search bar only swaps the two layouts and fetches nothing.
        if (v == lShowSearch) {
            lShowSearch.setVisibility(View.GONE);
            lSearch.setVisibility(View.VISIBLE);
        }

        // Closing search drops the keyword and reloads from page 1, while isFtym and dataUpdated
        // keep their current values.
        if (v == imgSearchClose) {
            lShowSearch.setVisibility(View.VISIBLE);
            lSearch.setVisibility(View.GONE);
            search_keyword ="";
            inCurrPage = 1;
            inTotalPage =0;
            arrayList.clear();
            getMyTrips();
        }
    }

    @Override
    public void onResume() {
        // Every return to the fragment reloads from page 1 with the current filters and rebuilds
        // the adapter when the reply arrives.
        super.onResume();
        dataUpdated = false;
        isFtym = true;
        inCurrPage = 1;
        inTotalPage =0;
        arrayList.clear();
        getMyTrips();
    }
}
