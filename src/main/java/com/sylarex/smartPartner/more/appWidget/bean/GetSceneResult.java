/*
 * Gson target for a scene-list reply: reply header fields, home and center ids, and macros.
 */
package com.sylarex.smartPartner.more.appWidget.bean;

import java.util.List;

public class GetSceneResult {

    public String method;
    public String ack;
    public String seq;
    public String home_id;
    public String center_id;
    public List<CloundSceneInfo> macros;
}
