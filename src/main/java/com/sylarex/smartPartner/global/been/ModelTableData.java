/*
 * A Serializable row of three ints: key sequence, format id and key file, with a fixed
 * serialVersionUID.
 */
package com.sylarex.smartPartner.global.been;

import java.io.Serializable;

public class ModelTableData implements Serializable {


    private static final long serialVersionUID = -7021436133885413808L;
    public int m_key_sequence;
    public int m_format_id;
    public int m_keyfile;


}
