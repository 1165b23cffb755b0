/*
 * Holds seven string fields for one match candidate: a key name, kfid, fid, a format name and
 * string, c3rv and a match value. Each is read and written only through plain getters and setters,
 * so any of them may be null.
 */
package com.sylarex.smartPartner.global.been;

public class IntelligentMatchBeen {
    private String kname;//按钮名称
    private String kfid;
    private String fid;
    private String formatName;
    private String formatString;
    private String c3rv;
    private String match;


    /**
     * The getters and setters only copy references; no value is checked, trimmed or derived.
     */
    public String getC3rv() {
        return c3rv;
    }

    public String getFid() {
        return fid;
    }

    public String getFormatName() {
        return formatName;
    }

    public String getFormatString() {
        return formatString;
    }

    public String getKfid() {
        return kfid;
    }

    public String getKname() {
        return kname;
    }

    public String getMatch() {
        return match;
    }

    public void setC3rv(String c3rv) {
        this.c3rv = c3rv;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public void setFormatString(String formatString) {
        this.formatString = formatString;
    }

    public void setKfid(String kfid) {
        this.kfid = kfid;
    }

    public void setKname(String kname) {
        this.kname = kname;
    }

    public void setMatch(String match) {
        this.match = match;
    }
}
