/*
 * Builds one list row per category header, with a nested LinearLayout holding one inflated row per
 * pronunciation of that category. The header strings come in through the constructor.
 * listDataChild must be set by the caller before the list first draws, since getView reads it for
 * every header. Tapping an inner row starts Activity_Pronunciation_Detail with that item's
 * pronunciation_id under the extra key "Pronunciation".
 */
package com.app.viet.Data;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.viet.pronunciation.Activity_Pronunciation_Detail;
import com.app.viet.pronunciation.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per category header, showing the header and its items; tapping an item opens its
 * detail.
 */
public class Pronunciation_ListAdapter extends ArrayAdapter<String> {
    /**
     * Keyed by the same strings passed as headers; every header needs an entry here before getView
     * runs for it.
     */
    public HashMap<String, ArrayList<pronunciation>> listDataChild;
    private final int resource;

    public Pronunciation_ListAdapter(Context context, int resource, ArrayList<String> headers) {
        super(context, resource, headers);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
        }
        String header = getItem(position);
        ((TextView) convertView.findViewById(R.id.txtTitle)).setText(header);

        LinearLayout items = convertView.findViewById(R.id.layoutItems);
        // A recycled row still holds the inner rows of the header it showed before, so they are
        // cleared before refilling.
        items.removeAllViews();
        for (final pronunciation p : listDataChild.get(header)) {
            View row = inflater.inflate(R.layout.fragment_conversation_rowitem, items, false);
            ((TextView) row.findViewById(R.id.text_title)).setText(p.pronunciation);
            ((TextView) row.findViewById(R.id.text_detail)).setText(Html.fromHtml(p.des));
            // p is final, so each inner row's listener keeps its own item.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), Activity_Pronunciation_Detail.class);
                    intent.putExtra("Pronunciation", p.pronunciation_id);
                    getContext().startActivity(intent);
                }
            });
            items.addView(row);
        }
        return convertView;
    }
}
