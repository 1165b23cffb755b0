/*
 * Data holder filled through setters from either source: device clips use setFile, setType and
 * setLast, while saved videos use id, path, mime type, title, size, duration and thumbnail, and
 * both kinds share the time and duration fields.
 */
package model;

import android.graphics.Bitmap;

/**
 * One recorded video: either a clip on the doorbell's card (file name, which is its start time,
 * type, and length as "last") or a video saved on the phone (path, title, size, thumbnail).
 */
public class VideoItem {
    /** The clip's file name on the device, which is also the time it starts. */
    public String time;
    /** The clip's length: seconds for a device clip, "mm:ss" for a saved video. */
    public String duration;
    private String type;
    private int id;
    private String path;
    private String mimeType;
    private String title;
    private String size;
    private Bitmap thumbnail;

    /**
     * The device file name goes into the public time field, which VideoGroupAdapter shows at the
     * start of the clip's row.
     */
    public void setFile(String file) { this.time = file; }
    public void setType(String type) { this.type = type; }
    /**
     * setLast and setDuration write the same field, so whichever runs last wins.
     */
    public void setLast(String last) { this.duration = last; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getDuration() { return duration; }
    public void setId(int id) { this.id = id; }
    public void setPath(String path) { this.path = path; }
    public String getPath() { return path; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public void setTitle(String title) { this.title = title; }
    /**
     * Returns the value stored by setTitle; no separate name field exists.
     */
    public String getName() { return title; }
    public void setSize(String size) { this.size = size; }
    public String getSize() { return size; }
    public void setThumbnail(Bitmap thumbnail) { this.thumbnail = thumbnail; }
    public Bitmap getThumbnail() { return thumbnail; }
}
