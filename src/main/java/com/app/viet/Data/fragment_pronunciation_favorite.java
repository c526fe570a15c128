/*
 * Lists the user's favorite pronunciations and lets each one be opened or removed. onCreateView
 * reads the favorites from appInfo.db into data, and the private CategoryAdapter shows that same
 * list, so adding or removing through the adapter changes data too. A row click opens
 * Activity_Pronunciation_Detail with the row's id. The delete icon clears the favorite in the
 * database and passes the row to refresh on every page of Activity_Main's pager before dropping it
 * here. setUserVisibleHint and onResume only redraw from the adapter's current list.
 */
package com.app.viet.Data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.viet.pronunciation.Activity_Main;
import com.app.viet.pronunciation.Activity_Pronunciation_Detail;
import com.app.viet.pronunciation.R;
import com.app.viet.pronunciation.appInfo;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class fragment_pronunciation_favorite  extends Fragment implements fragment_category_interface {
    public ArrayList<pronunciation> data;
    public ListView lstList;
    private Context context;

    /** Used by Android to rebuild the fragment; onCreateView then takes its activity as context. */
    public fragment_pronunciation_favorite() { }

    public fragment_pronunciation_favorite(Context context)
    {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) context = getActivity();
        View view = inflater.inflate(R.layout.fragment_pronunciation_favorite, container, false);
        //Lấy listview
        lstList = view.findViewById(R.id.lstList);
        lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, android.view.View view, int i, long id) {

                // The item at a position is the adapter's pronunciation, and its id is sent under
                // the "Pronunciation" extra.
                pronunciation p = (pronunciation)lstList.getItemAtPosition(i);

                Intent intent = new Intent(context, Activity_Pronunciation_Detail.class);
                intent.putExtra("Pronunciation", p.pronunciation_id);
                context.startActivity(intent);
            }
        });

        //Kết nối database
        appInfo.connectData(getActivity());
        //Lấy toàn bộ pronunciation yêu thích.
        data = appInfo.db.getPronunciation_Favorite();
        //Load data lên list
        loadListItem();

        return view;
    }

    private void loadListItem()
    {
        try
        {
            // The layout passed here is only the ArrayAdapter default, because getView inflates
            // its own row layout. Any failure is swallowed and the list stays empty.
            CategoryAdapter adapter = new CategoryAdapter(
                    this.context, //Giá trị kế thứa của view
                    R.layout.fragment_conversation_rowitem,//Thiết kế từng dòng list.
                    data
            );
            lstList.setAdapter(adapter);
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Keeps this list in step with a favorite change made on another page. A listed row with the
     * same id is dropped only when the incoming item has favorite 0; otherwise the item is
     * appended. Nothing is redrawn here, because setUserVisibleHint or onResume calls
     * notifyDataSetChanged later. A failed cast is swallowed.
     */
    @Override
    public void refresh(Object obj) {
        try
        {
            pronunciation item = (pronunciation)obj;
            CategoryAdapter adapter = (CategoryAdapter)lstList.getAdapter();
            boolean flag = false;

            // The break right after remove means the loop's iterator is never advanced past the
            // change.
            for(pronunciation c : adapter.items)
            {
                if (c.pronunciation_id == item.pronunciation_id && item.favorite == 0)
                {
                    flag = true;
                    adapter.items.remove(c);
                    break;
                }
            }

            if (flag == false)
                adapter.items.add(item);
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * The pager can call this before onCreateView, while lstList is still null; that exception is
     * swallowed. Otherwise it redraws the rows so that changes made by refresh show.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        try
        {
            CategoryAdapter adapter = (CategoryAdapter)lstList.getAdapter();
            adapter.notifyDataSetChanged();
        }
        catch (Exception ex)
        {

        }
    }

    @Override
    public void onResume() {
        try
        {
            CategoryAdapter adapter = (CategoryAdapter)lstList.getAdapter();
            adapter.notifyDataSetChanged();
        }
        catch (Exception ex)
        {

        }

        super.onResume();
    }

    /**
     * Keeps its own reference to the list it is given, so items, the ArrayAdapter's storage and
     * the fragment's data are one list.
     */
    private class CategoryAdapter extends ArrayAdapter<pronunciation> {


        private ArrayList<pronunciation> items;

        public CategoryAdapter(Context context, int textViewResourceId,
                               ArrayList<pronunciation> objects) {
            super(context, textViewResourceId, objects);

            this.items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;

            // A row is inflated only when no recycled view is offered. A reused view just gets new
            // text and a new click listener.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.fragment_pronunciation_favorite_rowitem, null);

            }

            final pronunciation o = items.get(position);

            if (o != null) {

                TextView lbTitle = v.findViewById(R.id.text_title);
                lbTitle.setText(o.pronunciation);

                TextView lbDetail = v.findViewById(R.id.text_detail);
                lbDetail.setText(o.category);

                ImageView imgCmd = v.findViewById(R.id.img_cmd);

                imgCmd.setImageResource(R.drawable.app_delete_f);
                // Favorite is set to 0 in the database and on the row object before the pages are
                // told, so each page's refresh sees 0 and drops the row instead of adding it.
                imgCmd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Cập nhật lại data
                        appInfo.db.updatePronunciation_Favorite(o.pronunciation_id, 0);
                        o.favorite = 0;

                        //Ở ngoài
                        ViewPagerAdapter pagerAdapter = (ViewPagerAdapter)Activity_Main.viewPager.getAdapter();
                        // Every pager page has to implement fragment_category_interface, or the
                        // cast throws inside this click handler.
                        for (int i = 0; i < pagerAdapter.getCount(); i++)
                        {
                            fragment_category_interface fr = (fragment_category_interface)pagerAdapter.getItem(i);
                            fr.refresh(o);
                        }

                        //Xóa ở đây
                        CategoryAdapter adapter = (CategoryAdapter)lstList.getAdapter();
                        adapter.remove(o);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            return v;
        }
    }

    @Override   // Dùng để tìm tên dashboard / lst item
    public void Search(String key) {

    }
}
