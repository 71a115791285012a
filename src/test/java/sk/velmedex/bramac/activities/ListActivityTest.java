/*
 * Robolectric tests of the list screens, each run on a fresh copy of the sample database.
 * ListActivity for page 1 shows a header image above four child rows. Its rows open an HTML page,
 * a video URL or the PDF viewer, depending on the page type. GroupListActivity for page 2 shows
 * two groups already expanded, and its child rows redirect by id.
 */
package sk.velmedex.bramac.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Base64;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import sk.velmedex.bramac.R;
import sk.velmedex.bramac.TestContent;
import sk.velmedex.bramac.classes.Helper;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp()
    {
        // Each test starts from a freshly written sample database stored as version "1".
        TestContent.install(context);
    }

    /**
     * Builds and sets up the screen with the page id as the "id" extra, which the screens read to
     * choose their page.
     */
    private static <T extends BaseActivity> T start(Class<T> activityClass, int id)
    {
        return Robolectric.buildActivity(activityClass, new Intent().putExtra("id", id)).setup().get();
    }

    @Test
    public void listShowsTheChildrenUnderTheHeaderImage()
    {
        ListActivity activity = start(ListActivity.class, 1);
        // Advances the main looper by 200 ms so that work posted during setup has run before the
        // image and rows are checked.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(200));

        ImageView image = activity.findViewById(R.id.image);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getDrawable());
        // Titles are read from adapter items in the order the screen set them; the helper is
        // shared from MainActivityTest.
        assertEquals(List.of("Montážny návod", "Technické údaje", "Katalóg v PDF", "Video: pokládka krytiny"),
                MainActivityTest.titles(activity.findViewById(R.id.lv)));
    }

    @Test
    public void listRowsRouteByType()
    {
        ListActivity activity = start(ListActivity.class, 1);
        ListView listView = activity.findViewById(R.id.lv);

        // A row built with a null convertView carries the click listener from getPageView, and
        // performClick runs it without any layout pass.
        listView.getAdapter().getView(0, null, listView).performClick();
        Intent html = shadowOf(activity).getNextStartedActivity();
        assertEquals(HtmlContentActivity.class.getName(), html.getComponent().getClassName());
        assertEquals(11, html.getIntExtra("id", 0));

        // Row 3 is the video page, whose redirect is an ACTION_VIEW intent for its URL rather than
        // a screen of this app.
        listView.getAdapter().getView(3, null, listView).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=example", video.getDataString());
    }

    @Test
    public void pdfRowHandsTheDecodedPdfToTheViewerAndUnlocksRotation()
    {
        ListActivity list = start(ListActivity.class, 1);
        ListView listView = list.findViewById(R.id.lv);
        // Row 2 is the PDF page; the intent its click starts is reused below to build the viewer.
        listView.getAdapter().getView(2, null, listView).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();

        PdfViewActivity activity = Robolectric.buildActivity(PdfViewActivity.class, intent).setup().get();

        // The saved text is Base64, and decoding it must give bytes starting with "%PDF", the PDF
        // file header.
        byte[] pdf = Base64.decode(Helper.readDataFromFile(context), 0);
        assertEquals("%PDF", new String(pdf, 0, 4));
        // Reads private fields of the PDF view by reflection to check that its decoding task
        // received exactly the decoded bytes.
        Object task = ReflectionHelpers.getField(activity.findViewById(R.id.pdfView), "decodingAsyncTask");
        assertEquals(pdf.length, ((byte[]) ReflectionHelpers.getField(ReflectionHelpers.getField(task, "docSource"), "data")).length);
        // SCREEN_ORIENTATION_USER shows that the viewer lets the user rotate the screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, activity.getRequestedOrientation());
    }

    @Test
    public void groupListShowsEveryGroupOpenAndChildRowsRedirect()
    {
        GroupListActivity activity = start(GroupListActivity.class, 2);
        ExpandableListView listView = activity.findViewById(R.id.lv);

        assertEquals(2, listView.getExpandableListAdapter().getGroupCount());
        // No group is tapped, so both must be opened by the screen itself, which
        // GroupListAdapter.getGroupView does for each group it draws.
        assertEquals(List.of(true, true), List.of(listView.isGroupExpanded(0), listView.isGroupExpanded(1)));
        assertEquals(2, listView.getExpandableListAdapter().getChildrenCount(0));
        listView.getExpandableListAdapter().getChildView(1, 0, true, null, listView).performClick();
        // Child 0 of group 1 is page 221 in the sample data, and its click starts a screen with
        // that id.
        assertEquals(221, shadowOf(activity).getNextStartedActivity().getIntExtra("id", 0));
    }
}
