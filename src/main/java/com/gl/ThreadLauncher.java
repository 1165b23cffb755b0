/*
 * Subclasses decide how start runs each named AsyncTask.
 */
package com.gl;

/**
 * Starts the core's worker threads.
 */
public abstract class ThreadLauncher {
    public abstract void start(String name, AsyncTask task);
}
