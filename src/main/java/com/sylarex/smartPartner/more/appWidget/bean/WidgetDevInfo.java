/*
 * Pairs one device with a list of widget keys.
 */
package com.sylarex.smartPartner.more.appWidget.bean;

import java.util.List;

public class WidgetDevInfo {

    public CloudDevInfo devInfo;
    public List<WidgetKeyInfo> keyInfos;

}
