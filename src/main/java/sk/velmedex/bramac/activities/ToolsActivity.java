/*
 * Lists two fixed entries of type app, each carrying an app package name, through ListAdapter
 * under the title from the intent. Once the list has been laid out, it is sized to its rows.
 */
package sk.velmedex.bramac.activities;

import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import sk.velmedex.bramac.R;
import sk.velmedex.bramac.adapters.ListAdapter;
import sk.velmedex.bramac.classes.Helper;
import sk.velmedex.bramac.classes.database.DatabaseHelper;
import sk.velmedex.bramac.classes.database.DatabaseParser;
import sk.velmedex.bramac.classes.database.PageObject;

public class ToolsActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
        databaseParser = new DatabaseParser(databaseHelper.getReadableDatabase());

        setActionBarTitle(getIntent().getStringExtra("title"));


        List<PageObject> list = new ArrayList<>();

        list.add(new PageObject(1, 0, "Počasie a radar", "Výstrahy a dažďový radar", 1, "app", "", "com.giovesoft.frogweather", 0, "", 0));
        list.add(new PageObject(2, 0, "Laserová Vodováha", "Laserový nivelačný prístroj", 2, "app", "", "com.plaincode.clinometer", 0, "", 0));


        // Declared final so the posted Runnable can reference it.
        final ListView listView = findViewById(R.id.lv);

        ListAdapter listAdapter = new ListAdapter(this);
        listAdapter.setData(list);
        listView.setAdapter(listAdapter);
        // Posted so the rows are measured against the list's width after its first layout.
        listView.post(new Runnable()
        {
            @Override
            public void run()
            {
                Helper.setListViewHeightBasedOnChildren(listView);
            }
        });
    }
}
