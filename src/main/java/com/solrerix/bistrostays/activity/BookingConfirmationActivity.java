/*
 * Shows a stay booking for the guest to review, collects the guest's details, and starts payment
 * through PayPal or by bank transfer. onCreate binds the views and fills them from one of two
 * sources. The first is a serialized BookingConfirmationItems passed in the intent. The second is
 * a request_confirm call to the booking service, made when a BookingID extra is present, whose
 * reply feeds the same setData. setData installs the listeners, and the pay buttons run
 * checkValidations, which passes the form values to gotoPayPal or bookWithBank. Results come back
 * through onActivityResult: request code 7 stores the picked PDF receipt path for a later bank
 * upload, and a PayPal success moves on to MyTripsActivity.
 */
package com.solrerix.bistrostays.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.ImageAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.BannerImageDataModel;
import com.solrerix.bistrostays.model.BookingConfirmationItems;
import com.solrerix.bistrostays.model.FileUtilPOJO;
import com.solrerix.bistrostays.model.GeneralPOJO;
import com.solrerix.bistrostays.model.InstantBookPOJO;
import com.solrerix.bistrostays.model.TimeZoneItems;
import com.solrerix.bistrostays.utils.DownloadAsync;
import com.solrerix.bistrostays.utils.FileUtils;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/*activity showing the booking details to confirm and pay*/

public class BookingConfirmationActivity extends AppCompatActivity {

    /**
     * Labels for the listing, the stay dates, the price breakdown, the host's bank details and the
     * receipt attachment; setData fills them, and tvAttachFile also acts as the button that opens
     * the file picker.
     */
    TextView tvPTitle, tvLocation, tvChkIN, tvchkOUT, tvNight, tvGuests, tvRate, tvCleaningFee, tvServiceFee, tvGuestAdditionalFee, tvSubTotal,
            tvSecurityDiposit, tvTotal, textViewtv, tvCancellationPOlicy, tvHouseRules, tvType, tvCity, tvAbout, tvTripDesc, tvBankName,
            tvAccountNumber, tvIFSC, tvHolderName, tvHolderAddress,tvAttachFile,tvUploadTXT;

    /**
     * Booking data behind every label and every check. It is set either from the intent extra or
     * from the server reply. The pay buttons only get their listeners in setData, so
     * checkValidations and both payment calls run only after this field is set.
     */
    BookingConfirmationItems bookingConfirmationItems;
    /**
     * rg holds the host-call answer, where rbYes maps to "y". rgUpload chooses between uploading
     * the bank receipt now (rbNow) or later.
     */
    RadioGroup rg,rgUpload;
    CheckBox chTC;
    EditText edTripDesc, edABoutME, edCity, edNumber;
    Spinner spTimeZone;
    /**
     * Backing list of the time-zone spinner. checkValidations reads the id at the spinner's
     * selected position, so this list and the adapter must keep the same order.
     */
    ArrayList<TimeZoneItems> timeZoneItems;
    Button btnPaypal, btnPay;
    /**
     * Read from preferences in onCreate and sent with every service request.
     */
    String currencyID, langID;
    LinearLayout llBank;


    /**
     * Pager dot indicator state; setIndicator builds one dot per adapter page, so dots[i] belongs
     * to page i.
     */
    private LinearLayout pager_indicator;
    private int dotsCount;
    private ImageView[] dots;
    ImageAdapter imageAdapter;
    ViewPager imageViewPager;
    /**
     * Filled by setData with one entry per listing image URL, in the same order.
     */
    ArrayList<BannerImageDataModel> imageArrayList = new ArrayList<>();

    /**
     * Request code for PaypalWebviewActivity; onActivityResult treats only this code with
     * RESULT_OK as a completed payment.
     */
    private final int PAYPAL_REQUEST = 303;
    /**
     * Defaults for a booking passed in directly. onCreate switches them to the BookingID extra and
     * "request". Both values are sent in the payment calls.
     */
    String bookingID = "", bookingType = "instant";
    /**
     * Request code for the storage permission; onRequestPermissionsResult opens the picker only
     * when this code comes back.
     */
    private int PERMISSION_CODE=22;
    /**
     * Local path of the picked receipt file. It stays null until a file is chosen, and
     * bookWithBank refuses an upload-now booking while it is null or empty.
     */
    private String mCropImageUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_confirmation);

        // Read before either data path runs, because setDataFromRequestToBook sends both values
        // straight away.
        langID = PreferencesUtil.with(this).readString("language_id");
        currencyID = PreferencesUtil.with(this).readString("currency_id");
        // The toolbar has to be installed as the action bar first, because setupToolBar and the
        // font setup both call getSupportActionBar().
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setupToolBar();
        PreferencesUtil.setupActionBarFont(this, getString(R.string.bookingConfirmation), getSupportActionBar(), false);

        imageViewPager = findViewById(R.id.pda_view_pager);
        tvPTitle = findViewById(R.id.pda_tvPTitle);
        tvLocation = findViewById(R.id.pda_tvPLocation);

        tvType = findViewById(R.id.pda_tvPtype);
        tvCancellationPOlicy = findViewById(R.id.pda_tvCancelPolicy);
        tvHouseRules = findViewById(R.id.pda_tvHouseRules);


        tvChkIN = findViewById(R.id.chkIn);
        tvchkOUT = findViewById(R.id.chkOUT);
        tvNight = findViewById(R.id.Nights);
        tvGuests = findViewById(R.id.Guests);

        tvRate = findViewById(R.id.rate);
        tvCleaningFee = findViewById(R.id.cleaningFee);
        tvServiceFee = findViewById(R.id.serviceFee);
        tvGuestAdditionalFee = findViewById(R.id.GuestAddionalFee);
        tvSubTotal = findViewById(R.id.subTotal);
        tvSecurityDiposit = findViewById(R.id.securityDepo);
        tvTotal = findViewById(R.id.Total);

        spTimeZone = findViewById(R.id.spTimeZone);
        edTripDesc = findViewById(R.id.tripDesc);
        edABoutME = findViewById(R.id.aboutMe);
        edCity = findViewById(R.id.city);
        rg = findViewById(R.id.hostCallRG);
        edNumber = findViewById(R.id.edNumber);
        btnPaypal = findViewById(R.id.btnPAypal);
        btnPay = findViewById(R.id.btnPAy);
        chTC = findViewById(R.id.chTC);
        tvTripDesc = findViewById(R.id.tvTripDesc);
        tvAbout = findViewById(R.id.tvAbout);
        tvCity = findViewById(R.id.tvCity);
        tvBankName = findViewById(R.id.tvBankName);
        tvAccountNumber = findViewById(R.id.tvAccountNumber);
        tvIFSC = findViewById(R.id.tvIfsc);
        tvHolderName = findViewById(R.id.tvHolderName);
        tvHolderAddress = findViewById(R.id.tvHolderAddress);
        llBank = findViewById(R.id.llBank);
        rgUpload = findViewById(R.id.rg_file);
        tvAttachFile = findViewById(R.id.tvAttach);
        tvUploadTXT = findViewById(R.id.tvUploadTXT);

        // Chooses the data source. With a BookingID extra, the booking is marked "request" and
        // loaded from the server. Without it, the "Detail" extra already holds the full
        // BookingConfirmationItems and is shown at once.
        if (getIntent().hasExtra("BookingID")) {
            bookingID = getIntent().getExtras().getString("BookingID");
            bookingType = "request";
            setDataFromRequestToBook();
        } else {
            bookingConfirmationItems = (BookingConfirmationItems) getIntent().getSerializableExtra("Detail");
            setData();
        }

        // Keeps the dots in step with swiping. onPageScrolled resets every dot, then highlights
        // the dot at position i, the leftmost page currently visible. While dragging from page 1
        // toward page 2, dot 1 stays lit until page 2 settles.
        imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

                for (int i2 = 0; i2 < dotsCount; i2++) {
                    dots[i2].setImageDrawable(getResources().getDrawable(R.drawable.nonselected_item));
                }
                dots[i].setImageDrawable(getResources().getDrawable(R.drawable.selected_item));
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /*handling of toolbar back icon*/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the system back button; other items fall through to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the back-arrow icon as the up indicator; the light status bar flag is applied only on
     * API 23 (M) and above, where that flag exists.
     */
    public void setupToolBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_back_black_24dp));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Adds one unselected dot per adapter page to the indicator layout and then marks the first
     * one selected. For example, three images give three dots with dot 0 lit, and no images give
     * no dots. It needs imageAdapter to be created already.
     */
    private void setIndicator() {
        pager_indicator = findViewById(R.id.viewPagerCountDots);

        dotsCount = imageAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselected_item));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the gap between dots is 8 pixels whatever the screen
            // density.
            params.setMargins(4, 0, 4, 0);

            pager_indicator.addView(dots[i], params);
        }

        if (dotsCount > 0) {
            dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selected_item));
        }
    }
/*setting up the response values*/
    private void setData() {
        // Turns each listing image URL into a BannerImageDataModel so the ImageAdapter can page
        // through them.
        ArrayList<String> listing_images = bookingConfirmationItems.getListing_images();

        for (int i1 = 0; i1 < listing_images.size(); i1++) {
            BannerImageDataModel bannerImageDataModel = new BannerImageDataModel();
            bannerImageDataModel.setImage_link(listing_images.get(i1));
            imageArrayList.add(i1, bannerImageDataModel);
        }

        // The adapter is built before setIndicator because the dot count is read from it.
        imageAdapter = new ImageAdapter(this, imageArrayList);
        setIndicator();
        imageViewPager.setAdapter(imageAdapter);

        tvPTitle.setText(bookingConfirmationItems.getListing_title());
        tvLocation.setText(bookingConfirmationItems.getAddress());
        tvType.setText(bookingConfirmationItems.getRoom_type());
        tvCancellationPOlicy.setText(bookingConfirmationItems.getCancelation());


        tvChkIN.setText(bookingConfirmationItems.getCheck_in_date());
        tvchkOUT.setText(bookingConfirmationItems.getCheck_out_date());
        tvNight.setText(bookingConfirmationItems.getNights());
        tvGuests.setText(bookingConfirmationItems.getGuests());

        tvRate.setText(bookingConfirmationItems.getRate());
        tvCleaningFee.setText(bookingConfirmationItems.getCleaning_fee());
        tvServiceFee.setText(bookingConfirmationItems.getService_fee());
        tvGuestAdditionalFee.setText(bookingConfirmationItems.getGuest_additional_fee());
        tvSubTotal.setText(bookingConfirmationItems.getSubtotal());
        tvSecurityDiposit.setText(bookingConfirmationItems.getSecurity_deposit());
        tvTotal.setText(bookingConfirmationItems.getTotal());

        tvBankName.setText(bookingConfirmationItems.getBank_name());
        tvAccountNumber.setText(bookingConfirmationItems.getAccount_num());
        tvIFSC.setText(bookingConfirmationItems.getIfsc_code());
        tvHolderName.setText(bookingConfirmationItems.getHolder_name());
        tvHolderAddress.setText(bookingConfirmationItems.getHolder_address());

        // A payout preference of "p" offers the PayPal button and hides the bank panel; any other
        // value shows the bank details and hides PayPal. btnPay is left visible in both cases.
        if (bookingConfirmationItems.getPayout_preference().equals("p")) {
            llBank.setVisibility(View.GONE);
            btnPaypal.setVisibility(View.VISIBLE);
        } else {
            llBank.setVisibility(View.VISIBLE);
            btnPaypal.setVisibility(View.GONE);
        }


        // The receipt upload prompt and attach link are shown only while "upload now" (rbNow) is
        // selected.
        rgUpload.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbNow) {
                    tvUploadTXT.setVisibility(View.VISIBLE);
                    tvAttachFile.setVisibility(View.VISIBLE);
                } else {
                    tvUploadTXT.setVisibility(View.GONE);
                    tvAttachFile.setVisibility(View.GONE);
                }
            }
        });
        tvAttachFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens with storage permission, or on API 33+. Otherwise permission is
                // requested, and the grant callback opens the same picker under request code 7.
                if (isReadStorageAllowed()) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("application/pdf");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, 7);
                } else {
                    requestStoragePermission(PERMISSION_CODE);
                }
            }
        });

        // Spinner entries come from the booking's time-zone list; ArrayAdapter shows each item's
        // toString().
        timeZoneItems = bookingConfirmationItems.getTimezoneArray();

        ArrayAdapter<TimeZoneItems> timeZoneItemsArrayAdapter = new ArrayAdapter<TimeZoneItems>(this,android.R.layout.simple_spinner_dropdown_item,timeZoneItems);
        spTimeZone.setAdapter(timeZoneItemsArrayAdapter);

        // The trip description is asked for only when the booking's flag is "y"; checkValidations
        // applies the same rule.
        if (bookingConfirmationItems.getReservation_trip_description().equals("y")) {
            tvTripDesc.setVisibility(View.VISIBLE);
            edTripDesc.setVisibility(View.VISIBLE);
        } else {
            tvTripDesc.setVisibility(View.GONE);
            edTripDesc.setVisibility(View.GONE);
        }

        // The About-me field is shown only when the guest's stored value is empty. A guest who
        // already has one skips it, and validation also requires it only in that case.
        if(bookingConfirmationItems.getGuest_aboutme().equals("")){
            tvAbout.setVisibility(View.VISIBLE);
            edABoutME.setVisibility(View.VISIBLE);
        }else{
            tvAbout.setVisibility(View.GONE);
            edABoutME.setVisibility(View.GONE);
        }

        // Same rule for the city: asked only when no guest address is stored.
        if(bookingConfirmationItems.getGuest_address().equals("")){
            tvCity.setVisibility(View.VISIBLE);
            edCity.setVisibility(View.VISIBLE);
        }else{
            tvCity.setVisibility(View.GONE);
            edCity.setVisibility(View.GONE);
        }

        // PayPal and direct pay share one validation routine; the flag picks which payment call
        // runs.
        btnPaypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidations(true);
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidations(false);
            }
        });

        // Opens a house-rules dialog showing the booking's rules text, closed by its close icon.
        tvHouseRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog customDialog = new Dialog(BookingConfirmationActivity.this);
                customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customDialog.setContentView(R.layout.dialog_house_rule);

                Window window = customDialog.getWindow();
                // The window size is set after setContentView so the dialog fills the screen width
                // instead of wrapping its content.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);

                ImageView imageView = customDialog.findViewById(R.id.image_dialog_house_rule_close);
                TextView tvRulesDesc = customDialog.findViewById(R.id.dialog_house_rule_desc);

                tvRulesDesc.setText(bookingConfirmationItems.getHouse_rules_policy());

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                });
                customDialog.show();
            }
        });

    }
/*validates the form and starts the PayPal or bank booking*/
    private void checkValidations(boolean isPaypal){
        // Server codes: hostCal is "y" only for rbYes, so no selection sends "n". bnkReceipt is
        // "n" for upload-now and "l" otherwise, including when nothing is selected.
        String hostCal = "";
        String bnkReceipt = "l";

        int selectedId = rg.getCheckedRadioButtonId();
        if (selectedId == R.id.rbYes) {
            hostCal = "y";
        } else {
            hostCal = "n";
        }
        selectedId = rgUpload.getCheckedRadioButtonId();
        if (selectedId == R.id.rbNow) {
           bnkReceipt = "n";
        } else {
            bnkReceipt = "l";
        }

        // First gate: terms accepted and a phone number that is not blank and exactly 10
        // characters long, counted on the untrimmed text. For example, "9876543210" passes and
        // "987654321" fails.
        if ((chTC.isChecked()&& !edNumber.getText().toString().trim().equals("") && !(edNumber.getText().length() !=10))) {

            // Second gate: any required field left blank, judged by the same flags that set
            // visibility, blocks submission and marks the blank fields instead.
            if ((bookingConfirmationItems.getReservation_trip_description().equals("y") && edTripDesc.getText().toString().trim().equals(""))
                    || (bookingConfirmationItems.getGuest_aboutme().equals("") && edABoutME.getText().toString().trim().equals(""))
                    || (bookingConfirmationItems.getGuest_address().equals("") && edCity.getText().toString().trim().equals(""))) {

                // Only the trip description also takes focus; the other blank fields just get an
                // error marker.
                if (bookingConfirmationItems.getReservation_trip_description().equals("y") && edTripDesc.getText().toString().trim().equals("")) {
                    edTripDesc.setError(getString(R.string.fieldEmpty));
                    edTripDesc.requestFocus();
                }
                if (bookingConfirmationItems.getGuest_aboutme().equals("") && edABoutME.getText().toString().trim().equals("") && edABoutME.getText().toString().trim().equals("")) {
                    edABoutME.setError(getString(R.string.fieldEmpty));
                }
                if (bookingConfirmationItems.getGuest_address().equals("") && edCity.getText().toString().trim().equals("") && edCity.getText().toString().trim().equals("")) {
                    edCity.setError(getString(R.string.fieldEmpty));
                }
            } else {
                // The time-zone id comes from the item at the spinner's selected position; all
                // text values are trimmed before sending.
                if (isPaypal){
                    gotoPayPal(hostCal,edNumber.getText().toString().trim(),edCity.getText().toString().trim(),edTripDesc.getText().toString().trim(),timeZoneItems.get(spTimeZone.getSelectedItemPosition()).getId(),edABoutME.getText().toString().trim());
                }else {
                    bookWithBank(hostCal,bnkReceipt,edNumber.getText().toString().trim(),edCity.getText().toString().trim(),edTripDesc.getText().toString().trim(),timeZoneItems.get(spTimeZone.getSelectedItemPosition()).getId(),edABoutME.getText().toString().trim());

                    llBank.setVisibility(View.VISIBLE);
                }
            }
        }else{
            // Both phone checks run in turn, so an empty field first gets fieldEmpty and then,
            // because its length 0 is not 10, has it replaced by numNotProper. The terms toast
            // appears separately when the box is unchecked.
            if (edNumber.getText().toString().trim().equals("")){
                edNumber.setError(getString(R.string.fieldEmpty));
            }
            if (edNumber.getText().length() !=10){
                edNumber.setError(getString(R.string.numNotProper));
            }
            if (!chTC.isChecked()){
                ToastUtils.getInstance().showToast(this,R.string.acceptTC,Toast.LENGTH_SHORT);
            }
        }
    }
/*handling the on activity result depending on request code*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the PDF picker opened under request code 7, either from the attach link or
        // after the permission grant.
        if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                // If FileUtils reports that the file must be downloaded first, its path string is
                // split on commas. Part 2 becomes the source Uri and parts 0 and 1 go to
                // DownloadAsync. mCropImageUri is then set only when the listener's onResult runs,
                // and keeps its earlier value until then.
                FileUtilPOJO fileUtilPOJO=FileUtils.getPath(this, data.getData());
                if (fileUtilPOJO.isRequiredDownload()){
                        String[] strings=fileUtilPOJO.getPath().split(",");
                       new DownloadAsync(this, Uri.parse(strings[2]), strings[0], strings[1], new DownloadAsync.OnDownloadListener() {
                           @Override
                           public void onResult(String path) {
                               mCropImageUri=path;
                           }
                       }).execute();
                }else{
                    mCropImageUri=fileUtilPOJO.getPath();
                }
                // The attach link's text is replaced with the picked file's name as confirmation.
                tvAttachFile.setText(FileUtils.getFileName(this,data.getData()));
            }
        } else {
            // A completed PayPal payment shows a confirmation and replaces this screen with
            // MyTripsActivity, flagged with isPayment.
            if (requestCode == PAYPAL_REQUEST && resultCode == RESULT_OK) {
                ToastUtils.getInstance().showToast(this,getString(R.string.payment_confirm),Toast.LENGTH_LONG);
                Intent intent=new Intent(this, MyTripsActivity.class);
                // CLEAR_TOP removes activities above an existing MyTripsActivity in the stack, so
                // the trips screen is brought forward rather than stacked again.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("isPayment",true);
                finish();
                startActivity(intent);
            }
        }
    }
    /*checking for "write external Storage" permission*/

    private boolean isReadStorageAllowed() {
        // On API 33 (TIRAMISU) and above, no storage permission check is made and the picker opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
    /*requesting "write external Storage" permission*/

    private void requestStoragePermission(int permission) {
        // The request code passed in comes back to onRequestPermissionsResult, which reacts only
        // to PERMISSION_CODE.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permission);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permission);
        }
    }
    /*handling the on requesting permission result*/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == PERMISSION_CODE) {
            // A grant opens the PDF picker under request code 7, limited to local files. A denial
            // or an empty result array, as when the request is interrupted, only shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                startActivityForResult(intent, 7);
            } else {
                ToastUtils.getInstance().showToast(this, R.string.cancelPermissionMSG, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Loads a request-to-book booking. It posts action request_confirm with the stored user id,
     * the booking id, currency and language. On success the reply's confirm_details go through
     * setData. On failure a toast shows the message, and the views and pay buttons stay without
     * data or listeners.
     */
    private void setDataFromRequestToBook() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();

        // keys and values are parallel lists paired by index, so "booking_id" at index 2 is sent
        // with bookingID; both lists must change together.
        keys.addAll(Arrays.asList("action", "guest_id", "booking_id", "currencyId", "langApiId"));
        values.addAll(Arrays.asList("request_confirm", PreferencesUtil.with(this).readString("userID"), bookingID, currencyID, langID));

        new ParseJSON(this, "https://demo.stays.example/stays_v4/webservice/property_booking.php", keys, values, InstantBookPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean success, Object object) {
                if (success) {
                    InstantBookPOJO items = (InstantBookPOJO) object;

                    bookingConfirmationItems = items.getConfirm_details();
                    setData();
                } else {
                    String message = (String) object;
                    ToastUtils.getInstance().showToast(BookingConfirmationActivity.this,message,Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Starts a PayPal booking with action paypal_booking. On success it opens
     * PaypalWebviewActivity at the returned web view URL, with isReceiver false, and waits for
     * PAYPAL_REQUEST in onActivityResult. On failure it only shows the message.
     */
    private void gotoPayPal(String hostCal, String phoneNumber, String city, String tripDesc, String timeZoneId, String aboutME){
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();

        // There are fifteen keys and fifteen values, matched by position; the city is sent under
        // the "address" key.
        keys.addAll(Arrays.asList("action","listing_id","checkin","checkout","number_of_guests","currencyId","guest_id","langApiId","host_call","phone","address","tripDesc","timezone","aboutme","booking_id"));
        values.addAll(Arrays.asList("paypal_booking",bookingConfirmationItems.getListing_id(),bookingConfirmationItems.getHidden_check_in(),bookingConfirmationItems.getHidden_check_out(),bookingConfirmationItems.getNumber_of_guests(),currencyID,PreferencesUtil.with(this).readString("userID"),langID,hostCal,phoneNumber,city,tripDesc,timeZoneId,aboutME,bookingID));

        new ParseJSON(this, "https://demo.stays.example/stays_v4/webservice/property_booking.php", keys, values, GeneralPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean success, Object object) {
                if (success){
                   GeneralPOJO bankBookingPOJO=(GeneralPOJO)object;

                    Intent intent = new Intent(BookingConfirmationActivity.this, PaypalWebviewActivity.class);
                    intent.putExtra("PaypalURL", bankBookingPOJO.getWeb_view_url());
                    intent.putExtra("isReceiver",false);
                    startActivityForResult(intent, PAYPAL_REQUEST);

                }else{
                    String message=(String)object;
                    ToastUtils.getInstance().showToast(BookingConfirmationActivity.this,message,Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Sends a bank booking with action bank_booking and seventeen position-matched fields, ending
     * with bookingType and the receipt choice. The outcome depends on the payout preference and
     * the receipt choice, as handled below.
     */
    private void bookWithBank(String hostCal, String bnkReceipt, String phoneNumber, String city, String tripDesc, String timeZoneId, String aboutME){
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String>fileKeys = new ArrayList<>();
        ArrayList<File> files=new ArrayList<>();
        keys.addAll(Arrays.asList("action","booking_id","listing_id","checkin","checkout","number_of_guests","currencyId","guest_id","langApiId","host_call","phone","address","tripDesc","timezone","aboutme","bookingType","upload_payment_receipt"));
        values.addAll(Arrays.asList("bank_booking",bookingID,bookingConfirmationItems.getListing_id(),bookingConfirmationItems.getHidden_check_in(),bookingConfirmationItems.getHidden_check_out(),bookingConfirmationItems.getNumber_of_guests(),currencyID,PreferencesUtil.with(this).readString("userID"),langID,hostCal,phoneNumber,city,tripDesc,timeZoneId,aboutME,bookingType,bnkReceipt));


        // Three paths. Preference "b" with upload-later ("l") posts the form, and on success
        // returns RESULT_OK and closes. "b" with upload-now needs a picked receipt and sends it as
        // a file. Any other preference posts the form and only shows the reply.
        if(bookingConfirmationItems.getPayout_preference().equals("b")) {

            if (bnkReceipt.equals("l")) {
                new ParseJSON(this, "https://demo.stays.example/stays_v4/webservice/property_booking.php", keys, values, GeneralPOJO.class, new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean success, Object object) {
                        if (success) {
                            GeneralPOJO items = (GeneralPOJO) object;
                            setResult(RESULT_OK,new Intent());
                            ToastUtils.getInstance().showToast(BookingConfirmationActivity.this, items.getMessage(), Toast.LENGTH_SHORT);
                            finish();

                        } else {
                            String message = (String) object;
                            ToastUtils.getInstance().showToast(BookingConfirmationActivity.this,message,Toast.LENGTH_SHORT);
                        }
                    }
                });
            } else {
                // Upload-now needs a picked file path. Without one nothing is sent, and the user
                // is told a receipt is required.
                if ((mCropImageUri != null && mCropImageUri.length()>0)) {
                    fileKeys.add("payment_receipt");
                    files.add(new File(mCropImageUri));


                    // Same request plus the receipt file under the payment_receipt key; fileKeys
                    // and files are paired by index like keys and values.
                    new ParseJSON(this, "https://demo.stays.example/stays_v4/webservice/property_booking.php", keys, values,fileKeys,files, GeneralPOJO.class, new ParseJSON.OnResultListner() {
                        @Override
                        public void onResult(boolean success, Object object) {
                            if (success) {
                                GeneralPOJO items = (GeneralPOJO) object;

                                // After an upload the server message is shown in a dialog, and the
                                // screen closes only when the user taps OK.
                                AlertDialog alertDialog = new AlertDialog.Builder(BookingConfirmationActivity.this).create();
                                alertDialog.setMessage(items.getMessage());
                                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                                alertDialog.show();
                            } else {
                                String message = (String) object;
                                ToastUtils.getInstance().showToast(BookingConfirmationActivity.this,message,Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }

                else {
                    ToastUtils.getInstance().showToast(this,R.string.paymentReceiptRequired,Toast.LENGTH_SHORT);
                }
            }
            }

        else {
            // Any other payout preference only shows the server's message; the activity stays open
            // and no result is set.
            new ParseJSON(this, "https://demo.stays.example/stays_v4/webservice/property_booking.php", keys, values, GeneralPOJO.class, new ParseJSON.OnResultListner() {
                @Override
                public void onResult(boolean success, Object object) {
                    if (success) {
                        GeneralPOJO items = (GeneralPOJO) object;

                        ToastUtils.getInstance().showToast(BookingConfirmationActivity.this, items.getMessage(), Toast.LENGTH_SHORT);
                    } else {
                        String message = (String) object;
                        ToastUtils.getInstance().showToast(BookingConfirmationActivity.this,message,Toast.LENGTH_SHORT);
                    }
                }
            });
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        // On API 24 (N) and above, the base context is wrapped with the saved language
        // abbreviation so this screen's resources use that language; older versions keep the
        // default context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(base, PreferencesUtil.with(this).readString("language_abbr")));
        } else {
            super.attachBaseContext(base);
        }
    }
}
