/*
 * Pairs a key type with a display name; the no-argument constructor leaves both null.
 */
package com.sylarex.smartPartner.global.been;

import com.gl.KeyType;

public class CustomType {
    public KeyType keyType;
    public String name;

    public CustomType() {
    }
}
