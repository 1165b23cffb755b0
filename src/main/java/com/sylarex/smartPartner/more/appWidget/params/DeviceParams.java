/*
 * Plain holder of three public string fields, with no logic or validation.
 */
package com.sylarex.smartPartner.more.appWidget.params;

public class DeviceParams {

    public String method;
    public String seq;
    public String home_id;
}
