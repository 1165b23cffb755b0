package com.gl;

/**
 * Debugging aids of the core. Nothing in the app calls it yet.
 */
public abstract class DebugUtil {
}
