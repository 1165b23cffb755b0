/*
 * Mutable widget key entry holding a display name, icon, road, key type and a selection flag. The
 * settings screen toggles the flag as keys are picked, and Gson writes every field, so a saved
 * list restores the flags.
 */
package com.sylarex.smartPartner.more.appWidget.bean;

public class WidgetKeyInfo {

    public int icon;
    public String key_name;
    public int road;
    //按训参见：KeyType
    public int keyType;
    public boolean isselected;

    /**
     * Arguments come in the order name, icon, road, type, flag, which is not the field order.
     */
    public WidgetKeyInfo(String key_name, int icon, int road, int keyType,boolean isselected) {
        this.key_name = key_name;
        this.icon = icon;
        this.road = road;
        this.keyType = keyType;
        this.isselected = isselected;
    }

    public boolean isIsselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public int getRoad() {
        return road;
    }

    public void setRoad(int road) {
        this.road = road;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getKey_name() {
        return key_name;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }

}
