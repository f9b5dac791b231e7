/*
 * Screen that shows only its layout and closes when its back control is tapped.
 */
package com.up366.mobile.ui.mine.register;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.mobile.R;
import com.up366.mobile.ui.base.BaseActivity;

/**
 * The user agreement that registering accepts.
 */
@ContentView(R.layout.real_activity_content)
public class RealActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inject binds the @OnClick handler below to the back control.
        ViewUtils.inject(this);
    }

    @OnClick(R.id.real_title_back)
    public void onClick(View v) {
        finish();
    }
}
