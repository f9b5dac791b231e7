/*
 * Base for records that carry a DownloadInfo, which the @Transient annotation keeps out of xUtils
 * database persistence.
 */
package com.up366.common.download;

import com.lidroid.xutils.db.annotation.Transient;

public abstract class BizDownLoadInfo{
	@Transient
	protected DownloadInfo downloadInfo;
	
	public DownloadInfo getDownloadInfo(){
		return downloadInfo;
	}
	public void setDownloadInfo(DownloadInfo downloadInfo){
		this.downloadInfo = downloadInfo;
	}

	public DownloadInfo getDownloadInfo(String pwd, String name) { return  downloadInfo; }
}
