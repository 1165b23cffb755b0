/*
 * Public-field holder with a top-level state string and a nested data object of opt, an int value
 * and model; it has no logic.
 */
package com.sylarex.smartPartner.more.appWidget.params;

public class WifiCurtainCtrlParam {
    public String method;
    public String seq;
    public String home_id;
    public int sub_id;
    public String type;
    public String md5;
    public String state;
    public DataCatetory data;

    public static class DataCatetory {
        public String opt;
        public int value;
        public String model;
    }
}
