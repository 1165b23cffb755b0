// Stand-in for the HeyCamera SDK's HHCamera (com.zenlatix.heycamera), a native camera library that
// can't be had: it only keeps whether the SDK is initialised.
package com.zenlatix.heycamera;

public class HHCamera {
    private static boolean initialized;

    public static void Initialize() {
        initialized = true;
    }

    public static void deInitialize() {
        initialized = false;
    }
}
