/*
 * Tasks never share a thread, so they may run concurrently and finish in any order.
 */
package com.gl;

/**
 * Runs each task the core hands over on a new thread of its own.
 */
public class AndroidThreadLauncher extends ThreadLauncher {
    @Override
    public void start(String name, AsyncTask task) {
        new Thread(task::execute, name).start();
    }
}
