/*
 * Holds a room name, a drawable id and a chosen flag for a selectable list entry, with getters and
 * setters, plus two public flags.
 */
package com.sylarex.smartPartner.global.been;

public class ConditionSlaveBeen {
    private String roomName;
    private boolean isChoose;
    private int drawable;

    public int getDrawable() {
        return this.drawable;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public boolean isChoose() {
        return this.isChoose;
    }

    public void setChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public boolean hasAdd;

    /**
     * Starts true, unlike hasAdd, which starts false, so an entry counts as valid until something
     * clears it.
     */
    public boolean isValid = true;

}
