/*
 * There are no setters or constructor arguments, so the fields stay null unless filled by
 * reflection, as a field-based JSON mapper does.
 */
package com.sylarex.smartPartner.global.been;

/**
 * One chapter of an audio book (as the lrts list JSON gives it).
 */
public class LrtsInfo {

    private String id;
    private String name;
    private String path;
    private String bookName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getBookName() {
        return bookName;
    }
}
