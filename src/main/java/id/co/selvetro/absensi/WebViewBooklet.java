package id.co.selvetro.absensi;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one booklet: the title from the "title_pdf" extra and the page at "url_pdf" in a WebView.
 */
public class WebViewBooklet extends AppCompatActivity {

    TextView tvTitle;
    WebView webView;
    String title_pdf, url_pdf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_booklet);

        title_pdf = getIntent().getStringExtra("title_pdf");
        url_pdf = getIntent().getStringExtra("url_pdf");

        tvTitle = findViewById(R.id.tv_title_pdf);
        tvTitle.setText(title_pdf);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title_pdf);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        webView = findViewById(R.id.webview_booklet);
        // Booklet pages and online document viewers need JavaScript; no JavaScript interface is
        // added, so pages get no access to the app.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyBrowser());
        if (url_pdf == null || url_pdf.isEmpty()) {
            Toast.makeText(this, "Booklet not found", Toast.LENGTH_SHORT).show();
        } else {
            webView.loadUrl(url_pdf);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    /** Back goes back in the page history first. */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private class MyBrowser extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only the page itself, not a failed image or script inside it.
            if (request.isForMainFrame()) {
                Toast.makeText(WebViewBooklet.this, "Error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
