/*
 * A plain holder whose public fields are set by the constructor. A field-name-based JSON
 * serialiser would emit txt, home_id and language_type as keys.
 */
package com.sylarex.smartPartner.global.been;

/**
 * A spoken order sent to the voice control server: its text, the home and the language.
 */
public class VoiceControlOrderBean {

    public String txt;
    public String home_id;
    public String language_type;

    public VoiceControlOrderBean(String txt, String home_id, String language_type) {
        this.txt = txt;
        this.home_id = home_id;
        this.language_type = language_type;
    }
}
