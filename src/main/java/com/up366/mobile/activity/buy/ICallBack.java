/*
 * One-method callback interface: afterStartIntent takes no arguments and returns nothing.
 */
package com.up366.mobile.activity.buy;

public interface ICallBack {
    public void afterStartIntent();
}
