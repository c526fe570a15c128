/*
 * Exercises Activity_Setting's two rows: the cache row, whose confirm dialog deletes files in the
 * audio folder, and the streaming row, which flips appInfo.USING_STREAMING_AUDIO.
 * Screens.startMain runs first so the database and external folder exist. The test also checks
 * that the streaming choice outlives a simulated fresh process, and that the Back control finishes
 * the screen.
 */
package com.app.viet.pronunciation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

    private static String rowText(ListView list, int row, int id) {
        // The row view is rebuilt from the adapter each call, so it reflects the adapter's current
        // data.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static AlertDialog tapCacheRow(ListView list) {
        shadowOf(list).performItemClick(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message check makes sure the dialog came from the cache row and not from an older
        // dialog.
        assertEquals("Are you sure to delete cached data?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void clearsCacheAndTogglesStreamingThatStaysAfterRestart() throws Exception {
        Screens.startMain();
        File audio = new File(Environment.getExternalStorageDirectory(), appInfo.EXTERNAL_PATH + "/a.mp3");
        try (FileOutputStream out = new FileOutputStream(audio)) {
            out.write(new byte[1500]);
        }
        Activity_Setting setting = Robolectric.buildActivity(Activity_Setting.class).setup().get();
        ListView list = setting.findViewById(R.id.lstList);
        // The 1500 bytes written are shown in decimal units: 1500 / 1000 = 1.5 kB.
        assertEquals("Cache Size: 1.5 kB", rowText(list, 0, R.id.txtDesc));

        // Cancel leaves the file in place, which is why a second dialog is opened for the delete.
        tapCacheRow(list).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertTrue(audio.exists());
        tapCacheRow(list).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertFalse(audio.exists());
        // Only the files are removed; the folder stays for later downloads.
        assertTrue(audio.getParentFile().isDirectory());
        assertEquals("Cache Size: 0 B", rowText(list, 0, R.id.txtDesc));

        assertEquals("Audio Streaming DISABLED", rowText(list, 1, R.id.txtTitle));
        assertTrue(rowText(list, 1, R.id.txtDesc).startsWith("Tap to enable"));
        shadowOf(list).performItemClick(1);
        assertEquals("Audio Streaming ENABLED", rowText(list, 1, R.id.txtTitle));
        assertTrue(rowText(list, 1, R.id.txtDesc).startsWith("Tap to disable"));
        assertTrue(appInfo.USING_STREAMING_AUDIO);

        // Clearing the statics before restartMain imitates a new process, so true after restart
        // must come from stored settings.
        appInfo.db = null;
        appInfo.USING_STREAMING_AUDIO = false;
        Screens.restartMain();
        assertTrue(appInfo.USING_STREAMING_AUDIO);
        // The earlier setting screen still toggles the shared flag.
        shadowOf(list).performItemClick(1);
        assertEquals("Audio Streaming DISABLED", rowText(list, 1, R.id.txtTitle));
        assertFalse(appInfo.USING_STREAMING_AUDIO);

        ArrayList<View> back = new ArrayList<>();
        // The Back control is found by its content description, not by its id.
        setting.getWindow().getDecorView().findViewsWithText(back, "Back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        back.get(0).performClick();
        assertTrue(setting.isFinishing());
    }
}
