/*
 * Pairs a one-byte channel key with the binary infrared code for that channel.
 */
package com.gl;

import java.io.Serializable;

public final class ChannelCode implements Serializable {
    public byte mKey;
    public byte[] mIrCode;

    public ChannelCode(byte key,
                       byte[] irCode) {
        this.mKey = key;
        // Keeps the caller's array itself and not a copy, so later writes to that array show
        // through getIrCode.
        this.mIrCode = irCode;
    }

    /** 二进制红外码 */
    public byte[] getIrCode() {
        return mIrCode;
    }

    /** 通道编码 */
    public byte getKey() {
        return mKey;
    }

    @Override
    public String toString() {
        // The byte array is concatenated through Object.toString, so the output shows the array's
        // type and identity hash, not its bytes.
        return "ChannelCode{" +
                "mKey=" + mKey +
                "," + "mIrCode=" + mIrCode +
                "}";
    }
}
