/*
 * Public-field holder whose nested data object pairs an int which with an int onoff that Gson maps
 * under the JSON key "switch".
 */
package com.sylarex.smartPartner.more.appWidget.params;

import com.google.gson.annotations.SerializedName;

public class SocketCtrlParams {

    public String method;
    public String seq;
    public String home_id;
    public int sub_id;
    public String md5;
    public String type;

    public DataCatetory data;

    public static class DataCatetory {
        public int which;
        @SerializedName("switch")
        public int onoff;
    }
}
