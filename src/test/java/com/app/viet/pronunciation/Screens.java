package com.app.viet.pronunciation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.viet.Data.ViewPagerAdapter;

import org.robolectric.Robolectric;

/** Reaches the screens the way a user does, for the tests. */
class Screens {
    /** A fresh start of the app: the statics of an earlier test's process are cleared. */
    static Activity_Main startMain() {
        appInfo.db = null;
        appInfo.USING_STREAMING_AUDIO = false;
        return restartMain();
    }

    static Activity_Main restartMain() {
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View tabView(int tab) {
        Activity_Main.viewPager.setCurrentItem(tab);
        idle();
        return ((Fragment) ((ViewPagerAdapter) Activity_Main.viewPager.getAdapter()).getItem(tab)).getView();
    }

    /** Taps item number index of category row number row on the All tab and opens the detail started. */
    static Activity_Pronunciation_Detail openFromAllTab(Activity_Main main, int row, int index) {
        ListView list = tabView(1).findViewById(R.id.lstList);
        View category = list.getAdapter().getView(row, null, list);
        ((ViewGroup) category.findViewById(R.id.layoutItems)).getChildAt(index).performClick();
        return openStarted(main);
    }

    static Activity_Pronunciation_Detail openStarted(Activity_Main main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Pronunciation_Detail.class.getName(), intent.getComponent().getClassName());
        Activity_Pronunciation_Detail detail =
                Robolectric.buildActivity(Activity_Pronunciation_Detail.class, intent).setup().get();
        idle();
        return detail;
    }
}
