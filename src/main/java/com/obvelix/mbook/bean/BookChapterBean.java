/*
 * Plain holder for one chapter row. BookChapterBeanDao stores it with durChapterUrl as the text
 * primary key, so two chapters with the same url share one row. durChapterIndex is a primitive and
 * defaults to 0.
 */
package com.obvelix.mbook.bean;

public class BookChapterBean {
    private String durChapterUrl;
    private String noteUrl;
    private int durChapterIndex;
    private String durChapterName;
    private String tag;

    /**
     * BookChapterBeanDao builds entities through this constructor before filling them from a
     * cursor.
     */
    public BookChapterBean() {
    }

    public String getDurChapterUrl() {
        return durChapterUrl;
    }

    public void setDurChapterUrl(String durChapterUrl) {
        this.durChapterUrl = durChapterUrl;
    }

    public String getNoteUrl() {
        return noteUrl;
    }

    public void setNoteUrl(String noteUrl) {
        this.noteUrl = noteUrl;
    }

    public int getDurChapterIndex() {
        return durChapterIndex;
    }

    public void setDurChapterIndex(int durChapterIndex) {
        this.durChapterIndex = durChapterIndex;
    }

    public String getDurChapterName() {
        return durChapterName;
    }

    public void setDurChapterName(String durChapterName) {
        this.durChapterName = durChapterName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
