package com.up366.mobile.common.utils.alifile;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.callback.GetFileCallback;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.ResumableTaskOption;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

import java.io.FileNotFoundException;

/**
 * Thin wrappers that start background resumable transfers with 2 automatic retries and 2 threads.
 * Results arrive only through the callbacks.
 */
public class GetAndUploadFile {
	
	/**
	 * 断点续传上传接口
	 *
	 * @param bucket
	 *            上传文件到bucket
	 * @param objectId
	 *             上传到bucket下路径
	 * @param filePath
	 *            上传文件
	 * @param mimeType
	 *             文件类型
	 * @param saveCallBack
	 *             上传回调
	 */
	public static void resumableUpload(OSSService ossService, OSSBucket bucket, String objectId, String filePath, String mimeType, SaveCallback saveCallBack) {
		OSSFile bigFile = ossService.getOssFile(bucket, objectId);
		try {
			bigFile.setUploadFilePath(filePath, mimeType);
			ResumableTaskOption option = new ResumableTaskOption();
			// 设置自动重试次数
			option.setAutoRetryTime(2);
			// 设置线程池并发数为2
			option.setThreadNum(2);
			bigFile.ResumableUploadInBackground(option, saveCallBack);
		} catch (FileNotFoundException e) {
			// A missing upload file ends here and is reported through saveCallBack.
			e.printStackTrace();
			saveCallBack.onFailure(objectId, new OSSException(e.getMessage(), e));
		}
	}


	/**
	 * 下载接口
	 *
	 * @param bucket
	 *             下载文件所在bucket
	 * @param objectId
	 *             下载文件所在bucket下名字
	 * @param filePath
	 *             下载文件到手机路径
	 * @param downFileCallBack
	 *             下载回调
	 */
	public static void resumableDownloadWithSpecConfig(OSSService ossService, OSSBucket bucket, String objectId, String filePath, GetFileCallback downFileCallBack) {
		OSSFile bigFile = ossService.getOssFile(bucket, objectId);
		ResumableTaskOption option = new ResumableTaskOption();
		// 设置自动重试次数
		option.setAutoRetryTime(2);
		// 设置线程池并发数为2
		option.setThreadNum(2);
		// Returns at once. Completion, progress and failure come through downFileCallBack.
		bigFile.ResumableDownloadToInBackground(filePath, option, downFileCallBack);
	}
}
