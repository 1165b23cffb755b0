/*
 * Update progress hints: none, downloading, download failed, updating, or needs network.
 */
package com.gl;

public enum UpdateHintFlag {
    NONE,
    DOWNLOADING,
    DOWNLOAD_FAILED,
    UPDATING,
    NEED_NETWORK,
}
