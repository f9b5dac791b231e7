/*
 * Builds the account security page inside the host activity's content frame: rows for mobile,
 * password, WeChat, QQ and account cancellation, each with a subtitle showing bound state and a
 * click handler. The constructor inflates the layout and draws the rows from the cached Auth user
 * info. It then fetches fresh person info and redraws through update(). Every successful bind or
 * unbind writes the change into Auth.getUserInfo(), persists it with updateJson() and calls
 * initView() again, so subtitles and listeners follow the cached info. A one-click mobile bind
 * instead raises the "account_bind_mobile_success" key, which AccountUpdateActivity handles on
 * resume.
 */
package com.up366.mobile.user.account.update;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.NetworkUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.common.dialog.AccountUnbindBottomSheetDialog;
import com.up366.mobile.common.dialog.AppDialog;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.helper.QQAuthHelper;
import com.up366.mobile.common.helper.ShanYanHelper;
import com.up366.mobile.common.helper.WeixinAuthHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewDataInvalidRecord;
import com.up366.mobile.common.views.CollapsingToolbarLayout;
import com.up366.mobile.databinding.AccountUpdateActivityHomeLayoutBinding;
import com.up366.mobile.me.logoff.LogOffAccountActivity;
import com.up366.mobile.user.account.AccountActivity;

/**
 * 修改密码或者手机号首页面
 */
class PageAccountUpdateHome {
    private final AccountUpdateActivityHomeLayoutBinding binding;
    private final AccountUpdateActivity activity;

    public PageAccountUpdateHome(AccountUpdateActivity activity, FrameLayout content, CollapsingToolbarLayout toolbarLayout) {
        this.activity = activity;
        toolbarLayout.setTitle("账号安全");

        // Passing attachToRoot as true adds the inflated view straight into content, so the
        // activity needs no further step to show it.
        binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.account_update_activity_home_layout, content, true);

        this.initView();

        // Phone info is requested only when no mobile is cached, ahead of the one-click bind that
        // changeMobile opens in that case.
        String mobile = Auth.getUserInfo().getMobile();
        if (StringUtils.isEmptyOrNull(mobile))
            ShanYanHelper.getInstance().getPhoneInfo(null);

        // The rows are first drawn from cached info. A successful fetch redraws them through
        // update(), while an error keeps the cached view and shows the response.
        Auth.cur().info().fetchPersonInfo((resp, result) -> {
            if (resp.isError()) {
                ToastPopupUtil.showInfo(activity, resp);
            } else {
                update();
            }
        });
    }

    /**
     * Reads the cached openids and mobile once per call and rebuilds every listener from them.
     * Re-running it after a bind or unbind is what refreshes the captured hasBind flags as well as
     * the subtitles.
     */
    private void initView() {
        String qqOpenid = Auth.getUserInfo().getQqOpenid();
        String weixinOpenid = Auth.getUserInfo().getWeixinOpenid();
        boolean hasBindQQ = !StringUtils.isEmptyOrNull(qqOpenid);
        boolean hasBindWechat = !StringUtils.isEmptyOrNull(weixinOpenid);

        // With no mobile cached this starts the one-click bind; otherwise it opens the manual
        // mobile-change page of AccountUpdateActivity.
        binding.changeMobile.setOnClickListener(v -> {
            Up366AppMonitor.onEvent(CustomEvent.我的_账号安全_修改手机号);
            String mobile = Auth.getUserInfo().getMobile();
            if (StringUtils.isEmptyOrNull(mobile)) {
                bindMobileByShanYan();
            } else
                AccountUpdateActivity.openPage(activity, AccountUpdateActivity.PAGE_UPDATE_MOBILE);
        });

        binding.changePassword.setOnClickListener(v -> {
            Up366AppMonitor.onEvent(CustomEvent.我的_账号安全_修改密码);
            // Password reset needs a bound mobile, so it is blocked with a hint until one exists.
            if (StringUtils.isEmptyOrNull(Auth.getUserInfo().getMobile()))
                ToastPopupUtil.showInfo(activity, "请先绑定手机号");
            else
                AccountActivity.openPage(activity, AccountActivity.PAGE_SELECT_RESET_METHOD);
        });

        binding.changeWechat.setOnClickListener(v -> {
            Up366AppMonitor.onEvent(CustomEvent.我的_账号安全_绑定微信);
            // Type 1 selects WeChat in unBindWechat; the QQ row below reuses the same method with
            // type 2.
            if (hasBindWechat)
                unBindWechat(activity, "解绑微信", "解除微信绑定后，你将无法使用微信登录“知行课堂学生”账号，是否继续解绑", 1, "微信解绑成功");
            else
                bindWechat(activity);
        });

        binding.changeQq.setOnClickListener(v -> {
            Up366AppMonitor.onEvent(CustomEvent.我的_账号安全_绑定qq);
            if (hasBindQQ)
                unBindWechat(activity, "解绑QQ", "解除QQ绑定后，你将无法使用QQ登录“知行课堂学生”账号，是否继续解绑", 2, "QQ解绑成功");
            else
                bindQq(activity);
        });

        binding.cancellation.getPaint().setUnderlineText(true);
        binding.cancellation.setOnClickListener(v -> {
            // The loading toast stays up during the status request. On success it is dismissed
            // before LogOffAccountActivity opens with the result as its "status" extra.
            ToastPopupUtil.showLoading(activity, "请稍候");
            Auth.cur().info().fetchApplyCancelAccountStatus((resp, result) -> {
                if (resp.isError())
                    ToastPopupUtil.showInfo(activity, resp);
                else {
                    ToastPopupUtil.dismiss(activity);
                    Intent intent = new Intent(activity, LogOffAccountActivity.class);
                    intent.putExtra("status", result);
                    activity.startActivity(intent);
                }
            });
        });

        String mobile = Auth.getUserInfo().getMobile();
        // Empty or null values show the unbound text in colour c1 and bound values use c5; only
        // the mobile row shows the value itself.
        if (StringUtils.isEmptyOrNull(mobile)) {
            binding.changeMobile.setSubTitle("未绑定");
            binding.changeMobile.setSubTitleColor(activity.getResources().getColor(R.color.c1));
        } else {
            binding.changeMobile.setSubTitle(mobile);
            binding.changeMobile.setSubTitleColor(activity.getResources().getColor(R.color.c5));
        }

        if (StringUtils.isEmptyOrNull(qqOpenid)) {
            binding.changeQq.setSubTitle("未绑定");
            binding.changeQq.setSubTitleColor(activity.getResources().getColor(R.color.c1));
        } else {
            binding.changeQq.setSubTitle("已设置");
            binding.changeQq.setSubTitleColor(activity.getResources().getColor(R.color.c5));
        }

        if (StringUtils.isEmptyOrNull(weixinOpenid)) {
            binding.changeWechat.setSubTitle("未绑定");
            binding.changeWechat.setSubTitleColor(activity.getResources().getColor(R.color.c1));
        } else {
            binding.changeWechat.setSubTitle("已设置");
            binding.changeWechat.setSubTitleColor(activity.getResources().getColor(R.color.c5));
        }
    }

    /**
     * Runs the one-click mobile bind flow, where the callback code picks the path; codes 2 and -1
     * fall back to the manual mobile page.
     */
    private void bindMobileByShanYan() {
        // A detached FrameLayout is handed to the auth page and used, instead of the activity, as
        // the anchor for every loading and info toast in this flow.
        ViewGroup loading = new FrameLayout(activity);
        ShanYanHelper.getInstance().openLoginAuth(activity, loading, "请绑定手机号", "一键绑定", "换个手机号试试", (code, info, obj) -> {
            Logger.info("TAG - PageAccountUpdateHome - onResult - " + "code = [" + code + "], info = [" + info + "], obj = [" + obj + "]");
            switch (code) {
                case 0: // 唤起授权页成功
                    Logger.info("TAG - PageAccountUpdateHome - openPage - 打开闪验成功");
                    break;
                case -1: // 唤起授权页失败，应放开手动输入手机号
                    Logger.info("TAG - PageAccountUpdateHome - 打开闪验失败，使用手动输入手机号页面");
                    AccountUpdateActivity.openPage(activity, AccountUpdateActivity.PAGE_UPDATE_MOBILE);
                    break;
                case 1: // 一键登录成功，返回token
                    ToastPopupUtil.showLoading(loading, "正在加载");
                    // obj is the token from the auth page. A valid token yields a mobile and a
                    // code, which are then sent to updateUserPhone as the captcha.
                    Auth.mgr().flashTokenValidate(obj, (resp, result) -> {
                        Logger.info("TAG - PageAccountUpdateHome - open - " + resp.toString());
                        if (resp.isError()) {
                            ToastPopupUtil.showInfo(loading, resp);
                        } else {
                            String mobile = result.getMobile();
                            String captcha = result.getCode();
                            Auth.cur().info().updateUserPhone(mobile, captcha, (resp1, result1) -> {
                                if (resp1.isError()) {
                                    Logger.info("TAG - PageAccountUpdateHome - doChange - " + resp1.toString());
                                    ToastPopupUtil.showInfo(loading, "手机号或验证码错误，请\n修改");
                                } else {
                                    // On success the cached mobile is saved and the bind key is
                                    // raised. AccountUpdateActivity checks this key in onResume,
                                    // where it refreshes this page and finishes.
                                    ToastPopupUtil.dismiss(loading);
                                    Auth.getUserInfo().setMobile(mobile);
                                    Auth.getUserInfo().updateJson();
                                    ViewDataInvalidRecord.$("account_bind_mobile_success").invalid();
                                    ShanYanHelper.getInstance().finishAuthActivity();
                                }
                            });
                        }
                    });
                    break;
                case 2: // 换个手机号，使用手动输入手机号页面
                    Logger.info("TAG - PageAccountUpdateHome - 换个手机号，使用手动输入手机号页面");
                    AccountUpdateActivity.openPage(activity, AccountUpdateActivity.PAGE_UPDATE_MOBILE);
                    break;
                case -2: // 获取token失败
                    Logger.info("TAG - PageAccountUpdateHome - 获取token失败");
                    // The failure text depends on connectivity: a connected device is told the
                    // server failed, otherwise it is told the network failed.
                    if (NetworkUtilsUp.isConnected())
                        ToastPopupUtil.showInfo(loading, "服务器异常，请稍后重试");
                    else
                        ToastPopupUtil.showInfo(loading, "网络好像走丢了\n请稍后重试!");
                    break;
            }
        });
    }

    /**
     * Asks for confirmation, then gets the QQ openid pair and checks it with validateQQNoLogin,
     * binding only when that check returns -32. A -36 is reported as QQ already bound elsewhere,
     * and any other code shows the response.
     */
    private void bindQq(AccountUpdateActivity activity) {
        AppDialog.create(activity)
                .title("“知行课堂”想要打开“QQ”")
                .left("取消", v1 -> {
                })
                .right("打开", v1 -> {
                    ToastPopupUtil.showLoading(activity, "QQ绑定中");
                    new QQAuthHelper().getOpenId(activity, (code, info, openId) -> {
                        if (code == 0) {
                            // openId[0] and openId[1] both go to the check, but only openId[0] is
                            // sent to bindWechatOrQq (type 2) and cached as the QQ openid.
                            Auth.mgr().validateQQNoLogin(openId[0], openId[1], (resp, result) -> {
                                Logger.info("TAG - PageAccountUpdateHome - " + resp.toString());
                                if (resp.getCode() == -32) {
                                    Auth.cur().info().bindWechatOrQq(openId[0], 2, (resp1, result1) -> {
                                        if (resp1.isError()) {
                                            Logger.info("TAG - PageAccountUpdateHome - " + resp1.toString());
                                            ToastPopupUtil.showInfo(activity, resp1);
                                        } else {
                                            ToastPopupUtil.showSuccess(activity, "QQ绑定成功");
                                            Auth.getUserInfo().setQqOpenid(openId[0]);
                                            Auth.getUserInfo().updateJson();
                                            initView();
                                        }
                                    });
                                } else if (resp.getCode() == -36) {
                                    ToastPopupUtil.showInfo(activity, "绑定失败:QQ已绑定其他账号");
                                } else {
                                    ToastPopupUtil.showInfo(activity, resp);
                                }
                            });
                        } else {
                            // A non-zero code from the openid request shows its info text instead.
                            ToastPopupUtil.showInfo(activity, info);
                        }
                    });
                })
                .show();
    }

    /**
     * Mirrors bindQq for WeChat: validateWeChatNoLogin must return -32 before binding with type 1,
     * and -34 is reported as WeChat already bound to another account.
     */
    private void bindWechat(AccountUpdateActivity activity) {
        AppDialog.create(activity)
                .title("“知行课堂”想要打开“微信”")
                .left("取消", v1 -> {
                })
                .right("打开", v1 -> {
                    ToastPopupUtil.showLoading(activity, "微信绑定中");
                    new WeixinAuthHelper().getOpenId(activity, (code, info, openId) -> {
                        if (code == 0) {
                            Auth.mgr().validateWeChatNoLogin(openId[0], openId[1], (resp, result) -> {
                                Logger.info("TAG - PageAccountUpdateHome - " + resp.toString());
                                if (resp.getCode() == -32) {
                                    Auth.cur().info().bindWechatOrQq(openId[0], 1, (resp1, result1) -> {
                                        if (resp1.isError()) {
                                            Logger.info("TAG - PageAccountUpdateHome - " + resp1.toString());
                                            ToastPopupUtil.showInfo(activity, resp1);
                                        } else {
                                            ToastPopupUtil.showSuccess(activity, "微信绑定成功");
                                            // Caching the new openid before initView makes the
                                            // WeChat row read as set and switches its click to
                                            // unbinding.
                                            Auth.getUserInfo().setWeixinOpenid(openId[0]);
                                            Auth.getUserInfo().updateJson();
                                            initView();
                                        }
                                    });
                                } else if (resp.getCode() == -34) {
                                    ToastPopupUtil.showInfo(activity, "绑定失败:微信已绑定其他账号");
                                } else {
                                    ToastPopupUtil.showInfo(activity, resp);
                                }
                            });
                        } else {
                            ToastPopupUtil.showInfo(activity, info);
                        }
                    });
                })
                .show();
    }

    /**
     * Unbinds WeChat or QQ once the bottom sheet is confirmed. Type 1 clears the cached WeChat
     * openid and type 2 the QQ one; for example, the QQ row passes 2, so setQqOpenid(null) runs
     * before initView redraws it as unbound.
     */
    private void unBindWechat(AccountUpdateActivity activity, String title, String message,
                              int type, String successTip) {
        Logger.info("TAG - 2020/6/2 - PageAccountUpdateHome - unBindWechat - " + "activity = [" + activity + "], title = [" + title + "], message = [" + message + "], type = [" + type + "], successTip = [" + successTip + "]");
        AccountUnbindBottomSheetDialog notice = new AccountUnbindBottomSheetDialog(activity);
        notice.title(title).message(message).onClick(() -> {
            Auth.cur().info().unBindWechatOrQq(type, (resp, result) -> {
                // On error nothing cached changes, so the row keeps its bound state.
                if (resp.isError()) {
                    Logger.info("TAG - PageAccountUpdateHome - " + resp.toString());
                    ToastPopupUtil.showInfo(activity, resp);
                } else {
                    ToastPopupUtil.showSuccess(activity, successTip);
                    if (type == 1) Auth.getUserInfo().setWeixinOpenid(null);
                    if (type == 2) Auth.getUserInfo().setQqOpenid(null);
                    Auth.getUserInfo().updateJson();
                    initView();
                }
            });
        }).show();
    }

    /**
     * Entry point for the host activity and the person-info fetch; it only re-runs initView.
     */
    public void update() {
        initView();
    }
}
