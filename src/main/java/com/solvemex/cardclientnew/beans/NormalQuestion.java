package com.solvemex.cardclientnew.beans;

/**
 * 常见问题. Filled by gson from the "Data" list of the FAQ reply.
 */
public class NormalQuestion {

    private String title;
    private String content;
    private String thumb;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getThumb() {
        return thumb;
    }
}
