/*
 * Holds one detail line of a pronunciation, tied to its parent through pronunciation_id, with a
 * seq position, text content and a url.
 */
package com.app.viet.Data;

public class pronunciation_detail {
    public int pronunciation_detailID;
    public int pronunciation_id;
    public  int seq;
    public String content;
    public String url;

    public pronunciation_detail(int pronunciation_detailID, int pronunciation_id, int seq, String content, String url) {
        this.pronunciation_detailID = pronunciation_detailID;
        this.pronunciation_id = pronunciation_id;
        this.seq = seq;
        this.content = content;
        this.url = url;
    }
}
