/*
 * Eight switch actions, mA through mH, held as one condition value that ConditionUtil reads from
 * and writes into a condition string.
 */
package com.gl;

import java.io.Serializable;

public final class ConnectModuleConditionInfo implements Serializable {
    public SwitchActionType mA;
    public SwitchActionType mB;
    public SwitchActionType mC;
    public SwitchActionType mD;
    public SwitchActionType mE;
    public SwitchActionType mF;
    public SwitchActionType mG;
    public SwitchActionType mH;

    /**
     * All eight parameters share one type, so their order alone decides which slot each fills.
     */
    public ConnectModuleConditionInfo(SwitchActionType a, SwitchActionType b, SwitchActionType c, SwitchActionType d, SwitchActionType e, SwitchActionType f, SwitchActionType g, SwitchActionType h) {
        this.mA = a;
        this.mB = b;
        this.mC = c;
        this.mD = d;
        this.mE = e;
        this.mF = f;
        this.mG = g;
        this.mH = h;
    }
}
