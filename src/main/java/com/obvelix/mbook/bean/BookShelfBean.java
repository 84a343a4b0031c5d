/*
 * One bookshelf entry with string, int and long fields and an attached BookInfoBean. The
 * attachment is not filled in by itself: BookshelfHelper.getAllBooks sets it after loading, and
 * saveBook writes it only when it is non-null.
 */
package com.obvelix.mbook.bean;

public class BookShelfBean {
    private String noteUrl;
    /**
     * BookshelfHelper.getBookSources matches this value against BookSourceBean.bookSourceUrl to
     * find the entry's source.
     */
    private String tag;
    private int durChapter;
    private int durChapterPage;
    private long finalDate;
    private int group;
    /**
     * Null until set, so an entry loaded any other way than getAllBooks lacks it.
     */
    private BookInfoBean bookInfoBean;

    public BookShelfBean() {
    }

    public String getNoteUrl() {
        return noteUrl;
    }

    public void setNoteUrl(String noteUrl) {
        this.noteUrl = noteUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getDurChapter() {
        return durChapter;
    }

    public void setDurChapter(int durChapter) {
        this.durChapter = durChapter;
    }

    public int getDurChapterPage() {
        return durChapterPage;
    }

    public void setDurChapterPage(int durChapterPage) {
        this.durChapterPage = durChapterPage;
    }

    public long getFinalDate() {
        return finalDate;
    }

    public void setFinalDate(long finalDate) {
        this.finalDate = finalDate;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public BookInfoBean getBookInfoBean() {
        return bookInfoBean;
    }

    public void setBookInfoBean(BookInfoBean bookInfoBean) {
        this.bookInfoBean = bookInfoBean;
    }
}
