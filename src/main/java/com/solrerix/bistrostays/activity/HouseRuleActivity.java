/*
 * Shows a house-rules text passed in the launching intent and, when the intent also carries a file
 * URL, a tap target that downloads that file or opens a local copy. The click handler checks
 * storage permission first; below Android 13 it asks for write access when that is missing. With
 * permission it starts the download through FileUtils, unless downloadDone is 1, in which case it
 * builds a chooser for the local file at filepath. On API 24 and above the activity's base context
 * is wrapped by MyContextWrapper using the stored language abbreviation.
 */
package com.solrerix.bistrostays.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.utils.FileUtils;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;

import java.io.File;

public class HouseRuleActivity extends BaseActivity {
    private TextView tvFileDownload,tvDesc;
    /**
     * file_url comes from the "DATA FILE" extra; filepath is the local path that the click handler
     * opens once downloadDone is 1.
     */
    private String file_url, filepath;
    private int downloadDone = 0;
    /**
     * Request code passed along with the storage permission request.
     */
    private static final int PERMISSION_REQUEST_CODE = 786;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_rule);
        PreferencesUtil.setupActionBarFont(this, getString(R.string.house_rules),getSupportActionBar(), false);

        initViews();

    }

    @SuppressLint("SetTextI18n")
    private void initViews() {

        Intent intent=getIntent();

        tvDesc=findViewById(R.id.ahr_textview);
        tvFileDownload=findViewById(R.id.ahr_file_download);

        String desc=intent.getStringExtra("DATA");
        tvDesc.setText(desc);
        file_url=intent.getStringExtra("DATA FILE");
        // An empty URL hides the download view, so its click handler can only be reached when a
        // URL was supplied.
        if(file_url.isEmpty()) {
            tvFileDownload.setVisibility(View.GONE);
        }

        tvFileDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermission()) {

                    // When downloadDone is 1 the file at filepath is opened instead of being
                    // downloaded again.
                    if (downloadDone == 1) {
                        Intent intent1 = openFile(HouseRuleActivity.this, filepath);
                        startActivity(intent1);
                    } else
                        startDownload();
                } else
                    requestPermission();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Builds a chooser around an ACTION_VIEW intent for a local path, and the caller must start
     * the returned intent. The MIME type is "application/" plus the text after the last dot, so
     * "/sdcard/rules.pdf" gives "application/pdf". With no dot, lastIndexOf returns -1 and the
     * whole path becomes the subtype.
     */
    public static Intent openFile(Context context, String url) {
        String mimeType = "application/" + url.substring(url.lastIndexOf(".") + 1);
        Uri uri = Uri.fromFile(new File(url));

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent newIntent = Intent.createChooser(intent, context.getResources().getString(R.string.open_file_with));
        intent.setDataAndType(uri, mimeType);
        return newIntent;
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // From Android 13 (TIRAMISU) on, this check passes whatever the WRITE_EXTERNAL_STORAGE
        // result is; below it, that permission must be granted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    private void startDownload() {
        String fileName = "";
        String fileExtension = "";
        String s = file_url;

        // Name and extension stay empty unless the last path segment contains a dot; e.g. ".../docs/rules.pdf"
        // gives name "rules" and extension ".pdf", including the dot.
        if (s.lastIndexOf(".") > s.lastIndexOf("/")) {
            fileExtension = s.substring(s.lastIndexOf(".")).trim();
            fileName = s.substring(s.lastIndexOf("/") + 1, s.lastIndexOf(".")).trim();

            Log.d("Extension", "is a " + fileName + " " + fileExtension);
        }

        // Name and extension may both still be empty here, and FileUtils receives them as they
        // are.
        FileUtils.downloadFile(HouseRuleActivity.this, file_url, fileName, fileExtension);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // API 24 is Android N; from there the base context is wrapped by MyContextWrapper with the
        // value saved under "language_abbr".
        if (Build.VERSION.SDK_INT >= 24) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, PreferencesUtil.with(this).readString("language_abbr")));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
