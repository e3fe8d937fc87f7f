/*
 * Shows the user's transaction history in a RecyclerView, filtered by two spinners and a search
 * field, and fetched one page at a time from the financial-information web service. onCreateView
 * reads the user, currency and language ids from preferences, wires up the views and requests the
 * first page. Every filter change or search-icon tap resets to page 1 and calls
 * getTransactionHistory again, while scrolling to the end asks for the next page. inCurrPage,
 * inTotalPage, dataUpdated and requestCounter are shared between the listeners and the response
 * callback to keep paging in order and to drop answers to superseded searches.
 */
package com.solrerix.bistrostays.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.TransactionHistoryAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.TransactionHistoryModel;
import com.solrerix.bistrostays.pojo.TransactionHistoryPOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;

import java.util.ArrayList;

public class TransactionHistoryFragment extends Fragment {
    private View view;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list handed to each new adapter; page 1 results replace its contents and later pages
     * are appended to it.
     */
    private ArrayList<TransactionHistoryModel> arrayList = new ArrayList<>();

    private TransactionHistoryAdapter transactionHistoryAdapter;
    private TextView txtNoRecordFound;
    private Spinner spnTransactionType,spnTransactionStatus;
    private EditText edtSearchTransaction;

    private String user_id,currency_id,language_id;

    /**
     * inCurrPage is the page last requested or confirmed by the server; inTotalPage comes from a
     * response and stays 0 until the first success, so no scroll paging can start before then.
     */
    private int inCurrPage = 1,inTotalPage = 0;
    /**
     * Gate for scroll paging: it is cleared when a next-page request is sent and set again by that
     * request's response, success or failure, so repeated scroll events send only one request per
     * page.
     */
    private boolean dataUpdated = false;
    /**
     * Incremented for each page-1 request; responses carrying an older number are ignored.
     */
    private int requestCounter = 0;
    /**
     * Spinner entries; index 0 of each list is a heading entry, and getTransactionHistory maps the
     * selected index to the code it sends.
     */
    private ArrayList<String> transactionTypeList = new ArrayList<>();
    private ArrayList<String> transactionStatusList = new ArrayList<>();

    public TransactionHistoryFragment()
    {
        //Required Emty Constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_transaction_history, container, false);

        user_id = PreferencesUtil.with(getActivity()).readString("userID");
        currency_id = PreferencesUtil.with(getActivity()).readString("currency_id");
        language_id = PreferencesUtil.with(getActivity()).readString("language_id");

        mRecyclerView = (RecyclerView) view.findViewById(R.id.fth_rvTransactionHistory);
        txtNoRecordFound = (TextView) view.findViewById(R.id.fth_txtNoRecordFound);

        spnTransactionType = (Spinner) view.findViewById(R.id.fth_spnTransactionType);
        spnTransactionStatus = (Spinner) view.findViewById(R.id.fth_spnTransactionStatus);

        edtSearchTransaction = (EditText) view.findViewById(R.id.fth_edtSearchTransaction);

        /* Method for Paging */
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) //check for scroll down
                {
                    // Paging starts when the last visible position reaches the final item: with 10
                    // items, position 9 >= 9 triggers it, and with inCurrPage 2 and inTotalPage 5,
                    // page 3 is then requested.
                    int visibleItemCount = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = mRecyclerView.getAdapter().getItemCount();

                    if (visibleItemCount >= (totalItemCount - 1)) {
                        if(inCurrPage < inTotalPage)
                        {
                            // Skip while an earlier page request is still unanswered.
                            if(dataUpdated)
                            {
                                inCurrPage++;
                                dataUpdated = false;
                                getTransactionHistory();
                            }
                        }
                    }
                }
            }
        });

        // This order must match the position checks in getTransactionHistory: position 1 sends
        // "t", 2 "sdr", 3 "b", 4 "r", 5 "hc" and 6 "p".
        transactionTypeList.add(getString(R.string.transaction_types));
        transactionTypeList.add(getString(R.string.trip_amount));
        transactionTypeList.add(getString(R.string.security_deposit));
        transactionTypeList.add(getString(R.string.cancellation_refund));
        transactionTypeList.add(getString(R.string.referrals));
        transactionTypeList.add(getString(R.string.host_cancellation_fee));
        transactionTypeList.add(getString(R.string.booking_payment));

        // Positions 1 and 2 are sent as status "c" and "d"; position 0 sends an empty value.
        transactionStatusList.add(getString(R.string.transaction_status));
        transactionStatusList.add(getString(R.string.credit));
        transactionStatusList.add(getString(R.string.debit));

        ArrayAdapter<String> transactionTypeAdapter = new ArrayAdapter<String>(getContext(),
                R.layout.custom_spinner_layout, transactionTypeList);
        transactionTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> transactionStatusAdapter = new ArrayAdapter<String>(getContext(),
                R.layout.custom_spinner_layout, transactionStatusList);
        transactionStatusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spnTransactionType.setAdapter(transactionTypeAdapter);
        spnTransactionStatus.setAdapter(transactionStatusAdapter);

        edtSearchTransaction.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                // Index 2 of getCompoundDrawables is the right drawable, since the order is left,
                // top, right, bottom.
                final int DRAWABLE_RIGHT = 2;
                if(e.getAction() == MotionEvent.ACTION_UP)
                {
                    // Counts only taps that land within the right drawable's width of the field's
                    // right edge: on a 600px field with a 48px icon, x must be at least 552.
                    if(e.getX() >= (edtSearchTransaction.getWidth() - edtSearchTransaction.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))
                    {
                        // A new search starts over at page 1, which also starts a new request
                        // generation.
                        inCurrPage = 1;
                        getTransactionHistory();
                        return true;
                    }
                }
                return false;
            }
        });

        spnTransactionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                inCurrPage = 1;
                getTransactionHistory();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spnTransactionStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                inCurrPage = 1;
                getTransactionHistory();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Loads page 1 with the default filters; spinner selection callbacks can also issue page-1
        // requests, and requestCounter keeps only the newest response.
        getTransactionHistory();

        return view;
    }

    private void getTransactionHistory()
    {
        // Each key is added together with its value so the two lists stay index-aligned.
        ArrayList<String> keyList = new ArrayList<>();
        ArrayList<String> valueList = new ArrayList<>();

        keyList.add("action");
        valueList.add("getTransactions");

        keyList.add("id");
        valueList.add(user_id);

        keyList.add("langApiId");
        valueList.add(language_id);

        keyList.add("currencyId");
        valueList.add(currency_id);

        keyList.add("status");
        if(spnTransactionStatus.getSelectedItemPosition() == 0)
        {
            valueList.add("");
        }
        else if(spnTransactionStatus.getSelectedItemPosition() == 1)
        {
            valueList.add("c");
        }
        else if(spnTransactionStatus.getSelectedItemPosition() == 2)
        {
            valueList.add("d");
        }

        keyList.add("search_word");
        valueList.add(edtSearchTransaction.getText().toString());

        keyList.add("type");
        if(spnTransactionType.getSelectedItemPosition() == 0)
        {
            valueList.add("");
        }
        else if(spnTransactionType.getSelectedItemPosition() == 1)
        {
            valueList.add("t");
        }
        else if(spnTransactionType.getSelectedItemPosition() == 2)
        {
            valueList.add("sdr");
        }
        else if(spnTransactionType.getSelectedItemPosition() == 3)
        {
            valueList.add("b");
        }
        else if(spnTransactionType.getSelectedItemPosition() == 4)
        {
            valueList.add("r");
        }
        else if(spnTransactionType.getSelectedItemPosition() == 5)
        {
            valueList.add("hc");
        }
        else if(spnTransactionType.getSelectedItemPosition() == 6)
        {
            valueList.add("p");
        }

        keyList.add("page");
        // The page number is sent as text.
        valueList.add("" + inCurrPage);

        // Only a page-1 request starts a new generation; next-page requests share the current
        // number, so a filter change made while a page is loading makes that page's response
        // stale.
        if (inCurrPage == 1)
            requestCounter++;
        final int requestNo = requestCounter;

        new ParseJSON(getContext(), "https://api.example/webservice/financial_information.php", keyList, valueList, TransactionHistoryPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                // Drops the response if a newer page-1 request was sent after this one, e.g. the
                // counter was 3 when this was sent and is 4 now.
                if(requestNo != requestCounter)
                    return;
                if(isSuccess)
                {
                    TransactionHistoryPOJO transactionHistoryPOJO = (TransactionHistoryPOJO)result;
                    txtNoRecordFound.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);

                    // The server's page numbers replace the local ones, so paging follows the page
                    // the server actually returned.
                    inCurrPage = Integer.parseInt(transactionHistoryPOJO.getCurrentPage());
                    inTotalPage = transactionHistoryPOJO.getTotalPage();
                    dataUpdated = true;

                    // Page 1 rebuilds the layout manager and adapter over the cleared list; the
                    // scroll listener reads this layoutManager.
                    if(inCurrPage == 1)
                    {
                        arrayList.clear();
                        layoutManager = new LinearLayoutManager(getContext());
                        mRecyclerView.setLayoutManager(layoutManager);
                        mRecyclerView.setHasFixedSize(true);

                        transactionHistoryAdapter = new TransactionHistoryAdapter(arrayList);
                        mRecyclerView.setAdapter(transactionHistoryAdapter);
                        transactionHistoryAdapter.notifyDataSetChanged();
                    }

                    // Appends this page's rows; on page 1 this fills the freshly cleared list.
                    arrayList.addAll(transactionHistoryPOJO.getHistoryModelArrayList());
                    transactionHistoryAdapter.notifyDataSetChanged();
                }
                else
                {
                    // A failed page 1 empties the list and shows the no-record message instead of
                    // the list.
                    if(inCurrPage == 1)
                    {
                        arrayList.clear();
                        if(transactionHistoryAdapter != null)
                            transactionHistoryAdapter.notifyDataSetChanged();
                        mRecyclerView.setVisibility(View.GONE);
                        txtNoRecordFound.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // A failed later page rolls inCurrPage back and reopens the gate, so the
                        // next scroll retries the same page.
                        inCurrPage--;
                        dataUpdated = true;
                    }
                    // On failure the result is a message string.
                    Log.d("Message", (String) result);
                }
            }
        });
    }
}
