/*
 * Robolectric tests, on the installed sample database, of the calculator list, a calculator page
 * and the tools screen. The calculator list for page 3 takes its title from the page and lists
 * five calculators. Its row 3 opens CalculatorActivity on a bundled HTML asset, and JavaScript
 * alerts from that page become the app's alert dialog. A tool row shows its description and opens
 * a store page when the tool's app is not installed.
 */
package sk.velmedex.bramac.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sk.velmedex.bramac.R;
import sk.velmedex.bramac.TestContent;

@RunWith(RobolectricTestRunner.class)
public class ToolsAndCalculatorsTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp()
    {
        // Every test starts from a freshly written sample database.
        TestContent.install(context);
    }

    @Test
    public void calculatorListOpensTheCalculatorPageWhoseAlertShowsThePopup() throws IOException
    {
        // Page 3 is the calculator category, and its title must appear in the action bar.
        CalculatorListActivity list = Robolectric.buildActivity(CalculatorListActivity.class, new Intent().putExtra("id", 3)).setup().get();
        ListView listView = list.findViewById(R.id.lv);
        assertEquals("Kalkulačky", ((TextView) list.findViewById(R.id.action_bar_text_title)).getText().toString());
        assertEquals(5, listView.getAdapter().getCount());

        listView.getAdapter().getView(3, null, listView).performClick();
        // The intent started by the row click is used directly to build the calculator screen.
        CalculatorActivity activity = Robolectric.buildActivity(CalculatorActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("file:///android_asset/calculators/calculator_4.html", shadowOf(webView).getLastLoadedUrl());
        // Opening the asset throws if the file is not bundled, so this proves that the loaded URL
        // points at a real file.
        context.getAssets().open("calculators/calculator_4.html").close();
        assertEquals("Výpočet konštrukčnej šírky Bramac, Braas", ((TextView) activity.findViewById(R.id.action_bar_text_title)).getText().toString());

        List<Boolean> confirmed = new ArrayList<>();
        // Returning true means the app handles the alert itself; the JsResult listener records the
        // result, which is already confirmed as true right after the call, before the dialog's
        // button is pressed.
        assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, "", "Zadajte šírku strechy.", new JsResult(result -> confirmed.add(result.getResult()))));
        assertEquals(List.of(true), confirmed);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The JavaScript message becomes the dialog text, shown under the fixed title
        // "Upozornenie".
        assertEquals("Upozornenie", ((TextView) dialog.findViewById(R.id.dialog_alert_title)).getText().toString());
        assertEquals("Zadajte šírku strechy.", ((TextView) dialog.findViewById(R.id.dialog_alert_text)).getText().toString());
    }

    @Test
    public void toolRowShowsItsDescriptionAndOpensTheStorePageWhenTheAppIsMissing()
    {
        // ToolsActivity takes its title from a "title" extra instead of a page id.
        ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class, new Intent().putExtra("title", "Užitočné pomôcky")).setup().get();
        ListView listView = activity.findViewById(R.id.lv);
        assertEquals(List.of("Počasie a radar", "Laserová Vodováha"), MainActivityTest.titles(listView));

        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("Laserový nivelačný prístroj", ((TextView) row.findViewById(R.id.list_item_description)).getText().toString());
        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.plaincode.clinometer", intent.getDataString());
    }
}
