/*
 * The IndexableEntity callbacks map the index field onto name and the pinyin onto pinyin, so the
 * list sorts and groups by name. modeList holds the models as one comma-separated string.
 */
package com.sylarex.smartPartner.global.been;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * A brand in the IR remote brand list, sorted and indexed by its name: the name, its pinyin
 * (spelled as the name itself for Latin names), the brand id and its comma-separated model list.
 */
public class SortModel implements IndexableEntity {

    private String name = "";
    private String pinyin;
    private String brand_id;
    private String modeList = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        // Falls back to the lower-cased name while no pinyin is set, so "Sony" gives "sony".
        // Because name starts as "", this returns "" rather than null unless setName(null) was
        // called.
        return pinyin != null ? pinyin : name.toLowerCase();
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getModeList() {
        return modeList;
    }

    public void setModeList(String modeList) {
        this.modeList = modeList;
    }

    @Override
    public String getFieldIndexBy() {
        return name;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        name = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }
}
