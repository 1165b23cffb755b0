/*
 * Home member: account, note, user name, image URL, int icon, accessory string and a validity
 * flag, set once by the constructor.
 */
package com.gl;

import java.io.Serializable;

/** home member */
public final class MemberInfo implements Serializable {
    public String mAccount;
    public String mNote;
    public String mUserName;
    public String mImgUrl;
    public int mIcon;
    public String mAccessory;
    public boolean mValid;

    /**
     * Four strings lead the argument list, so swapping account, note, userName or imgUrl compiles
     * silently.
     */
    public MemberInfo(String account, String note, String userName, String imgUrl, int icon, String accessory, boolean valid) {
        this.mAccount = account;
        this.mNote = note;
        this.mUserName = userName;
        this.mImgUrl = imgUrl;
        this.mIcon = icon;
        this.mAccessory = accessory;
        this.mValid = valid;
    }
}
