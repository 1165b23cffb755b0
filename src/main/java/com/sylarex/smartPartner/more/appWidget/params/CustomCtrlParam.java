/*
 * Public-field holder whose nested data object pairs a key_type string with an int key_id; there
 * is no logic and there are no Gson annotations.
 */
package com.sylarex.smartPartner.more.appWidget.params;

public class CustomCtrlParam {
    public String method;
    public String seq;
    public String home_id;
    public int sub_id;
    public String type;
    public String md5;
    public DataCatetory data;

    public static class DataCatetory {
        public String key_type;
        public int key_id;
    }
}
