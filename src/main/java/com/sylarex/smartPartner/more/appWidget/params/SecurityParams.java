/*
 * Three public string fields only, identical in shape to DeviceParams and GetSceneParam.
 */
package com.sylarex.smartPartner.more.appWidget.params;

public class SecurityParams {
    public String method;
    public String seq;
    public String home_id;
}
