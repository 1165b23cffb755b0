/*
 * Read-only holder of one history entry: three string fields with getters and no setters or
 * constructor arguments, so nothing here assigns them.
 */
package com.sylarex.old.data;

/** One entry of a message history: its text, time ("yyyy-MM-dd HH:mm:ss") and link. */
public class HistoryData {
    private String msg;
    private String time;
    private String url;

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }
}
