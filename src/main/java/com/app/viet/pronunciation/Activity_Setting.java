/*
 * Settings screen with two rows: one clears cached data and one switches audio streaming.
 * createMenuItems builds the rows from appInfo.USING_STREAMING_AUDIO. bindListView sets a new
 * adapter after each change, so titles and the cache size show the current state. Rows are
 * recognised by their id strings "del" and "stream", both on click and when drawn.
 */
package com.app.viet.pronunciation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class Activity_Setting extends AppCompatActivity {
	
	private AdView adView;
	private ListView lstList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		getSupportActionBar().hide();
		
		lstList = findViewById(R.id.lstList);
		// A transparent hint lets the background show through while the list scrolls.
		lstList.setCacheColorHint(Color.TRANSPARENT);

		this.bindListView();
		
		lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has no header, so the position is also the index in the adapter's
				// Setting list.
				Setting item = (Setting)lstList.getItemAtPosition(position);
				if (item.id.equalsIgnoreCase("del"))
				{
					deleteOfflineFolder();		
				}
				else if (item.id.equalsIgnoreCase("stream"))
				{
					updateStreamConfig();
				} 
			}  			  
		});
	}
	
	private void updateStreamConfig()
	{
		// Flips the static flag and persists it; the rebind then changes the row title between
		// ENABLED and DISABLED.
		appInfo.USING_STREAMING_AUDIO = !appInfo.USING_STREAMING_AUDIO;
		appInfo.saveConfig(this);
		this.bindListView();
	}
	
	private void bindListView()
	{
		ArrayList<Setting> items = createMenuItems();
		SettingAdapter adapter = new SettingAdapter(this, R.layout.activity_setting_row, items);		
		lstList.setAdapter(adapter);
	}
		
	/**
	 * id is the key that the click listener and the adapter switch on; the adapter writes the
	 * row's description itself.
	 */
	class Setting
	{
		public String id;
		public String title;
		public String description;
		public Setting(String id, String title, String description) {
			this.id = id;
			this.title = title;
			this.description = description;
		}
	}
		
	private class SettingAdapter extends ArrayAdapter<Setting> {
		private ArrayList<Setting> items;

		public SettingAdapter(Context context, int textViewResourceId, ArrayList<Setting> items) {
		        super(context, textViewResourceId, items);
		        this.items = items;
		}
		
		@Override
	    public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused when given, and a new one is inflated only when none is
			// passed.
			View v = convertView;
	        if (v == null) {
	            LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(R.layout.activity_setting_row, null);
	        }
	        Setting p = items.get(position);
	        if (p != null) {
	            TextView title = v.findViewById(R.id.txtTitle);
	            TextView description = v.findViewById(R.id.txtDesc);
	            
	            title.setText(p.title);
	            if (p.id.equalsIgnoreCase("del"))
        		{
	            	// The folder size is worked out again each time this row is drawn; it is the
	            	// same folder Activity_Main creates.
	            	description.setText("Cache Size: "+appInfo.humanReadableByteCount(appInfo.dirSize(new File(Environment.getExternalStorageDirectory().toString()+ "/"+appInfo.EXTERNAL_PATH)), true));
        		}
	            else if (p.id.equalsIgnoreCase("stream"))
	            {
	            	// The description is chosen by matching the title text, so it must stay the
	            	// same as the title set in createMenuItems.
	            	if (p.title.equalsIgnoreCase("Audio Streaming DISABLED"))
	            	{
	            		description.setText("Tap to enable audio streaming. Listen audio online.");
	            	}
	            	else 
	            	{
	            		description.setText("Tap to disable audio streaming. You have to download audio to sdcard before listening.");
	            	}
	            }
	            
	        }
	        return v;
	    }	
	}
	
	/**
	 * Asks for confirmation first. Yes deletes the cache through appInfo and rebinds so the shown
	 * size updates; No only closes the dialog.
	 */
	private void deleteOfflineFolder()
	{	
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		        	appInfo.deleteCache();
		        	bindListView();
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		            //No button clicked		        	
		        	dialog.dismiss();
		            break;
		        }
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure to delete cached data?").setPositiveButton("Yes", dialogClickListener)
		    .setNegativeButton("No", dialogClickListener).show();
	}
    
    private ArrayList<Setting> createMenuItems()
    {
    	ArrayList<Setting> items = new ArrayList<Setting>();
    	items.add(new Setting("del","Clear cached data", "Current cache size: "));
    	// The stream row's title reflects the current flag, and getView keys its description on
    	// that title.
    	if (appInfo.USING_STREAMING_AUDIO == false)
    		items.add(new Setting("stream","Audio Streaming DISABLED", ""));
    	else items.add(new Setting("stream","Audio Streaming ENABLED", ""));
		return items;
	}
    
    /**
     * Returns to the previous screen with the default back behaviour.
     */
    public void returnMain_Click(View v)
    {
    	super.onBackPressed();
    }
    
    /**
     * Same banner pattern as the other screens, placed in adViewContainerMain.
     */
    private void showFooterAds() {
    	
    	LinearLayout layout = findViewById(R.id.adViewContainerMain);
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
            	adView.setVisibility(View.GONE);
            }
        });
        adView.setVisibility(View.VISIBLE);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    
    @Override
	public void onBackPressed() {
    	// Only calls the default back behaviour, which finishes this screen.
    	super.onBackPressed();
    }
}
