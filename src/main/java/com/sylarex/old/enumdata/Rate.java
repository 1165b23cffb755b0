/*
 * Three ordered levels: LOW (0), MEDIUM (1) and HIGH (2).
 */
package com.sylarex.old.enumdata;

public enum  Rate {
    LOW,
    MEDIUM,
    HIGH

}
