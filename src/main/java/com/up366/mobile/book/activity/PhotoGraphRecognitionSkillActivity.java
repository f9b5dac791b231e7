/*
 * Displays the static low-light photography tips layout, opened from the recognition screen's
 * low-light button; it has no logic of its own.
 */
package com.up366.mobile.book.activity;

import android.os.Bundle;

import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;

public class PhotoGraphRecognitionSkillActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photograph_skill);
    }
}
