/*
 * Main screen of the app, with three tabs plus banner and interstitial ads. On creation it loads
 * the saved recents into the static ls_rec, makes the external folder and copies the bundled
 * database into app storage. It then builds the tabs, opening "All" when no recents exist.
 * Activity_Pronunciation_Detail reads the static ls_rec and viewPager, so those stay valid only
 * after this onCreate has run. The menu's "Audio Setting" item reaches Activity_Setting only
 * through the storage permission result callback.
 */
package com.app.viet.pronunciation;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;

import com.app.viet.Data.ListPopupWindowAdapter;
import com.app.viet.Data.MenuItem;
import com.app.viet.Data.ViewPagerAdapter;
import com.app.viet.Data.fragment_pronunciation_all;
import com.app.viet.Data.fragment_pronunciation_favorite;
import com.app.viet.Data.fragment_pronunciation_recents;
import com.app.viet.Data.recent_cate_DataList;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Activity_Main extends AppCompatActivity {
    private TabLayout tabLayout;
    /**
     * Static so the detail screen can reach the tab fragments and refresh them after a favourite
     * changes.
     */
    public static ViewPager viewPager;
    /**
     * Static and shared with the detail screen, which appends entries to it and saves it; it is
     * rebuilt from storage on each onCreate.
     */
    public static  recent_cate_DataList ls_rec;
    public static InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the static context field that initInterstitialAds reads, so this must run before
        // that call at the end of onCreate.
        context = getApplicationContext();

        setContentView(R.layout.activity_main);

        getSupportActionBar().hide();
        ls_rec = new recent_cate_DataList(appInfo.readRecentCategory(this, appInfo.prefRecents.VIET_PRONUNCIATION));

        // This is the folder that Activity_Setting measures as cache size and clears.
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + appInfo.EXTERNAL_PATH);
        if (!dir.exists())
        {
            dir.mkdirs();
        }

        // Copy the bundled database into app storage on first run
        Context context = getApplicationContext();
        // The copy happens only when the file is missing, so a newer database in assets never
        // replaces an existing copy. A failed copy is printed and its partial file deleted, so the
        // next start copies again; startup continues.
        String destPathDatabase = context.getFilesDir().getPath() + File.separator + appInfo.dbName;
        File savedDatabase = new File(destPathDatabase);
        if (!savedDatabase.exists())
        {
            try {
                // The source file sits under "db/" inside the app's assets.
                CopyFromAssetsToStorage(context, "db/" + appInfo.dbName, destPathDatabase);
            } catch (IOException e) {
                e.printStackTrace();
                savedDatabase.delete();
            }
        }

        ImageButton imgb_List_Popup_Window = findViewById(R.id.imgb_more);
        imgb_List_Popup_Window.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showListPopupWindow(v);
            }
        });

        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        // Tabs are created from the adapter's pages here, so the tab lookup below works only after
        // this call.
        tabLayout.setupWithViewPager(viewPager);

        // Open the "All" tab when there are no recent items
        if (ls_rec.list.size()==0) tabLayout.getTabAt(1).select();
        // The banner is loaded here, and the interstitial is created and requested right after.
        setupAd();
        initInterstitialAds();
    }

    private void showListPopupWindow(View v) {
        // Item positions 0, 1 and 2 in the click listener follow the order the items are added to
        // list below.
        ListPopupWindow listPopupWindow = new ListPopupWindow(this);

        List<MenuItem> list = new ArrayList<MenuItem>();
        list.add(new MenuItem("Audio Setting",R.drawable.settings));
        list.add(new MenuItem("Rate me",R.drawable.rate));
        list.add(new MenuItem("Free English apps",R.drawable.freeapps));

        ListPopupWindowAdapter adapter = new ListPopupWindowAdapter(this, list);

        // ListPopupWindow requires an anchor view.
        listPopupWindow.setAnchorView(v);

        // Set width
        listPopupWindow.setWidth(500);

        // Set the adapter
        listPopupWindow.setAdapter(adapter);

        // Set the item click listener
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Settings are not opened here but from onRequestPermissionsResult, so they open
                // only when the permission is granted.
                if (position == 0) {
                    // Check permission
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Activity_Main.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    {
                        // Show an explanation to the user *asynchronously* -- don't block
                        // this thread waiting for the user's response! After the user
                        // sees the explanation, try again to request the permission.

                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Main.this);

                        String message = "Permission to access the SD-CARD is required for this app to Download and Record Audio file.";
                        builder.setMessage(message).setTitle("Permission required");

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The request is made only when OK is pressed; leaving the dialog
                                // any other way makes no request.
                                makeRequest();

                            }
                        });

                        AlertDialog dialog = builder.create();

                        dialog.show();
                    }
                    else
                    {
                        // Show the permission request
                        makeRequest();
                    }
                }
                else if (position == 1)
                {
                    // Opens this app's store listing through the market: scheme.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.app.viet.pronunciation"));
                    startActivity(intent);
                }
                else if (position == 2)
                {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://search?q=pub:Example Studio"));
                    startActivity(i);
                }

                // Runs for every position, so the popup closes after any choice.
                listPopupWindow.dismiss();
            }
        });

        // Show the list popup window
        listPopupWindow.show();
    }

    /**
     * This code is passed by makeRequest and matched in onRequestPermissionsResult to recognise
     * the answer.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;

    protected void makeRequest() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_WRITE_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // grantResults[0] is the answer for the single permission that makeRequest asks for.
            case REQUEST_WRITE_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                {
                    // permission was NOT granted.
                }
                else
                {
                    startActivity(new Intent(this,Activity_Setting.class));
                }
            }
        }
    }

    /**
     * The order of pages fixes the tab indices as 0 Recents, 1 All and 2 Favorite; onCreate's
     * select of tab 1 depends on it.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new fragment_pronunciation_recents(this), "Recents");
        adapter.addFragment(new fragment_pronunciation_all(this), "All");
        adapter.addFragment(new fragment_pronunciation_favorite(this), "Favorite");
        viewPager.setAdapter(adapter);
    }

    private static Context context;

    /**
     * Reads the static context, so it must be called only after onCreate has set it. The empty
     * listener callbacks take no action, and show is never called here.
     */
    public static void initInterstitialAds() {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });

        // Starts loading the interstitial.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Creates or truncates the file at destPathDatabase and fills it from the asset. Any
     * IOException reaches onCreate, which deletes the file so the next start tries again.
     */
    private void CopyFromAssetsToStorage(Context context, String filePathInAssets, String destPathDatabase) throws IOException {
        InputStream inputStream = context.getAssets().open(filePathInAssets);
        OutputStream outputStream = new FileOutputStream(destPathDatabase);

        CopyStream(inputStream, outputStream);

        //Close the streams
        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    /**
     * Copies in 5120-byte chunks until read returns -1; a 12,000-byte file is written as 5120,
     * 5120 and 1760 bytes.
     */
    private void CopyStream(InputStream Input, OutputStream Output) throws IOException {
        //Declare a buffer
        byte[] buffer = new byte[5120];
        int length = Input.read(buffer);

        //Write the buffer contents into the output stream
        //Continue till all the contents of the input stream is written
        while(length > 0){
            Output.write(buffer, 0, length);
            length = Input.read(buffer);
        }
    }
    
    private AdView adView;
    /**
     * Adds a banner to the adViewContainerMain layout; it stays visible once loaded and is hidden
     * with GONE when loading fails.
     */
    private void setupAd()
    {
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
        // Visible before the result arrives, so the banner takes its space until the listener
        // decides.
        adView.setVisibility(View.VISIBLE);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    
    /**
     * Sends the user to the home screen instead of finishing, so this activity and its static
     * fields stay alive in the task.
     */
    @Override
	public void onBackPressed() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

    @Override
    public void onResume() {
        super.onResume();
        // adView is null only if onCreate stopped before setupAd ran.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // The ad is paused before the activity's own pause, and on resume it resumes after.
            adView.pause();
        }
        super.onPause();
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // Destroying the banner frees its resources before the activity goes away.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    
}
