/*
 * Backs a flat ListView with a replaceable list of PageObject rows. It also holds the static row
 * builder getPageView, which GroupListAdapter uses for its child rows. setData swaps the list and
 * notifies observers, and getView hands each position to getPageView together with the adapter's
 * activity.
 */
package sk.velmedex.bramac.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sk.velmedex.bramac.R;
import sk.velmedex.bramac.activities.BaseActivity;
import sk.velmedex.bramac.classes.Helper;
import sk.velmedex.bramac.classes.database.PageObject;

/**
 * Rows of pages with title, icon and, where the content is text rather than the "html" marker,
 * a description; a tap opens the page.
 */
public class ListAdapter extends BaseAdapter
{
    private final BaseActivity activity;
    /**
     * Starts as an empty list, so getCount returns 0 until setData is first called.
     */
    private List<PageObject> data = new ArrayList<>();

    public ListAdapter(BaseActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The reference is stored, not copied; notifyDataSetChanged makes the attached list view
     * rebuild its rows from it.
     */
    public void setData(List<PageObject> data)
    {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return data.size();
    }

    @Override
    public Object getItem(int position)
    {
        return data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return data.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return getPageView(activity, data.get(position), convertView, parent);
    }

    /**
     * Fills a list_item row for page; also used for the children in GroupListAdapter.
     */
    static View getPageView(final BaseActivity activity, final PageObject page, View convertView, ViewGroup parent)
    {
        // Because a recycled row is reused as it is, every field below is set on each call, so
        // nothing from the page shown before stays visible.
        View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.list_item, parent, false);

        ((TextView) view.findViewById(R.id.list_item_title)).setText(page.title);

        TextView description = view.findViewById(R.id.list_item_description);
        // Example: content "html" or an empty content hides the line and clears its text, while
        // any other text such as a short product note is shown.
        boolean hasDescription = !Helper.isStringEmpty(page.content) && !page.content.equals("html");
        description.setText(hasDescription ? page.content : "");
        description.setVisibility(hasDescription ? View.VISIBLE : View.GONE);

        ImageView icon = view.findViewById(R.id.list_item_icon);
        // A null bitmap clears the image left on a recycled row and hides the view, so rows
        // without an icon take no space for it.
        Bitmap bitmap = page.getIcon();
        icon.setImageBitmap(bitmap);
        icon.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);

        // The listener captures this call's page and is set again on every call, so a recycled row
        // opens the page it now shows.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                page.redirect(activity);
            }
        });
        // Registered on the same row after the click listener; what it adds is decided in
        // BaseActivity.
        activity.setTouchListener(view);

        return view;
    }
}
