/*
 * Public-field holder whose nested data object has a single int, onoff, which Gson maps under the
 * JSON key "switch", a Java keyword.
 */
package com.sylarex.smartPartner.more.appWidget.params;

import com.google.gson.annotations.SerializedName;

public class ManipulatorCtrlParams {

    public String method;
    public String seq;
    public String home_id;
    public int sub_id;
    public String type;
    public String md5;
    public DataCatetory data;

    public static class DataCatetory {
        @SerializedName("switch")
        public int onoff;
    }
}
