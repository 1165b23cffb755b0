/*
 * Serializable class with no fields; its only constructor takes nothing and does nothing.
 */
package com.gl;

import java.io.Serializable;

public final class WifiPIRInfo implements Serializable {

    public WifiPIRInfo() {
    }
}
