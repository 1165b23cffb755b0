/*
 * Receives scene results, each a StateType with the home id and, where relevant, the echoed
 * action, the full macro or a device id.
 */
package com.gl;

/**
 * Callbacks of scene (macro) requests made through MacroHandle.
 */
public abstract class MacroHandleObserver {
    public abstract void macroGetResp(StateType state, String homeId);

    public abstract void macroSetResp(StateType state, String homeId, ActionFullType action, MacroFullInfo macroFullInfo);

    public abstract void fromDeviceMacroMultiDelete(StateType state, String homeId);

    public abstract void macroOrderResp(StateType state, String homeId);

    public abstract void onDevDefaultMacro(StateType state, String homeId, int deviceId);

    public abstract void macroDetailResp(StateType state, String homeId, MacroFullInfo macroFullInfo);

    /**
     * Reports a device id, not the id of the executed macro.
     */
    public abstract void macroExecuteResp(StateType state, String homeId, int deviceId);
}
