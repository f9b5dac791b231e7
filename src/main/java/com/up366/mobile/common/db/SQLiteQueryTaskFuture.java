/*
 * Callback that receives the list a query task produced once it finishes.
 */
package com.up366.mobile.common.db;

import java.util.List;

public interface SQLiteQueryTaskFuture<T> {

	public void onFinished(List<T> list);
	
}
