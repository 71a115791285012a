/*
 * Shows the child pages of the page named by the id extra in a plain list, with that page's title
 * and optional image above it. After a 200 ms delay it sizes the list to its rows and scrolls the
 * surrounding scroll view back to the top.
 */
package sk.velmedex.bramac.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.List;

import sk.velmedex.bramac.R;
import sk.velmedex.bramac.adapters.ListAdapter;
import sk.velmedex.bramac.classes.Helper;
import sk.velmedex.bramac.classes.database.DatabaseHelper;
import sk.velmedex.bramac.classes.database.DatabaseParser;
import sk.velmedex.bramac.classes.database.PageObject;

public class ListActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
        databaseParser = new DatabaseParser(databaseHelper.getReadableDatabase());

        int pageID = getIntent().getIntExtra("id", 0);
        PageObject pageObject = databaseParser.getSimplePageFromId(pageID);

        setActionBarTitle(pageObject.title);

        if (pageObject.getImage() != null)
        {
            findViewById(R.id.image).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.image)).setImageBitmap(pageObject.getImage());
        }

        // Children are looked up by the loaded page's own id rather than by the raw extra.
        List<PageObject> list = databaseParser.getSimplePagesFromIdParent(pageObject.id);

        final ListView listView = findViewById(R.id.lv);

        ListAdapter listAdapter = new ListAdapter(this);
        listAdapter.setData(list);
        listView.setAdapter(listAdapter);

        // The delay lets the list lay out its rows before its height is computed. The scroll view
        // is then returned to the top.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                Helper.setListViewHeightBasedOnChildren(listView);
                findViewById(R.id.scrollView).scrollTo(0,0);
            }
        }, 200);

    }
}
