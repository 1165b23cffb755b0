/*
 * A plain holder; what each type number means is left to the code that fills and renders it.
 */
package com.sylarex.smartPartner.global.been;

/**
 * One line of the voice assistant's conversation: its type (who speaks) and text.
 */
public class VoiceControlMessageBean {

    public int type;
    public String message;

    public VoiceControlMessageBean(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
