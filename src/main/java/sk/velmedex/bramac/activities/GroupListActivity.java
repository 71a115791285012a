/*
 * Shows a two-level list. The page named by the id extra supplies the title and image, and its
 * child pages become the groups. Each group's own children are loaded into its childs field before
 * the database is closed. The finished list is then handed to GroupListAdapter. Group clicks are
 * consumed, so tapping a group header never toggles it.
 */
package sk.velmedex.bramac.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import java.util.List;

import sk.velmedex.bramac.R;
import sk.velmedex.bramac.adapters.GroupListAdapter;
import sk.velmedex.bramac.classes.database.DatabaseHelper;
import sk.velmedex.bramac.classes.database.DatabaseParser;
import sk.velmedex.bramac.classes.database.PageObject;

public class GroupListActivity extends BaseActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);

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

        List<PageObject> list = databaseParser.getSimplePagesFromIdParent(pageObject.id);

        // i follows the loop position, so list.get(i) is the same object as page.
        int i = 0;
        for (PageObject page : list)
        {
            list.get(i).childs = databaseParser.getSimplePagesFromIdParent(page.id);
            i++;
        }
        // Closed only after every child query has run, since each query needs the open database.
        databaseHelper.close();

        ExpandableListView expandableListView = findViewById(R.id.lv);
        expandableListView.setAdapter(new GroupListAdapter(list, this, expandableListView));

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                return true;
            }
        });
    }
}
