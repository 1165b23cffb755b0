/*
 * A selectable entry whose name is an int, not text, alongside a drawable id and a chosen flag.
 */
package com.sylarex.smartPartner.global.been;

public class SecurityType {

    public int name;
    public int drawable;
    public boolean isChoose;

}
