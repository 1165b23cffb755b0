/*
 * Carries the basic details of one audiobook as eight strings, from the cover image to the
 * description. They are set either all at once through the full constructor or one by one through
 * setters after the empty constructor. Each field is a String, including the section count and the
 * serial flag, so no numeric or boolean parsing happens here.
 */
package com.sylarex.smartPartner.global.been;

/**
 *  有声书列表界面 书的基本信息
 */
public class LrtsBookInfor {

    private String bookPhoto;//书的图片
    private String bookName;//书的名称
    private String bookType;//分类
    private String bookSections;//章节
    private String bookAuthor;//作者
    /**
     * The serial yes/no state is kept as text, so checking it needs string comparison rather than
     * a boolean test.
     */
    private String bookPlay;//是否连载
    private String bookAnnouncer;//主播
    private String bookDesription;//书的描述

    /**
     * Arguments must follow the order photo, name, type, sections, author, play, announcer,
     * description; all are strings, so swapping two still compiles but stores them in the wrong
     * fields.
     */
    public LrtsBookInfor(String bookPhoto, String bookName, String bookType, String bookSections, String bookAuthor, String bookPlay, String bookAnnouncer, String bookDesription) {
        this.bookPhoto = bookPhoto;
        this.bookName = bookName;
        this.bookType = bookType;
        this.bookSections = bookSections;
        this.bookAuthor = bookAuthor;
        this.bookPlay = bookPlay;
        this.bookAnnouncer = bookAnnouncer;
        this.bookDesription = bookDesription;
    }

    public String getBookAnnouncer() {
        return bookAnnouncer;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public String getBookDesription() {
        return bookDesription;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookPhoto() {
        return bookPhoto;
    }

    public String getBookPlay() {
        return bookPlay;
    }

    public String getBookSections() {
        return bookSections;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookAnnouncer(String bookAnnouncer) {
        this.bookAnnouncer = bookAnnouncer;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public void setBookDesription(String bookDesription) {
        this.bookDesription = bookDesription;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookPhoto(String bookPhoto) {
        this.bookPhoto = bookPhoto;
    }

    public void setBookPlay(String bookPlay) {
        this.bookPlay = bookPlay;
    }

    public void setBookSections(String bookSections) {
        this.bookSections = bookSections;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    /**
     * Leaves every field null; callers fill them in through the setters before reading them.
     */
    public LrtsBookInfor() {
    }
}
