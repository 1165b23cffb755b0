/*
 * Two flags per outlet for four outlets, a control flag and a state flag. PlugHandle.plugCtrl
 * takes one of these as its command, and PlugTimerInfo holds one as the state its timer applies.
 */
package com.gl;

import java.io.Serializable;

public final class PlugCtrlState implements Serializable {
    /**
     * The four mPlugCtrl flags and the four mPlugXState flags pair up by outlet number, so outlet
     * one is mPlugCtrlOne with mPlugOneState, and so on.
     */
    public boolean mPlugCtrlOne;
    public boolean mPlugCtrlTwo;
    public boolean mPlugCtrlThree;
    public boolean mPlugCtrlFour;
    public boolean mPlugOneState;
    public boolean mPlugTwoState;
    public boolean mPlugThreeState;
    public boolean mPlugFourState;

    /**
     * The arguments are the four control flags first, then the four state flags. All eight are
     * booleans, so passing them interleaved by outlet, or with the two groups swapped, still
     * compiles but changes the meaning.
     */
    public PlugCtrlState(boolean plugCtrlOne, boolean plugCtrlTwo, boolean plugCtrlThree, boolean plugCtrlFour, boolean plugOneState, boolean plugTwoState, boolean plugThreeState, boolean plugFourState) {
        this.mPlugCtrlOne = plugCtrlOne;
        this.mPlugCtrlTwo = plugCtrlTwo;
        this.mPlugCtrlThree = plugCtrlThree;
        this.mPlugCtrlFour = plugCtrlFour;
        this.mPlugOneState = plugOneState;
        this.mPlugTwoState = plugTwoState;
        this.mPlugThreeState = plugThreeState;
        this.mPlugFourState = plugFourState;
    }

    public boolean getPlugCtrlOne() {
        return mPlugCtrlOne;
    }

    public boolean getPlugCtrlTwo() {
        return mPlugCtrlTwo;
    }

    public boolean getPlugCtrlThree() {
        return mPlugCtrlThree;
    }

    public boolean getPlugCtrlFour() {
        return mPlugCtrlFour;
    }

    public boolean getPlugOneState() {
        return mPlugOneState;
    }

    public boolean getPlugTwoState() {
        return mPlugTwoState;
    }

    public boolean getPlugThreeState() {
        return mPlugThreeState;
    }

    public boolean getPlugFourState() {
        return mPlugFourState;
    }
}
