/*
 * One macros-array entry of a scene reply, read by Gson.
 */
package com.sylarex.smartPartner.more.appWidget.bean;

public class CloundSceneInfo {

    public int macro_id;
    public String name;
    public int icon;
    public boolean auto;
}
