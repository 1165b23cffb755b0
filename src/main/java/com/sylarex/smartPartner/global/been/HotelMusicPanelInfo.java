/*
 * Holds an address string and a display name for a single panel.
 */
package com.sylarex.smartPartner.global.been;

/**
 *   酒店音乐面板，穿戴式设备界面
 */
public class HotelMusicPanelInfo {
    public String mAddress;

    public String mName;
}
