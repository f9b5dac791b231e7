/*
 * A menu screen with four manual topics and a back button. Every click goes through onClick, which
 * either finishes the activity or opens ManualViewPagerAdapter's host, ManualViewPagerActivity,
 * with an int extra "item" from 0 to 3 for the tapped topic. The lifecycle hooks report page
 * start, page end, resume and pause to MobclickAgent. The debug dialog shown in onCreate is hidden
 * in onDestroy before super runs.
 */
package com.up366.mobile.activity.usermanual;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseActivity;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.DebugDialog;
import com.up366.mobile.ui.welcome.ManualViewPagerActivity;

public class UserManualActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_manual_activity_content);

		findViewById(R.id.user_manual_title_back).setOnClickListener(this);
		findViewById(R.id.user_manual_how_to_vip).setOnClickListener(this);
		findViewById(R.id.user_manual_how_join_class).setOnClickListener(this);
		findViewById(R.id.user_manual_how_get_first_book).setOnClickListener(this);
		findViewById(R.id.user_manual_how_use_software).setOnClickListener(this);

		DebugDialog.showDebugDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		DebugDialog.hideDebugDialog();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The intent is built before the switch. The back button and unknown ids return without
		// starting it, so only the four topic entries launch the viewer.
		Intent intent = new Intent(this, ManualViewPagerActivity.class);
		switch (v.getId()) {
			case R.id.user_manual_title_back:
				finish();
				return;
			case R.id.user_manual_how_to_vip:
				intent.putExtra("item",  0);
				break;
			case R.id.user_manual_how_join_class:
				intent.putExtra("item",  1);
				break;
			case R.id.user_manual_how_get_first_book:
				intent.putExtra("item",  2);
				break;
			case R.id.user_manual_how_use_software:
				intent.putExtra("item",  3);
				break;
			default:
				return;
		}
		startActivity(intent);
	}
}
