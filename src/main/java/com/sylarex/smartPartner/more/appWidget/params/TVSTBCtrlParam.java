/*
 * Public-field holder whose nested data object pairs a ctrl_type string with an int ctrl_value;
 * there is no logic and there are no annotations.
 */
package com.sylarex.smartPartner.more.appWidget.params;

public class TVSTBCtrlParam {
    public String method;
    public String seq;
    public String home_id;
    public int sub_id;
    public String type;
    public String md5;
    public DataCatetory data;

    public static class DataCatetory {
        public String ctrl_type;
        public int ctrl_value;
    }
}
