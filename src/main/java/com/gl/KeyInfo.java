/*
 * Serializable holder for one key record. The constructor copies its five arguments into public,
 * non-final fields, and each getter returns one field unchanged. toString lists all five in
 * declaration order as KeyInfo{mKeyId=…,…,mName=…}. Because the fields are public, code holding an
 * instance can overwrite them directly, and later getter calls return the new values.
 */
package com.gl;

import java.io.Serializable;

public final class KeyInfo implements Serializable {
    public int mKeyId;
    public int mStudyType;
    public int mOrder;
    public KeyType mIcon;
    public String mName;

    public KeyInfo(int keyId, int studyType, int order, KeyType icon, String name) {
        this.mKeyId = keyId;
        this.mStudyType = studyType;
        this.mOrder = order;
        this.mIcon = icon;
        this.mName = name;
    }

    public KeyType getIcon() {
        return mIcon;
    }

    public int getKeyId() {
        return mKeyId;
    }

    public String getName() {
        return mName;
    }

    public int getOrder() {
        return mOrder;
    }

    public int getStudyType() {
        return mStudyType;
    }

    @Override
    public String toString() {
        return "KeyInfo{" +
                "mKeyId=" + mKeyId +
                "," + "mStudyType=" + mStudyType +
                "," + "mOrder=" + mOrder +
                "," + "mIcon=" + mIcon +
                "," + "mName=" + mName +
                "}";
    }
}
