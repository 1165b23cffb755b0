/*
 * Plain holder of four public string fields with no logic; besides the common method, seq and
 * home_id it adds mode.
 */
package com.sylarex.smartPartner.more.appWidget.params;

public class CtrlSecurityParams {
    public String method;
    public String seq;
    public String home_id;
    public String mode;
}
