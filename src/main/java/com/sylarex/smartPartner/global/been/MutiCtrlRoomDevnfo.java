/*
 * Groups a room with its MutiCtrlDeviceAllInfo entries; the list starts empty rather than null.
 */
package com.sylarex.smartPartner.global.been;

import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.List;

public class MutiCtrlRoomDevnfo {

    public RoomInfo roomInfo;
    public List<MutiCtrlDeviceAllInfo> mutiCtrlDeviceAllInfos = new ArrayList<>();

}
