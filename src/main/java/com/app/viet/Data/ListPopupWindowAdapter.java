/*
 * Adapts a list of MenuItem values to rows of the listpopupwindow_rowitem layout, each showing the
 * item's drawable resource as an icon next to its title.
 */
package com.app.viet.Data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.viet.pronunciation.R;

import java.util.List;

/**
 * Rows of icon and title for the popup menu.
 */
public class ListPopupWindowAdapter extends ArrayAdapter<MenuItem> {

    public ListPopupWindowAdapter(Context context, List<MenuItem> items) {
        super(context, R.layout.listpopupwindow_rowitem, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is passed in; a reused row has both its icon and
            // its title overwritten, so no earlier values remain.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listpopupwindow_rowitem, parent, false);
        }
        MenuItem item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.img_cmd)).setImageResource(item.drawable);
        ((TextView) convertView.findViewById(R.id.text_title)).setText(item.title);
        return convertView;
    }
}
