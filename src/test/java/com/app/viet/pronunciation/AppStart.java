/*
 * Launches the app the way a launcher would, by resolving the package's MAIN/LAUNCHER activity
 * instead of naming a class, then prints the main screen's tabs and the current page's list. Each
 * tab line is marked [x] when selected and [ ] otherwise. Every list row is built through the
 * adapter's getView and walked depth first, and each TextView's text is printed, indented one more
 * space per nesting level.
 */
package com.app.viet.pronunciation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part: starts the app as a launcher does and prints what the main screen shows.
 * Run by the README's start command; its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Resolving through the package manager uses the manifest's launcher entry, so this keeps
        // working if a different activity becomes the start screen.
        ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(context, info.activityInfo.name);
        // setup runs create, start and resume; the looper is then idled so work posted during
        // startup has run before any view is read.
        Activity main = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println((i == tabs.getSelectedTabPosition() ? "[x] " : "[ ] ") + tabs.getTabAt(i).getText());
        }
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The adapter returns the fragment instances themselves, so the current item's view is the
        // page on screen.
        View page = ((android.support.v4.app.Fragment) ((com.app.viet.Data.ViewPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem())).getView();
        ListView list = page.findViewById(R.id.lstList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as convertView makes the adapter inflate a new row for each position,
            // independent of what the ListView has laid out.
            printTexts(list.getAdapter().getView(i, null, list), "");
        }
    }

    private static void printTexts(View view, String indent) {
        // Buttons and other TextView subclasses print here too; only ViewGroups are walked
        // further.
        if (view instanceof TextView) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent + " ");
        }
    }
}
