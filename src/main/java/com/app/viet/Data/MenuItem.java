package com.app.viet.Data;

/**
 * One row of the main screen's popup menu.
 */
public class MenuItem {
    public String title;
    public int drawable;

    public MenuItem(String title, int drawable) {
        this.title = title;
        this.drawable = drawable;
    }
}
