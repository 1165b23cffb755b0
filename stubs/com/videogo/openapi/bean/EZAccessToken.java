// Stand-in for the EZVIZ open SDK's login token (com.videogo.openapi.bean.EZAccessToken): the
// token text and how long it stays valid.
package com.videogo.openapi.bean;

public class EZAccessToken {
    private final String accessToken;
    private final long expire;

    public EZAccessToken(String accessToken, long expire) {
        this.accessToken = accessToken;
        this.expire = expire;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpire() {
        return expire;
    }
}
