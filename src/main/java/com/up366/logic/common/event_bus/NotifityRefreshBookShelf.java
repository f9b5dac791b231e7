/*
 * Field-less marker object; only its type carries meaning to whoever receives it.
 */
package com.up366.logic.common.event_bus;

/**
 * 刷新书架
 */
public class NotifityRefreshBookShelf {

	public NotifityRefreshBookShelf() {
		
	}
}
