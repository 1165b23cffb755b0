/*
 * A string record of a brand: its id, local and English names, and a mode list.
 */
package com.sylarex.smartPartner.global.been;

public class IRLibBrandData {
    public String brand_id;
    public String brandName;
    public String brandEName;
    public String modeList;

}
