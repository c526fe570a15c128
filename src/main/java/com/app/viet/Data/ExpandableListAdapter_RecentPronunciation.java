/*
 * Presents a recent_cate_DataList as an expandable list with one group per day string and one
 * child per entry. The constructor calls madeData, which rebuilds the header list and the
 * day-to-entries map inside the shared listData object itself. Every count and lookup then reads
 * those two fields, so after listData.list changes, madeData must run again before the list is
 * redrawn. Group rows use a platform single-text layout; child rows show the title, then the
 * detail and time.
 */
package com.app.viet.Data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.app.viet.pronunciation.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The recents grouped by day ("Today", "Yesterday", a date), newest first.
 */
public class ExpandableListAdapter_RecentPronunciation extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * This field is public and shared, so callers may change it, but headers and children are
     * rebuilt only by madeData.
     */
    public recent_cate_DataList listData;

    public ExpandableListAdapter_RecentPronunciation(Context context, recent_cate_DataList listData) {
        this.context = context;
        this.listData = listData;
        madeData();
    }

    /** Fills listData's headers and children from its list, newest entry first. */
    public void madeData() {
        // New containers on each run, so calling madeData twice does not duplicate groups or
        // children.
        listData.listDataHeader = new ArrayList<String>();
        listData.listDataChild = new HashMap<String, ArrayList<recent_cate>>();
        // Walks from the last entry back, so for list [A(Mon), B(Tue), C(Tue)] the headers come
        // out Tue, Mon and the Tue group holds C then B; this is newest first only when entries
        // were appended in time order.
        for (int i = listData.list.size() - 1; i >= 0; i--) {
            recent_cate rec = listData.list.get(i);
            String day = rec.getStringDate();
            // A header is added the first time its day is met in this backward walk, which keeps
            // headers and map keys in step one to one.
            if (!listData.listDataChild.containsKey(day)) {
                listData.listDataHeader.add(day);
                listData.listDataChild.put(day, new ArrayList<recent_cate>());
            }
            listData.listDataChild.get(day).add(rec);
        }
    }

    @Override
    public int getGroupCount() {
        return listData.listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Looks the group's day string up in the map; every header has an entry because madeData
        // adds both together.
        return listData.listDataChild.get(getGroup(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listData.listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listData.listDataChild.get(getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false, since a rebuild can
        // move a day to another position.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused when offered; only its text is reset below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_conversation_rowitem, parent, false);
        }
        recent_cate rec = (recent_cate) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.text_title)).setText(rec.sTitle);
        ((TextView) convertView.findViewById(R.id.text_detail)).setText(rec.sDetail + " - " + rec.getStringTime());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
