/*
 * Wraps a single member note string, which is passed in at construction.
 */
package com.sylarex.smartPartner.global.been;

public class DefaultMemberBean {

    public String mMemberNote;

    public DefaultMemberBean(String memberNote) {
        this.mMemberNote = memberNote;
    }
}
