/*
 * Pairs a room with a selected flag, so a list of rooms can track which ones are picked.
 */
package com.sylarex.smartPartner.global.been;

import com.gl.RoomInfo;

public class DefaultRoomBean {

    public RoomInfo mRoomInfo;
    public boolean isSelected;

    public DefaultRoomBean(RoomInfo roomInfo, boolean isSelected) {
        this.mRoomInfo = roomInfo;
        this.isSelected = isSelected;
    }

}
