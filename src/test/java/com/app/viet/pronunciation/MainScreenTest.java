/*
 * Drives Activity_Main under Robolectric through Screens, covering first start, the All, Recents
 * and Favorite tabs, the overflow menu and the back key. Each test begins with Screens.startMain,
 * which nulls appInfo.db and resets USING_STREAMING_AUDIO so statics from an earlier test do not
 * carry over. Screens.restartMain then acts as a later launch that keeps the database. An opened
 * item is identified by the int extra "Pronunciation" on the intent the main activity started,
 * which is read from its shadow in the order the intents were queued.
 */
package com.app.viet.pronunciation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.app.viet.Data.fragment_pronunciation_all;
import com.app.viet.Data.recent_cate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startCopiesDatabaseAndSelectsAllTab() {
        Activity_Main main = Screens.startMain();
        // The copied database sits in internal files, while the audio folder is made under
        // external storage.
        assertTrue(new File(main.getFilesDir(), appInfo.dbName).exists());
        assertTrue(new File(Environment.getExternalStorageDirectory(), appInfo.EXTERNAL_PATH).isDirectory());
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals("Recents", tabs.getTabAt(0).getText());
        assertEquals("All", tabs.getTabAt(1).getText());
        assertEquals("Favorite", tabs.getTabAt(2).getText());
        // On a first start with no recents, tab 1 (All) is selected, not tab 0.
        assertEquals(1, tabs.getSelectedTabPosition());
        LinearLayout ads = main.findViewById(R.id.adViewContainerMain);
        // AdView.loadAd only reports onAdFailedToLoad with ERROR_CODE_NO_FILL, so the test expects
        // the app to hide the ad view on failure.
        assertEquals(View.GONE, ads.getChildAt(0).getVisibility());
    }

    @Test
    public void allTabGroupsItemsByCategoryAndOpensDetail() {
        Activity_Main main = Screens.startMain();
        ListView list = Screens.tabView(1).findViewById(R.id.lstList);
        assertEquals(3, list.getAdapter().getCount());
        // Row 2 is the third category; getView builds a fresh row, so nothing depends on the list
        // being laid out.
        View tones = list.getAdapter().getView(2, null, list);
        assertEquals("Tones", ((TextView) tones.findViewById(R.id.txtTitle)).getText().toString());
        ViewGroup items = tones.findViewById(R.id.layoutItems);
        assertEquals(3, items.getChildCount());
        assertEquals("huyền", ((TextView) items.getChildAt(2).findViewById(R.id.text_title)).getText().toString());

        // Tapping index 2 of row 2 hits "huyền", and the intent carries 8 for it.
        Activity_Pronunciation_Detail detail = Screens.openFromAllTab(main, 2, 2);
        assertEquals(8, detail.getIntent().getIntExtra("Pronunciation", 0));

        // Rebuilt by Android, as on rotation, with every tab made: the restored tabs still list and
        // open items.
        ActivityController<Activity_Main> shown = Robolectric.buildActivity(Activity_Main.class).setup();
        Screens.tabView(2);
        // recreate returns a new activity instance, so main must be reassigned.
        main = shown.recreate().get();
        Screens.idle();
        // The rebuilt fragments are found through the fragment manager; if none matches, list
        // keeps the earlier ListView, and if several match, the last one wins.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof fragment_pronunciation_all) {
                list = tab.getView().findViewById(R.id.lstList);
            }
        }
        ((ViewGroup) list.getAdapter().getView(0, null, list).findViewById(R.id.layoutItems)).getChildAt(0).performClick();
        // The first item of the first category opens id 1.
        assertEquals(1, Screens.openStarted(main).getIntent().getIntExtra("Pronunciation", 0));
    }

    @Test
    public void recentsAreGroupedByDayKeptAfterRestartAndOpenDetail() {
        Activity_Main main = Screens.startMain();
        // Each detail is finished so the next tap starts from the main screen.
        Screens.openFromAllTab(main, 0, 0).finish();
        Screens.openFromAllTab(main, 1, 0).finish();

        // restartMain keeps appInfo.db, so the two recents survive.
        main = Screens.restartMain();
        // Once recents exist, start selects tab 0 instead of All.
        assertEquals(0, ((TabLayout) main.findViewById(R.id.tabs)).getSelectedTabPosition());
        ExpandableListView list = Screens.tabView(0).findViewById(R.id.lvExp);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Today", list.getExpandableListAdapter().getGroup(0));
        assertTrue(list.isGroupExpanded(0));
        recent_cate newest = (recent_cate) list.getExpandableListAdapter().getChild(0, 0);
        // Newest comes first: "đ" is row 1, index 0, the second item opened.
        assertEquals("đ", newest.sTitle);
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));

        // Flat position 0 is the "Today" header and position 1 its first child, "đ", which carries
        // id 4.
        list.performItemClick(null, 1, 0);
        assertEquals(4, Screens.openStarted(main).getIntent().getIntExtra("Pronunciation", 0));
    }

    @Test
    public void favoriteTabListsOpensAndDeletesFavorites() {
        Activity_Main main = Screens.startMain();
        appInfo.db.updatePronunciation_Favorite(5, 1);
        // The favorite is written straight to the database, so a restart is needed for the tab to
        // reload it.
        main = Screens.restartMain();
        ListView list = Screens.tabView(2).findViewById(R.id.lstList);
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        assertEquals(5, Screens.openStarted(main).getIntent().getIntExtra("Pronunciation", 0));

        // Tapping img_cmd on the row both drops it from the adapter and clears the stored flag.
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_cmd).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, appInfo.db.getPronunciation(5).favorite);
    }

    @Test
    public void menuAsksPermissionBeforeSettingsAndOpensStoreLinks() {
        Activity_Main main = Screens.startMain();
        // With rationale requested, the app must show its own dialog before asking for permission.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        main.findViewById(R.id.imgb_more).performClick();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        assertEquals(3, popup.getListView().getAdapter().getCount());
        popup.performItemClick(0);
        assertNull(shadowOf(main).getLastRequestedPermission());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request is posted, so the looper runs before it is checked.
        Screens.idle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(main).getNextStartedActivity(); // Android's permission dialog
        int code = shadowOf(main).getLastRequestedPermission().requestCode;
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denial starts nothing, and only a grant opens Activity_Setting.
        main.onRequestPermissionsResult(code, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onRequestPermissionsResult(code, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Activity_Setting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.imgb_more).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        // Menu item 1 opens the store page for this package and item 2 opens a store search.
        assertEquals("market://details?id=com.app.viet.pronunciation", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.imgb_more).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(2);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("market://search"));
    }

    @Test
    public void backGoesToHomeScreen() {
        Activity_Main main = Screens.startMain();
        main.onBackPressed();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Back sends the user to the home screen without finishing the activity.
        assertFalse(main.isFinishing());
    }
}
