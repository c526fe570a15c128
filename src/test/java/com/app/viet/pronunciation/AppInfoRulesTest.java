package com.app.viet.pronunciation;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Environment;

import com.app.viet.Data.pronunciation;
import com.app.viet.Data.recent_cate;
import com.app.viet.Data.recent_cate_DataList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The rules the jobs rest on: favorites, recents, cache and the streaming setting. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoRulesTest {

    @Test
    public void favoritesRoundTripThroughTheDatabase() {
        Screens.startMain();
        assertTrue(appInfo.db.getPronunciation_Favorite().isEmpty());
        appInfo.db.updatePronunciation_Favorite(3, 1);
        appInfo.db.updatePronunciation_Favorite(7, 1);
        List<pronunciation> favorites = appInfo.db.getPronunciation_Favorite();
        assertEquals(2, favorites.size());
        assertEquals(7, favorites.get(1).pronunciation_id);
        appInfo.db.updatePronunciation_Favorite(3, 0);
        assertEquals(1, appInfo.db.getPronunciation_Favorite().size());
        assertNull(appInfo.db.getPronunciation(99));
    }

    @Test
    public void recentsAreSavedReadBackAndCappedAtThirty() {
        Context context = Screens.startMain();
        appInfo.prefRecents type = appInfo.prefRecents.VIET_PRONUNCIATION;
        assertNull(appInfo.readRecentCategory(context, type));
        recent_cate_DataList recents = new recent_cate_DataList(null);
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
    public void cacheSizeCountsTheExternalFolderAndDeleteKeepsIt() throws Exception {
        Screens.startMain();
        File folder = new File(Environment.getExternalStorageDirectory(), appInfo.EXTERNAL_PATH);
        assertEquals(0, appInfo.dirSize(new File(folder, "missing")));
        for (String name : new String[]{"a.mp3", "b.mp3"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(new byte[700]);
            }
        }
        assertEquals(1400, appInfo.dirSize(folder));
        appInfo.deleteCache();
        assertEquals(0, appInfo.dirSize(folder));
        assertTrue(folder.isDirectory());
    }

    @Test
    public void streamingSettingIsSavedAndReadOnNextConnect() {
        Context context = Screens.startMain();
        assertFalse(appInfo.USING_STREAMING_AUDIO);
        appInfo.USING_STREAMING_AUDIO = true;
        appInfo.saveConfig(context);
        appInfo.db = null;
        appInfo.USING_STREAMING_AUDIO = false;
        appInfo.connectData(context);
        assertTrue(appInfo.USING_STREAMING_AUDIO);
    }
}
