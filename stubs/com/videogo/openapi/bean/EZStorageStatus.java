// Stand-in for the EZVIZ open SDK's storage record (com.videogo.openapi.bean.EZStorageStatus):
// one storage unit of a device, its status and formatting progress.
package com.videogo.openapi.bean;

public class EZStorageStatus {
    private int index;
    private String name;
    private int status;
    private int formatRate;

    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getFormatRate() { return formatRate; }
    public void setFormatRate(int formatRate) { this.formatRate = formatRate; }
}
