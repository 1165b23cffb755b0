/*
 * Three public string fields and nothing else, the same shape as DeviceParams and SecurityParams.
 */
package com.sylarex.smartPartner.more.appWidget.params;

public class GetSceneParam {
    public String method;
    public String seq;
    public String home_id;
}
