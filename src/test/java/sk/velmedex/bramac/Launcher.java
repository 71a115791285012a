package sk.velmedex.bramac;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sk.velmedex.bramac.activities.MainActivity;
import sk.velmedex.bramac.classes.database.PageObject;

/**
 * The host's part of the README's start command: starts MainActivity under Robolectric against
 * the content service that -Dbramac.api.url names, lets the first download finish and prints the
 * home menu's rows. Run only by name (-Dtest=Launcher).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
    @Test
    public void start()
    {
        // setup() takes the activity through create, start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The adapter is set only once the menu is shown; idling the main looper lets the download
        // callbacks run, failing after 10 s.
        TestContent.idleUntil(() -> ((ListView) controller.get().findViewById(R.id.lv)).getAdapter() != null);

        ListView listView = controller.get().findViewById(R.id.lv);
        System.out.println("Home menu:");
        // Rows are printed in adapter order.
        for (int i = 0; i < listView.getAdapter().getCount(); i++)
        {
            System.out.println("  " + ((PageObject) listView.getAdapter().getItem(i)).title);
        }
    }
}
