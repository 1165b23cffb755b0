/*
 * Mutable holder for one day's folder name and its clips; items starts as an empty list, so a
 * group read before setItems has no clips.
 */
package model;

import java.util.ArrayList;
import java.util.List;

/**
 * The clips the doorbell recorded on one day, named by the day's folder.
 */
public class VideoGroup {
    public String folder;
    public List<VideoItem> items = new ArrayList<>();

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setItems(List<VideoItem> items) {
        this.items = items;
    }
}
