/*
 * Two binding kinds: BINF_ACCOUNT (ordinal 0) and BIND_WEIXIN (ordinal 1).
 */
package com.sylarex.old.enumdata;

public enum  BindType {
    BINF_ACCOUNT,
    BIND_WEIXIN
}
