/*
 * Mutable, serializable record of one download's progress and paths, keyed by foreignkey; equality
 * and hash use that key, so two records for the same item match. CourseDownloadMgr creates it from
 * a BizDownload, updates completesize and downpercent as bytes arrive, and stores it. Being
 * Serializable lets it travel in an Intent extra.
 */
package com.up366.mobile.common.download;

import java.io.Serializable;

public class DownloadInfo implements Serializable {

	private static final long serialVersionUID = 690699158221295441L;

	// 未下载
	public final static int keyStateNotDownload = 0;
	// 等待下载
	public final static int keyStateWaitDownload = 1;
	// 正在下载
	public final static int keyStateDownloading = 2;
	// 解压缩
	public final static int keyStateUncompress = 3;
	// 已下载
	public final static int keyStateDownloaded = 4;

	/**
	 * Bytes already written to the temp file; used as the seek position and request offset when
	 * resuming.
	 */
	private long completesize; // 已下载文件大小
	/**
	 * Expected size in bytes; zero makes the manager discard the temp file and refuse the
	 * download.
	 */
	private long totalsize; // 总文件大小

	private String guid;
	private String downurl; // 下载地址
	private String foreignkey; // 关联Key
	private int downpercent; // 下载百分比

	private int downtype; // 下载类型
	/**
	 * The manager drops an entry from its queue once this reaches 3.
	 */
	private int trycount=0;//尝试下载次数

	/**
	 * Holds the zero-based chapter position copied from BizDownload.displayorder.
	 */
	private String idindex; // 章节序号

	// 断点下载使用的临时文件
	private String tempfile;
	// 下载完成后的压缩包路径
	private String localzipname;
	// 下载完成后压缩包解压路径
	private String uncompressdir;

	private String pwd; // 密码
	private long addtime; // 添加时间

	private String name;

	private String fileMD5;//文件的MD5

	public String getIdindex() {
		return idindex;
	}

	public void setIdindex(String idindex) {
		this.idindex = idindex;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public long getCompletesize() {
		return completesize;
	}

	public void setCompletesize(long completesize) {
		this.completesize = completesize;
	}

	public String getDownurl() {
		// Converts every backslash to a forward slash on read; the stored value and toString keep
		// the original.
		return downurl.replaceAll("\\\\", "/");
	}

	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}

	public String getForeignkey() {
		return foreignkey;
	}

	public void setForeignkey(String foreignkey) {
		this.foreignkey = foreignkey;
	}

	public long getTotalsize() {
		return totalsize;
	}

	public void setTotalsize(long totalsize) {
		this.totalsize = totalsize;
	}

	public int getDownpercent() {
		return downpercent;
	}

	public void setDownpercent(int downpercent) {
		this.downpercent = downpercent;
	}

	public int getDowntype() {
		return downtype;
	}

	public void setDowntype(int downtype) {
		this.downtype = downtype;
	}

	public long getAddtime() {
		return addtime;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getLocalzipname() {
		return localzipname;
	}

	public void setLocalzipname(String localzipname) {
		this.localzipname = localzipname;
	}

	public String getUncompressdir() {
		return uncompressdir;
	}

	public void setUncompressdir(String uncompressdir) {
		this.uncompressdir = uncompressdir;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	@Override
	public String toString() {
		// Leaves out tempfile, name, trycount and fileMD5.
		return "DownloadInfo [guid=" + guid + ", completesize=" + completesize
				+ ", totalsize=" + totalsize + ", downurl=" + downurl
				+ ", foreignkey=" + foreignkey + ", downpercent=" + downpercent
				+ ", idindex=" + idindex + ", downtype=" + downtype
				+ ", localzipname=" + localzipname + ", uncompressdir="
				+ uncompressdir + ", pwd=" + pwd + ", addtime=" + addtime + "]";
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTrycount() {
		return trycount;
	}

	public void setTrycount(int trycount) {
		this.trycount = trycount;
	}

	@Override
	public boolean equals(Object obj) {
		// Records with equal foreignkey are equal; otherwise it falls back to identity.
		DownloadInfo info=(DownloadInfo)obj;
		if(info.foreignkey.equals(this.foreignkey)){
			return true;
		}else{
			return super.equals(obj);
		}

	}

	@Override
	public int hashCode() {
		// Hashes only foreignkey, matching equals; a null key hashes to 0.
		return foreignkey == null ? 0 : foreignkey.hashCode();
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
}
