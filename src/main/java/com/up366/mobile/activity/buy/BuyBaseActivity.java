/*
 * Base activity that runs the shared purchase flow. buyProduct checks the network and login,
 * places an order through IBuyMgr, and routes the result code to a success dialog, the confirm
 * screen or a failure dialog. Subclasses must set curContext in initContext, which onCreate calls
 * right after super.onCreate, because every dialog and intent here is built from it. After a
 * successful buy or recharge, the account balance is fetched and shown in a MyDialog, and the
 * dialog fields are shared so dismissDialog can close whichever one is up. Confirming a
 * buy-success dialog posts "buy_success", and confirming a recharge-success dialog that carries a
 * batch id runs buyProduct again for that batch.
 */
package com.up366.mobile.activity.buy;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.up366.mobile.BaseActivity;
import com.up366.mobile.R;
import com.up366.mobile.Up366Application;
import com.up366.common.http.DataCache;
import com.up366.common.StringUtils;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.account.IAccountMgr;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.buy.IBuyMgr;
import com.up366.mobile.logic.buy.OrderBackResult;
import com.up366.mobile.logic.buy.ProductInfo;
import com.up366.mobile.logic.buy.RechargeInfo;
import com.up366.mobile.logic.course.IVCourseMgr;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.mobile.logic.notbook.INotBookMgr;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.mobile.ui.account.buy.BuyActivity;
import com.up366.mobile.ui.mine.login.LoginActivity;

import java.util.HashMap;

public abstract class BuyBaseActivity extends BaseActivity {

    /**
     * Context used for every dialog and intent here; it stays null until the subclass's
     * initContext runs.
     */
    protected Context curContext;
    /**
     * Holds the latest buy success or failure dialog so dismissDialog can close it; each new
     * dialog replaces the reference.
     */
    private MyDialog dialog;
    private MyDialog rechargeDialog;
    /**
     * Also holds the recharge failure dialog, not only the success one.
     */
    private MyDialog rechargeSuccessDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate, so curContext is set before buyProduct or any dialog
        // helper can use it.
        this.initContext();
    }

    /**
     * Implementations must assign curContext, normally to the activity itself.
     */
    protected abstract void initContext();

    /**
     * Passes the whole order result as the extra "orderBackResult", so OrderBackResult must be a
     * type that Intent extras accept.
     */
    private void gotoConfimView(OrderBackResult backResult) {
        Intent intent = new Intent(curContext, BuyActivity.class);
        intent.putExtra("orderBackResult", backResult);
        startActivity(intent);
    }

    /**
     * This is a three-way check. When offline, it shows a toast and stops. When not logged in, it
     * shows a toast and opens the login screen after 1000 ms. Otherwise it places the order and,
     * separately, schedules a refresh 25 s later.
     */
    protected void buyProduct(final ProductInfo info) {
        if (isNetworkDisconnected()) {
            showNoNetworkToast();
        } else if (!ServiceMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed()) {
            showBuyBeforeLoginToast();
            TaskUtils.getMainExecutor().postDelayed(
                    new Task() {
                        @Override
                        public void run() throws Exception {
                            gotoLoginActivity();
                        }
                    }, 1000
            );
        } else {

            showBuyProgressDialog();
            // The callback first dismisses the progress dialog, and a null result does nothing
            // else. Code -100 and code -101 each show their own toast. Code 0 posts the product
            // under the notification name chosen by its spid, then runs the success flow. Any
            // other code shows the server's info text in a failure dialog.
            ServiceMgr.getService(IBuyMgr.class).addProductToOrder(info, new IBuyMgr.OrderResult() {
                @Override
                public void onResult(OrderBackResult backResult) {
                    dismissProgressDilog();
                    if (backResult != null) {
                        switch (backResult.getCode()) {
                            case -100:
                                showNoConnetToast();
                                break;
                            case -101:
                                showNoGetServiceNameToast();
                                break;
                            case 0:
                                Intent intent = new Intent();
                                intent.putExtra("product", info);
                                NotificationCenter.post(info.getNotificationBySpid(), intent);
                                gotoBuySuccess(info);
                                break;
                            // Code 1 means the order needs confirming, so the full result goes to
                            // the confirm screen (BuyActivity).
                            case 1:
                                gotoConfimView(backResult);
                                break;
                            default:
                                showFailDialog(backResult.getInfo());
                                break;
                        }
                    }
                }
            });
            // Scheduled whatever the order outcome is. After 25 s it clears the data cache, then
            // spid "9" refreshes the flip-book list and any other spid refreshes the course list.
            TaskUtils.getMainExecutor().postDelayed(new Task() {
                @Override
                public void run() throws Exception {
                    if (info != null) {
                        DataCache.clearCache();
                        if ("9".equals(info.getSpid())) {
                            ServiceMgr.getService(INotBookMgr.class).queryFlipBooksToStorage();
                        } else {
                            ServiceMgr.getService(IVCourseMgr.class).getListDataOfMyCourseFromWeb();
                        }
                    }
                }
            }, 25 * 1000);
        }
    }

    private void showBuyProgressDialog() {
        // Replaces the inherited progressDialog field. It cannot be cancelled by back or an
        // outside touch, so it stays until dismissProgressDilog is called from the order callback.
        progressDialog = new ProgressDialog(curContext);
        progressDialog.setMessage("正在下单");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        showProgressDialog();
    }

    /**
     * Button handler shared by the failure dialogs; it just closes every open dialog.
     */
    private final View.OnClickListener oklistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismissDialog();
        }
    };

    /**
     * Builds a dialog without showing it: left button removed, a title resource, the message text,
     * and the given listener on the right button.
     */
    protected MyDialog createStateDialog(int titleResId, String mes, View.OnClickListener listen, int btnResId) {
        MyDialog stateDialog = new MyDialog(curContext);
        stateDialog.disLeftBtn().setBigTitleText(titleResId).setMsgText(mes)
                .setRightBtnText(btnResId).setRightBtnListener(listen);
        return stateDialog;
    }

    /**
     * Clears the cache and logs spid "9" and spid "10" purchases to UMeng with the product name
     * and price. It then fetches the balance and shows it in the success dialog. The event value
     * is cast to int, so a price of 19.9 is logged there as 19.
     */
    protected void gotoBuySuccess(final ProductInfo info) {
        DataCache.clearCache();
        if ("9".equals(info.getSpid())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("bookName", info.getProductName());
            UMeng.newEventValue("buy_book_success", map, (int) info.getPrice());
            UMeng.buyLog(105, map, info.getPrice());
        } else
            if ("10".equals(info.getSpid())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("courseName", info.getProductName());
            UMeng.newEventValue("buy_course_success", map, (int) info.getPrice());
            UMeng.buyLog(107, map, info.getPrice());
        }
        ServiceMgr.getService(IAccountMgr.class).getMyAccountFromWeb(new CommonCallBack<Double>() {

            @Override
            public void onResult(int code, String info, Double account) {
                showSuccessDialog(account);
            }
        });
    }

    /**
     * Posted to the main executor so the dialog is built there. The resource's "MM" token takes
     * the server's reason, or the fallback text when the reason is null or empty.
     */
    protected void showFailDialog(final String info) {
        TaskUtils.getMainExecutor().post(new Task() {
            @Override
            public void run() throws Exception {
                String mes = Up366Application.getGlobalContext().getString(R.string.buy_fail_msg);
                mes = mes.replace("MM", StringUtils.isEmptyOrNull(info) ? "未知" : info);
                dialog = createStateDialog(R.string.buy_fail, mes, oklistener, R.string.queding);
                dialog.show();
            }
        });
    }

    protected void showSuccessDialog(final double account) {
        TaskUtils.getMainExecutor().post(new Task() {
            @Override
            public void run() throws Exception {
                String mes = Up366Application.getGlobalContext().getString(R.string.buy_success_msg);
                // A balance of exactly -8 swaps in a separate message resource. Any other balance
                // fills "MM", e.g. 12.5 appears as "12.5".
                if (account == -8) {
                    mes = Up366Application.getGlobalContext().getString(R.string.buy_success_net_msg);
                } else {
                    mes = mes.replace("MM", "" + account);
                }
                // The listener is created first and given the dialog afterwards, because the
                // dialog needs the listener when it is built.
                MyBuySuccessListener listener = new MyBuySuccessListener();
                dialog = createStateDialog(R.string.buy_success, mes, listener, R.string.queding);
                listener.setDialog(dialog);
                dialog.show();
            }
        });

    }

    /**
     * Closes whichever of the three dialogs is showing; null or hidden ones are skipped.
     */
    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (rechargeSuccessDialog != null && rechargeSuccessDialog.isShowing()) {
            rechargeSuccessDialog.dismiss();
        }
        if (rechargeDialog != null && rechargeDialog.isShowing()) {
            rechargeDialog.dismiss();
        }
    }

    /**
     * Started from curContext, which the 1000 ms delayed task in buyProduct relies on being set.
     */
    private void gotoLoginActivity() {
        Intent intent = new Intent(curContext, LoginActivity.class);
        curContext.startActivity(intent);
    }

    /**
     * Fetches the current balance first, then shows the recharge success dialog with that balance
     * and the recharge info.
     */
    public void showRechargeSuccess(final RechargeInfo chInfo) {
        ServiceMgr.getService(IAccountMgr.class).getMyAccountFromWeb(new CommonCallBack<Double>() {
            @Override
            public void onResult(int code, String info, Double account) {
                showRechargeSuccessDialog(account, chInfo);
            }
        });
    }

    public void showRechargeFail(String mes) {
        // A null or empty reason becomes a fallback text.
        mes = StringUtils.isEmptyOrNull(mes) ? "未知原因" : mes;
        this.showRechargeFailDialog(mes);
    }

    private void showRechargeFailDialog(final String mes) {
        // No recharge info is set on this listener, so pressing the button only closes dialogs.
        final RechargeSuccessListener dListener = new RechargeSuccessListener();
        // Shown after a 200 ms delay on the main executor and stored in rechargeSuccessDialog.
        TaskUtils.getMainExecutor().postDelayed(new Task() {
            @Override
            public void run() throws Exception {
                rechargeSuccessDialog = createStateDialog(R.string.recharge_fail, mes, dListener, R.string.queding);
                rechargeSuccessDialog.show();
            }
        }, 200);
    }

    private void showRechargeSuccessDialog(final double account, final RechargeInfo chinfo) {
        final RechargeSuccessListener dListener = new RechargeSuccessListener();
        dListener.setChInfo(chinfo);
        TaskUtils.getMainExecutor().postDelayed(new Task() {
            @Override
            public void run() throws Exception {
                String mes = Up366Application.getGlobalContext().getString(R.string.recharge_success_msg);
                // As with buys, -8 picks a separate message resource and any other balance
                // replaces "MM". The button shows continue_pay and its listener carries chinfo.
                if (account == -8) {
                    mes = Up366Application.getGlobalContext().getString(R.string.recharge_success_net_msg);
                } else {
                    mes = mes.replace("MM", "" + account);
                }
                rechargeSuccessDialog = createStateDialog(R.string.recharge_success, mes, dListener, R.string.continue_pay);
                rechargeSuccessDialog.show();
            }
        }, 200);
    }

    /**
     * Button handler for recharge dialogs. It closes all dialogs, then, if a recharge info with a
     * non-empty batch id is set, builds a ProductInfo carrying only that batch id and runs
     * buyProduct again.
     */
    private class RechargeSuccessListener implements View.OnClickListener {
        private RechargeInfo chInfo;

        @Override
        public void onClick(View v) {
            dismissDialog();
            if (null != chInfo && !StringUtils.isEmptyOrNull(chInfo.getBatchid())) {
                ProductInfo info = new ProductInfo();
                info.setBatchId(chInfo.getBatchid());
                buyProduct(info);
            }
        }

        public void setChInfo(RechargeInfo chInfo) {
            this.chInfo = chInfo;
        }

    }

    /**
     * Button handler for the buy success dialog. It closes the dialog it was given, then the
     * shared ones, then posts "buy_success" with no intent.
     */
    private class MyBuySuccessListener implements View.OnClickListener {
        private Dialog mydialog;

        @Override
        public void onClick(View v) {
            if (mydialog != null && mydialog.isShowing()) {
                mydialog.dismiss();
            }

            dismissDialog();
            NotificationCenter.post("buy_success", null);
        }

        public void setDialog(Dialog dialog) {
            this.mydialog = dialog;
        }

    }


}
