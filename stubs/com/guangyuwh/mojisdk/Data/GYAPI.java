// Stand-in for the MoJing voice SDK (com.guangyuwh.mojisdk, not to be had): the broadcast actions
// that its voice assistant sends to the app.
package com.guangyuwh.mojisdk.Data;

public final class GYAPI {
    /** The assistant wants the app's entities (device names) from now on. */
    public static final String GYSTART = "com.guangyuwh.mojisdk.GYSTART";
    /** The assistant no longer wants them. */
    public static final String GYSTOP = "com.guangyuwh.mojisdk.GYSTOP";
    /** A spoken order, as JSON in the extra "ORDER". */
    public static final String GYORDER = "com.guangyuwh.mojisdk.GYORDER";
    /** The app's entities, as JSON in the extra "ENTITY". */
    public static final String GYENTITY = "com.guangyuwh.mojisdk.GYENTITY";

    private GYAPI() {
    }
}
