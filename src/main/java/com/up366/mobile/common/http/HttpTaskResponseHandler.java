package com.up366.mobile.common.http;

import org.apache.http.HttpResponse;

/**
 * Http task response handler, handles the response in the thread pool.
 */
public abstract class HttpTaskResponseHandler {

	/**
	 * Do the response here
	 * @param response
	 */
	public abstract void onResponseInThreadPool(HttpResponse response) throws Exception;

	/**
	 * Called when an error occurs in the thread pool.
	 * @param error
	 * @param responseIncaseFailed
	 */
	public void onErrorInThreadPool(Exception error, HttpResponse responseIncaseFailed) {}
	
}
