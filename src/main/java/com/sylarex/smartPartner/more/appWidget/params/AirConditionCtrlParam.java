/*
 * Gson-mappable holder of public fields whose data part is a list of attr/value string pairs
 * rather than fixed typed fields.
 */
package com.sylarex.smartPartner.more.appWidget.params;

import java.util.List;

public class AirConditionCtrlParam {
    public String method;
    public String seq;
    public String home_id;
    public int sub_id;
    public String type;
    public String md5;
    public List<DataCatetory> data;

    public static class DataCatetory {
        public String attr;
        public String value;
    }
}
