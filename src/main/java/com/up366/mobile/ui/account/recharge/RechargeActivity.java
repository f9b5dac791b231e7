/*
 * Lets a signed-in user top up an account balance with Alipay or WeChat Pay, using either a preset
 * amount or a typed whole-yuan amount from 1 to 50000. The amount lives in one shared
 * RechargeInfo. It comes from the intent or defaults to 1, then the preset radio buttons overwrite
 * it, or the parsed input does at submit time. Submitting hands the rounded-up amount to the
 * account manager and shows a progress dialog. The outcome arrives later as a BuyResult event;
 * success logs an analytics event, refreshes the balance from the server and shows a dialog whose
 * dismissal closes the screen.
 */
package com.up366.mobile.ui.account.recharge;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.PackageUtils;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.BuyResult;
import com.up366.mobile.common.utils.ToastUtils;
import com.up366.mobile.logic.account.IAccountMgr;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.ui.base.BaseActivity;
import com.up366.mobile.ui.widget.CustomDialog;

import java.util.HashMap;

@ContentView(R.layout.recharge_activity)
public class RechargeActivity extends BaseActivity implements android.view.View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private int comefrom;   //区分日志统计的时候，这个值来自哪里
    @ViewInject(R.id.recharge_input_text)
    private EditText recharge_input_text;
    @ViewInject(R.id.input_layout)
    private FrameLayout iFrameLayout;
    @ViewInject(R.id.recharge_mengban_layout)
    private View recharge_mengban_layout;
    @ViewInject(R.id.radioPrice)
    private RadioGroup radioGroupPrice;
    @ViewInject(R.id.radio_any)
    private RadioButton radio_any;
    @ViewInject(R.id.radio_ali_pay)
    private RadioButton radio_ali;
    @ViewInject(R.id.radio_wx_pay)
    private RadioButton radio_wx;

    /**
     * The amount being recharged. It is non-null once initData has run, and it is changed by
     * preset selection and by gotoRecharge when the custom option is checked.
     */
    private RechargeInfo rechargeInfo;

    private IAccountMgr accountMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Registered here and unregistered in onDestroy, so BuyResult events reach
        // onEventMainThread for the whole life of the activity.
        EventBusUtils.register(this);
        // 对话框全屏
        getWindow().setGravity(Gravity.FILL_VERTICAL);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Order matters: initData must fill rechargeInfo before initViewData reads it. initView
        // also attaches the text watcher before the first setText, so that first value is held to
        // the 50000 cap too.
        initData();
        initView();
        initViewData();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDilog();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        // The progress dialog is dismissed here as well as in onDestroy, so it is not left showing
        // once the activity leaves the foreground.
        dismissProgressDilog();
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void initData(){
        // Without the extra the source value defaults to 6, which gotoSuccess reports as
        // RECHARGE_USERINFO.
        comefrom = getIntent().getIntExtra("comefrom", 6);
        rechargeInfo = (RechargeInfo) getIntent().getSerializableExtra("rechargeInfo");
        accountMgr = ContextMgr.getService(IAccountMgr.class);

        // A missing extra yields a fresh RechargeInfo of 1.00, so later code uses rechargeInfo
        // without null checks.
        if (rechargeInfo == null){
            rechargeInfo = new RechargeInfo();
            rechargeInfo.setMoney(1.00);
        }
    }

    private void initView(){
        recharge_input_text.addTextChangedListener(tWatcher);
        // The overlay starts detached from the input frame; handleInputView adds it back while a
        // preset amount is selected.
        iFrameLayout.removeView(recharge_mengban_layout);
    }

    private void initViewData(){
        if (rechargeInfo == null){
            recharge_input_text.setText("1");
        }else{
            // Shows the amount rounded up to a whole number, e.g. 12.3 becomes 13, then moves the
            // cursor to the end of the text.
            recharge_input_text.setText(Integer.toString(rechargeInfo.getMoneyUp()));
        }
        recharge_input_text.setSelection(recharge_input_text.getText().toString().length());

        // Alipay is the default payment method; gotoRecharge uses WeChat Pay whenever this button
        // is not checked.
        radio_ali.setChecked(true);
    }

    @Override
    @OnClick({ R.id.recharge_title_back, R.id.alipay_recharge_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_title_back:
                finish();
                break;
            case R.id.alipay_recharge_btn:
                gotoRecharge();
                break;
        }
    }

    private void gotoRecharge(){
        // Checks run in order: network, then login, then the custom amount. The first failure
        // shows a toast and no payment is started.
        if (isNetworkDisconnected()){
            showNoNetworkToast();
            return;
        }
        IAuthMgr authMgr = ContextMgr.getService(IAuthMgr.class);
        if (!authMgr.getAuthInfo().isAuthed()){
            showNoLoginToast();
            return;
        }
        // Only the custom option reads the text box; with a preset, the amount already stored by
        // onCheckedChanged is used.
        if (radio_any.isChecked()){
            String inputText = recharge_input_text.getText().toString();
            if (StringUtils.isEmptyOrNull(inputText)){
                showToastMessage("请输入充值的金额！！");
                return;
            }
            // The text is parsed as an integer and must lie in 1..50000, e.g. "0" fails the lower
            // check and shows the minimum-amount toast.
            rechargeInfo.setMoney(Integer.parseInt(inputText));
            if (rechargeInfo.getMoney() < 1.00){
                showToastMessage("最少充值1元");
                return;
            }

            if (rechargeInfo.getMoney() > 50000){
                showToastMessage("最多充值5万元");
                return;
            }
        }

        if (radio_ali.isChecked()) {
            gotoRechargeByALILocal();
        }else{
            gotoRechargeByWX();
        }
    }

    private void gotoRechargeByWX(){
        // The WeChat client must be installed; otherwise only a toast is shown and no payment is
        // started.
        if (PackageUtils.isWXInstalled()){
            float money = rechargeInfo.getMoneyUp();
            accountMgr.WXPay(money, " 手机APP充值", this);

            try {
                progressDialog = new ProgressDialog(RechargeActivity.this);
                progressDialog.setMessage("正在加载，请稍后...");
                progressDialog.show();
            } catch (Exception e) {
                Logger.error("Recharge onPageStarted error" + e.getMessage());
            }
        }else{
            ToastUtils.showToastMessage(getString(R.string.buy_tip_no_wxapp));
        }
    }

    private void gotoRechargeByALILocal(){
        float money = rechargeInfo.getMoneyUp();
        // The payment call returns before the outcome is known. The result comes back through
        // onEventMainThread, which either dismisses the progress dialog or starts the success
        // flow.
        accountMgr.ALIPay(money, " 手机APP充值", this);

        // A failure to show the dialog is only logged, and the payment already requested goes
        // ahead.
        try {
            progressDialog = new ProgressDialog(RechargeActivity.this);
            progressDialog.setMessage("正在加载，请稍后...");
            progressDialog.show();
        } catch (Exception e) {
            Logger.error("Recharge onPageStarted error" + e.getMessage());
        }
    }

    /**
     * Receives payment results on the main thread: code 11 runs gotoSuccess, code 12 only
     * dismisses the progress dialog, and any other code is ignored.
     */
    public void onEventMainThread(BuyResult e){
        switch (e.getCode()){
            case 11:
                gotoSuccess();
                break;
            case 12:
                dismissProgressDilog();
                break;
        }
    }

    @OnRadioGroupCheckedChange(R.id.radioPrice)
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Choosing a preset disables the custom input and covers it with the overlay before the
        // amount is stored.
        handleInputView();

        // Only the 50, 100 and 200 buttons set an amount; any other id, including -1 when the
        // group is cleared, leaves rechargeInfo unchanged.
        switch (checkedId){
            case R.id.radio_fif:
                rechargeInfo.setMoney(50);
                break;
            case R.id.radio_one:
                rechargeInfo.setMoney(100);
                break;
            case R.id.radio_two:
                rechargeInfo.setMoney(200);
                break;
        }
    }

    private void handleInputView(){
        // radio_any is unchecked by hand and the keyboard is hidden, since the custom field stops
        // taking input while a preset is active.
        radio_any.setChecked(false);
        recharge_input_text.setEnabled(false);
        recharge_input_text.setBackgroundResource(R.drawable.recharge_input_nor_bg);
        hideSoftInput();
        // The parent check keeps the overlay from being added twice. It is inserted at index 1,
        // above the frame's first child, and its click listener is set on each add.
        if (recharge_mengban_layout.getParent() == null){
            iFrameLayout.addView(recharge_mengban_layout, 1);
            recharge_mengban_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the overlay switches back to custom input after a 10 ms delay on the
                    // main thread. clearCheck can fire the group's change callback, which reruns
                    // handleInputView, so the re-enabling lines come after it.
                    TaskUtils.postMainTaskDelay(new Task() {
                        @Override
                        public void run() {
                            radioGroupPrice.clearCheck();
                            ((ViewGroup)recharge_mengban_layout.getParent()).removeView(recharge_mengban_layout);
                            radio_any.setChecked(true);
                            recharge_input_text.setEnabled(true);
                            recharge_input_text.setBackgroundResource(R.drawable.recharge_input_sel_bg);
                        }
                    }, 10);
                }
            });
        }
    }

    private void hideSoftInput(){
        if (recharge_input_text != null){
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(recharge_input_text.getWindowToken(), 0);
        }
    }

    private void gotoSuccess() {

        HashMap<String, String> map = new HashMap<String, String>();
        // Maps the source to an analytics label: 1 gives RECHARGE_FLIPBOOK, 6 gives
        // RECHARGE_USERINFO and any other value gives RECHARGE_VCOURSE. The event value is the
        // rounded-up amount.
        map.put("comeFrom", comefrom == 1 ? "RECHARGE_FLIPBOOK" : (comefrom == 6 ? "RECHARGE_USERINFO" : "RECHARGE_VCOURSE"));
        UMeng.newEventValue("recharge_success", map, rechargeInfo.getMoneyUp());

        ContextMgr.getService(IAccountMgr.class).getMyAccountFromWeb(new CommonCallBack<Double>() {
            @Override
            public void onResult(int code, String info, Double account) {
                // If the activity was destroyed before the balance arrived, no dialog is built and
                // a success BuyResult is posted again instead. isDestroyed is only consulted above
                // API level 17.
                if(Build.VERSION.SDK_INT > 17 && isDestroyed()){
                    EventBusUtils.post(new BuyResult(11, null, ""));
                    return;
                }
                String mes = getString(R.string.recharge_success_msg);
                // A non-negative code means the balance was fetched, and it replaces the MM
                // placeholder, e.g. a balance of 120.0 appears as "120.0". Otherwise a message
                // without the balance is used.
                if (code >= 0) {
                    mes = mes.replace("MM", "" + account);
                } else {
                    mes = getString(R.string.recharge_success_net_msg);
                }
                CustomDialog dialog = new CustomDialog(RechargeActivity.this)
                        .setTitleText(R.string.recharge_success).setMsgText(mes)
                        .setHideLeftButton().setRightButtonText(R.string.queding);
                // Closing the success dialog finishes the recharge activity.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        finish();
                    }
                });
                dialog.show();
            }
        });
    }

    //限制输入金额的范围
    private TextWatcher tWatcher = new TextWatcher(){
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = recharge_input_text.getText().toString();
            // An empty field only warns here; the text is not refilled, and gotoRecharge rejects
            // it on submit.
            if (StringUtils.isEmptyOrNull(text)){
                showToastMessage("最少充值1元");
                return;
            }
            // Above 50000 the text is reset to "50000" and the cursor is put after its 5
            // characters. That setText fires this watcher again, but 50000 is not above the cap,
            // so the reset stops there.
            if (Double.parseDouble(text) > 50000){
                showToastMessage("最多充值5万元");
                recharge_input_text.setText("50000");
                recharge_input_text.setSelection(5);
                return;
            }
        }
    };
}
