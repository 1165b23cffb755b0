/*
 * Describes one channel by display name, identifier string and common-use flag. All three are
 * stored as given and listed by toString.
 */
package com.gl;

import java.io.Serializable;

public final class ChannelInfo implements Serializable {
    public String mName;
    public String mChannel;
    public boolean mCommon;

    /**
     * No argument is checked, so a null name or channel is kept as null, and toString prints it as
     * the text null.
     */
    public ChannelInfo(String name,
                       String channel,
                       boolean common) {
        this.mName = name;
        this.mChannel = channel;
        this.mCommon = common;
    }

    /** 通道标识符 */
    public String getChannel() {
        return mChannel;
    }

    /** 是否常用 */
    public boolean getCommon() {
        return mCommon;
    }

    /** 通道名称 */
    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return "ChannelInfo{" +
                "mName=" + mName +
                "," + "mChannel=" + mChannel +
                "," + "mCommon=" + mCommon +
                "}";
    }
}
