/*
 * Two lists, notes and durations, stored as given and returned as the same objects; nothing ties
 * their lengths together.
 */
package com.gl;

import java.io.Serializable;
import java.util.ArrayList;

public final class DeviceRoadInfo implements Serializable {
    public ArrayList<String> mNotes;
    public ArrayList<Integer> mDurations;

    public DeviceRoadInfo(ArrayList<String> notes, ArrayList<Integer> durations) {
        this.mNotes = notes;
        this.mDurations = durations;
    }

    public ArrayList<String> getNotes() {
        return mNotes;
    }

    public ArrayList<Integer> getDurations() {
        return mDurations;
    }
}
