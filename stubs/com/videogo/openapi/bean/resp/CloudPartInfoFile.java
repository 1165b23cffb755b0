// Stand-in for the EZVIZ open SDK's cloud recording piece (com.videogo.openapi.bean.resp.
// CloudPartInfoFile): one stored clip, its start and end time and size.
package com.videogo.openapi.bean.resp;

public class CloudPartInfoFile {
    private String startTime;
    private String endTime;
    private long fileSize;

    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
}
