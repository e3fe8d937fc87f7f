/*
 * Shows the user's claims in a paged list, filtered by a search word, a claim-type spinner and a
 * claim-status spinner. Creation, every spinner selection and a tap on the search icon call
 * getClaims(0), which replaces the list; the scroll listener asks for the next page when the last
 * row is on screen and more pages remain. getClaims builds parallel key and value lists from the
 * current filters and posts them through ParseJSON. Its callback appends rows, takes totalPage and
 * currentPage from the reply and clears isLoading so that another page can be requested.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.ManageClaimsAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.ManageClaimItem;
import com.solrerix.bistrostays.model.ManageClaimsPOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;

public class ManageClaimsFragment extends Fragment {
    private View mainView;
    private EditText edtSearchClaims;
    private TextView txtNoRecordFound;
    private ManageClaimsAdapter manageCliamsAdapter;
    private RecyclerView mRecyclerView;
    private ArrayList<ManageClaimItem> arrayList = new ArrayList<>();
    private ArrayList<String> claimTypeList = new ArrayList<>();
    private ArrayList<String> claimStatusList = new ArrayList<>();
    /**
     * Both counters come from server replies. With both at 0, currentPage < totalPage fails, so
     * the scroll listener loads nothing until a first page has arrived.
     */
    private int totalPage = 0;
    private int currentPage = 0;
    private LinearLayoutManager layoutManager;
    /**
     * Set at the start of every request, and while it is true the scroll listener requests
     * nothing.
     */
    private boolean isLoading = false;
    private Spinner spnClaimType, spnClaimStatus;
    private String user_id,currency_id,language_id;

    public ManageClaimsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.fragment_manage_claims, container, false);
        // The language and currency ids read here are sent with every request, but getClaims reads
        // the user id from preferences again on each call.
        user_id= PreferencesUtil.with(getActivity()).readString("userID");
        currency_id= PreferencesUtil.with(getActivity()).readString("currency_id");
        language_id= PreferencesUtil.with(getActivity()).readString("language_id");

        mRecyclerView = mainView.findViewById(R.id.fmc_recyclerview);
        txtNoRecordFound = mainView.findViewById(R.id.fmc_txtNoRecordFound);
        spnClaimType = mainView.findViewById(R.id.spnClaimType);
        spnClaimStatus = mainView.findViewById(R.id.spnClaimStatus);
        edtSearchClaims = mainView.findViewById(R.id.edtSearchClaims);
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // Fires when the last adapter row is on screen: with 10 rows, first visible
                // position 6 and 4 children, 4 + 6 >= 10 holds. When nothing is laid out,
                // findFirstVisibleItemPosition returns -1, which the >= 0 test excludes.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0 && !isLoading && currentPage < totalPage) {
                    // The field is raised before the call, so a failed request can step it back by
                    // one.
                    ++currentPage;
                    getClaims(currentPage);
                }
            }
        });


        // The order of these entries fixes the positions that getClaims maps to claim_status
        // codes, and the status list below fixes the claim_filter codes, so reordering either list
        // changes what is sent.
        claimTypeList.add(getString(R.string.listing_claims));
        claimTypeList.add(getString(R.string.referral_claims));
        claimTypeList.add(getString(R.string.security_deposit_claims));

        claimStatusList.add(getString(R.string.all));
        claimStatusList.add(getString(R.string.claim));
        claimStatusList.add(getString(R.string.completed));
        claimStatusList.add(getString(R.string.pending));

        // Both spinners use the custom layout for the closed view and the platform dropdown item
        // layout for the open list.
        ArrayAdapter<String> dataAdapterClaimType = new ArrayAdapter<String>(getContext(),
                R.layout.custom_spinner_layout, claimTypeList);
        dataAdapterClaimType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> dataAdapterClaimStatus = new ArrayAdapter<String>(getContext(),
                R.layout.custom_spinner_layout, claimStatusList);
        dataAdapterClaimStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spnClaimType.setAdapter(dataAdapterClaimType);
        spnClaimStatus.setAdapter(dataAdapterClaimStatus);

        edtSearchClaims.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up event counts. X is measured from the field's left edge, so
                // with a width of 600 and a right drawable 48 wide, taps at x >= 552 hit the icon,
                // and touches elsewhere return false so normal editing goes on.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Tap on the trailing search icon
                    if (event.getX() >= (edtSearchClaims.getWidth() - edtSearchClaims.getCompoundDrawables()[2].getBounds().width())) {
                        // A search restarts at page 0 with the current text and both spinner
                        // filters.
                        getClaims(0);
                        return true;
                    }
                }
                return false;
            }
        });
        spnClaimType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any new type selection reloads the list from page 0.
                getClaims(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnClaimStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getClaims(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // arrayList is passed to the adapter once and from then on is only cleared and filled in
        // place, each time followed by notifyDataSetChanged.
        manageCliamsAdapter = new ManageClaimsAdapter(getActivity(), arrayList);
        mRecyclerView.setAdapter(manageCliamsAdapter);
        manageCliamsAdapter.notifyDataSetChanged();
        // The initial load asks for page 0 with the default spinner positions and an empty search
        // word.
        getClaims(0);

        return mainView;
    }


    /**
     * The parameter shadows the field of the same name. The page requested is the parameter, and
     * the field is written only through ManageClaimsFragment.this.
     */
    private void getClaims(final int currentPage) {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        // Cleared on success or when a later page fails, so the scroll listener can request a
        // failed page again.
        isLoading = true;
        // keys and values are parallel lists matched by index, so each key added needs exactly one
        // value added at the same position.
        keys.add("action");
        values.add("getclaimdetails");
        keys.add("user_id");
        values.add(PreferencesUtil.with(getActivity()).readString("userID"));
        keys.add("search_word");
        values.add(edtSearchClaims.getText().toString());
        keys.add("claim_status");
        // Claim-type positions 0, 1 and 2 are sent under claim_status as l, a and s, and any other
        // position sends an empty string.
        if (spnClaimType.getSelectedItemPosition() == 0) {
            values.add("l");
        } else if (spnClaimType.getSelectedItemPosition() == 1) {
            values.add("a");
        } else if (spnClaimType.getSelectedItemPosition() == 2) {
            values.add("s");
        } else {
            values.add("");
        }
        keys.add("claim_filter");
        // Status positions 0 to 3 are sent under claim_filter as a, cl, c and p, with an empty
        // string for any other position.
        if (spnClaimStatus.getSelectedItemPosition() == 0) {
            values.add("a");
        } else if (spnClaimStatus.getSelectedItemPosition() == 1) {
            values.add("cl");
        } else if (spnClaimStatus.getSelectedItemPosition() == 2) {
            values.add("c");
        } else if (spnClaimStatus.getSelectedItemPosition() == 3) {
            values.add("p");
        } else {
            values.add("");
        }
        keys.add("page");
        // The page is sent as text, for example "0" for the first request.
        values.add("" + currentPage);
        keys.add("langApiId");
        values.add(language_id);
        keys.add("currencyId");
        values.add(currency_id);


        new ParseJSON(getActivity(), "https://api.lodging-service.example/bistrostays_v4/webservice-nct/financial_information.php", keys, values, ManageClaimsPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object object) {
                if (isSuccess) {
                    ManageClaimsPOJO pojoObj = (ManageClaimsPOJO) object;
                    mRecyclerView.setVisibility(View.VISIBLE);
                    txtNoRecordFound.setVisibility(View.GONE);
                    // A reply for page 0 replaces the rows, while later pages append to them.
                    if (currentPage == 0) {
                        arrayList.clear();
                    }
                    totalPage = pojoObj.getTotalPage();
                    // The page number is taken from the reply, not the request, and
                    // Integer.parseInt throws NumberFormatException if that value is not numeric.
                    ManageClaimsFragment.this.currentPage = Integer.parseInt(pojoObj.getCurrentPage());
                    arrayList.addAll(pojoObj.getData());
                    manageCliamsAdapter.notifyDataSetChanged();
                    isLoading = false;
                } else {
                    // A failed first page hides the list and shows the no-record text. A failed
                    // later page steps currentPage back one, so a failed page 3 leaves it at 2 and
                    // scrolling asks for page 3 again.
                    if (currentPage == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        txtNoRecordFound.setVisibility(View.VISIBLE);
                    } else {
                        ManageClaimsFragment.this.currentPage = currentPage - 1;
                        isLoading = false;
                    }
                    // On failure the result object is cast to String and shown as a short toast.
                    String strMsg = (String) object;
                    ToastUtils.getInstance().showToast(getActivity(), strMsg, Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
