/*
 * Holds the advertised service UUIDs and name passed to the constructor; the list is kept by
 * reference, not copied.
 */
package com.telink.bean;

import java.util.List;
import java.util.UUID;

public class BleAdvertisedData {
    private List<UUID> mUuids;
    private String mName;


    public BleAdvertisedData(List<UUID> uuids, String name) {
        this.mUuids = uuids;
        this.mName = name;
    }

    public String getName() {
        return this.mName;
    }

    public List<UUID> getUuids(){
        return this.mUuids;
    }
}
