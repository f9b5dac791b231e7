/*
 * Offers the ways to prove account ownership before a password reset: a one-tap phone check
 * through ShanYanHelper with a manual SMS fallback, WeChat, and QQ. Each route that succeeds ends
 * in openResetPasswordPage, which asks Auth.findUserInfoByThirdParty for the account using a type
 * number (2 one-tap token, 3 WeChat open id, 4 QQ open id). If the account passes its checks, its
 * details are stored in the activity intent and the reset-password page opens. For a logged-in
 * user, the WeChat and QQ routes are hidden unless that user has the matching open id.
 */
package com.up366.mobile.user.account.reset;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;

import com.up366.common.NetworkUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.helper.QQAuthHelper;
import com.up366.mobile.common.helper.ShanYanHelper;
import com.up366.mobile.common.helper.WeixinAuthHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.user.UserInfo;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.databinding.AccountActivitySelectResetOptionLayoutBinding;
import com.up366.mobile.user.account.AccountActivity;

public class PageSelectReset {

    private AccountActivitySelectResetOptionLayoutBinding binding;

    public PageSelectReset(AccountActivity activity, NestedScrollView content, CollapsingToolbarLayout toolbarLayout) {
        toolbarLayout.setTitle("选择重置密码方式");
        // Created here and passed to openLoginAuth; the one-tap callbacks use it rather than a
        // page view as the anchor for their popups.
        ViewGroup loadingView = new FrameLayout(activity);
        // 预取号
        ShanYanHelper.getInstance().getPhoneInfo(null);

        binding = DataBindingUtil.inflate(activity.getLayoutInflater(),
                R.layout.account_activity_select_reset_option_layout, content, true);
        //短信重置
        binding.btnSms.setOnClickListener(v -> {
            Up366AppMonitor.onEvent(CustomEvent.登录页_忘记密码或账号_找回密码_短信);
            Logger.info("TAG - PageSelectReset - PageSelectReset - 通过短信找回密码");
            ShanYanHelper.getInstance().openLoginAuth(activity, loadingView,
                    "短信重置密码", "一键短信验证",
                    "换个手机号验证", (code, info, obj) -> {
                        Logger.info("TAG - PageSelectReset - onResult - code = [" + code + "], info = [" + info + "], obj = [" + obj + "]");
                        // Code 1 carries the token in obj and continues with type 2; codes 2 and
                        // -1 both fall back to the manual SMS page; -2 reports a server or network
                        // problem depending on connectivity; 3 closes this activity; 0 and unknown
                        // codes only log.
                        switch (code) {
                            case 1:
                                openResetPasswordPage(activity, loadingView, 2, null, null, obj, null, null);
                                break;
                            case 2:
                                Logger.info("TAG - PageSelectReset - 换个手机号验证");
                                AccountActivity.openPage(activity, AccountActivity.PAGE_RESET_BY_SMS);
                                break;
                            case -2:
                                Logger.info("TAG - PageSelectReset - 获取token失败 ：" + loadingView);
                                if (NetworkUtilsUp.isConnected()) {
                                    ToastPopupUtil.showInfo(loadingView, "服务器异常，请稍后重试");
                                } else {
                                    ToastPopupUtil.showInfo(loadingView, "网络好像走丢了\n请稍后重试!");
                                }
                                break;
                            case -1:
                                Logger.info("TAG - PageSelectReset - 打开失败，使用手动输入手机号页面");
                                AccountActivity.openPage(activity, AccountActivity.PAGE_RESET_BY_SMS);
                                break;
                            case 0:
                                Logger.info("TAG - PageSelectReset - 打开成功");
                                break;
                            case 3:
                                activity.finish();
                                break;
                            default:
                                break;
                        }
                    });
        });

        //微信重置
        binding.btnWeixin.setOnClickListener(v -> {
            Up366AppMonitor.onEvent(CustomEvent.登录页_忘记密码或账号_找回密码_微信);
            Logger.info("TAG - PageSelectReset - 通过微信找回密码");
            ToastPopupUtil.showLoading(binding.btnWeixin, "正在加载");
            WeixinAuthHelper weixinAuthHelper = new WeixinAuthHelper();
            weixinAuthHelper.getOpenId(activity, (code, info, obj) -> {
                // A non-zero code means no open id was obtained, and the helper's info text is
                // shown instead.
                if (code != 0) {
                    ToastPopupUtil.showInfo(binding.btnWeixin, info);
                    return;
                }
                // obj[0] and obj[1] both go to the check, but only obj[0] is forwarded as the
                // WeChat open id when the reset continues.
                Auth.mgr().validateWeChatNoLogin(obj[0], obj[1], (resp, result) -> {
                    Logger.info("TAG - PageSelectReset - " + resp.toString());
                    // Here -34, not a success flag, is the code that lets the reset continue; -32
                    // means the WeChat account is not bound, and any other response is shown as it
                    // is.
                    if (resp.getCode() == -32) {
                        ToastPopupUtil.showInfo(binding.btnWeixin, "验证微信失败：该微信未被绑定");
                    } else if (resp.getCode() == -34) {
                        openResetPasswordPage(activity, binding.btnWeixin,
                                3, null, null, null, obj[0], null);
                    } else {
                        ToastPopupUtil.showInfo(binding.btnWeixin, resp);
                    }
                });
            });
        });

        //QQ重置
        binding.btnQq.setOnClickListener(v -> {
            Up366AppMonitor.onEvent(CustomEvent.登录页_忘记密码或账号_找回密码_QQ);
            Logger.info("TAG - PageSelectReset - 通过QQ找回密码");
            ToastPopupUtil.showLoading(binding.btnQq, "正在加载");
            QQAuthHelper qqAuthHelper = new QQAuthHelper();
            qqAuthHelper.getOpenId(activity, (code, info, obj) -> {
                if (code != 0) {
                    ToastPopupUtil.showInfo(binding.btnQq, info);
                    return;
                }
                Auth.mgr().validateQQNoLogin(obj[0], obj[1], (resp, result) -> {
                    Logger.info("TAG - PageSelectReset - " + resp.toString());
                    // Same pattern as WeChat, except that -36 is the code that continues, with
                    // obj[0] as the QQ open id and type 4.
                    if (resp.getCode() == -32) {
                        ToastPopupUtil.showInfo(binding.btnQq, "验证QQ失败：该QQ未被绑定");
                    } else if (resp.getCode() == -36) {
                        openResetPasswordPage(activity, binding.btnQq,
                                4, null, null, null, null, obj[0]);
                    } else {
                        ToastPopupUtil.showInfo(binding.btnQq, resp);
                    }
                });
            });
        });

        // Logged-out users always see both buttons; a logged-in user loses each button and its
        // divider line when their user info has no open id for that service.
        if (Auth.isAuth()) {
            UserInfo userInfo = Auth.getUserInfo();
            if (StringUtils.isEmptyOrNull(userInfo.getQqOpenid())) {
                binding.btnQq.setVisibility(View.GONE);
                binding.lineQq.setVisibility(View.GONE);
            }
            if (StringUtils.isEmptyOrNull(userInfo.getWeixinOpenid())) {
                binding.btnWeixin.setVisibility(View.GONE);
                binding.lineWeixin.setVisibility(View.GONE);
            }
        }
    }

    /**
     * For every caller in this class, mobile and verifyCode are null and only the argument
     * matching type is non-null: token for 2, weChatOpenId for 3, qqOpenId for 4.
     */
    private void openResetPasswordPage(AccountActivity activity, View view,
                                       int type, String mobile, String verifyCode, String token,
                                       String weChatOpenId, String qqOpenId) {
        ToastPopupUtil.showLoading(view, "正在加载");
        Auth.mgr().findUserInfoByThirdParty(
                type, mobile, verifyCode, token,
                weChatOpenId, qqOpenId, (resp, result) -> {
                    Logger.info("TAG - PageResetBySms - PageResetBySms - 获取用户信息 : " + !resp.isError() + " code:" + resp.getCode());
                    if (resp.isError()) {
                        // -4 gets a not-registered message that names WeChat, QQ or the phone
                        // number according to type.
                        if (resp.getCode() == -4) {
                            if (type == 3) {
                                ToastPopupUtil.showInfo(view, "验证微信失败：该微信未被注册");
                            } else if (type == 4) {
                                ToastPopupUtil.showInfo(view, "验证QQ失败：该QQ未被注册");
                            } else {
                                ToastPopupUtil.showInfo(view, "验证手机号失败：该手机号\n未被注册");
                            }
                        } else {
                            ToastPopupUtil.showInfo(view, resp);
                        }
                    } else if (Auth.isAuth() && !Auth.getUserInfo().getUsername().equals(result.getUsername())) {  // 已登录并且和填写的手机号不匹配
                        if (type == 3) {
                            ToastPopupUtil.showInfo(view, "验证微信失败：该微信未被绑定");
                        } else if (type == 4) {
                            ToastPopupUtil.showInfo(view, "验证QQ失败：该QQ未被绑定");
                        } else {
                            ToastPopupUtil.showInfo(view, "验证手机号失败：该手机\n号不是绑定的手机号");
                        }
                    } else if (StringUtils.isEmptyOrNull(result.getMobile())) {
                        ToastPopupUtil.showInfo(view, "该账号未绑定手机号，无法使用该功能");
                    } else {
                        ToastPopupUtil.dismiss(view);
                        // Same intent keys that PageResetPassword reads.
                        activity.getIntent().putExtra("mobile", result.getMobile());
                        activity.getIntent().putExtra("realName", result.getRealname());
                        activity.getIntent().putExtra("username", result.getUsername());
                        AccountActivity.openPage(activity, AccountActivity.PAGE_RESET_PASSWORD);
                        // 闪验跳转页面调用finish
                        if (type == 2) {
                            ToastPopupUtil.clean(view);
                            ShanYanHelper.getInstance().finishAuthActivity();
                        }
                    }
                });
    }
}
