/*
 * A Runnable whose run method does nothing when executed.
 */
package com.sylarex.thinker.mojing;

class EntityTask implements Runnable {

    @Override
    public void run() {
    }

}
