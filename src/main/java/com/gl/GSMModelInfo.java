/*
 * Bundles a GSM module's settings and status into one serializable record. It holds the enabled
 * state, the module model, the SIM's own number, the alarm call number, a call-enable flag, the
 * alarm SMS texts and a language. The constructor copies each argument into a public field, the
 * getters return the fields, and toString lists them in declaration order.
 */
package com.gl;

import java.io.Serializable;
import java.util.ArrayList;

public final class GSMModelInfo implements Serializable {

    /**
     * 底层数据写入
     * @return state 启用状态 {@link GSMModelState}
     */
    public GSMModelState mState;

    /**
     * 底层数据写入
     * @return model 模组状态及型号 {@link GSMModelModel}
     */
    public GSMModelModel mModel;

    /**
     * 底层数据写入
     * @return selfNum SIM卡号码
     */
    public String mSelfNum;

    /**
     * 底层数据写入
     * @return callNum 报警通信号码
     */
    public String mCallNum;

    /**
     * 底层数据写入
     * @return callEn 电话使能
     */
    public boolean mCallEn;

    /**
     * 底层数据写入
     * @return smsList 报警短信内容
     */
    public ArrayList<String> mSmsList;

    /**
     * 底层数据写入 使用 语言码值
     * @return 语言 类型
     */
    public LanguageType mLanguage;

    // Constructor
    public GSMModelInfo(
        GSMModelState state,
        GSMModelModel model,
        String selfNum,
        String callNum,
        boolean callEn,
        ArrayList<String> smsList,
        LanguageType language)
    {
        this.mState = state;
        this.mModel = model;
        this.mSelfNum = selfNum;
        this.mCallNum = callNum;
        this.mCallEn = callEn;
        // The SMS list is kept by reference, not copied, so a caller that later changes that list
        // also changes this record.
        this.mSmsList = smsList;
        this.mLanguage = language;
    }

    public GSMModelState getState() {
        return mState;
    }

    public GSMModelModel getModel() {
        return mModel;
    }

    public String getSelfNum() {
        return mSelfNum;
    }

    public String getCallNum() {
        return mCallNum;
    }

    public boolean getCallEn() {
        return mCallEn;
    }

    /**
     * Hands back the stored list itself, so edits through it affect this object.
     */
    public ArrayList<String> getSmsList() {
        return mSmsList;
    }

    /**
     * Returns the language exactly as stored; the constructor puts no check on it, so it may be
     * null.
     */
    public LanguageType getLanguage() {
        return mLanguage;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GSMModelInfo");
        sb.append("{");
        sb.append("mState=");
        sb.append(mState);
        sb.append(",");
        sb.append("mModel=");
        sb.append(mModel);
        sb.append(",");
        sb.append("mSelfNum=");
        // String and enum fields that are null print as null here rather than throwing.
        sb.append(mSelfNum);
        sb.append(",");
        sb.append("mCallNum=");
        sb.append(mCallNum);
        sb.append(",");
        sb.append("mCallEn=");
        sb.append(mCallEn);
        sb.append(",");
        sb.append("mSmsList=");
        sb.append(mSmsList);
        sb.append(",");
        sb.append("mLanguage=");
        sb.append(mLanguage);
        sb.append("}");
        return sb.toString();
    }

}
