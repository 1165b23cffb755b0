/*
 * Plain holder of three public strings plus an int macro_id, with no logic.
 */
package com.sylarex.smartPartner.more.appWidget.params;

public class SceneCtrlParam {
    public String method;
    public String seq;
    public String home_id;
    public int macro_id;
}
