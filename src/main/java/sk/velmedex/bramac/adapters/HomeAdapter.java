/*
 * Extends ListAdapter so that each row is first built by the base class and then tinted from its
 * page's color string.
 */
package sk.velmedex.bramac.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import sk.velmedex.bramac.activities.BaseActivity;
import sk.velmedex.bramac.classes.Helper;
import sk.velmedex.bramac.classes.database.PageObject;

/**
 * Home menu rows: list rows on the background colour of their page.
 */
public class HomeAdapter extends ListAdapter
{
    public HomeAdapter(BaseActivity activity)
    {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = super.getView(position, convertView, parent);
        String color = ((PageObject) getItem(position)).color;

        // An empty color sets a transparent background, which also clears a tint left on a
        // recycled row; other values go through Color.parseColor, e.g. "#FF0000" gives red.
        view.setBackgroundColor(Helper.isStringEmpty(color) ? Color.TRANSPARENT : Color.parseColor(color));

        return view;
    }
}
