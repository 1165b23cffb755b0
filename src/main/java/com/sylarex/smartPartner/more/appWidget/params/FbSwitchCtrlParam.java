/*
 * Public-field holder whose nested data object carries opt and which, plus an int sw that Gson
 * writes under the JSON key "switch", a Java keyword.
 */
package com.sylarex.smartPartner.more.appWidget.params;

import com.google.gson.annotations.SerializedName;

public class FbSwitchCtrlParam {
    public DataCatetory data;
    public String home_id;
    public String md5;
    public String method;
    public String seq;
    public int sub_id;
    public String type;

    public static class DataCatetory {
        public String opt;
        @SerializedName(value = "switch")
        public int sw;
        public int which;
    }
}
