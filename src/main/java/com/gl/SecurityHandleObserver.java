/*
 * Receives security results: each callback gets a StateType error code, an ActionType and the
 * device MAC, plus a mode, a mode info or a rule list.
 */
package com.gl;

import java.util.ArrayList;

public abstract class SecurityHandleObserver {
    public abstract void modeResponse(StateType errCode, ActionType type, String mac,
                SecurityModeType mode);

    public abstract void modeInfoResponse(StateType errCode, ActionType type, String mac,
                SecurityModeInfo modeInfo);

    public abstract void ralviMexResponse(StateType errCode, ActionType type, String mac,
                ArrayList<RalviMexInfo> rules);
}
