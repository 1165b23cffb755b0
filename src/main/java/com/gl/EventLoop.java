/*
 * Implementations take each task through post and decide where it runs.
 */
package com.gl;

/**
 * The thread on which the core hands back its answers.
 */
public abstract class EventLoop {
    public abstract void post(AsyncTask task);
}
