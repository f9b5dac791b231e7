/*
 * Holds the description of one download request as plain mutable fields with getters and setters:
 * where to fetch it, where the archive and its temp file go, where it unpacks, what it belongs to
 * and how it is labelled. BizDownloadBuilder fills it, and CourseDownloadMgr copies it into a
 * DownloadInfo before queuing.
 */
package com.up366.mobile.common.download;

public class BizDownload {
    /**
     * Key of the item the download belongs to; the manager also uses it as the queue key and as
     * the DownloadInfo guid.
     */
    private  String foreignkey;
    private  String downUrl;
    private  String localZipname;
    private  String uncompressDir;
    /**
     * Kind of download; the builders set 6 for a course, 1 for a whole book and 2 for a chapter.
     */
    private  int downType;
    private  String pwd;
    private  long addtime;
    /**
     * Zero-based chapter position kept as a string and copied into DownloadInfo.idindex.
     */
    private  String displayorder;
    private  String name;
    /**
     * Path written during the transfer; after a verified download it is passed with localZipname
     * to renameTempToFile.
     */
    private  String tempfile;
    /**
     * not support for chapter
     */
    private String fileSize;
    /**
     * not support for chapter
     */
    private String fileMD5;

    public String getLocalZipname() {
        return localZipname;
    }

    public void setLocalZipname(String localZipname) {
        this.localZipname = localZipname;
    }

    public String getUncompressDir() {
        return uncompressDir;
    }

    public void setUncompressDir(String uncompressDir) {
        this.uncompressDir = uncompressDir;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getForeignkey() {
        return foreignkey;
    }

    public void setForeignkey(String foreignkey) {
        this.foreignkey = foreignkey;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(String displayorder) {
        this.displayorder = displayorder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTempfile() {
        return tempfile;
    }

    public void setTempfile(String tempfile) {
        this.tempfile = tempfile;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
