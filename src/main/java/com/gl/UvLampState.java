/*
 * Empty serializable state holder with no fields.
 */
package com.gl;

import java.io.Serializable;

public final class UvLampState implements Serializable {

    public UvLampState() {
    }
}
