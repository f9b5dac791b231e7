/*
 * Exposes one query that returns the current tab as an int.
 */
package com.up366.mobile.ui;

public interface IVKFragmentCallBack {

    int getCurrentTab();
}
