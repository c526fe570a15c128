package com.app.viet.Data;

/**
 * Implemented by every tab of the main screen, so other screens can tell them of a change.
 */
public interface fragment_category_interface {
    void refresh(Object data);

    void Search(String key);
}
