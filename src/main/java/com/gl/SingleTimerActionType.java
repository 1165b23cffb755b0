/*
 * Action kind that SmartPiHandleObserver.fromDeviceSmartPiTimerSet echoes: delete, insert or
 * update one timer.
 */
package com.gl;

public enum SingleTimerActionType {
    DELETE,
    INSERT,
    UPDATE,
}
