/*
 * A single hook for an object to free what it holds.
 */
package com.up366.mobile.logic;

public interface IReleaseable {
	void release();
}
