/*
 * Plain holder for a book's descriptive data, with every field a nullable string.
 * BookshelfHelper.getAllBooks loads one using a shelf entry's noteUrl as the key. saveBook writes
 * it together with that entry, but only when the entry has one attached.
 */
package com.obvelix.mbook.bean;

public class BookInfoBean {
    private String noteUrl;
    private String name;
    private String author;
    private String coverUrl;
    private String introduce;
    private String chapterUrl;
    private String tag;

    /**
     * The setters store values as given, with no checks or trimming.
     */
    public BookInfoBean() {
    }

    public String getNoteUrl() {
        return noteUrl;
    }

    public void setNoteUrl(String noteUrl) {
        this.noteUrl = noteUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getChapterUrl() {
        return chapterUrl;
    }

    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
