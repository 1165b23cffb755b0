/*
 * Remote keys of an IPTV box: power, navigation, home, back, menu, volume.
 */
package com.gl;

public enum DbIptvKeyType {
    IPTV_POWER,
    IPTV_STEEING,
    IPTV_OK,
    IPTV_LEFT,
    IPTV_RIGHT,
    IPTV_UP,
    IPTV_DOWN,
    IPTV_HOME,
    IPTV_BACK,
    IPTV_MENU,
    IPTV_VOLPLUSE,
    IPTV_VOLMINUS,
}
