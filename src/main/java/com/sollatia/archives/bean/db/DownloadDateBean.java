/*
 * Carries one transfer row between DownLoadDBManager and its callers, with each field mapping to
 * the column of the same name. Every value except id is a string, so sizes, type, pid and status
 * are stored and matched as text, for example fileSize "2048" and type "1".
 */
package com.sollatia.archives.bean.db;

/**
 * One download or upload row kept by DownLoadDBManager; phone is the owner key and id the row key.
 */
public class DownloadDateBean {
    /**
     * Zero until insertDownloadBean writes back the new row key. Update and delete match on it,
     * and AUTOINCREMENT keys start at 1, so a bean that was never inserted matches no row.
     */
    private long id;
    private String fileName;
    private String phone;
    private String fileUrl;
    private String downloadTime;
    private String fileSize;
    private String type;
    /**
     * Holds one of Constant's STATUS texts; the manager's queries tell uploads from downloads by
     * this field alone.
     */
    private String downloadStatus;
    private String filePath;
    private String fileTitle;
    /**
     * PhotoService stores the target folder id here as text.
     */
    private String pid;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
