/*
 * Runs account registration. The status text view doubles as the mode flag: "1" means e-mail and
 * any other text means mobile. The change link flips the mode, the keyboard and the hint, and
 * clears the account and code fields. Getting a code checks the account for the current mode, asks
 * IRegisterMgr for an SMS or mail code, and locks the button. The register button checks every
 * field and sends a BizRegister. Results come back as bus events: RegisterSuccess starts an
 * automatic login, and the login events either close the screen or show the failure.
 */
package com.up366.mobile.mine.register;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.common.StringUtils;
import com.up366.common.ValidateUtilsUp;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.logic.common.config.Constants;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.mine.BizRegister;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;
import com.up366.logic.mine.logic.register.IRegisterMgr;
import com.up366.mobile.R;
import com.up366.mobile.common.event.AuthLoginFailed;
import com.up366.mobile.common.event_bus.AuthLoginSuccess;
import com.up366.mobile.common.event_bus.RegisterFailed;
import com.up366.mobile.common.event_bus.RegisterSuccess;
import com.up366.mobile.common.ui.baseui.BaseActivity;

/**
 * Registering in this generation, on the ui generation's register layout: by mobile (register_status
 * "2", an SMS code) or by e-mail ("1", a code by mail), through the middle logic layer
 * (IRegisterMgr); a registered account then signs on there (autoLoginAfterRegister) and the screen
 * closes on AuthLoginSuccess.
 */
@ContentView(R.layout.register_activity_content)
public class RegisterActivity extends BaseActivity {
    private static final String EMAIL_STATUS = "1";

    @ViewInject(R.id.register_status)
    private TextView status;
    @ViewInject(R.id.register_change)
    private TextView change;
    @ViewInject(R.id.reg_type_spinner)
    private Spinner userType;
    @ViewInject(R.id.reg_text_telphone)
    private EditText account;
    @ViewInject(R.id.reg_text_activecode)
    private EditText code;
    @ViewInject(R.id.reg_btn_getactivecode)
    private TextView getCode;
    @ViewInject(R.id.reg_text_realname)
    private EditText realname;
    @ViewInject(R.id.reg_text_pwd)
    private EditText pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected before the spinner's adapter is set, since userType is null until
        // then.
        ViewUtils.inject(this);
        EventBusUtils.register(this);
        // When the form is sent, the spinner's first entry is read as student and any other entry
        // as teacher.
        userType.setAdapter(ArrayAdapter.createFromResource(this, R.array.reg_type_list, R.layout.register_user_type_bg));
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    private boolean byEmail() {
        return EMAIL_STATUS.equals(status.getText().toString());
    }

    @OnClick({R.id.register_title_back, R.id.register_change, R.id.reg_btn_getactivecode, R.id.regidit_button})
    public void onClick(View v) {
        if (v.getId() == R.id.register_title_back) {
            finish();
        } else if (v.getId() == R.id.register_change) {
            // Each tap toggles the mode. From mobile it writes "1" and switches to an e-mail
            // keyboard; from e-mail it writes "2" and switches to a phone keyboard. Clearing both
            // fields keeps a code requested for one mode from being sent with an account of the
            // other.
            boolean toEmail = !byEmail();
            status.setText(toEmail ? EMAIL_STATUS : "2");
            change.setText(toEmail ? R.string.regidit_with_phone : R.string.regidit_with_email);
            account.setInputType(toEmail ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS : InputType.TYPE_CLASS_PHONE);
            account.setHint(toEmail ? R.string.regidit_hint_email : R.string.regidit_hint_telpone);
            account.setText("");
            code.setText("");
        } else if (!NetworkStatus.isConnected()) {
            showToastMessage(R.string.no_network_prompt);
        } else if (v.getId() == R.id.reg_btn_getactivecode) {
            sendCode(account.getText().toString().trim());
        } else {
            register();
        }
    }

    /** The code goes to the mobile or the mail box; the button waits two minutes before another. */
    private void sendCode(String to) {
        String error = checkAccount(to);
        if (error != null) {
            showToastMessage(error);
            return;
        }
        // On a nonzero result the button is re-enabled at once, so the user can retry without
        // waiting; on 0 it stays locked.
        CommonCallBack<String> sent = new CommonCallBack<String>() {
            @Override
            public void onResult(int code, String info) {
                if (code == 0) {
                    showToastMessage(R.string.regidit_activecode_send);
                } else {
                    showToastMessage(info);
                    getCode.setEnabled(true);
                }
            }
        };
        IRegisterMgr mgr = ContextMgr.getService(IRegisterMgr.class);
        if (byEmail()) {
            mgr.getEmailVerificationCode(to, sent);
        } else {
            mgr.getSmsVerificationCode(to, sent);
        }
        // The button is locked as soon as the request is sent. The delayed runnable unlocks it
        // after 120000 ms whatever the result. It is posted on the button, so it runs on the main
        // thread.
        getCode.setEnabled(false);
        getCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                getCode.setEnabled(true);
            }
        }, 120_000);
    }

    /**
     * Returns null when the account fits the current mode, or else the message to show, so callers
     * treat any non-null result as a failure.
     */
    private String checkAccount(String to) {
        if (byEmail()) {
            return ValidateUtilsUp.isMail(to) ? null : getString(R.string.regidit_email_error);
        }
        return ValidateUtilsUp.isMobile(to) ? null : getString(R.string.regidit_telphone_error);
    }

    private void register() {
        BizRegister reg = new BizRegister();
        reg.setType(status.getText().toString());
        reg.setTelphone(account.getText().toString().trim());
        reg.setActivecode(code.getText().toString().trim());
        reg.setRealname(realname.getText().toString().trim());
        // Unlike the other fields, the password is not trimmed, so its spaces count toward its
        // length.
        reg.setPwd(pwd.getText().toString());
        reg.setUtype(userType.getSelectedItemPosition() == 0 ? Constants.USER_TYPE_STUDENT : Constants.USER_TYPE_TEACHER);
        String error = checkAccount(reg.getTelphone());
        // Each check runs only if the earlier ones passed, so the message names the first failing
        // field, in the order account, code, real name, password. The name must be all Chinese
        // characters; an empty name fails the pattern and gets the missing-name message, while
        // "abc" gets the Chinese-only one. A password such as "123" gets the length message.
        if (error == null && StringUtils.isEmptyOrNull(reg.getActivecode())) {
            error = getString(R.string.regidit_activecode_error);
        } else if (error == null && !reg.getRealname().matches("^[\u4e00-\u9fa5]+$")) {
            error = getString(StringUtils.isEmptyOrNull(reg.getRealname()) ? R.string.regidit_realname_error : R.string.regidit_realname_china);
        } else if (error == null && reg.getPwd().length() < 4) {
            error = getString(StringUtils.isEmptyOrNull(reg.getPwd()) ? R.string.regidit_pwd_error : R.string.regidit_pwd_length_error);
        }
        if (error != null) {
            showToastMessage(error);
            return;
        }
        // The dialog stays up through registration and the automatic login; only a failure event
        // dismisses it.
        showProgressDialog();
        ContextMgr.getService(IRegisterMgr.class).registerUser(reg);
    }

    public void onEventMainThread(RegisterSuccess e) {
        // Signs in with the user name, password and student name carried by the success event. The
        // login handlers below then finish the screen or show the failure.
        ContextMgr.getService(IAuthMgr.class).autoLoginAfterRegister(e.getUserName(), e.getPassword(), e.getStudentName());
    }

    public void onEventMainThread(RegisterFailed e) {
        dismissProgressDialog();
        showToastMessage(getString(R.string.regidit_error_prefix) + e.getInfo());
    }

    public void onEventMainThread(AuthLoginSuccess e) {
        finish();
    }

    public void onEventMainThread(AuthLoginFailed e) {
        dismissProgressDialog();
        showToastMessage(getString(R.string.login_failed_prefix) + e.getInfo());
    }
}
