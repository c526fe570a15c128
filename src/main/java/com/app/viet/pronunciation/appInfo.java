package com.app.viet.pronunciation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.app.viet.Data.DatabaseAccess;
import com.app.viet.Data.recent_cate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * App-wide settings, the open database and the helpers the screens share.
 */
public class appInfo {
    public enum prefRecents { VIET_PRONUNCIATION }

    /** Folder under external storage that holds the downloaded audio. */
    public static final String EXTERNAL_PATH = "VietPronunciation";
    /** The database in assets/db, copied into the files dir by Activity_Main. */
    public static final String dbName = "viet_pronunciation.db";
    public static DatabaseAccess db;
    public static boolean USING_STREAMING_AUDIO = false;

    private static final String PREFS = "appInfo";

    /** Opens the database copy once and reuses it; opening it also reads the saved config. */
    public static void connectData(Context context) {
        if (db != null) return;
        db = new DatabaseAccess(context.getFilesDir().getPath() + File.separator + dbName);
        USING_STREAMING_AUDIO = prefs(context).getBoolean("USING_STREAMING_AUDIO", false);
    }

    public static void saveConfig(Context context) {
        prefs(context).edit().putBoolean("USING_STREAMING_AUDIO", USING_STREAMING_AUDIO).apply();
    }

    public static void save_Adv_Flag(Context context, int flag) {
        prefs(context).edit().putInt("Adv_Flag", flag).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The list last saved for this type, or null when none is saved. */
    @SuppressWarnings("unchecked")
    public static List<recent_cate> readRecentCategory(Context context, prefRecents type) {
        File file = recentsFile(context, type);
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (List<recent_cate>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveRecentCategory(Context context, prefRecents type, List<recent_cate> list) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(recentsFile(context, type)))) {
            out.writeObject(new ArrayList<recent_cate>(list));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static File recentsFile(Context context, prefRecents type) {
        return new File(context.getFilesDir(), "recents_" + type.name());
    }

    /** Total size of the files under a folder; 0 when it is missing. */
    public static long dirSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files == null) return 0;
        for (File file : files) {
            size += file.isDirectory() ? dirSize(file) : file.length();
        }
        return size;
    }

    /** "0 B", then "1.5 kB" with si or "1.5 KiB" without. */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }

    /** Deletes what the external folder holds and keeps the folder, since downloads go there. */
    public static void deleteCache() {
        File[] files = new File(Environment.getExternalStorageDirectory() + "/" + EXTERNAL_PATH).listFiles();
        if (files == null) return;
        for (File file : files) {
            file.delete();
        }
    }

    /** The last path segment of a url. */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
