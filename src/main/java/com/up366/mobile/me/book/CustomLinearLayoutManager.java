/*
 * Adds nothing to LinearLayoutManager; its one constructor gives the default vertical,
 * non-reversed layout.
 */
package com.up366.mobile.me.book;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The book lists' layout manager.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
}
