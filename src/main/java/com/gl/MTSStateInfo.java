/*
 * Serializable record of ten values named NNO, TYPE, VOL, LKI, PWR, TMP, CUR, CUR2, ALM and PS,
 * taken by the constructor in that order and returned by matching getters. Every field is an int
 * except PS, which is a long. A PS value above 2147483647 therefore fits here, but it would be cut
 * if assigned to an int.
 */
package com.gl;

import java.io.Serializable;

public final class MTSStateInfo implements Serializable {
    public int mNNO;
    public int mTYPE;
    public int mVOL;
    public int mLKI;
    public int mPWR;
    public int mTMP;
    public int mCUR;
    public int mCUR2;
    public int mALM;
    public long mPS;

    public MTSStateInfo(int NNO, int TYPE, int VOL, int LKI, int PWR, int TMP, int CUR, int CUR2, int ALM, long PS) {
        this.mNNO = NNO;
        this.mTYPE = TYPE;
        this.mVOL = VOL;
        this.mLKI = LKI;
        this.mPWR = PWR;
        this.mTMP = TMP;
        this.mCUR = CUR;
        this.mCUR2 = CUR2;
        this.mALM = ALM;
        this.mPS = PS;
    }

    public int getALM() {
        return mALM;
    }

    public int getCUR() {
        return mCUR;
    }

    public int getCUR2() {
        return mCUR2;
    }

    public int getLKI() {
        return mLKI;
    }

    public int getNNO() {
        return mNNO;
    }

    public long getPS() {
        return mPS;
    }

    public int getPWR() {
        return mPWR;
    }

    public int getTMP() {
        return mTMP;
    }

    public int getTYPE() {
        return mTYPE;
    }

    public int getVOL() {
        return mVOL;
    }

    @Override
    public String toString() {
        // Lists all ten fields in declaration order, not in the alphabetical order the getters
        // follow.
        return "MTSStateInfo{" +
                "mNNO=" + mNNO +
                "," + "mTYPE=" + mTYPE +
                "," + "mVOL=" + mVOL +
                "," + "mLKI=" + mLKI +
                "," + "mPWR=" + mPWR +
                "," + "mTMP=" + mTMP +
                "," + "mCUR=" + mCUR +
                "," + "mCUR2=" + mCUR2 +
                "," + "mALM=" + mALM +
                "," + "mPS=" + mPS +
                "}";
    }
}
