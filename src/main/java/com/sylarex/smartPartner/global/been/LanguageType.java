/*
 * Describes one selectable language: a short crop code, the language name, a display name and
 * whether it is chosen, each reached through a getter and setter.
 */
package com.sylarex.smartPartner.global.been;

/**
 *
 *	描述：多种语言
 */
public class LanguageType {
    /**
     *  语言对应的crop
     */
    private short crop;
    /**
     *  语言对应的语言名
     */
    private String language;
    /**
     *  语言名
     */
    private String languageName;
    /**
     *  是否已经选中
     */
    private boolean isChoose;

    public short getCrop() {
        return crop;
    }

    public String getLanguage() {
        return language;
    }

    public String getLanguageName() {
        return languageName;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setCrop(short crop) {
        this.crop = crop;
    }

    /**
     * The setter is named setIsChoose while the getter is isChoose(), so callers and any
     * reflection-based binding must use these exact names.
     */
    public void setIsChoose(boolean ischoose) {
        this.isChoose = ischoose;
    }


    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

}
