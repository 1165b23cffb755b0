/*
 * Seven play sources, used as stands: CHILD through TISHU.
 */
package com.sylarex.old.enumdata;

public enum JdPlayType {
    CHILD,
    BROADCAST,
    FM,
    LOCAL,
    MUSIC,
    MIGU,
    TISHU

}
