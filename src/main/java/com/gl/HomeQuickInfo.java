/*
 * Names one quick-access entry as a serializable record: its type plus a device ID and a macro ID,
 * all stored in public fields.
 */
package com.gl;

import java.io.Serializable;

public final class HomeQuickInfo implements Serializable {

    /**
     * 底层数据写入
     * @return type 快捷的类型
     */
    public HomeQuickType mType;

    /**
     * 底层数据写入
     * @return deviceId  设备id, type为设备快捷时
     */
    public int mDeviceId;

    /**
     * 底层数据写入
     * @return macroId,type 为自定义宏时，宏id
     */
    public int mMacroId;

    // Constructor
    public HomeQuickInfo(
        HomeQuickType type,
        int deviceId,
        int macroId)
    {
        this.mType = type;
        this.mDeviceId = deviceId;
        // Both IDs are always stored. Per the field docs, the type tells which one applies, and
        // nothing here clears or checks the other.
        this.mMacroId = macroId;
    }

    public HomeQuickType getType() {
        return mType;
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public int getMacroId() {
        return mMacroId;
    }

    @Override
    public String toString() {
        // The type prints through its own toString, followed by both IDs, whichever one applies.
        StringBuilder sb = new StringBuilder();
        sb.append("HomeQuickInfo");
        sb.append("{");
        sb.append("mType=");
        sb.append(mType);
        sb.append(",");
        sb.append("mDeviceId=");
        sb.append(mDeviceId);
        sb.append(",");
        sb.append("mMacroId=");
        sb.append(mMacroId);
        sb.append("}");
        return sb.toString();
    }

}
