/*
 * Holds one pronunciation entry as read from the database: its id, the category used for grouping,
 * display text, description, image, url and a favorite flag. The favorite list treats a flag of 0
 * as not a favorite.
 */
package com.app.viet.Data;

public class pronunciation {
    public int pronunciation_id;
    public String category;
    public String pronunciation;
    public String des;
    public String image;
    public String url;
    public int favorite;

    public pronunciation(int pronunciation_id, String category, String pronunciation, String des, String image, String url, int favorite) {
        this.pronunciation_id = pronunciation_id;
        this.category = category;
        this.pronunciation = pronunciation;
        this.des = des;
        this.image = image;
        this.url = url;
        this.favorite = favorite;
    }
}
