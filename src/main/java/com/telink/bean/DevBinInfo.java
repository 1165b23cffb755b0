/*
 * Public-field record for one firmware binary: file name, download address, version name and
 * change logs in three languages.
 */
package com.telink.bean;

import java.util.List;

public class DevBinInfo {
    public String    firmwareName;             //文件名
    public String    downloadUrl;              //下载地址
    public String    versionName;              //版本名
    public List<String> cnLog;                 //中文log
    public List<String> egLog;                 //英文log
    public List<String> zhtLog;                //繁体log
}
