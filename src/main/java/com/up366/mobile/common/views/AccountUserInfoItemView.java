/*
 * Card for one found account: it shows the username, and the real name with the organization. A
 * copy button puts the username on the clipboard and shows a success toast, and a login button
 * records an event and passes the account to the listener with code 0.
 */
package com.up366.mobile.common.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.mobile.R;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.logic.model.AccountUserInfo;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.databinding.AccountUserinfoItemViewLayoutBinding;

public class AccountUserInfoItemView extends FrameLayout {

    private final AccountUserinfoItemViewLayoutBinding binding;

    public AccountUserInfoItemView(Context context) {
        this(context, null);
    }

    public AccountUserInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountUserInfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.account_userinfo_item_view_layout, this, true);
    }

    public void setData(AccountUserInfo info, String org, ICallbackCodeInfoObj<AccountUserInfo> loginClickListener) {
        binding.username.setText(String.format("账号：%s", info.getUsername()));
        // e.g. real name "A" and org "B" show "A B"; a null part is printed as "null" by
        // String.format.
        binding.nameAndOrgan.setText(String.format("%s %s", info.getRealname(), org));

        binding.btnCopy.setOnClickListener(v -> {
            copyToClipboard(info.getUsername());
        });

        // 事件统计
        binding.btnLogin.setOnClickListener(v -> {
            Up366AppMonitor.onEvent(CustomEvent.登录页_登录);
            loginClickListener.onResult(0, null, info);
        });
    }

    private void copyToClipboard(String copyStr) {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The username is trimmed first, so spaces at either end are not copied.
        ClipData clipData = ClipData.newPlainText("text", copyStr.trim());
        // The clip is set only when the service is available; the success toast appears either
        // way.
        if (cm != null) {
            cm.setPrimaryClip(clipData);
        }
        ToastPopupUtil.showSuccess(this, "账号复制成功");
    }
}
