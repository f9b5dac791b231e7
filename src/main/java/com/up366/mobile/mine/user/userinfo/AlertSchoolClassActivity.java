/*
 * A two-step screen that shares one button. The button's label decides whether a click looks the
 * code up or joins the class, and a successful lookup changes that label. Each click opens a
 * progress dialog. Both results arrive as bus events handled on the main thread, and each handler
 * closes that dialog.
 */
package com.up366.mobile.mine.user.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.logic.common.event_bus.AlertUserClass;
import com.up366.logic.common.event_bus.AlertUserClassInfoByCode;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.mine.logic.alertuserinfo.IAlertInfoMgr;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.BaseActivity;

/**
 * Changes the learner's class: a class code is looked up ("查找班级"), its school and class are
 * shown, and the learner asks to join it ("加入班级"); editing the code starts over.
 */
@ContentView(R.layout.alert_school_class_activity)
public class AlertSchoolClassActivity extends BaseActivity {
    @ViewInject(R.id.alert_class_code)
    private EditText etClassCode;
    @ViewInject(R.id.alert_class_change)
    TextView tvChange;
    @ViewInject(R.id.alert_class_info_icon)
    ImageView ivClassInfo;
    @ViewInject(R.id.alert_class_school)
    TextView tvSchool;
    @ViewInject(R.id.alert_class_class)
    TextView tvClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Registering here, and unregistering in onDestroy, is what lets the two onEventMainThread
        // handlers receive the lookup and join results.
        EventBusUtils.register(this);
        etClassCode.addTextChangedListener(new SchoolSearchWatcher(this));
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.alert_class_back, R.id.alert_class_change})
    public void onClick(View v) {
        if (v.getId() == R.id.alert_class_back) {
            finish();
            return;
        }
        // Back returns early above, so any other click is the change button. A code made only of
        // spaces trims to empty and is refused before any request.
        String code = etClassCode.getText().toString().trim();
        if (StringUtils.isEmptyOrNull(code)) {
            showToastMessage("请输入班级码");
            return;
        }
        showProgressDialog();
        // The label is the step flag. It reads "加入班级" only after a successful lookup, so until
        // then every click looks the code up.
        if ("加入班级".equals(tvChange.getText().toString())) {
            ContextMgr.getService(IAlertInfoMgr.class).alertUserJoinedClassByCodeToWeb(code, 1, 0);
        } else {
            ContextMgr.getService(IAlertInfoMgr.class).alertUserFindClassByClassCodeToWeb(code);
        }
    }

    public void onEventMainThread(AlertUserClassInfoByCode e) {
        dismissProgressDialog();
        // A non-zero code is a failure. The server's message is shown and the school, class and
        // label stay as they were, so the next click looks the code up again.
        if (e.getCode() != 0) {
            showToastMessage(e.getInfo());
            return;
        }
        ivClassInfo.setVisibility(View.GONE);
        tvSchool.setVisibility(View.VISIBLE);
        tvSchool.setText(e.getOrganName());
        tvClass.setText(e.getClassName());
        tvChange.setText("加入班级");
    }

    public void onEventMainThread(AlertUserClass e) {
        dismissProgressDialog();
        showToastMessage(e.getInfo());
        // The message is shown on success and failure alike. Only code 0 closes the screen;
        // otherwise the user can retry with the same label.
        if (e.getCode() == 0) {
            finish();
        }
    }
}
