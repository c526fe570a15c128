/*
 * Shows one pronunciation item, chosen by the int extra "Pronunciation" and loaded with its detail
 * rows from appInfo.db. Each opening adds a new recents entry through Activity_Main.ls_rec and
 * saves the whole list. A header with image, title, description and a listen button sits above a
 * list of detail rows. The favourite button writes to the database and asks every main-screen tab
 * to refresh the item. Audio plays in a fragment_media placed in v_Media. The screen depends on
 * Activity_Main's static fields having been set first.
 */
package com.app.viet.pronunciation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.viet.Data.ViewPagerAdapter;
import com.app.viet.Data.fragment_category_interface;
import com.app.viet.Data.fragment_media;
import com.app.viet.Data.pronunciation;
import com.app.viet.Data.pronunciation_detail;
import com.app.viet.Data.recent_cate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Activity_Pronunciation_Detail  extends AppCompatActivity{

	private pronunciation pro;
	private ArrayList<pronunciation_detail> lstData;
	private ListView lstList;
	private ImageButton imgb_favorite;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		setContentView(R.layout.activity_pronunciation_detail);
		getSupportActionBar().hide();

		// The database connection must exist before appInfo.db is used below.
		appInfo.connectData(this);
		
		// The starting intent must carry extras; when the "Pronunciation" key is missing, getInt
		// gives 0.
		int id = getIntent().getExtras().getInt("Pronunciation");
		pro = appInfo.db.getPronunciation(id);
		
		lstData =appInfo.db.getPronunciationDetail(pro.pronunciation_id);
		
		// Record this item in the recents list
		recent_cate rCate =new recent_cate(pro.pronunciation_id, pro.pronunciation, pro.category, "",
				appInfo.prefRecents.VIET_PRONUNCIATION);
    	Activity_Main.ls_rec.addItem(rCate);
    	// The full list is saved after every opening, so the recents survive a restart.
    	appInfo.saveRecentCategory(this,appInfo.prefRecents.VIET_PRONUNCIATION, Activity_Main.ls_rec.list);

		TextView txtTitle = findViewById(R.id.txtTitle);
		txtTitle.setText(Html.fromHtml(pro.category));

		imgb_favorite = findViewById(R.id.imgb_favorite);
		// 0 means not a favourite; any other value shows the favourite icon.
		if (pro.favorite == 0) 
			imgb_favorite.setImageResource(R.drawable.infavorite);
	   else 
		   imgb_favorite.setImageResource(R.drawable.favorite);
		imgb_favorite.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Any nonzero value counts as a favourite and is set back to 0.
				if (pro.favorite==0)
				{
					pro.favorite=1;
					imgb_favorite.setImageResource(R.drawable.favorite);
				}
				else {
					pro.favorite=0;
					imgb_favorite.setImageResource(R.drawable.infavorite);
				}
				// The database is updated before the tabs refresh, so each tab gets the item with
				// its new value.
				appInfo.db.updatePronunciation_Favorite(pro.pronunciation_id,pro.favorite);
				// Let every tab of the main screen refresh this item
				ViewPagerAdapter adapter = (ViewPagerAdapter)Activity_Main.viewPager.getAdapter();
				fragment_category_interface objInterface;
		        for (int i = 0; i < adapter.getCount(); i++) {
		        	// Every page in the adapter must implement fragment_category_interface, or
		        	// this cast throws.
		        	objInterface = (fragment_category_interface)adapter.getItem(i);
		        	objInterface.refresh(pro);
		        }
			}
		});

		lstList = findViewById(R.id.lstList);
		// The header is added before loadListData sets the adapter, which older ListView versions
		// require.
		lstList.addHeaderView(this.createHeader());
		loadListData();
		
		this.showFooterAds();
		
	}

	private View createHeader() {			
		View view = getLayoutInflater().inflate(R.layout.activity_pronunciation_detail_header, null);
		Resources resources = getResources();
		// getIdentifier returns 0 when no drawable is named pro.image; the header's image view is
		// then left as it is.
		int resID = resources.getIdentifier(pro.image, "drawable", getPackageName());
		if (resID != 0){
		    Drawable img = resources.getDrawable(resID);
		    ImageView imgView = view.findViewById(R.id.illustration); 
		    imgView.setImageDrawable(img);
		}
		
		TextView txtLessonTitle = view.findViewById(R.id.txtLessonTitle); 
		// Wraps the text in slashes, so a pronunciation "a" shows as "/a/ :".
		txtLessonTitle.setText(Html.fromHtml("/"+pro.pronunciation+"/ :"));		
		
		TextView txtDesc = view.findViewById(R.id.txtDesc); 
		txtDesc.setText(Html.fromHtml(pro.des));
		
		ImageButton cmdListen = view.findViewById(R.id.cmdListen); 
		// An empty URL means there is no audio, so the button is hidden.
		if (!pro.url.equalsIgnoreCase(""))
		{
			cmdListen.setVisibility(View.VISIBLE);
			cmdListen.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					playMedia(pro.url);
				}
			});
		}
		else
		{
			cmdListen.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	private void loadListData()
	{
		// An exception here leaves the list with only its header, and nothing is shown to the
		// user.
		try{
			ContentAdapter adapter = new ContentAdapter(this, R.layout.activity_pronunciation_detail_rowitem, lstData);				
			lstList.setAdapter(adapter);
		}
		catch(Exception ex){
		}		
	}
	
	private class ContentAdapter extends ArrayAdapter<pronunciation_detail> {

		private ArrayList<pronunciation_detail> items;

		public ContentAdapter(Context context, int textViewResourceId, ArrayList<pronunciation_detail> items) {
		        super(context, textViewResourceId, items);
		        this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
				final pronunciation_detail item = items.get(position);
				// Recycled rows are reused, so every field below is set each time to clear values
				// from the row's previous item.
				if (convertView == null) {
						LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				        convertView = vi.inflate(R.layout.activity_pronunciation_detail_rowitem, null);
				}
				
				
				if (item != null) {

					TextView txtContent = convertView.findViewById(R.id.text_Content);					
					txtContent.setText(Html.fromHtml(item.content));
					// Rows with seq -1 are headings
					if (item.seq == -1)
					{
						// Both branches set a size because a recycled row may still carry the
						// other one.
						txtContent.setTextSize(25);														
					}
					else
					{
						txtContent.setTextSize(17);
					}
					
					ImageButton cmdListen = convertView.findViewById(R.id.cmdListen); 
					// Visibility and listener are reset for each row, so a recycled row cannot
					// keep the previous item's audio button.
					if (!item.url.equalsIgnoreCase(""))
					{
						cmdListen.setVisibility(View.VISIBLE);
						cmdListen.setOnClickListener(new View.OnClickListener(){
						        public void onClick(View v) {
						        	playMedia(item.url);
						        }
						    });							
					}
					else
					{
						cmdListen.setVisibility(View.GONE);
					}
					
				}
				return convertView;
		}

	}
	
	private void playMedia(String url)
	{
		// Each playback first stores the value 1 through appInfo.save_Adv_Flag.
		appInfo.save_Adv_Flag(this, 1);
    	// replace swaps out any media fragment already in v_Media, so only one plays at a time.
    	getSupportFragmentManager().beginTransaction().replace(R.id.v_Media,new fragment_media(url,true),"fragment_media").commit();
	}

	/**
	 * Takes a View so it can act as a click handler, and performs the default back behaviour.
	 */
	public void BackPressed(View v) {
		super.onBackPressed();
	}
	
	private AdView adView;
	/**
	 * Same banner setup as on the main screen: it stays visible when loaded and is hidden when
	 * loading fails.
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
	
}
