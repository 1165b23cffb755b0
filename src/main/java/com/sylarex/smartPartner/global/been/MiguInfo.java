/*
 * Like the other list beans, it exposes only getters. Its five fields are filled by reflective
 * JSON mapping, and any field left unfilled reads as null.
 */
package com.sylarex.smartPartner.global.been;

/**
 * One song of the Migu music list (as its JSON gives it).
 */
public class MiguInfo {

    private String songId;
    private String songName;
    private String singer;
    private String img;
    private String url;

    public String getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getSinger() {
        return singer;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
