/*
 * Runs the photos step of a listing flow. It loads the listing's existing photos and its
 * completion percentage from the web service, lets the user pick and crop a new image, and uploads
 * that image. The listing id arrives in the launch intent or in a local "broadcast-property-id"
 * broadcast, and the same broadcast carries it back when the user presses back. If a crop finishes
 * before any id exists, a new property id is requested first and the upload then runs with it.
 * Picking, permission prompts and cropping pass through request codes that
 * onRequestPermissionsResult and onActivityResult route to the next step.
 */
package com.solrerix.bistrostays.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.LYSPhotosAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.LYSGetPhotoModel;
import com.solrerix.bistrostays.model.LYSgetPhotoDataModel;
import com.solrerix.bistrostays.pojo.LYSGetPOJO;
import com.solrerix.bistrostays.pojo.LYSPOJO;
import com.solrerix.bistrostays.utils.GetPathImage;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements OnClickListener only for the Next button; the two upload areas get their own
 * anonymous listeners in initviews.
 */
public class LYSPhotosActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnNext;
    private TextView tvPhotos1, tvPhotos2, tvPhotos3;
    /**
     * Only property_id starts as an empty string, so its length checks work before any id is
     * known; the other three ids are read from preferences in onCreate.
     */
    private String user_id,language_id,currency_id, property_id = "";
    private LinearLayout lUplodIMG1, lUplodIMG2;
    private ProgressBar progressBar;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    /**
     * Created in initviews right before its emptiness check and not filled by any shown code, so
     * the first-upload panel shows until getPhotos returns.
     */
    private ArrayList<Uri> uriArrayList;
    /**
     * Holds the picked image while storage permission is pending, then holds the cropped result
     * that LYSPhotoupload sends.
     */
    private Uri mCropImageUri;
    /**
     * Shared with the adapter; getPhotos clears and refills it in place on every fetch.
     */
    private ArrayList<LYSGetPhotoModel> lysGetPhotoModelArrayList = new ArrayList<>();
    private LYSPhotosAdapter lysPhotosAdapter;

    // Our handler for received Intents. This will be called whenever an Intent
    // with an action named "broadcast-property-id" is broadcasted.
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // Lets another screen in the flow share a listing id it created; whatever arrives replaces
        // the current property_id.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            property_id = intent.getStringExtra("property_id");
            Log.d("receiver", "Got message: " + property_id);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_lys_photos);
        user_id = PreferencesUtil.with(LYSPhotosActivity.this).readString("userID");
        currency_id = PreferencesUtil.with(this).readString("currency_id");
        language_id = PreferencesUtil.with(this).readString("language_id");
        // Registered before the intent is read, and the receiver is the only shown code that
        // changes property_id after creation apart from getNewPropertyId.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("broadcast-property-id"));
        PreferencesUtil.setupActionBarFont(LYSPhotosActivity.this, getString(R.string.list_your_space_photos),
                getSupportActionBar(), false);
        // A non-empty PROPERTY_ID from the launching screen replaces the empty default.
        if (getIntent().getStringExtra("PROPERTY_ID").length() > 0) {
            property_id = getIntent().getStringExtra("PROPERTY_ID");
            Log.i("Property ID", ":" + property_id);
            Log.i("USER ID", ":" + user_id);
        }
        // Must run after property_id is settled, because initviews decides from it whether to
        // fetch photos and progress.
        initviews();
    }

    private void initviews() {
        lUplodIMG2 = findViewById(R.id.fys_luplodIMG2);
        lUplodIMG1 = findViewById(R.id.fys_luplodIMG1);
        tvPhotos1 = findViewById(R.id.tv1);
        tvPhotos3 = findViewById(R.id.tv3);
        tvPhotos2 = findViewById(R.id.tv2);
        btnNext = findViewById(R.id.flysa_next_button);

        progressBar = findViewById(R.id.activity_basic_progressbar);
        // Assumes the bar's progress drawable has three layers: index 0 background, 1 secondary
        // progress, 2 primary progress; only primary (green) and background (white) are tinted.
        LayerDrawable progressDrawable = (LayerDrawable) progressBar.getProgressDrawable();

        Drawable background = progressDrawable.getDrawable(0);
        Drawable secondaryProgress = progressDrawable.getDrawable(1);
        Drawable primaryProgress = progressDrawable.getDrawable(2);

        primaryProgress.setColorFilter(ContextCompat.getColor(this, R.color.colorGreen), android.graphics.PorterDuff.Mode.SRC_IN);
        background.setColorFilter(ContextCompat.getColor(this, R.color.colorWhite), android.graphics.PorterDuff.Mode.SRC_IN);
        // Doubles the bar's drawn thickness without changing its layout size.
        progressBar.setScaleY(2f);
        recyclerView = findViewById(R.id.lys_p_rc);
        uriArrayList = new ArrayList<>();
        // Two-column grid; the field can hold it because GridLayoutManager extends
        // LinearLayoutManager.
        linearLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        btnNext.setOnClickListener(this);

        // A listing with no id yet has nothing on the server, so no photo or completion request is
        // made.
        if (property_id.length() > 0) {
            getPhotos();
            getCompleted();
        }

        if (uriArrayList.isEmpty()) {
            lUplodIMG1.setVisibility(View.VISIBLE);
            lUplodIMG2.setVisibility(View.GONE);
        } else {
            lUplodIMG2.setVisibility(View.VISIBLE);
            lUplodIMG1.setVisibility(View.GONE);
        }

        lUplodIMG2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Where the camera permission must be asked for explicitly, asks with code 2011
                // and the picker opens later from onRequestPermissionsResult; otherwise the picker
                // opens at once.
                if (CropImage.isExplicitCameraPermissionRequired(LYSPhotosActivity.this)) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2011);
                } else {
                    CropImage.startPickImageActivity(LYSPhotosActivity.this);
                }
            }
        });

        // Same flow as the other upload area, so either panel starts the same pick, crop and
        // upload chain.
        lUplodIMG1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CropImage.isExplicitCameraPermissionRequired(LYSPhotosActivity.this)) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2011);
                } else {
                    CropImage.startPickImageActivity(LYSPhotosActivity.this);
                }
            }
        });
    }

    /**
     * Sends parallel key and value lists that are paired by index, so both lists must keep the
     * same order; a success result is cast to LYSgetPhotoDataModel.
     */
    private void getPhotos() {
        ArrayList<String> keyArrayList, valueArrayList;
        keyArrayList = new ArrayList<>();
        valueArrayList = new ArrayList<>();

        keyArrayList.addAll(Arrays.asList("action", "user_id",
                "listing_id", "langApiId", "currencyId"));
        valueArrayList.addAll(Arrays.asList("lys_getphotos", user_id, property_id, language_id,
                currency_id));

        new ParseJSON(LYSPhotosActivity.this, "https://api.example/webservice/listyourspace.php", keyArrayList, valueArrayList,
                LYSgetPhotoDataModel.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                if (isSuccess) {
                    // Clearing first keeps a refetch after an upload from duplicating photos
                    // already in the list.
                    lysGetPhotoModelArrayList.clear();
                    LYSgetPhotoDataModel lysgetPhotoDataModel = (LYSgetPhotoDataModel) result;
                    lysGetPhotoModelArrayList.addAll(lysgetPhotoDataModel.getLysGetPhotoModelArrayList());
                    // A new adapter is built on each successful fetch, bound to the current list
                    // and property_id.
                    lysPhotosAdapter = new LYSPhotosAdapter(LYSPhotosActivity.this, lysGetPhotoModelArrayList,
                            property_id);
                    recyclerView.setAdapter(lysPhotosAdapter);
                    recyclerView.smoothScrollToPosition(0);
                    // With four or more photos the grid is capped at 800 pixels tall; with three,
                    // for example, the layout height is left alone, and nothing here resets the
                    // height once it is set.
                    if(lysGetPhotoModelArrayList.size()>= 4) {
                        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                        layoutParams.height = 800;
                        recyclerView.setLayoutParams(layoutParams);
                    }

                    // No photos shows the first upload panel and the three hint texts; any photos
                    // shows the second panel and hides the hints.
                    if (lysGetPhotoModelArrayList.isEmpty()) {
                        lUplodIMG2.setVisibility(View.GONE);
                        lUplodIMG1.setVisibility(View.VISIBLE);
                        tvPhotos1.setVisibility(View.VISIBLE);
                        tvPhotos3.setVisibility(View.VISIBLE);
                        tvPhotos2.setVisibility(View.VISIBLE);
                    } else {
                        lUplodIMG1.setVisibility(View.GONE);
                        lUplodIMG2.setVisibility(View.VISIBLE);
                        tvPhotos1.setVisibility(View.GONE);
                        tvPhotos3.setVisibility(View.GONE);
                        tvPhotos2.setVisibility(View.GONE);
                    }
                } else {
                    // On failure ParseJSON hands back the error message as a String.
                    String errorMessage = (String) result;
                    ToastUtils.getInstance().showToast(LYSPhotosActivity.this, errorMessage, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.list_your_space_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Goes back to LYSHomeActivity with the current id; CLEAR_TOP with SINGLE_TOP reuses an
        // existing home screen in the stack, and this screen finishes.
        if (item.getItemId() == R.id.menu_action_home) {
            Intent i = new Intent(LYSPhotosActivity.this, LYSHomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.putExtra("PROPERTY_ID", property_id);
            startActivity(i);
            finish();
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        // The call still reaches the superclass for both handled items.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Only a non-empty id is broadcast, so listening screens learn an id created here, for
        // example by getNewPropertyId.
        if (property_id.length() > 0) {
            LocalBroadcastManager.getInstance(this).
                    sendBroadcast(new Intent("broadcast-property-id").
                            putExtra("property_id", property_id));
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Opens the safety step with the id and keeps this screen in the stack, so back returns
        // here.
        if (v == btnNext) {
            Intent i = new Intent(this, LYSHomeSafetyActivity.class);
            i.putExtra("PROPERTY_ID", property_id);
            startActivity(i);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2011 comes from the upload areas' camera prompt; a grant opens the image picker, a
        // denial shows a toast.
        if (requestCode == 2011) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.startPickImageActivity(LYSPhotosActivity.this);
            } else {
                ToastUtils.getInstance().showToast(LYSPhotosActivity.this, R.string.permission_not_granted_msg, Toast.LENGTH_LONG);
            }
        }
        // Code 201 comes from onActivityResult and reuses the stored mCropImageUri; because min
        // and max crop size are both 1200 by 1400, every crop comes out at exactly that size.
        if (requestCode == 201) {
            if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.activity(mCropImageUri).setGuidelines(CropImageView.Guidelines.ON)
                        .setMaxCropResultSize(1200, 1400)
                        .setMinCropResultSize(1200, 1400)
                        .start(this);
            } else {
                ToastUtils.getInstance().showToast(LYSPhotosActivity.this, R.string.permission_not_granted_msg, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result with code 200 and RESULT_OK is treated as a picked image, and its uri is
        // resolved by the crop library.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, intent);
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // Keep the picked image and ask for storage access before cropping
                mCropImageUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
            } else {
                // No extra permission needed, start cropping right away
                CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON)
                        .setMaxCropResultSize(1200, 1400)
                        .setMinCropResultSize(1200, 1400)
                        .start(this);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before the result code is checked, because both the success
            // and the error branch need it.
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            if (resultCode == RESULT_OK) {
                Log.e("RESULT URI IS : ", result.getUri().toString());
                mCropImageUri = result.getUri();
                if (mCropImageUri != null) {
                    // With a known id the image uploads directly; otherwise getNewPropertyId
                    // fetches an id and then calls LYSPhotoupload itself.
                    if (property_id.length() > 0) {
                        LYSPhotoupload();
                    } else {
                        getNewPropertyId();
                    }
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error is only logged, so the user gets no message.
                Log.e("CROP_ERROR", result.getError().toString());
            }
        }
    }

    /**
     * Builds a multipart request. Text keys and values are paired by index, and "listing_image" is
     * paired with the single file whose path GetPathImage resolves from mCropImageUri. Nothing is
     * sent when that uri is null or empty. On success it shows the server message and calls
     * getPhotos so the grid shows the new image.
     */
    private void LYSPhotoupload() {
        ArrayList<String> keyArrayList, valueArrayList;
        keyArrayList = new ArrayList<>();
        valueArrayList = new ArrayList<>();
        keyArrayList.addAll(Arrays.asList("action", "user_id",
                "listing_id"));
        valueArrayList.addAll(Arrays.asList("lys_uploadcropedimage", user_id,property_id));
        ArrayList<String> keyFileArrayList = new ArrayList<>();
        ArrayList<File> notesArrayList = new ArrayList<>();
        if (mCropImageUri != null && mCropImageUri.toString().length() > 0) {
            keyFileArrayList.add("listing_image");
            String path = new GetPathImage().getPath(LYSPhotosActivity.this, mCropImageUri);
            File file = new File(path);
            notesArrayList.add(file);
            new ParseJSON(LYSPhotosActivity.this,"https://api.example/webservice/listyourspace.php", keyArrayList, valueArrayList,
                    keyFileArrayList, notesArrayList,LYSGetPOJO.class, new ParseJSON.OnResultListner() {
                @Override
                public void onResult(boolean isSuccess, Object result) {
                    if (isSuccess) {
                        LYSGetPOJO lysGetPOJO = (LYSGetPOJO) result;
                        // Prefixing with "" turns a null message into the text "null" instead of
                        // passing null to the toast.
                        ToastUtils.getInstance().showToast(LYSPhotosActivity.this, "" + lysGetPOJO.getMessage(), Toast.LENGTH_SHORT);
                        getPhotos();

                    } else {
                        String errorMessage = (String) result;
                        ToastUtils.getInstance().showToast(LYSPhotosActivity.this, "" + errorMessage, Toast.LENGTH_SHORT);
                    }
                }
            });

        }
    }

    /**
     * Fetches the listing's completion status with the same five fields as getPhotos and shows it
     * on the progress bar.
     */
    private void getCompleted() {
        ArrayList<String> keyArrayList, valueArrayList;
        keyArrayList = new ArrayList<>();
        valueArrayList = new ArrayList<>();
        keyArrayList.addAll(Arrays.asList("action", "user_id",
                "listing_id", "langApiId", "currencyId"));
        valueArrayList.addAll(Arrays.asList("lys_getcompletion_status", user_id,property_id,language_id, currency_id));

        new ParseJSON(LYSPhotosActivity.this, "https://api.example/webservice/listyourspace.php", keyArrayList, valueArrayList,
                LYSPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                if (isSuccess) {
                    LYSPOJO lysPOJO = (LYSPOJO) result;
                    // intValue() drops any fraction, so a value such as 62.5 would show as 62 if
                    // the server sends one.
                    progressBar.setProgress(lysPOJO.getData().getCompletedPer().intValue());

                } else {
                    String errorMessage = (String) result;
                    Log.d("Message", errorMessage);
                    ToastUtils.getInstance().showToast(LYSPhotosActivity.this, errorMessage, Toast.LENGTH_SHORT);
                }
            }
        });
    }


    /**
     * Asks the server for a new id for this user; on success the id is stored in property_id
     * before LYSPhotoupload runs, because the upload reads that field for "listing_id".
     */
    public void getNewPropertyId() {

        ArrayList<String> keyArrayList, valueArrayList;
        keyArrayList = new ArrayList<>();
        valueArrayList = new ArrayList<>();
        keyArrayList.addAll(Arrays.asList("action", "user_id"));
        valueArrayList.addAll(Arrays.asList("lys_getnewpropertyid", user_id));

        new ParseJSON(LYSPhotosActivity.this, "https://api.example/webservice/listyourspace.php", keyArrayList, valueArrayList,
                LYSPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                if (isSuccess) {
                    LYSPOJO getPOJO = (LYSPOJO) result;
                    property_id = getPOJO.getProperty_id();
                    Log.e("ACTIVITY PID", "PID" + property_id);
                    LYSPhotoupload();
                } else {
                    String errorMessage = (String) result;
                    Log.d("Message", errorMessage);
                    ToastUtils.getInstance().showToast(LYSPhotosActivity.this, errorMessage, Toast.LENGTH_SHORT);
                }
            }
        });
    }


    /**
     * On Android N and later the base context is wrapped with the stored language abbreviation so
     * that resources load in the chosen language; older versions use the base context unchanged.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, PreferencesUtil.with(LYSPhotosActivity.this).readString("language_abbr")));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
