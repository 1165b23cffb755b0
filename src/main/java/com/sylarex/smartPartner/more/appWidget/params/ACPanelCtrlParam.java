/*
 * Holds public fields that Gson maps to JSON: string and int fields at the top level, plus a
 * nested data object whose sw field uses the JSON key "switch", which is a reserved word in Java.
 */
package com.sylarex.smartPartner.more.appWidget.params;

import com.google.gson.annotations.SerializedName;

public class ACPanelCtrlParam {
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
        public int speed;
        public int temp;
    }
}
