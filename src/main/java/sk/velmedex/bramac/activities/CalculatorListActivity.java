/*
 * Lists the calculators. It reads the page named by the id extra from the database to get the
 * header title and optional image. It then fills a ListAdapter with a fixed list of five
 * calculator entries, rather than with database children. Finally it sizes the ListView to its
 * rows.
 */
package sk.velmedex.bramac.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import sk.velmedex.bramac.R;
import sk.velmedex.bramac.adapters.ListAdapter;
import sk.velmedex.bramac.classes.Helper;
import sk.velmedex.bramac.classes.database.DatabaseHelper;
import sk.velmedex.bramac.classes.database.DatabaseParser;
import sk.velmedex.bramac.classes.database.PageObject;

public class CalculatorListActivity extends BaseActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
        databaseParser = new DatabaseParser(databaseHelper.getReadableDatabase());

        int pageID = getIntent().getIntExtra("id", 0);
        // The id defaults to 0 when absent. The returned page is used without a null check, so the
        // id must name an existing page.
        PageObject pageObject = databaseParser.getSimplePageFromId(pageID);

        setActionBarTitle(pageObject.title);

        // The image view stays hidden unless the page actually has an image.
        if (pageObject.getImage() != null)
        {
            findViewById(R.id.image).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.image)).setImageBitmap(pageObject.getImage());
        }



        List<PageObject> list = new ArrayList<>();

        // The id is the calculator number, matching calculator_N.html; the app "calc" routes to
        // CalculatorActivity.
        list.add(new PageObject(1, 0, "Výpočet latovania Bramac – sedlo, valba", "", 1, "calc", "", "", 0, "", 0));
        list.add(new PageObject(2, 0, "Výpočet latovania Bramac – pult", "", 2, "calc", "", "", 0, "", 0));
        list.add(new PageObject(3, 0, "Výpočet latovania Braas – sedlo, valba", "", 3, "calc", "", "", 0, "", 0));
        list.add(new PageObject(4, 0, "Výpočet konštrukčnej šírky Bramac, Braas", "", 4, "calc", "", "", 0, "", 0));
        list.add(new PageObject(5, 0, "Výber poistnej fólie", "", 5, "calc", "", "", 0, "", 0));


        ListView listView = findViewById(R.id.lv);

        ListAdapter listAdapter = new ListAdapter(this);
        listAdapter.setData(list);
        listView.setAdapter(listAdapter);
        // Called after setAdapter so the adapter's rows exist when the list height is computed.
        Helper.setListViewHeightBasedOnChildren(listView);
    }
}
