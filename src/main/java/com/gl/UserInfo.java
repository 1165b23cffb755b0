/*
 * Profile delivered by onServerUserInfoGet and passed to toServerUserInfoEdit: user name,
 * nickname, an image URL string and a LanguageType.
 */
package com.gl;

import java.io.Serializable;

public final class UserInfo implements Serializable {
    public String mUserName;
    public String mNickname;
    public String mImageUrl;
    public LanguageType mLanguage;

    public UserInfo(String userName, String nickname, String imageUrl, LanguageType language) {
        this.mUserName = userName;
        this.mNickname = nickname;
        this.mImageUrl = imageUrl;
        this.mLanguage = language;
    }
}
