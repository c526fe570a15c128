/*
 * Shows the recently viewed pronunciations in an expandable list with every group open. The data
 * is the shared Activity_Main.ls_rec, which loadListItem wraps in
 * ExpandableListAdapter_RecentPronunciation. Each time the page becomes visible or resumes, the
 * adapter is pointed at the current ls_rec, rebuilt with madeData and redrawn. Tapping a child
 * opens Activity_Pronunciation_Detail with that entry's keyID.
 */
package com.app.viet.Data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.app.viet.pronunciation.Activity_Main;
import com.app.viet.pronunciation.Activity_Pronunciation_Detail;
import com.app.viet.pronunciation.R;

public class fragment_pronunciation_recents  extends Fragment implements fragment_category_interface {
    private Context context; //Tham chiếu activity_main để xử lý.
    private ExpandableListAdapter_RecentPronunciation listAdapter;
    private ExpandableListView expListView;

    /** Used by Android to rebuild the fragment; onCreateView then takes its activity as context. */
    public fragment_pronunciation_recents() { }

    public fragment_pronunciation_recents(Context context)
    {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (context == null) context = getActivity();
        View view = inflater.inflate(R.layout.fragment_conversation_recents, container, false);

        expListView = view.findViewById(R.id.lvExp);

        // Returning false marks the click as not consumed, leaving it to the list's default
        // handling as well.
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, android.view.View view, int groupPos, int childPos, long listPos) {
                ExpandableListAdapter_RecentPronunciation listAdapter = (ExpandableListAdapter_RecentPronunciation)expandableListView.getExpandableListAdapter();
                recent_cate rec = (recent_cate)listAdapter.getChild(groupPos, childPos);

                Intent intent = new Intent(context,
                        Activity_Pronunciation_Detail.class);
                intent.putExtra("Pronunciation", rec.keyID);
                startActivity(intent);

                return false;
            }
        });

        loadListItem();

        return view;
    }

    private void loadListItem()
    {
        try
        {
            listAdapter = new ExpandableListAdapter_RecentPronunciation(this.context, Activity_Main.ls_rec);
            expListView.setAdapter(listAdapter);

            //MỞ HẾT
            for(int i = 0; i < listAdapter.getGroupCount(); i++) {
                expListView.expandGroup(i);
            }

        } catch (Exception ex) {

        }
    }

    /**
     * This can run before onCreateView, while listAdapter is still null; the exception is
     * swallowed and onCreateView builds the list later. Reading ls_rec again picks up entries
     * added while another page was shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        try
        {
            //Refresh list
            listAdapter.listData = Activity_Main.ls_rec;
            listAdapter.madeData();
            listAdapter.notifyDataSetChanged();
            //MỞ HẾT
            for(int i = 0; i < listAdapter.getGroupCount(); i++) {
                expListView.expandGroup(i);
            }
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Runs the same refresh as setUserVisibleHint, before super.onResume.
     */
    @Override
    public void onResume() {
        try
        {
            //Refresh list
            listAdapter.listData = Activity_Main.ls_rec;
            listAdapter.madeData();
            listAdapter.notifyDataSetChanged();
            //MỞ HẾT
            for(int i = 0; i < listAdapter.getGroupCount(); i++) {
                expListView.expandGroup(i);
            }
        }
        catch (Exception ex)
        {

        }

        super.onResume();
    }

    @Override
    public void refresh(Object data) {

    }

    @Override
    public void Search(String key) {

    }
}
