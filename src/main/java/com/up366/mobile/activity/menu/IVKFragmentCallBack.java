/*
 * Exposes the host's current tab number; MainVKActivity implements it by returning its currTab.
 */
package com.up366.mobile.activity.menu;

public interface IVKFragmentCallBack {

    int COURSE_DETAIL = 0;

    int getCurrentTab();
}
