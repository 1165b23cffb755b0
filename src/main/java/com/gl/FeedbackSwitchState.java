/*
 * Carries eight on/off flags, named a through h, and a list of countdown seconds for them as one
 * serializable snapshot. The constructor stores each argument in its matching public field, and
 * the getters return those fields. toString prints all of them in declaration order. Nothing here
 * ties the list's length to the eight flags.
 */
package com.gl;

import java.io.Serializable;
import java.util.ArrayList;

public final class FeedbackSwitchState implements Serializable {

    /**
     * 底层数据写入
     * @return a true开，false关
     */
    public boolean mA;

    /**
     * 底层数据写入
     * @return b true开，false关
     */
    public boolean mB;

    /**
     * 底层数据写入
     * @return c true开，false关
     */
    public boolean mC;

    /**
     * 底层数据写入
     * @return d true开，false关
     */
    public boolean mD;

    /**
     * 底层数据写入
     * @return e true开，false关
     */
    public boolean mE;

    /**
     * 底层数据写入
     * @return f true开，false关
     */
    public boolean mF;

    /**
     * 底层数据写入
     * @return g true开，false关
     */
    public boolean mG;

    /**
     * 底层数据写入
     * @return h true开，false关
     */
    public boolean mH;

    /**
     * 底层数据写入
     * @return durations a,b,c,d,e,f,g,h 开关倒计时秒数
     */
    public ArrayList<Integer> mDurations;

    // Constructor
    public FeedbackSwitchState(
        boolean aa,
        boolean b,
        boolean c,
        boolean d,
        boolean e,
        boolean f,
        boolean g,
        boolean h,
        ArrayList<Integer> durations)
    {
        // The first parameter is named aa, but it fills mA the same way each other parameter fills
        // its own letter.
        this.mA = aa;
        this.mB = b;
        this.mC = c;
        this.mD = d;
        this.mE = e;
        this.mF = f;
        this.mG = g;
        this.mH = h;
        // The list reference is stored as given, not copied. Later changes to the caller's list
        // show up in mDurations, and a null argument is kept as null.
        this.mDurations = durations;
    }

    public boolean getA() {
        return mA;
    }

    public boolean getB() {
        return mB;
    }

    public boolean getC() {
        return mC;
    }

    public boolean getD() {
        return mD;
    }

    public boolean getE() {
        return mE;
    }

    public boolean getF() {
        return mF;
    }

    public boolean getG() {
        return mG;
    }

    public boolean getH() {
        return mH;
    }

    /**
     * Returns the same list object held in the field, so a caller that edits it edits this state.
     */
    public ArrayList<Integer> getDurations() {
        return mDurations;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FeedbackSwitchState");
        sb.append("{");
        sb.append("mA=");
        sb.append(mA);
        sb.append(",");
        sb.append("mB=");
        sb.append(mB);
        sb.append(",");
        sb.append("mC=");
        sb.append(mC);
        sb.append(",");
        sb.append("mD=");
        sb.append(mD);
        sb.append(",");
        sb.append("mE=");
        sb.append(mE);
        sb.append(",");
        sb.append("mF=");
        sb.append(mF);
        sb.append(",");
        sb.append("mG=");
        sb.append(mG);
        sb.append(",");
        sb.append("mH=");
        sb.append(mH);
        sb.append(",");
        sb.append("mDurations=");
        // ArrayList's toString renders the elements in brackets, such as [0, 30, 0], and a null
        // list prints as null.
        sb.append(mDurations);
        sb.append("}");
        return sb.toString();
    }

}
