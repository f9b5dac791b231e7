/*
 * Top-anchored sheet that shows the result of an invitation-code search and lets the student join
 * that class. onCreate parses the "info" extra into a found flag, school and class, and keeps the
 * invitation code, which the join button sends to the join-class service. On its result the sheet
 * shows the returned text as a toast and posts JoinClassSuccessNotification carrying
 * "school,class" for JoinClassActivity. It then closes itself 500 ms later.
 */
package com.up366.mobile.activity.joinclass;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseActivity;
import com.up366.mobile.R;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.joinclass.IJoinClassMgr;
import com.up366.mobile.logic.log.UMeng;

public class JoinClassTipActivity extends BaseActivity implements View.OnClickListener {

    private TextView schoolName;
    private TextView className;
    private Button joinButton;
    private String orgInfo;
    private String invitationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_class_info_activity);
        schoolName = (TextView) findViewById(R.id.show_class_info_school_name);
        className = (TextView) findViewById(R.id.show_class_info_class_name);
        joinButton = (Button) findViewById(R.id.join_class_button);

        findViewById(R.id.btn_close).setOnClickListener(this);

        // The window is pinned to the top of the screen at full width, with a fixed height from
        // resources.
        getWindow().setGravity(Gravity.TOP);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimensionPixelOffset(R.dimen.buy_main_linelayout_hight));

        NotificationCenter.scanHandlers(this);

        initProgreeDialog();

        invitationCode = getIntent().getStringExtra("invitationCode");
        // Appending ", , ," guarantees infos[1] and infos[2] exist. "false" becomes ["false"," ","
        // "," "], which disables joining and shows blank names, and a missing extra becomes "null,
        // , ," whose first item is not "false". A comma inside a school name shifts the fields.
        String[] infos = (getIntent().getStringExtra("info") + ", , ,").split(",");
        if ("false".equals(infos[0])) {
            joinButton.setEnabled(false);
            joinButton.setTextColor(0xFFCCCCCC);
            UMeng.newEvent("user_find_class_no");
        } else {
            joinButton.setEnabled(true);
            // Rebuilt as "school,class", the format JoinClassActivity splits when the join
            // notification arrives. It stays null when the search found nothing.
            orgInfo = infos[1] + "," + infos[2];
            UMeng.newEvent("user_find_class_yes");
        }

        schoolName.setText(infos[1]);
        className.setText(infos[2]);

        joinButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void initProgreeDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("操作中，请等待...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationCenter.clearHandlers(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.join_class_button:
                if (isNetworkDisconnected()) {
                    showNoNetworkToast();
                    break;
                }
                // The code comes from the intent, so the join uses exactly the code that was
                // searched.
                ServiceMgr.getService(IJoinClassMgr.class).joinClassByInvitationCode(invitationCode, new IJoinClassMgr.IJoinClassCallBack() {
                    @Override
                    public void onResult(String info) {
                        showToastMessage(info);
                        Intent intent = new Intent();
                        intent.putExtra("orgInfo", orgInfo);
                        // Posting before finishing lets JoinClassActivity update its label while
                        // this sheet is still open.
                        NotificationCenter.post("JoinClassSuccessNotification", intent);
                        TaskUtils.getMainExecutor().postDelayed(new Task() {
                            @Override
                            public void run() throws Exception {
                                JoinClassTipActivity.this.finish();
                            }
                        }, 500);
                    }
                });
                break;

            default:
                break;
        }
    }
}
