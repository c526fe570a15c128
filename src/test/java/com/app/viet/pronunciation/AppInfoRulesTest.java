/*
 * Checks two appInfo rules under Robolectric after starting the main screen through Screens: saved
 * recents round-trip through the file store with the list's cap applied, and a missing folder has
 * size zero.
 */
package com.app.viet.pronunciation;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Environment;

import com.app.viet.Data.recent_cate;
import com.app.viet.Data.recent_cate_DataList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/**
 * The rules the screens rest on that the screen tests do not reach: favorites, deleting the cache
 * and the streaming setting go through the screens in those tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInfoRulesTest {

    @Test
    public void recentsAreNullUntilSavedThenReadBackCappedAtThirty() {
        Context context = Screens.startMain();
        appInfo.prefRecents type = appInfo.prefRecents.VIET_PRONUNCIATION;
        // A fresh test app has no recents file yet, so the read returns null.
        assertNull(appInfo.readRecentCategory(context, type));
        recent_cate_DataList recents = new recent_cate_DataList(null);
        // Adds 31 items; the asserts below expect the oldest to be dropped, leaving ids 2 to 31
        // with keyID 2 first and t31 last.
        for (int id = 1; id <= 31; id++) {
            recents.addItem(new recent_cate(id, "t" + id, "c", "", type));
        }
        appInfo.saveRecentCategory(context, type, recents.list);
        List<recent_cate> read = appInfo.readRecentCategory(context, type);
        assertEquals(30, read.size());
        assertEquals(2, read.get(0).keyID);
        assertEquals("t31", read.get(29).sTitle);
    }

    @Test
    public void cacheSizeOfAMissingFolderIsZero() {
        Screens.startMain();
        File folder = new File(Environment.getExternalStorageDirectory(), appInfo.EXTERNAL_PATH);
        // listFiles gives null for a path that does not exist, and dirSize returns 0 for that.
        assertEquals(0, appInfo.dirSize(new File(folder, "missing")));
    }
}
