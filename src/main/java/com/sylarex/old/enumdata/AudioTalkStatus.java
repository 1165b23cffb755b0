/*
 * Three talk states: closed, opening and open, in that order.
 */
package com.sylarex.old.enumdata;

public enum  AudioTalkStatus {
    talk_close,
    talk_opening,
    talk_open
}
