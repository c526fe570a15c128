/*
 * Shows every pronunciation row from the database in one list grouped by category. onCreateView
 * loads all rows through appInfo.db. madeData then builds the ordered category headers and a map
 * from each header to its rows, and loadListItem hands both to a Pronunciation_ListAdapter, so
 * madeData has to run first. The refresh and Search hooks of fragment_category_interface do
 * nothing here.
 */
package com.app.viet.Data;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.viet.pronunciation.R;
import com.app.viet.pronunciation.appInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class fragment_pronunciation_all  extends Fragment implements fragment_category_interface {
    public ArrayList<pronunciation> data;
    private ListView lstList;
    private Context context;

    /** Used by Android to rebuild the fragment; onCreateView then takes its activity as context. */
    public fragment_pronunciation_all() { }

    /**
     * The context given here is the one the list adapter is built with.
     */
    public fragment_pronunciation_all(Context context)
    {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) context = getActivity();
        View view = inflater.inflate(R.layout.fragment_pronunciation_all, container, false);
        //Lấy listview
        lstList = view.findViewById(R.id.lstList);
        //Kết nối database
        appInfo.connectData(getActivity());
        //Lấy toàn bộ pronunciation_all.
        data = appInfo.db.getPronunciation_all();
        //Sắp xếp data
        madeData();
        //Load data lên list
        loadListItem();

        return view;
    }

    private void loadListItem()
    {
        try
        {
            // The adapter gets the headers through its constructor and the row map through its
            // listDataChild field. Any exception while building or attaching it is swallowed,
            // leaving the list empty.
            Pronunciation_ListAdapter listAdapter = new Pronunciation_ListAdapter(
                    this.context, //Giá trị kế thứa của view
                    R.layout.fragment_pronunciation_all_rowitem,//Thiết kế từng dòng list.
                    listDataHeader
            );
            listAdapter.listDataChild = this.listDataChild;
            lstList.setAdapter(listAdapter);
        }
        catch (Exception ex)
        {

        }
    }


    /**
     * Filled by madeData; each key is a header string and maps to that category's rows in database
     * order.
     */
    private HashMap<String, ArrayList<pronunciation>> listDataChild;
    private ArrayList<String> listDataHeader;

    /**
     * A header is taken from the first row of each category, compared ignoring case, so categories
     * A, b, a, B give the headers A and b. A second pass over all rows then gathers each header's
     * rows. Empty data gives no headers and an empty map, and a null category throws.
     */
    public void madeData()
    {
        //Header
        listDataHeader = new ArrayList<String>();
        Boolean flagSearch = false;
        for (int i = 0; i < data.size(); i++) {
            flagSearch = false;
            for (int j = 0; j < listDataHeader.size(); j++)
            {
                if (data.get(i).category.equalsIgnoreCase(listDataHeader.get(j)))
                {
                    flagSearch = true;
                    break;
                }
            }

            if (flagSearch == false)
                listDataHeader.add(data.get(i).category);
        }
        //Values
        listDataChild = new HashMap<String, ArrayList<pronunciation>>();
        for (int i = 0; i < listDataHeader.size(); i++) {
            ArrayList<pronunciation> dtaChild = new ArrayList<pronunciation>();
            for (int j = 0; j < data.size(); j++) {
                if (data.get(j).category.equalsIgnoreCase(listDataHeader.get(i))  ) {
                    dtaChild.add(data.get(j));
                }
            }
            listDataChild.put(listDataHeader.get(i), dtaChild);
        }
    }

    @Override
    public void refresh(Object data) {

    }

    @Override   // Dùng để tìm tên dashboard / lst item
    public void Search(String key) {

    }
}
