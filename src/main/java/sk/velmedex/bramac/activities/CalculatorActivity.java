/*
 * Shows a bundled HTML calculator in a WebView with JavaScript enabled. The intent's id extra
 * picks the page file, and its title extra sets the bar title.
 */
package sk.velmedex.bramac.activities;

import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import sk.velmedex.bramac.R;

public class CalculatorActivity extends BaseActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
                alert(message, "Upozornenie");
                result.confirm();
                return true;
            }
        });

        // An id of 3 loads calculator_3.html; with no id extra, calculator 1 is loaded.
        webView.loadUrl("file:///android_asset/calculators/calculator_" + getIntent().getIntExtra("id", 1) + ".html");

        setActionBarTitle(getIntent().getStringExtra("title"));
    }
}
