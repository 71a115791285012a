/*
 * Robolectric test of HtmlContentActivity on the sample database that TestContent.install writes.
 * Opening page 11 must load a filled HTML template into the WebView. Its WebViewClient must send
 * page links, data: PDFs, mail links and phone links to other screens, and leave ordinary web
 * links to the WebView.
 */
package sk.velmedex.bramac.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import sk.velmedex.bramac.R;
import sk.velmedex.bramac.TestContent;
import sk.velmedex.bramac.classes.Helper;

@RunWith(RobolectricTestRunner.class)
public class HtmlContentActivityTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pageFillsTheTemplateAndRoutesItsLinks()
    {
        // Writes the sample database and stores version "1" before the activity starts, so page 11
        // is read from it.
        TestContent.install(context);
        HtmlContentActivity activity = Robolectric.buildActivity(HtmlContentActivity.class, new Intent().putExtra("id", 11)).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView shadowWebView = shadowOf(webView);

        // Polls the main looper until loadDataWithBaseURL has been called, so the check does not
        // depend on when the activity loads the page.
        TestContent.idleUntil(() -> shadowWebView.getLastLoadDataWithBaseURL() != null);
        String html = shadowWebView.getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<!DOCTYPE html>"));
        assertTrue(html.contains("<h1>Montážny návod</h1>"));
        assertTrue(html.contains("href=\"http://www.page_12\""));
        assertFalse(html.contains("{CONTENT}"));

        WebViewClient client = shadowWebView.getWebViewClient();
        // True means the client handled the URL itself instead of letting the WebView navigate.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://www.page_12/"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtmlContentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(12, page.getIntExtra("id", 0));

        // The text after "base64," is saved where Helper.readDataFromFile reads it, and the PDF
        // viewer is started; the next two lines check both.
        assertTrue(client.shouldOverrideUrlLoading(webView, "data:application/pdf;base64,JVBERi0x"));
        assertEquals(PdfViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("JVBERi0x", Helper.readDataFromFile(context));

        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:info@example.com"));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:+421000000000"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        // False leaves an ordinary https link to the WebView itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/"));
    }
}
