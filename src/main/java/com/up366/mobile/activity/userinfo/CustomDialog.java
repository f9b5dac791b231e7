/*
 * Lets the user edit one contact value, with the title and starting text taken from the launching
 * intent. The "state" extra picks the format check. On OK, a valid value is posted with its state
 * under CustomDialogNotification, and the screen closes. Cancel closes it and posts nothing.
 */
package com.up366.mobile.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseActivity;
import com.up366.mobile.R;
import com.up366.common.ValidateUtilsUp;
import com.up366.mobile.common.notification.NotificationCenter;

public class CustomDialog extends BaseActivity implements View.OnClickListener {
    /**
     * Notification key under which listeners receive an Intent carrying the "state" int and the
     * edited "text".
     */
    public final static String CustomDialogNotification = "CustomDialogNotification";
    private TextView title;
    private EditText editText;
    private int state;
    private String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_dialog_layout);
        findViewById(R.id.custom_dialog_ok_button).setOnClickListener(this);
        findViewById(R.id.custom_dialog_cancle_button).setOnClickListener(this);
        title = (TextView) findViewById(R.id.custom_dialog_title);
        editText = (EditText) findViewById(R.id.custom_dialog_edit_text);

        // A missing "state" extra gives 0, which the format check rejects, so OK can never succeed
        // and only cancel closes the screen.
        state = getIntent().getIntExtra("state", 0);
        String _title = getIntent().getStringExtra("title");
        text = getIntent().getStringExtra("text");

        title.setText(_title);
        editText.setText(text);
        Editable etable = editText.getText();
        Selection.setSelection(etable, etable.length()); //控制光标为最后一位

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.custom_dialog_ok_button:
                if (vliadeFormat()) {
                    Intent intent = new Intent();
                    intent.putExtra("state", state);
                    intent.putExtra("text", editText.getText().toString());
                    NotificationCenter.post(CustomDialogNotification, intent);
                    finish();
                }
                break;
            case R.id.custom_dialog_cancle_button:
                finish();
                break;
        }
    }

    // state: 1 = phone, 2 = e-mail, 3 = QQ
    private boolean vliadeFormat(){
        // Returns true only when the text passes the check chosen by state. A bad value shows the
        // matching toast and keeps the screen open. Any state other than 1, 2 or 3 is rejected
        // without a toast.
        String value =  editText.getText().toString();
        switch (state){
            case 1:
                if(!ValidateUtilsUp.isMobile(value)){
                    showToastMessage(R.string.regidit_telphone_error);
                    return false;
                }
                break;
            case 2:
                if(!ValidateUtilsUp.isMail(value)){
                    showToastMessage(R.string.regidit_email_error);
                    return false;
                }
                break;
            case 3:
                if(!ValidateUtilsUp.isQQ(value)){
                    showToastMessage(R.string.regidit_qq_error);
                    return false;
                }
                break;
            default:
                return false;
        }
        return true;
    }
}
