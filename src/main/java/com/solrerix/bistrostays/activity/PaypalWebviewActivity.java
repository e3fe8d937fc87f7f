/*
 * Hosts an external payment page in a WebView and reports the outcome to the caller as the
 * activity result. URLs are checked when a page starts, on each link navigation and when a page
 * finishes. A URL containing thankyou.php sets RESULT_OK, one containing failed.php sets
 * RESULT_CANCELED, and either one finishes the activity. When launched with "isReceiver" true, no
 * page is loaded; the screen shows a confirmation and opens the trips screen with "isPayment" set.
 * The lifecycle overrides pause, resume and finally destroy the WebView.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

public class PaypalWebviewActivity extends AppCompatActivity {
    WebView webView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal_webview);
        webView = findViewById(R.id.webview);
        getSupportActionBar().hide();
        // JavaScript is enabled for the payment pages. From API 21, mixed content is refused, so
        // http resources are not loaded into https pages.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.clearHistory();
        // finish() only marks the activity to close once onCreate returns, so the toast, the trips
        // screen launch and the rest of onCreate still run. CLEAR_TOP removes any screens above an
        // existing trips screen in the task.
        if (getIntent().getBooleanExtra("isReceiver", false)) {
            this.finish();
            ToastUtils.getInstance().showToast(PaypalWebviewActivity.this, getString(R.string.payment_confirm), 1);
            Intent intent = new Intent(PaypalWebviewActivity.this, MyTripsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isPayment", true);
            startActivity(intent);

        } else {
            // Without "isReceiver", the start address must come in the "PaypalURL" extra.
            webView.loadUrl(getIntent().getExtras().getString("PaypalURL"));
        }
        progressBar = findViewById(R.id.awv_progressBar);
        // The bar uses the same 0 to 100 scale that onProgressChanged reports, and starts just
        // above zero.
        progressBar.setMax(100);
        progressBar.setProgress(1);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                Log.e("paypal url", url);
                // Results are matched as substrings of the whole URL, so an address with
                // thankyou.php anywhere in it, including its query, counts as success.
                if (url.contains("thankyou.php")) {
                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    finish();
                } else if (url.contains("failed.php")) {
                    Intent data = new Intent();
                    setResult(RESULT_CANCELED, data);
                    finish();
                }
            }

            // This older overload and the WebResourceRequest one, which is used from API 24, share
            // the same logic. Returning true means the WebView does not navigate by itself, so
            // ordinary links are loaded explicitly with loadUrl.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("paypal url", url);
                if (url.contains("thankyou.php")) {
                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    finish();
                } else if (url.contains("failed.php")) {
                    Intent data = new Intent();
                    setResult(RESULT_CANCELED, data);
                    finish();
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String sUrl = request.getUrl().toString();
                Log.e("paypal url", sUrl);
                if (sUrl.contains("thankyou.php")) {
                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    finish();
                } else if (sUrl.contains("failed.php")) {
                    Intent data = new Intent();
                    setResult(RESULT_CANCELED, data);
                    finish();
                } else {
                    view.loadUrl(sUrl);
                }
                return true;
            }
            // Hides the progress bar when loading ends and repeats the result check on the
            // finished URL.
            public void onPageFinished(WebView view, String strUrl) {
                progressBar.setVisibility(View.GONE);
                Log.e("paypal url", strUrl);
                if (strUrl.contains("thankyou.php")) {
                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    finish();
                } else if (strUrl.contains("failed.php")) {
                    Intent data = new Intent();
                    setResult(RESULT_CANCELED, data);
                    finish();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload is called from API 23 for failures of any resource, including
                // images and scripts, so the toast can appear while the page itself still works.
                Log.e("onReceivedError: ", error.toString());
                ToastUtils.getInstance().showToast(PaypalWebviewActivity.this, "Receive Error..", 0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Going back finishes the activity without navigating the WebView history. With no
        // setResult call, the caller receives RESULT_CANCELED.
        super.onBackPressed();
        Log.e("WebView", "WebView Back");
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, so onResume must
        // call resumeTimers to undo it.
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.stopLoading();
        // Detaching both clients before destroy stops late callbacks from calling setResult or
        // finish on an activity that is being destroyed.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // From API 24 the context is wrapped by MyContextWrapper with the stored "language_abbr"
        // value. Earlier versions keep the incoming context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, PreferencesUtil.with(PaypalWebviewActivity.this).readString("language_abbr")));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
