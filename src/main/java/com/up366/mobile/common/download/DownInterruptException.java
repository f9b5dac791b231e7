/*
 * Unchecked exception marking a download as interrupted; CourseDownloadMgr passes it through
 * unwrapped and then only saves progress instead of marking the download failed.
 */
package com.up366.mobile.common.download;

public class DownInterruptException extends RuntimeException{
	private static final long serialVersionUID = 85353226035403874L;

	public DownInterruptException() {
	}

	public DownInterruptException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public DownInterruptException(String detailMessage) {
		super(detailMessage);
	}

	public DownInterruptException(Throwable throwable) {
		super(throwable);
	}
}
