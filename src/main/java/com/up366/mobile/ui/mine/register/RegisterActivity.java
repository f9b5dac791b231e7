/*
 * Registration screen that signs a user up either by mobile phone with an SMS code or by email,
 * with a user type picked from a spinner. Clicks go through onClick: one path requests an SMS code
 * and starts a countdown on the code button, and the other checks the form into a BizRegister and
 * hands it to the register manager. Results come back on the main thread as event-bus events:
 * RegisterSuccess starts an automatic login, and the login result then closes the screen or shows
 * a message. TimerEvent posts drive the countdown through the shared timerStart, count and
 * timeCount fields.
 */
package com.up366.mobile.ui.mine.register;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.log.Logger;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.common.ValidateUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.AuthLoginFailed;
import com.up366.mobile.common.event_bus.AuthLoginSuccess;
import com.up366.mobile.common.event_bus.RegisterFailed;
import com.up366.mobile.common.event_bus.RegisterSuccess;
import com.up366.mobile.common.event_bus.TimerEvent;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.mine.register.IRegisterMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.statistic.StatisticMgr;
import com.up366.mobile.model.BizRegister;
import com.up366.mobile.ui.base.BaseActivity;
import com.up366.mobile.ui.mine.login.LoginActivity;
import com.up366.mobile.ui.widget.Span;

@ContentView(R.layout.register_activity_content)
public class RegisterActivity extends BaseActivity {
    /**
     * Values kept as text in register_status to mark the mode; handleRegisterChange writes the
     * same "1" and "2" literals, and checkAndSetBizModel compares against PHONE_STATUS.
     */
    public static final String EMAIL_STATUS = "1";
    public static final String PHONE_STATUS = "2";
    @ViewInject(R.id.regidit_text_have_account)
    private TextView regidit_text_have_account;

    @ViewInject(R.id.regidit_text_deal)
    private TextView regidit_text_deal;

    @ViewInject(R.id.reg_text_telphone)
    private EditText eidt_telphone;

    @ViewInject(R.id.reg_text_pwd)
    private EditText edit_pwd;

    @ViewInject(R.id.reg_text_realname)
    private EditText edit_realname;

    @ViewInject(R.id.register_change)
    private TextView register_change;

    @ViewInject(R.id.reg_layout_active1)
    private LinearLayout reg_active_layout;

    @ViewInject(R.id.register_status)
    private TextView register_status;

    @ViewInject(R.id.reg_btn_getactivecode)
    private TextView reg_btn_getactivecode;

    @ViewInject(R.id.reg_text_activecode)
    private EditText edit_activecode;

    @ViewInject(R.id.reg_type_spinner)
    private Spinner reg_type;

    /**
     * Set by countDown and cleared by stopCount; TimerEvent handling advances the countdown only
     * while it is true.
     */
    private boolean timerStart = false;
    /**
     * Seconds shown on the SMS-code button; stopCount sets it back to 120.
     */
    private int count = 120;

    /**
     * Matches only strings made entirely of characters in the CJK Unified Ideographs range U+4E00
     * to U+9FA5; the + means an empty string does not match.
     */
    private final String userMecher = "^[\u4e00-\u9fa5]+$";
    /**
     * True from RegisterSuccess until the next AuthLoginSuccess, so AuthLoginFailed shows its
     * toast only for a login that followed a registration here.
     */
    private boolean register_new = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits the onEventMainThread handlers to
        // the activity's lifetime.
        EventBusUtils.register(this);
        // Injection must run before the init methods below, because they read the injected views.
        ViewUtils.inject(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.regidit_nowing));
        // Not cancelable, so the dialog stays up until an event handler dismisses it.
        progressDialog.setCancelable(false);
        initRealDealTextView();
        initRegiditTextHaveAccount();
        initRegTypeSpinner();
    }

    private void initRegTypeSpinner() {
        // Spinner entries come from a string-array resource; the selected position later decides
        // the user type code.
        ArrayAdapter<CharSequence> mAdapter = ArrayAdapter.createFromResource(this, R.array.reg_type_list,
                R.layout.register_user_type_bg);
        reg_type.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void initRegiditTextHaveAccount() {
        // Appends a link that opens LoginActivity after the view's existing text.
        SpannableString spStr = getSpanString(getString(
                R.string.regidit_a_account), new Intent(this, LoginActivity.class));
        regidit_text_have_account.append(spStr);
        // LinkMovementMethod lets the text view pass taps on to clickable spans, so the appended
        // span can react.
        regidit_text_have_account.setMovementMethod(LinkMovementMethod
                .getInstance());
    }

    private void initRealDealTextView() {
        SpannableString spStr = getSpanString(
                getString(R.string.regidit_a_deal), new Intent(this,
                        RealActivity.class));
        regidit_text_deal.append(spStr);
        regidit_text_deal.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableString getSpanString(String content, Intent intent) {
        SpannableString spStr = new SpannableString(content);
        // The span runs from 0 to the string's length, so a tap anywhere on the appended text hits
        // it.
        spStr.setSpan(new Span(this, intent), 0, content.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spStr;
    }

    private void hideSoftInput() {
        // The phone field's window token only identifies the window whose keyboard gets hidden.
        if (eidt_telphone != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(eidt_telphone.getWindowToken(), 0);
        }
    }

    @OnClick({R.id.register_title_back, R.id.reg_btn_getactivecode,
            R.id.register_change, R.id.regidit_button, R.id.bgImageView})
    public void onClick(View v) {
        // Only the SMS-code success path and the background tap leave with break and reach
        // hideSoftInput at the end; every other case returns first.
        switch (v.getId()) {
            case R.id.register_title_back:
                finish();
                break;
            case R.id.reg_btn_getactivecode:
                if (!NetworkStatus.isConnected()) {
                    showToastMessage(R.string.no_network_prompt);
                    return;
                }
                String telphone = eidt_telphone.getText().toString();
                // A code is requested only for a non-empty string that ValidateUtilsUp accepts as
                // a mobile number; otherwise a hint toast is shown and nothing is sent.
                if (!StringUtils.isEmptyOrNull(telphone) && ValidateUtilsUp.isMobile(telphone)) {
                    ContextMgr.getService(IRegisterMgr.class).getSmsVerificationCode(telphone,
                            smsVerificationCodeCallBack);
                    // The button stays disabled until stopCount turns it back on, either when the
                    // countdown reaches zero or when the SMS callback reports an error.
                    reg_btn_getactivecode.setEnabled(false);
                    countDown();
                    break;
                }
                showToastMessage(R.string.regidit_tip_telphone);
                return;
            case R.id.register_change:
                handleRegisterChange();
                return;
            case R.id.regidit_button:
                if (!NetworkStatus.isConnected()) {
                    showToastMessage(R.string.no_network_prompt);
                    return;
                }
                BizRegister register = new BizRegister();
                // The model is filled even when checks fail; an empty result means every check
                // passed.
                String result = checkAndSetBizModel(register);
                // The password is blanked while the model is serialized for the statistics log, so
                // the logged JSON carries an empty password. It is put back before the
                // registration request is sent.
                register.setPwd("");
                StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_REGISTER,
                        register.toJsonObject().toString());
                register.setPwd(edit_pwd.getText().toString());
                if (StringUtils.isEmptyOrNull(result)) {
                    ContextMgr.getService(IRegisterMgr.class).registerUser(register);
                    // The dialog is closed later by the RegisterFailed or login event handlers.
                    showProgressDialog();
                    return;
                }
                showToastMessage(result);
                return;
            case R.id.bgImageView:
                break;
            default:
                return;
        }
        hideSoftInput();
    }

    private void countDown() {
        timerStart = true;
    }

    /**
     * Toggles the mode: phone mode ("2") becomes email mode ("1"), and any other value becomes
     * phone mode. Email mode hides the activation-code row and switches the field to email input.
     * All four fields are then cleared, so text typed in one mode is not checked in the other.
     */
    private void handleRegisterChange() {
        if (register_status.getText().toString().equals(PHONE_STATUS)) {
            register_status.setText("1");
            register_change.setText(R.string.regidit_with_phone);
            reg_active_layout.setVisibility(View.GONE);
            eidt_telphone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            eidt_telphone.setHint(R.string.regidit_hint_email);

        } else {
            register_status.setText("2");
            register_change.setText(R.string.regidit_with_email);
            reg_active_layout.setVisibility(View.VISIBLE);
            eidt_telphone.setInputType(InputType.TYPE_CLASS_PHONE);
            eidt_telphone.setHint(R.string.regidit_hint_telpone);
        }
        eidt_telphone.setText("");
        edit_realname.setText("");
        edit_pwd.setText("");
        edit_activecode.setText("");
    }

    /**
     * Adds one message to the returned string for each failed check, and copies every field into
     * reg whatever the outcome. Example: in phone mode with a valid number, realname "Tom",
     * password "abc" and no code, the result holds the realname, password-length and
     * activation-code messages. The code is required only in phone mode; in email mode the same
     * field is checked with isMail instead of isMobile.
     */
    private String checkAndSetBizModel(BizRegister reg) {
        String result = "";
        String phone = eidt_telphone.getText().toString();
        String pwd = edit_pwd.getText().toString();
        String realname = edit_realname.getText().toString();
        String activecode = edit_activecode.getText().toString();
        String type = register_status.getText().toString();
        Logger.info("checkAndSetBizModel  type:" + type);
        if (type.equals(PHONE_STATUS)) {
            if (!ValidateUtilsUp.isMobile(phone)) {
                result += getStrFromRes(R.string.regidit_telphone_error) + "\n";
            }
        } else {
            if (!ValidateUtilsUp.isMail(phone)) {
                result += getStrFromRes(R.string.regidit_email_error) + "\n";
            }
        }
        if (StringUtils.isEmptyOrNull(realname)) {
            result += getStrFromRes(R.string.regidit_realname_error) + "\n";
        } else {
            if (!realname.matches(userMecher)) {
                result += getStrFromRes(R.string.regidit_realname_china) + " \n";
            }
        }
        if (StringUtils.isEmptyOrNull(pwd)) {
            result += getStrFromRes(R.string.regidit_pwd_error) + "\n";
        } else {
            if (pwd.length() < 4) {
                result += getStrFromRes(R.string.regidit_pwd_length_error);
            }
        }
        if (type.equals(PHONE_STATUS)) {
            if (StringUtils.isEmptyOrNull(activecode)) {
                result += getStrFromRes(R.string.regidit_activecode_error);
            }
        }
        reg.setType(type);
        reg.setTelphone(phone);
        reg.setPwd(pwd);
        reg.setRealname(realname);
        reg.setActivecode(activecode);
        // Spinner position 0 maps to 1030410, and every other position maps to 1030420.
        reg.setUserType(reg_type.getSelectedItemPosition() == 0 ? 1030410 : 1030420);
        return result;
    }

    private String getStrFromRes(int id) {
        return getResources().getString(id);
    }

    private int timeCount = 0;

    /**
     * Resets the countdown and turns the SMS-code button back on with its plain label; timeCount
     * is left unchanged.
     */
    private void stopCount() {
        count = 120;
        timerStart = false;
        reg_btn_getactivecode.setEnabled(true);
        reg_btn_getactivecode.setText(R.string.regidit_getactivecode);
    }

    /**
     * Sets a per-user preference flag keyed by the student uuid, closes the dialog and finishes
     * the screen.
     */
    public void onEventMainThread(AuthLoginSuccess e) {
        String uuid = ContextMgr.getService(IAuthMgr.class)
                .getStudentInfo().getStudentUuid();
        PreferenceUtils.putBoolean(uuid + "AuthSuccessForNoClassTip", true);
        dismissProgressDilog();
        if (register_new) {
            register_new = false;
        }
        finish();
    }

    public void onEventMainThread(AuthLoginFailed e) {
        dismissProgressDilog();
        if (register_new) {
            showToastMessage("自动登录验证失败！！！");
        }
    }

    /**
     * Turns the register button back on and shows the event's failure info after a resource
     * prefix.
     */
    public void onEventMainThread(RegisterFailed e) {
        dismissProgressDilog();
        findViewById(R.id.regidit_button).setEnabled(true);
        showToastMessage(getStrFromRes(R.string.regidit_error_prefix) + e.getInfo());
    }

    /**
     * Uses the returned username, password and student name to log in at once; register_new marks
     * that the next login result belongs to this flow.
     */
    public void onEventMainThread(RegisterSuccess e) {
        String username = e.getUserName();
        String pwd = e.getPassword();
        String studentName = e.getStudentName();
        register_new = true;
        ContextMgr.getService(IAuthMgr.class).autoLoginAfterRegister(username, pwd, studentName);
    }

    /**
     * Each TimerEvent bumps timeCount, and the label changes only when its value before the
     * increment is 10 or more, so once every 11 events. The label shows count and then decrements
     * it: 120, 119, and so on down to 1. Count is then 0, and stopCount restores the button.
     */
    public void onEventMainThread(TimerEvent e) {
        if (timerStart) {
            if (timeCount++ >= 10) {
                timeCount = 0;
                reg_btn_getactivecode.setText("(" + (count--) + ")"
                        + getString(R.string.regidit_getactivecode));
                if (count == 0) {
                    stopCount();
                }
            }
        }
    }

    /**
     * Code 0 means the SMS was sent. Any other code shows the server message and ends the
     * countdown early so the user can ask again; exceptions from stopCount are logged, not
     * rethrown.
     */
    private CommonCallBack<String> smsVerificationCodeCallBack = new CommonCallBack<String>() {
        @Override
        public void onResult(int code, String msg) {
            switch (code) {
                case 0:
                    showToastMessage(R.string.regidit_activecode_send);
                    break;
                default:
                    showToastMessage(msg);
                    try {
                        stopCount();
                    } catch (Exception e) {
                        Logger.warn(e.getMessage());
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reports page start and resume to Umeng analytics under the class's simple name; onPause
        // reports the matching end.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
