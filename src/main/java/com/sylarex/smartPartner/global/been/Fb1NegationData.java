/*
 * Stores an action flag, a name, a drawable id and a chosen flag behind plain getters and setters;
 * each field starts false, null or zero until it is set, and no setter checks its input.
 */
package com.sylarex.smartPartner.global.been;

/**
 * 否定条件执行的动作
 */

public class Fb1NegationData {
    private boolean action;

    public boolean isAction() {
        return action;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getName() {
        return name;
    }

    private String name;
    private int drawable;
    private boolean isChoose;

    public boolean isChoose() {
        return isChoose;
    }

    public void setAction(boolean action) {
        this.action = action;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setName(String name) {
        this.name = name;
    }

}
