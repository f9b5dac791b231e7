/*
 * Screen where a student sees their name and current class and can search for a class by
 * invitation code. The change button swaps the info panel (view1) for the search panel (view2),
 * and back swaps them again before leaving. A found class opens JoinClassTipActivity, and a join
 * there posts JoinClassSuccessNotification. This screen receives it through handlers registered in
 * onCreate and cleared in onDestroy, then updates its label and the auth service.
 */
package com.up366.mobile.activity.joinclass;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseActivity;
import com.up366.mobile.R;
import com.up366.common.DpUtilsUp;
import com.up366.common.utils.DeviceUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.notification.NotificationHandler;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.joinclass.IJoinClassMgr;
import com.up366.mobile.logic.log.UMeng;

import java.util.Locale;

public class JoinClassActivity extends BaseActivity implements View.OnClickListener {

    /**
     * onClick and the join handler keep exactly one of these visible at a time, and view1 being
     * visible means back leaves the screen.
     */
    private View view1;
    private View view2;

    private TextView userName;
    private TextView userOrg;
    private EditText invitationCode;
    /**
     * Static, so it is shared by all instances: it is set at the end of onCreate and cleared in
     * onDestroy, and findClass's callback drops results that arrive while it is false.
     */
    private static boolean isCreate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationCenter.scanHandlers(this);
        setContentView(R.layout.join_class_activity_content);

        findViewById(R.id.join_class_title_back).setOnClickListener(this);
        findViewById(R.id.join_class_change_btn).setOnClickListener(this);
        findViewById(R.id.join_class_find_btn).setOnClickListener(this);
        view1 = findViewById(R.id.join_class_view1);
        view2 = findViewById(R.id.join_class_view2);

        userName = (TextView) findViewById(R.id.join_class_username);
        userOrg = (TextView) findViewById(R.id.join_class_user_org_info);
        invitationCode = (EditText) findViewById(R.id.join_class_invitation_editbox);

        // Both labels are filled once here, and afterward only the join notification changes
        // userOrg.
        userName.setText(ServiceMgr.getService(IAuthMgr.class).getStudentInfo().getStudentName());
        userOrg.setText(ClassNameUtil.getUserClassName());

        isCreate = true;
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

    @Override
    protected void onDestroy() {
        NotificationCenter.clearHandlers(this);
        super.onDestroy();
        isCreate = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.join_class_title_back:
                // Back from the search panel returns to the info panel instead of closing the
                // screen.
                if (view1.getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    view1.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.GONE);
                }
                break;
            case R.id.join_class_change_btn:
                // Both the panel switch and the search are blocked offline, leaving the current
                // panel as it is.
                if (isNetworkDisconnected()) {
                    showNoNetworkToast();
                    break;
                }
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                break;
            case R.id.join_class_find_btn:
                if (isNetworkDisconnected()) {
                    showNoNetworkToast();
                    break;
                }
                UMeng.newEvent("user_find_class");
                findClass();
                break;

            default:
                break;
        }
    }

    /**
     * Reads the code once and passes it both to the search and, unchanged, to the next screen. The
     * two special codes are caught by checkIsInvitation and never reach the service.
     */
    private void findClass() {
        final String code = invitationCode.getText().toString();
        if (checkIsInvitation(code)) {
            ServiceMgr.getService(IJoinClassMgr.class).findClassByInvitationCode(code, new IJoinClassMgr.IFindClassCallBack() {
                @Override
                public void onResult(final String info) {
                    Logger.debug("AAAAA-" + info);
                    // The result can arrive after this screen was destroyed, and without this
                    // check the next screen would be started from a destroyed activity.
                    if (!isCreate) {
                        Logger.debug("JoinClassActivity isCreate == false");
                        return;
                    }
                    // Opening the next screen is posted to the main executor, so it runs there
                    // whatever thread delivered the result.
                    TaskUtils.getMainExecutor().post(new Task() {
                        @Override
                        public void run() throws Exception {
                            Intent intent = new Intent(JoinClassActivity.this, JoinClassTipActivity.class);
                            intent.putExtra("info", info);
                            // Passes the text that was searched, not the edit box's text when the
                            // task runs.
                            intent.putExtra("invitationCode", code);
                            startActivity(intent);
                        }
                    });
                }
            });
        }
    }


    /**
     * Returns true for any text, empty included, except "deviceinfo" or "showlogs" in any letter
     * case. Those two show a dialog with the screen size in pixels and in dp and stop the search:
     * for a 1080x1920 screen the message starts "W:1080px, H:1920px".
     */
    private boolean checkIsInvitation(String code) {
        boolean isValid = true;
        String msg = "";
        if ("deviceinfo".equals(code.toLowerCase(Locale.ENGLISH).toString())) {
            isValid = false;
            Point p = DeviceUtils.getScreenSize(this);
            msg = "W:" + p.x + "px, H:" + p.y + "px\n"
                    + "W:" + DpUtilsUp.px2dip(p.x) + "dp, H:" + DpUtilsUp.px2dip(p.y) + "dp";
        }
        if ("showlogs".equals(code.toLowerCase(Locale.ENGLISH).toString())) {
            isValid = false;
            Point p = DeviceUtils.getScreenSize(this);
            msg = "W:" + p.x + "px, H:" + p.y + "px\n"
                    + "W:" + DpUtilsUp.px2dip(p.x) + "dp, H:" + DpUtilsUp.px2dip(p.y) + "dp";
        }
        if (!isValid) {
            new AlertDialog.Builder(this)
                    .setMessage(msg)
                    .show();
        }
        return isValid;
    }


    @NotificationHandler(name = "JoinClassSuccessNotification")
    private void handleJoinClassAuccess(Intent notification) {
        // Returning to the info panel comes first, so the updated class label is the one in view.
        view1.setVisibility(View.VISIBLE);
        view2.setVisibility(View.GONE);
        // orgInfo must hold "school,class". With no comma, orgInfos[1] throws
        // ArrayIndexOutOfBoundsException. An empty class after the comma is kept.
        String[] orgInfos = notification.getStringExtra("orgInfo").split(",", -1);
        String schoolName = orgInfos[0];
        String className = orgInfos[1];
        userOrg.setText(schoolName + " " + className);
        // The new school and class are also handed to the auth service, not only shown.
        ServiceMgr.getService(IAuthMgr.class).changeClass(schoolName, className);
    }

    @NotificationHandler(name = "AuthLogoutNotification")
    private void handleLogout(Intent notification) {
        finish();
    }

}
