/*
 * Plain data holder that Gson fills from one device entry of a device-list reply: field names
 * match the JSON keys, and the nested classes give the shapes of the property object and the keys
 * and fbs arrays.
 */
package com.sylarex.smartPartner.more.appWidget.bean;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CloudDevInfo {

    public int device_id;
    public int room_id;
    public int in_room_order;
    public String name;
    public String main_type;
    public PropertyCategory property;
    public int sub_type;
    public int sub_id;
    public String state;
    public List<KeyCategory> keys;
    public List<FbsCategory> fbs;
    public String md5;

    //Property部分
    public static class PropertyCategory{
        public String dir;
        public int sw;

        public double temp;
        public int status;

        public double room_temp;

        public String speed;

        public int red;
        public int green;
        public int blue;
        public int mode;
        public int white;
        public int brightness;

        /**
         * model and Switch are typed Object, so Gson accepts whatever JSON value arrives and
         * yields a map, list, string, double or boolean.
         */
        public Object model;
        /**
         * The JSON key is switch, a Java keyword, so the annotation maps it onto this field.
         */
        @SerializedName("switch")
        public Object Switch;
        public int value;

        public int sw2;
        public int sw1;
        public int sw3;
        public int sw4;

        public DimmingPanelCategroy bsw1;
        public DimmingPanelCategroy bsw2;
    }


    /**
     * Shape of the bsw1 and bsw2 property objects; here switch is read as an int.
     */
    public static class DimmingPanelCategroy{
        @SerializedName("switch")
        public int Switch;
        public int color_temperature;
        public int brightness;
    }


    //Keys部分
    public static class KeyCategory{
        public String name;
    }

    /**
     * One fbs array entry, pairing a road number with a name.
     */
    public static class FbsCategory{
        public int road;
        public String name;
    }

}
