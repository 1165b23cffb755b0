/*
 * Plain holder of four public strings and an int sub_id, with no logic.
 */
package com.sylarex.smartPartner.more.appWidget.params;

public class SingleStateParams {
    public String method;
    public String seq;
    public String home_id;
    public String md5;
    public int sub_id;
}
