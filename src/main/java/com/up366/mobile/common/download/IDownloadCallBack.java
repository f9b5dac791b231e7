/*
 * Receives download and extraction events: progress updates, no-network and download failures,
 * extraction failure with a message, and extraction success.
 */
package com.up366.mobile.common.download;

public interface IDownloadCallBack {

	void refreshDownProgress(DownloadInfo info);// 刷新下载进度
	
	void handleDownloadNetWorkFailed();//无网络

	void handleDownloadFailed();//下载失败

	void refreshUncompressProgress(DownloadInfo info);//刷新解压缩进度
	
	void handleUncompressFailed(DownloadInfo info, String msg); //解压缩失败

	void handleUncompressSuccess(DownloadInfo info);
}
