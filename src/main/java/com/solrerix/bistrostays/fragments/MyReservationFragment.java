/*
 * Shows the stored user's reservations as a paged list, filtered by a status picked in the spinner
 * and an optional search word, and lets the user cancel a booking or claim a security deposit with
 * an attached proof file. The spinner, the search controls, the scroll listener and the cancel and
 * claim results all lead to getInnerCollection, which requests one page and adds it to arrayList,
 * the list the adapter shows. Paging state is shared through inCurrPage, inTotalPage, dataUpdated
 * and requestSerial, and each reload sets inCurrPage to 1 first so the response replaces the list
 * instead of extending it. The claim flow runs through a dialog, the permission check, the file
 * picker result and the upload call, which share strClaimProof and txtUploadedFileName.
 */
package com.solrerix.bistrostays.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.PaypalWebviewActivity;
import com.solrerix.bistrostays.adapter.MyReservationAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.FileUtilPOJO;
import com.solrerix.bistrostays.model.GeneralPOJO;
import com.solrerix.bistrostays.model.MyReservationDataModel;
import com.solrerix.bistrostays.pojo.MyReservationPOJO;
import com.solrerix.bistrostays.utils.DownloadAsync;
import com.solrerix.bistrostays.utils.FileUtils;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A simple {@link Fragment} subclass.
 */
public class MyReservationFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code for the payment web view opened after a cancel; a RESULT_OK coming back under
     * this code reloads the list from page 1.
     */
    public static final int PAYPAL_REQUEST = 746;

    private LinearLayoutManager linearLayoutManager;
    private LinearLayout lShowSearch,lSearch;
    private EditText edtSearch;
    private ImageView imgSearch,imgSearchClose;
    /**
     * status holds the filter code sent to the server: "" for position 0, or "u", "p" or "c" for
     * spinner positions 1 to 3.
     */
    private String user_id,currency_id,language_id,searchKeyWord = "",status = "";
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private Spinner mySpinner;
    private String spinnerArray[];
    /**
     * Backing list for MyReservationAdapter; each new adapter gets this same instance, so items
     * must be added here and then announced with notifyDataSetChanged.
     */
    private ArrayList<MyReservationDataModel> arrayList;

    /**
     * Local path of the chosen claim proof file, or empty while none is chosen; both the validator
     * and the upload read it.
     */
    private String strClaimProof = "";

    private static final int SELECT_FILE = 963;
    private TextView txtUploadedFileName;
    private static final int PERMISSION_REQUEST_CODE = 382;

    /**
     * Page numbers as the server last reported them; inCurrPage starts at 0, and the first spinner
     * selection sets it to 1.
     */
    private int inCurrPage = 0;
    private int inTotalPage = 0;
    private boolean isFtym=true,dataUpdated = false;
    /**
     * Raised on each page-1 request so that replies to older requests can be recognised and
     * dropped.
     */
    private int requestSerial = 0;

    public MyReservationFragment() {
        // Required empty public constructor
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_my_reservation, container, false);

        // IDs are read once per view creation and sent with every list, cancel and claim request.
        user_id = PreferencesUtil.with(getActivity()).readString("userID");
        currency_id = PreferencesUtil.with(getActivity()).readString("currency_id");
        language_id = PreferencesUtil.with(getActivity()).readString("language_id");

        lShowSearch = (LinearLayout) view.findViewById(R.id.fmr_lShowSearch);
        lSearch = (LinearLayout) view.findViewById(R.id.fmr_lsearch);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        edtSearch = (EditText) view.findViewById(R.id.fmr_edtSearch);
        imgSearchClose = (ImageView) view.findViewById(R.id.fmr_imgSearchClose);
        mySpinner = (Spinner) view.findViewById(R.id.fmr_spinner);
        recyclerView = (RecyclerView) view.findViewById(R.id.fmr_rc);

        lShowSearch.setOnClickListener(this);
        imgSearchClose.setOnClickListener(this);
        imgSearch.setOnClickListener(this);

        // The order of these labels fixes the position-to-status mapping in the selection listener
        // below.
        spinnerArray = new String[4];
        spinnerArray[0] = getString(R.string.showAllReservation);
        spinnerArray[1] = getString(R.string.showUpCommingReservation);
        spinnerArray[2] = getString(R.string.showPastReservation);
        spinnerArray[3] = getString(R.string.showCancelledReservation);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.custom_spinner_layout,spinnerArray);
        mySpinner.setAdapter(adapter);
        mySpinner.setPrompt(getString(R.string.selectOption));
        // The spinner reports its initial selection once it is laid out, and that callback is what
        // triggers the first page load.
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                if (mySpinner.getSelectedItemPosition() == 0){
                    status = "";
                }else if (mySpinner.getSelectedItemPosition() == 1){
                    status = "u";
                }else if (mySpinner.getSelectedItemPosition() == 2){
                    status = "p";
                }else if (mySpinner.getSelectedItemPosition() == 3){
                    status = "c";
                }

                // Full reset: clearing the page counters and the list before requesting page 1
                // keeps items from the previous filter from mixing into the new result.
                dataUpdated = false;
                isFtym=true;
                inCurrPage = 1;
                inTotalPage = 0;
                arrayList.clear();
                getInnerCollection();

                Log.e("NAME IS", status);
                Log.e("position IS", position + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        recyclerView.setHasFixedSize(true);
        arrayList = new ArrayList<>();

        // Paging works only while scrolling down (dy > 0) and only once linearLayoutManager
        // exists, which a successful page-1 response sets up.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the last item is visible while scrolling down
                if (dy > 0) {
                    // Matches when the last visible position reaches the final index, e.g. item 19
                    // in a list of 20.
                    if (linearLayoutManager.findLastVisibleItemPosition() >= recyclerView.getAdapter().getItemCount() - 1){
                        // Stops after the last page; with inTotalPage still 0 after a reset or a
                        // failed first page, no further page is asked for.
                        if (inCurrPage<inTotalPage){
                            // dataUpdated is false while a page request is in flight, so it blocks a
                            // second page request; it is cleared here before the call.
                            if (dataUpdated){

                                inCurrPage++;
                                dataUpdated = false;
                                getInnerCollection();
                            }
                        }
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View view) {
        // The three branches are independent checks on the clicked view; at most one of them can
        // match.
        if (view == lShowSearch){
            lShowSearch.setVisibility(View.GONE);
            lSearch.setVisibility(View.VISIBLE);
        }

        if (view == imgSearchClose){
            lShowSearch.setVisibility(View.VISIBLE);
            lSearch.setVisibility(View.GONE);

            // Closing the search clears the keyword and reloads page 1 with the filter alone.
            searchKeyWord = "";
            dataUpdated = false;
            isFtym = true;
            inCurrPage = 1;
            inTotalPage = 0;
            arrayList.clear();
            getInnerCollection();
        }

        if (view == imgSearch){
            // An empty or blank search field is ignored and leaves the current list and keyword as
            // they are. A new keyword only sets the page to 1; the page-1 reply then clears the
            // list itself.
            if (!TextUtils.isEmpty(edtSearch.getText().toString().trim())){
                searchKeyWord = edtSearch.getText().toString().trim();
                inCurrPage = 1;
                getInnerCollection();
            }
        }

    }

    /**
     * Requests one page for the current user, filter, keyword and page number. Keys and values are
     * paired by index, so both lists must stay the same length and in the same order. On success
     * it takes the page numbers from the reply; on page 1 it rebuilds the list's layout manager
     * and adapter, and for every page it appends the rows.
     */
    private void getInnerCollection(){

        ArrayList<String> arrayKey = new ArrayList<>();
        ArrayList<String> arrayValue = new ArrayList<>();

        arrayKey.addAll(Arrays.asList("user_id","action","search_word","status","page","langApiId","currencyId"));
        arrayValue.addAll(Arrays.asList(user_id,"my_reservation", searchKeyWord, status, inCurrPage+"",language_id,currency_id));

        String url = "https://demo.app-host.example/bistrostays_v4/webservice-nct/my_reservation.php";

        // Only page-1 requests start a new generation; later pages reuse the current serial, so a
        // reply for page 3 is still accepted unless the filter or search changed while it was
        // pending.
        if (inCurrPage == 1) {
            requestSerial++;
        }
        final int serial = requestSerial;

        new ParseJSON(getActivity(), url, arrayKey, arrayValue, MyReservationPOJO.class, new ParseJSON.OnResultListner() {

            @Override
            public void onResult(boolean result, Object object) {

                // A stale reply is dropped. Example: the filter changes to past (serial 3) and
                // then to cancelled (serial 4) before the first reply comes back; the serial-3
                // reply is ignored.
                if (serial != requestSerial) {
                    return;
                }

                if (result) {

                    MyReservationPOJO pojo = (MyReservationPOJO) object;

                    // The server's page numbers replace the local ones, so inCurrPage follows the
                    // page that was actually returned.
                    inCurrPage = Integer.parseInt(pojo.getCurrent_page());
                    inTotalPage = Integer.parseInt(pojo.getTotal_page());

                    // For page 1 the old rows are cleared and a fresh layout manager and adapter
                    // are bound. The two adapter callbacks send cancel and claim actions back into
                    // this fragment.
                    if (inCurrPage == 1) {
                        arrayList.clear();
                        if (adapter != null)
                            adapter.notifyDataSetChanged();

                        linearLayoutManager = new LinearLayoutManager(getActivity());
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setHasFixedSize(true);
                        adapter = new MyReservationAdapter(getActivity(), arrayList, new MyReservationAdapter.MyReservationActionListener() {
                            @Override
                            public void onCancel(String bookingId) {
                                callCancelReservation(bookingId);
                            }
                            @Override
                            public void onClaimSecurityDeposit(String bookingId) {
                                showClaimSecurityDepositDailog(bookingId);
                            }
                        });

                        recyclerView.setAdapter(adapter);
                    }
                    // Set before the rows are appended to allow the next scroll-triggered page
                    // request.
                    dataUpdated = true;

                    arrayList.addAll(pojo.getArrayList());
                    // adapter is always non-null here: a page-1 reply has just created it, and
                    // later pages are only asked for after one.
                    adapter.notifyDataSetChanged();
                } else {

                    // A failed first page empties the list and leaves dataUpdated false, so
                    // scrolling does not request more pages.
                    if (inCurrPage == 1) {
                        arrayList.clear();
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }

                    // A failed later page rolls the counter back so the next scroll retries it.
                    // Example: page 3 fails, inCurrPage goes from 3 to 2, and the next scroll to
                    // the bottom asks for page 3 again.
                    if (inCurrPage > 1) {
                        inCurrPage--;
                        dataUpdated = true;
                    }

                    // On failure the listener's object carries the error text rather than a parsed
                    // reply.
                    String errorMessage = (String) object;
                    ToastUtils.getInstance().showToast(getActivity(), errorMessage, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A completed payment flow reloads page 1 so the cancelled booking shows its new state;
        // other result codes for this request are ignored.
        if (requestCode == PAYPAL_REQUEST && resultCode == Activity.RESULT_OK) {

            inCurrPage = 1;
            getInnerCollection();

        }else if (resultCode == Activity.RESULT_OK && requestCode == SELECT_FILE){

            Uri uri= data.getData();
            // FileUtils resolves the picked content Uri either to a local path or to data for
            // downloading it first.
            FileUtilPOJO contentPojo = FileUtils.getPath(getActivity(), uri);

            if (contentPojo.isRequiredDownload()) {

                // For a download, the path holds comma-separated fields; field 2 is parsed as the
                // source Uri and fields 0 and 1 are passed on to DownloadAsync as given.
                String []arrayPojo = contentPojo.getPath().split(",");

                new DownloadAsync(getActivity(), Uri.parse(arrayPojo[2]), arrayPojo[0], arrayPojo[1], new DownloadAsync.OnDownloadListener() {
                    @Override
                    public void onResult(String path) {

                        // The downloaded file's path becomes the claim proof and is shown in the
                        // dialog's proof label if one was registered.
                        strClaimProof = path;
                        if (txtUploadedFileName != null) {
                            txtUploadedFileName.setText(strClaimProof);
                        }
                    }
                }).execute();
            } else {

                strClaimProof = contentPojo.getPath();
                if (txtUploadedFileName != null) {
                    txtUploadedFileName.setText(strClaimProof);
                }
            }
        }
    }

    /**
     * Sends a cancel request for one booking and, on success, opens the web view at the URL the
     * server returns, expecting a result under PAYPAL_REQUEST.
     */
    private void callCancelReservation(String bookingId) {

        ArrayList<String> arrayKey = new ArrayList<>();
        ArrayList<String> arrayValue = new ArrayList<>();

        arrayKey.addAll(Arrays.asList("user_id","action","booking_id","langApiId","currencyId"));
        // The user ID is read from preferences again here instead of from the user_id field.
        arrayValue.addAll(Arrays.asList(PreferencesUtil.with(getActivity()).readString("userID"),"cancel_reservation",bookingId,language_id,currency_id));

        String url = "https://demo.app-host.example/bistrostays_v4/webservice-nct/my_reservation.php";

        new ParseJSON(getActivity(), url, arrayKey, arrayValue, GeneralPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean result, Object object) {

                if (result) {

                    GeneralPOJO pojo = (GeneralPOJO) object;

                    // isReceiver is passed as false for this flow; the web view activity
                    // interprets it.
                    Intent intent = new Intent(getActivity(), PaypalWebviewActivity.class);
                    intent.putExtra("PaypalURL", pojo.getWeb_view_url());
                    intent.putExtra("isReceiver", false);
                    startActivityForResult(intent, PAYPAL_REQUEST);

                } else {

                    String errorMessage = (String) object;
                    ToastUtils.getInstance().showToast(getActivity(), errorMessage, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Uploads a deposit claim with the amount and reason as form fields and the proof as a file
     * part. The dialog is passed in so it can be closed only after the server accepts the claim.
     */
    private void callClaimSecurityDeposit(String bookingId, String securityAmount, String securtiyReason, Dialog dialog) {

        ArrayList<String> arrayKey = new ArrayList<>();
        ArrayList<String> arrayValue = new ArrayList<>();
        ArrayList<String> arraFiletKey = new ArrayList<>();
        ArrayList<File> arrayFileValue = new ArrayList<>();

        // Keys and values are added in pairs so that index i of each list belongs together.
        arrayKey.add("user_id");
        arrayValue.add(PreferencesUtil.with(getActivity()).readString("userID"));
        arrayKey.add("action");
        arrayValue.add("claim_security_amount");
        arrayKey.add("booking_id");
        arrayValue.add(bookingId);
        arrayKey.add("security_amount");
        arrayValue.add(securityAmount);
        arrayKey.add("security_reason");
        arrayValue.add(securtiyReason);
        arrayKey.add("langApiId");
        arrayValue.add(language_id);
        arrayKey.add("currencyId");
        arrayValue.add(currency_id);

        // The file part is added only when a proof path is set; the two file lists are paired by
        // index like the field lists.
        if (strClaimProof != null && strClaimProof.length() > 0) {
            arraFiletKey.add("attach_claim_proof");
            arrayFileValue.add(new File(strClaimProof));
        }
        String url = "https://demo.app-host.example/bistrostays_v4/webservice-nct/financial_information.php";
        new ParseJSON(getActivity(), url, arrayKey, arrayValue, arraFiletKey, arrayFileValue, GeneralPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean result, Object object) {

                if (result) {

                    // On success the dialog closes and the list reloads from page 1; on failure
                    // the dialog stays open with its input kept, so the user can retry.
                    dialog.dismiss();

                    dataUpdated = false;
                    isFtym=true;
                    inCurrPage = 1;
                    inTotalPage = 0;
                    arrayList.clear();
                    getInnerCollection();

                } else {

                    String errorMessage = (String) object;
                    ToastUtils.getInstance().showToast(getActivity(), errorMessage, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Builds the claim dialog for one booking. Its proof label is registered in
     * txtUploadedFileName when tapped, so that onActivityResult can show the chosen file there.
     */
    private void showClaimSecurityDepositDailog(String id) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_claim_security_deposit_dialog_layout);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        EditText edtSecurityAmount = (EditText) dialog.findViewById(R.id.ccsddl_edtSecurityAmount);
        EditText edtReason = (EditText) dialog.findViewById(R.id.ccsddl_edtReason);
        TextView txtClaimProof = (TextView) dialog.findViewById(R.id.ccsddl_txtClaimProof);
        TextView txtClaimNow = (TextView) dialog.findViewById(R.id.ccsddl_txtClaimNow);
        TextView txtClose = (TextView) dialog.findViewById(R.id.ccsddl_txtClose);

        // The hint shows the stored currency symbol in parentheses when one is set, e.g. the hint
        // text followed by " ($)".
        if (PreferencesUtil.with(getActivity()).readString("currency_symbol") != null && PreferencesUtil.with(getActivity()).readString("currency_symbol").length() > 0) {

            edtSecurityAmount.setHint(getString(R.string.hint_enter_security_amount) +
                    " (" + PreferencesUtil.with(getActivity()).readString("currency_symbol") + ")");
        } else {

            edtSecurityAmount.setHint(getString(R.string.hint_enter_security_amount));
        }

        txtClaimProof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Registers this dialog's label before the picker opens, because the picker result
                // arrives later in onActivityResult.
                txtUploadedFileName = txtClaimProof;
                // When permission still has to be asked for, the picker opens from
                // onRequestPermissionsResult after the user grants it.
                if (isStoragePermissionGranted()) {

                    fileIntent();
                }
            }
        });

        txtClaimNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The claim is sent only when amount, reason and proof are all present; otherwise
                // the validator marks what is missing.
                if (validateClaimSecurityData(edtSecurityAmount, edtReason)) {

                    callClaimSecurityDeposit(id, edtSecurityAmount.getText().toString(), edtReason.getText().toString(), dialog);
                }
            }
        });

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Runtime permissions exist from API 23; below that, the install-time grant is enough, and
     * from API 33 on the picker needs none.
     */
    private boolean isStoragePermissionGranted() {

        if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Opens a chooser for images or PDF files; the choice comes back to onActivityResult under
     * SELECT_FILE.
     */
    private void fileIntent() {

        final String[] mimeTypes =
                {"image/*","application/pdf"};

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= 19) {
            intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
            if (mimeTypes.length > 0) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
        } else{
            String mimeTypesStr = "";
            for (String mimeType : mimeTypes) {
                mimeTypesStr += mimeType + "|";
            }
            intent.setType(mimeTypesStr.substring(0,mimeTypesStr.length() - 1));
        }
        startActivityForResult(Intent.createChooser(intent,"Select File"),SELECT_FILE);
    }

    /**
     * Only the storage request code is handled. Because just one permission is asked for,
     * grantResults[0] is its answer, and an empty array counts as refused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //resume tasks needing this permission
                    fileIntent();
                } else {
                    ToastUtils.getInstance().showToast(getActivity(), getString(R.string.permission_required_storage), Toast.LENGTH_SHORT);
                }
                break;
            default:
                return;
        }
    }

    /**
     * Returns true only when the trimmed amount, the trimmed reason and the proof path are all
     * non-empty. Otherwise it marks every missing item at once: the text fields through setError
     * and the missing proof through a long toast. The else-if chain covers each of the seven
     * combinations of missing items, so its order matters when it is changed.
     */
    private boolean validateClaimSecurityData(EditText edtSecurityAmount, EditText edtReason) {

        // This local boolean shadows the status filter field; it holds only the validation result.
        boolean status = false;

        // The proof path is checked without trimming, unlike the two text fields.
        if (edtSecurityAmount.getText().toString().trim().length() > 0 &&
                edtReason.getText().toString().trim().length() > 0 &&
                strClaimProof.length() > 0) {

            status = true;
        } else if (
                edtSecurityAmount.getText().toString().trim().length() <= 0 &&
                        edtReason.getText().toString().trim().length() <= 0 &&
                        strClaimProof.length() <= 0) {

            edtSecurityAmount.setError(getString(R.string.err_provide_security_amount_to_claim));
            edtReason.setError(getString(R.string.err_provide_security_deposit_claim_reason));
            ToastUtils.getInstance().showToast(getActivity(), getString(R.string.err_provide_security_deposit_claim_proof), Toast.LENGTH_LONG);
        }else if (
                        edtSecurityAmount.getText().toString().trim().length() <= 0 &&
                                strClaimProof.length() <= 0) {

            edtSecurityAmount.setError(getString(R.string.err_provide_security_amount_to_claim));
            ToastUtils.getInstance().showToast(getActivity(), getString(R.string.err_provide_security_deposit_claim_proof), Toast.LENGTH_LONG);
        }else if (
                edtReason.getText().toString().trim().length() <= 0 &&
                        strClaimProof.length() <= 0) {

            edtReason.setError(getString(R.string.err_provide_security_deposit_claim_reason));
            ToastUtils.getInstance().showToast(getActivity(), getString(R.string.err_provide_security_deposit_claim_proof), Toast.LENGTH_LONG);
        }else if (
                            edtSecurityAmount.getText().toString().trim().length() <= 0 &&
                                    edtReason.getText().toString().trim().length() <= 0) {

            // Here the proof is present, so only the two text fields are flagged and no toast is
            // shown.
            edtSecurityAmount.setError(getString(R.string.err_provide_security_amount_to_claim));
            edtReason.setError(getString(R.string.err_provide_security_deposit_claim_reason));
        } else if (edtSecurityAmount.getText().toString().trim().length() <= 0) {

            edtSecurityAmount.setError(getString(R.string.err_provide_security_amount_to_claim));
        } else if (edtReason.getText().toString().trim().length() <= 0) {

            edtReason.setError(getString(R.string.err_provide_security_deposit_claim_reason));
        }else if (strClaimProof.length() <= 0) {

            // The last branch is reached when only the proof is missing.
            ToastUtils.getInstance().showToast(getActivity(), getString(R.string.err_provide_security_deposit_claim_proof), Toast.LENGTH_LONG);
        }

        return status;
    }
}
