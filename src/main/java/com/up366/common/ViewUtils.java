/*
 * Thin static wrappers that pass views, activities, handler objects and fragments to
 * org.xutils.x.view().inject, so callers never touch the xUtils entry point directly.
 */
package com.up366.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * View相关工具类
 */
public final class ViewUtils {

    static public void inject(View view){
        org.xutils.x.view().inject(view);
    }

    static public void inject(Activity activity){
        org.xutils.x.view().inject(activity);
    }

    static public void inject(Object handler,View view){
        org.xutils.x.view().inject(handler,view);
    }

    /**
     * Returns whatever view the injector builds from the inflater and container for the fragment.
     */
    static public View inject(Object fragment,LayoutInflater inflater,ViewGroup container){
        return org.xutils.x.view().inject(fragment,inflater,container);
    }
}
