// Stand-in for the MoJing voice SDK (com.guangyuwh.mojisdk, not to be had): a spoken order.
package com.guangyuwh.mojisdk.Data;

public class VoiceAnswer {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
