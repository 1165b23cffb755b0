/*
 * Public-field holder mapped to JSON by Gson; its nested data object carries int fields for model,
 * bightness, white, red, green and blue, plus sw, which Gson maps under the JSON key "switch".
 */
package com.sylarex.smartPartner.more.appWidget.params;

import com.google.gson.annotations.SerializedName;

public class ColorBulbCtrlParam {
    public String method;
    public String seq;
    public String home_id;
    public int sub_id;
    public String type;
    public String md5;
    public DataCatetory data;

    public static class DataCatetory {
        @SerializedName(value = "switch")
        public int sw;
        public int model;
        public int bightness;
        public int white;
        public int red;
        public int green;
        public int blue;
    }
}
