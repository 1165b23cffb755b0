// Stand-in for the Alipay security SDK (device-fingerprint reporting), which no registry serves;
// a report result as the app reads it.
package com.alipay.security.mobile.module.http.model;

public class c {
    public boolean success;
    public String resultCode;
}
