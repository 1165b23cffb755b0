/*
 * A Serializable pair of strings, format_string and crv3, with a fixed serialVersionUID so that
 * stored copies stay compatible.
 */
package com.sylarex.smartPartner.global.been;

import java.io.Serializable;

public class FormatsTableData implements Serializable {

    private static final long serialVersionUID = -5936651509849096141L;
    public String format_string;
    public String crv3;

}
