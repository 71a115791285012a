/*
 * Home screen. On a first run, marked by an empty stored database_version, it does one of two
 * things and builds nothing else: with no connection it shows a blocking dialog whose button
 * finishes this activity, otherwise it starts Downloader's version check. On later runs it runs
 * the same check, loads the top-level pages, inserts a tools entry and shows them through
 * HomeAdapter.
 */
package sk.velmedex.bramac.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import sk.velmedex.bramac.R;
import sk.velmedex.bramac.adapters.HomeAdapter;
import sk.velmedex.bramac.api.Downloader;
import sk.velmedex.bramac.classes.Helper;
import sk.velmedex.bramac.classes.SharedData;
import sk.velmedex.bramac.classes.database.DatabaseHelper;
import sk.velmedex.bramac.classes.database.DatabaseParser;
import sk.velmedex.bramac.classes.database.PageObject;

public class MainActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // An empty or absent version means no database has been stored yet.
        if (Helper.isStringEmpty(SharedData.getFromPrefString(this, "database_version", "")))
        {
            if (!isNetworkAvailable())
            {
                final Dialog dialog = new Dialog(this);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_alert_popup);
                ((TextView) dialog.findViewById(R.id.dialog_alert_title)).setText(getString(R.string.download_no_connect_title));
                ((TextView) dialog.findViewById(R.id.dialog_alert_text)).setText(getString(R.string.download_no_connect_description));
                dialog.findViewById(R.id.dialog_alert_button).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        MainActivity.this.finish();
                    }
                });

                dialog.setCancelable(false);
                dialog.show();
            }
            else
            {
                Downloader downloader = new Downloader(this);
                downloader.checkDatabaseVersion();
            }

            // Returns before any database read, since no stored version exists yet.
            return;
        }

        Downloader downloader = new Downloader(this);
        downloader.checkDatabaseVersion();

        DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
        databaseParser = new DatabaseParser(databaseHelper.getReadableDatabase());

        List<PageObject> list = databaseParser.getSimplePagesFromIdParent(0);

        // A synthetic entry that is not stored in the database; its app value is tools.
        PageObject pageObject = new PageObject(999, 0, "Užitočné pomôcky", "", 9, "tools", "", "", 0, "", 0);
        // Inserted before the last item: with 5 top-level pages it lands at index 4, second to
        // last. An empty list makes the index -1, which throws.
        list.add(list.size()-1, pageObject);

        ListView listView = findViewById(R.id.lv);

        HomeAdapter homeAdapter = new HomeAdapter(this);
        homeAdapter.setData(list);
        listView.setAdapter(homeAdapter);
    }
}
