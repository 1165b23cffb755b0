/*
 * Air-con timer entry with no fields, so every instance carries nothing.
 */
package com.gl;

import java.io.Serializable;

public final class AcManageTimer implements Serializable {

    public AcManageTimer() {
    }
}
