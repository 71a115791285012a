/*
 * Feeds an ExpandableListView from a list of PageObject groups, each carrying its own childs list.
 * Group headers are bare TextViews inflated from list_group, while child rows come from
 * ListAdapter.getPageView, so they look and react like ordinary page rows. Every getGroupView call
 * also expands that group on the list view passed to the constructor. Group and child ids are both
 * read from PageObject.id.
 */
package sk.velmedex.bramac.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.List;

import sk.velmedex.bramac.R;
import sk.velmedex.bramac.activities.BaseActivity;
import sk.velmedex.bramac.classes.database.PageObject;

/**
 * Groups with their childs below them; every group is kept open and a child tap opens its page.
 */
public class GroupListAdapter extends BaseExpandableListAdapter
{
    /**
     * Held by reference as passed in; no method here replaces it or calls notifyDataSetChanged.
     */
    private final List<PageObject> groups;
    private final BaseActivity activity;
    /**
     * Kept only so that getGroupView can expand groups on the list view this adapter feeds.
     */
    private final ExpandableListView expandableListView;

    public GroupListAdapter(List<PageObject> groups, BaseActivity activity, ExpandableListView expandableListView)
    {
        this.groups = groups;
        this.activity = activity;
        this.expandableListView = expandableListView;
    }

    @Override
    public int getGroupCount()
    {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // The count comes from the group's childs list, so a group whose list is empty shows only
        // its header.
        return groups.get(groupPosition).childs.size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return groups.get(groupPosition).childs.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // Group and child ids share the PageObject id space, and hasStableIds below declares them
        // stable across data changes.
        return groups.get(groupPosition).id;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return groups.get(groupPosition).childs.get(childPosition).id;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        // Expanding from inside the view builder means a collapsed group is opened again the next
        // time its header is drawn.
        expandableListView.expandGroup(groupPosition);

        // A recycled header is reused as it is, and the cast assumes the root of list_group is a
        // TextView.
        View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.list_group, parent, false);
        ((TextView) view).setText(groups.get(groupPosition).title);

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        // Child rows get the same row builder as flat lists, including the click listener that
        // redirects to the child page.
        return ListAdapter.getPageView(activity, groups.get(groupPosition).childs.get(childPosition), convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // True lets child rows take taps; the tap itself is handled by the listener that
        // getPageView attaches.
        return true;
    }
}
