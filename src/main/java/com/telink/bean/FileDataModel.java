/*
 * Holds three strings that the constructor sets once and the getters read back; it adds no
 * behaviour to BaseModel.
 */
package com.telink.bean;

/**
 * @description 文件列表的数据模型: a firmware file's name, description and download address.
 */
public class FileDataModel extends BaseModel {
    /**
     * A fixed version number, which Java serialization compares when it reads an instance back.
     */
    private static final long serialVersionUID = 1L;

    private final String fileName;
    private final String fileInfo;
    private final String fileUrl;

    public FileDataModel(String fileName, String fileInfo, String fileUrl) {
        this.fileName = fileName;
        this.fileInfo = fileInfo;
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileInfo() {
        return fileInfo;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
