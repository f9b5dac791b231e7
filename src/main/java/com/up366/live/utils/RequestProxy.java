/*
 * Issues a request and reports its result through a CommonCallBack.
 */
package com.up366.live.utils;

public interface RequestProxy {
	
	
    void request(String url, String responseClass, String data, CommonCallBack responseCallBack);
}
