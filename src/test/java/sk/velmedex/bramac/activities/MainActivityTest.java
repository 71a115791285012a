/*
 * Robolectric tests of MainActivity against TestContent's local HTTP server. The server is reset
 * to version "1" and status 200 before each test, and settled after it so that no request or
 * callback leaks into the next test. The tests cover a first start without network, a first
 * download that stores the served version and fills the five-row home menu, and a later start with
 * a matching version that downloads nothing. They also cover a service error shown as a toast and
 * each home row opening its own screen.
 */
package sk.velmedex.bramac.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sk.velmedex.bramac.R;
import sk.velmedex.bramac.TestContent;
import sk.velmedex.bramac.classes.SharedData;
import sk.velmedex.bramac.classes.database.PageObject;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException
    {
        // reset starts the server on first use and points the content service URL at it, so it
        // must run before the activity reads that URL.
        TestContent.reset();
    }

    @After
    public void tearDown()
    {
        // Waits until every request has been answered and its callback has had time to run on the
        // main looper.
        TestContent.settle();
    }

    @Test
    public void firstStartWithoutNetworkShowsDialogWhoseButtonCloses()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and no database yet, the activity must show the no-connection
        // dialog checked below.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.download_no_connect_title), ((TextView) dialog.findViewById(R.id.dialog_alert_title)).getText().toString());
        assertEquals(context.getString(R.string.download_no_connect_description), ((TextView) dialog.findViewById(R.id.dialog_alert_text)).getText().toString());
        dialog.findViewById(R.id.dialog_alert_button).performClick();
        // Tapping the dialog's button must finish the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstStartDownloadsTheDatabaseAndShowsTheMenu()
    {
        // A served version that differs from the stored one makes Downloader fetch the database;
        // idleUntil then waits for the menu adapter of the recreated activity.
        TestContent.version = "7";
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        TestContent.idleUntil(() -> ((ListView) controller.get().findViewById(R.id.lv)).getAdapter() != null);
        // The version is stored only after the file has been replaced, so "7" here shows that the
        // whole download path completed.
        assertEquals("7", SharedData.getFromPrefString(context, "database_version", ""));
        assertEquals(List.of("Strešné systémy", "Príslušenstvo", "Kalkulačky", "Užitočné pomôcky", "Kontakt"), titles(controller.get().findViewById(R.id.lv)));
    }

    @Test
    public void laterStartShowsTheMenuAndDownloadsNothingWhenTheVersionIsTheSame()
    {
        // Installing stores version "1", the same as the server's, so the version check must not
        // start a download.
        TestContent.install(context);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The menu is filled at once from the installed database, before any answer from the
        // network arrives.
        assertEquals(5, ((ListView) activity.findViewById(R.id.lv)).getAdapter().getCount());
        // Waits for the version request to be sent and then settles, so the download count below
        // reflects the outcome of the check.
        TestContent.idleUntil(() -> TestContent.requests.get() > 0);
        TestContent.settle();
        assertEquals(0, TestContent.databaseDownloads.get());
        // The loading dialog stays hidden because downloadDatabase, the only caller of show, never
        // ran.
        assertFalse(activity.loading.isShowing());
    }

    @Test
    public void failingServiceShowsTheApiError()
    {
        // A 500 reaches ContentCallback as an unsuccessful response, is wrapped in HttpException,
        // and ends in onFailure, which reports the general API error.
        TestContent.status = 500;
        Robolectric.buildActivity(MainActivity.class).setup();

        TestContent.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(context.getString(R.string.general_api_error), ShadowToast.getTextOfLatestToast());
        // Nothing is stored on failure, so reading the preference still returns the default.
        assertEquals("", SharedData.getFromPrefString(context, "database_version", ""));
    }

    @Test
    public void homeRowsOpenTheirScreens()
    {
        TestContent.install(context);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView listView = activity.findViewById(R.id.lv);

        List<String> opened = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++)
        {
            // Each row is built fresh and clicked, recording the short class name of the screen
            // its page starts, in menu order.
            listView.getAdapter().getView(i, null, listView).performClick();
            opened.add(shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());
        }
        assertEquals(List.of(".activities.ListActivity", ".activities.GroupListActivity", ".activities.CalculatorListActivity",
                ".activities.ToolsActivity", ".activities.HtmlContentActivity"), opened);
    }

    /**
     * Reads titles from adapter items rather than from row views; ListActivityTest and
     * ToolsAndCalculatorsTest use it too.
     */
    static List<String> titles(ListView listView)
    {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++)
        {
            titles.add(((PageObject) listView.getAdapter().getItem(i)).title);
        }
        return titles;
    }
}
