// Stand-in for the Alipay security SDK (device-fingerprint reporting), which no registry serves;
// a report request as the app builds it.
package com.alipay.security.mobile.module.http.model;

public class d {
}
