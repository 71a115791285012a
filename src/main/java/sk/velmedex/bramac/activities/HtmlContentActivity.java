/*
 * Displays a database page as HTML. onCreate configures the WebView and starts SetHtml. In the
 * background, SetHtml loads the page record and merges its content into the page.html asset
 * template. On completion it loads the result, sets the title and may unlock rotation. The
 * WebViewClient turns links into navigation: internal page links open another instance of this
 * activity, embedded PDF data goes to PdfViewActivity, and mailto and tel links go to the mail and
 * dialer apps. The loading dialog is shown before the task and hidden when rendering finishes.
 */
package sk.velmedex.bramac.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import sk.velmedex.bramac.R;
import sk.velmedex.bramac.classes.Helper;
import sk.velmedex.bramac.classes.database.DatabaseHelper;
import sk.velmedex.bramac.classes.database.DatabaseParser;
import sk.velmedex.bramac.classes.database.PageObject;

public class HtmlContentActivity extends BaseActivity
{
    WebView webview;
    int id;
    /**
     * Filled on the background thread by setHtml and read in onPostExecute, which always runs
     * after it.
     */
    PageObject pageObject;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);

        id = getIntent().getIntExtra("id", 0);

        webview = findViewById(R.id.webView);

        webview.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                if (url.contains("http://www.page_"))
                {
                    int id = Integer.parseInt(url.replace("http://www.page_", "").replace("/", ""));
                    Intent intent = new Intent(HtmlContentActivity.this, HtmlContentActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
                else if (url.contains("data:application/pdf"))
                {
                    Intent intent = new Intent(HtmlContentActivity.this, PdfViewActivity.class);

                    // The base64 payload after the data URL prefix goes to a file that
                    // PdfViewActivity reads back, so it is not carried in the intent. The current
                    // id is passed along so the PDF screen can apply this page's orientation
                    // setting.
                    Helper.writeDataToFile(url.replace("data:application/pdf;base64,", ""), getApplicationContext());

                    intent.putExtra("id", id);
                    intent.putExtra("title", getString(R.string.app_name));
                    startActivity(intent);
                }
                else if (url.startsWith("mailto:"))
                {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(intent);
                }
                else if (url.startsWith("tel:"))
                {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                }
                else
                {
                    // Any other URL loads inside the WebView itself.
                    return false;
                }
                return true;

            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                // hide keeps the dialog for reuse; BaseActivity dismisses it on pause and on
                // destroy.
                loading.hide();
            }
        });

        webview.getSettings().setJavaScriptEnabled(true); // enable javascript
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(false);

        new SetHtml().execute("");
    }

    /**
     * Runs on the background thread. Template lines are joined without newline characters. If the
     * asset cannot be read, the stack trace is printed and the result is an empty string.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private String setHtml()
    {
        DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
        databaseParser = new DatabaseParser(databaseHelper.getReadableDatabase());

        pageObject = databaseParser.getSimplePageFromId(id);
        databaseHelper.close();

        StringBuilder buf = new StringBuilder();
        try
        {
            InputStream is = getAssets().open("page.html");

            BufferedReader in =
                    new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String str;
            while ((str = in.readLine()) != null)
            {
                buf.append(str);
            }
            in.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return buf.toString()
                .replace("{CONTENT}", pageObject.content)
                .replace("//page_", "http://www.page_");
    }

    /**
     * Moves the database and asset reading off the main thread; the string passed to execute is
     * ignored.
     */
    @SuppressLint("StaticFieldLeak")
    private class SetHtml extends AsyncTask<String, Void, String>
    {
        protected void onPreExecute()
        {
            loading.show();
        }

        protected String doInBackground(String... urls)
        {
            return setHtml();
        }

        protected void onProgressUpdate(Void... progress)
        {

        }

        protected void onPostExecute(String text)
        {
            webview.loadDataWithBaseURL("", text, "text/html", "UTF-8", "");
            setActionBarTitle(pageObject.title);

            // Pages with orientation 1 may rotate with the device; all other pages keep
            // BaseActivity's portrait lock.
            if (pageObject.orientation == 1)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }
}
