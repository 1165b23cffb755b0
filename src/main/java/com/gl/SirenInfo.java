/*
 * Serializable holder for one siren setting: a SirenSetType with integer voice and volume, stored
 * exactly as given with no range check. toString lists all three fields.
 */
package com.gl;

import java.io.Serializable;

public final class SirenInfo implements Serializable {
    public SirenSetType mType;
    public int mVoice;
    public int mVolume;

    public SirenInfo(
            SirenSetType type,
            int voice,
            int volume) {
        this.mType = type;
        this.mVoice = voice;
        this.mVolume = volume;
    }

    public SirenSetType getType() {
        return mType;
    }

    public int getVoice() {
        return mVoice;
    }

    public int getVolume() {
        return mVolume;
    }

    @Override
    public String toString() {
        return "SirenInfo{" +
                "mType=" + mType +
                ",mVoice=" + mVoice +
                ",mVolume=" + mVolume +
                "}";
    }
}
