/*
 * Public-field holder with a top-level state string and a nested data object that pairs an int
 * value with an opt string; it has no logic.
 */
package com.sylarex.smartPartner.more.appWidget.params;

public class FbCurtainCtrlParam {
    public String method;
    public String seq;
    public String home_id;
    public int sub_id;
    public String type;
    public String md5;
    public String state;
    public DataCatetory data;

    public static class DataCatetory {
        public int value;
        public String opt;
    }
}
