/*
 * Gson target for the device-list reply; setDevsData reads only devices.
 */
package com.sylarex.smartPartner.more.appWidget.bean;

import java.util.List;

public class GetDeviceResult {

    public String method;
    public String ack;
    public String seq;
    public String home_id;
    public List<CloudDevInfo> devices;
}
