/*
 * Callback base with four empty onResult overloads; subclasses override whichever ones their
 * caller invokes.
 */
package com.up366.live.utils;

public class CommonCallBack<T> {

	public void onResult(String json) {
		
	}
	
	public void onResult(int code, String info, T bean) {

	}
	
	public void onResult(int code, T bean) {

	}
	
	public void onResult(int code) {

	}
	
}
