package tech.torvotec.neighborhood.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tech.torvotec.neighborhood.R;

/**
 * Shows a web page inside the app: the toolbar carries EXTRAS_TITLE and the page is EXTRAS_URL.
 * Links open in the same view. Opened by the login screen (reset password), the drawer (FAQ) and
 * the payment dialog (payment gateway); a missing URL leaves the page blank.
 */
public class WebViewActivity extends AppCompatActivity {
    public static final String EXTRAS_TITLE = "title";
    public static final String EXTRAS_URL = "url";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initToolbar(getIntent().getStringExtra(EXTRAS_TITLE));

        mWebView = (WebView) findViewById(R.id.webView);
        // Payment and help pages need scripts and storage.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());

        String url = getIntent().getStringExtra(EXTRAS_URL);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    private void initToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        getSupportActionBar().setTitle(title);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Back steps through the pages visited here before it closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
