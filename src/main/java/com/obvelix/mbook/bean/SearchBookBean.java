/*
 * Plain holder for one search result with nine string fields, each nullable and stored as given
 * with no checks. It has no database mapping or behavior of its own, since every member is a
 * getter or setter of one field.
 */
package com.obvelix.mbook.bean;

public class SearchBookBean {
    private String noteUrl;
    private String coverUrl;
    private String origin;
    /**
     * Unlike BookShelfBean, it carries both origin and tag as separate strings.
     */
    private String tag;
    private String name;
    private String author;
    private String kind;
    private String lastChapter;
    private String introduce;

    /**
     * All fields start null after this constructor.
     */
    public SearchBookBean() {
    }

    public String getNoteUrl() {
        return noteUrl;
    }

    public void setNoteUrl(String noteUrl) {
        this.noteUrl = noteUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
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

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
