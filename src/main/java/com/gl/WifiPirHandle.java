package com.gl;

/**
 * Wi-Fi motion sensors. Nothing in the app calls it yet.
 */
public abstract class WifiPirHandle {
}
