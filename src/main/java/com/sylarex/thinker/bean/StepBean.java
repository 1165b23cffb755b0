/*
 * A mutable holder for one step, so a step can be renamed or moved between states in place.
 */
package com.sylarex.thinker.bean;

/**
 * One step of a set-up guide's step bar: its name and state (1 done, 0 current, -1 not yet).
 */
public class StepBean {

    private String name;
    /**
     * This is a plain int with no range check, so a value other than 1, 0 or -1 is stored as
     * given.
     */
    private int state;

    public StepBean(String name, int state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
