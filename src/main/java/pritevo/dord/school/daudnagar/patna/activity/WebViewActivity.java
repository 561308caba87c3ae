/*
 * Shows the page named by the intent's "URL" extra in a full-screen WebView, titled with its
 * "TITLE" extra.
 */
package pritevo.dord.school.daudnagar.patna.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("TITLE"));
        webView = new WebView(this);
        // A plain WebViewClient keeps followed links loading inside this view.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
