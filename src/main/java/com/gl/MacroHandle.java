/*
 * Sends scene requests for a home and returns an int at once; the results arrive later through the
 * MacroHandleObserver given to init. macroListLoad instead returns its list directly. Requests
 * include fetch, add or change, delete one or many, reorder, detail, execute, and sending a
 * default macro to a device.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Scene (macro) requests of a home. Answers come through MacroHandleObserver.
 */
public abstract class MacroHandle {
    public abstract void init(MacroHandleObserver observer);

    public abstract int macroGetReq(String homeId);

    public abstract ArrayList<MacroInfo> macroListLoad(String homeId);

    public abstract int macroSetReq(String homeId, ActionFullType action, MacroFullInfo macroFullInfo);

    /**
     * Takes the summary MacroInfo rather than a full MacroFullInfo.
     */
    public abstract int macroSetReqDeleteSimpleMacro(String homeId, MacroInfo macroInfo);

    /**
     * Deletes several scenes at once, named by their ids in the list.
     */
    public abstract int macroMultipleDeleteReq(String homeId, ArrayList<Integer> macroIdList);

    public abstract int macroOrderReq(String homeId, ArrayList<OrderInfo> list);

    public abstract int macroDetailReq(String homeId, int macroId);

    public abstract int macroExecuteReq(String homeId, int macroId);

    public abstract int toDevDefaultMacro(String homeId, int deviceId, MacroFullInfo macroFullInfo);
}
