/*
 * Manages the student's account: it fetches the balance, coupons and paged transaction records
 * over HTTP, caches them in preferences and the local database, and starts Alipay or WeChat
 * payments. Each web call goes through a RequestCommon whose hanleResponse parses and stores the
 * response and whose onResponse or onErrorResponse delivers the result. On error, coupons and
 * transactions fall back to locally stored data. Cached values are keyed by the current student's
 * uuid from IAuthMgr. Payment outcomes are broadcast as BuyResult events, and the DEBUG flag
 * changes both the amount sent and whether order details are shown first.
 */
package com.up366.mobile.logic.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.db.sqlite.Selector;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.common.event_bus.BuyResult;
import com.up366.mobile.common.event_bus.UserInfoUpdate;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.common.utils.ToastUtils;
import com.up366.mobile.db.model.mine.Coupon;
import com.up366.mobile.db.model.mine.Product;
import com.up366.mobile.db.model.mine.Transaction;
import com.up366.pay.ali_pay.PayResult;
import com.up366.mobile.logic.account.recharge.wx_pay.WXUtil;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.BaseMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.service.MgrFactory;

import java.util.List;
import java.util.Map;

public class AccountMgr extends BaseMgr implements IAccountMgr {
	
    /**
     * Preference key prefix; the student uuid is appended so each user keeps a separate balance,
     * stored in cents.
     */
    private static final String USER_ACCOUNT = "user_account_";
    // 是否开启测试状态，true：所有支付金额提交为0.01测试
    private boolean DEBUG = false;

	public AccountMgr(MgrFactory applicationService) {
		super(applicationService);
	}

	/**
	 * 获取用户金额
	 */
	public void getMyAccountFromWeb(final CommonCallBack<Double> result) {
		// Offline calls return at once without invoking the callback, so a caller waiting on
		// result hears nothing.
		if (!NetworkStatus.isConnected()) {
			Logger.debug("NetworkStatus.isConnected() = " + NetworkStatus.isConnected());
			return;
		}

		HttpMgrV10.getString("getUserCurrentbalanceV10", new RequestCommon<Double>() {

			@Override
			public Double hanleResponse(ErrInfo e, String response) {
				JSONObject json = JSON.parseObject(response);
				Double account = json.getDouble("currentbalance");
				// The balance is stored as whole cents, rounded to nearest by adding 0.5 before
				// truncating: 12.257 becomes 1225.7 + 0.5 = 1226.2, stored as 1226. A missing
				// field skips the write and keeps the old cached value.
				if (account != null)
					saveMyAccountToPre((int) ((account * 100) + 0.5));
				return account;
			}

			@Override
			public void onResponse(ErrInfo e, Double account) {
				// A null balance becomes 0.0, so the callback never receives null; UserInfoUpdate
				// is posted on every successful response.
				if (null == account) {
					account = 0.0;
				}
				EventBusUtils.post(new UserInfoUpdate());
				if (result != null)
					result.onResult(e.getCode(), e.getInfo(), account);
			}

			@Override
			public void onErrorResponse(ErrInfo error) {
				super.onErrorResponse(error);
				// On failure the callback gets the error code and 0.0, not the cached balance.
				if (result != null)
					result.onResult(error.getCode(), error.getInfo(), 0.0);
			}

		});
	}

	/**
	 * 保存用户金额
	 */
	private void saveMyAccountToPre(int account) {
		String uuid = getServiceFactory().getService(IAuthMgr.class).getStudentInfo().getStudentUuid();
		PreferenceUtils.putInt(USER_ACCOUNT + uuid, account);
	}

	/**
	 * 从Preference获取用户金额
	 */
	public double getMyAccountFromPre() {
		// Nothing stored yields 0 cents and so 0.0; a stored 1226 reads back as 12.26.
		String uuid = getServiceFactory().getService(IAuthMgr.class).getStudentInfo().getStudentUuid();
		return PreferenceUtils.getInt(USER_ACCOUNT + uuid, 0) / 100.0;
	}

	/**
	 * 获取用户优惠券
	 */
	public void getMyVoucherFromWeb(final QueryCouponsInfoResult result) {
		HttpMgrV10.getString("getMyCouponsUrlV10", new RequestCommon<List<Coupon>>() {

			@Override
			public List<Coupon> hanleResponse(ErrInfo e, String response) {
				// The coupon count and refresh time in seconds are cached per uuid. The table is
				// emptied before saving, so local coupons mirror only the latest server list, and
				// the list returned is read back from the database.
				List<Coupon> list = JSON.parseArray(response, Coupon.class);
				String uuid = ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid();
				PreferenceUtils.putInt("my_coupons_count_" + uuid, list.size());
				deleteAll(Coupon.class);
				saveOrUpdateAll(list);
				PreferenceUtils.putInt("voucher_list_refresh_time_" + uuid, TimeUtils.getCurrentTimeInSeconds());
				return findAll(Coupon.class);
			}

			@Override
			public void onResponse(ErrInfo e, List<Coupon> coupons) {
				if (result != null)
					result.onResult(coupons);
			}

			@Override
			public void onErrorResponse(ErrInfo error) {
				super.onErrorResponse(error);
				// On error the coupons cached by the last successful fetch are delivered instead.
				if (result != null)
					result.onResult(findAll(Coupon.class));
			}

		});
	}

	/**
	 * 获取用户、交易记录
	 */
	public void getMyOrderFromWeb(final QueryOrderDetailResult result, final int page) {
		// Refreshes the cached balance alongside the records, with no callback.
		getMyAccountFromWeb(null);
		HttpMgrV10.getString("getMyTransaction_AZV10", new RequestCommon<List<Transaction>>() {

			@Override
			public void initParams(Map<String, String> params) {
				// Pages hold 10 records; page is sent as given, with no range check.
				params.put("pageNo", String.valueOf(page));
				params.put("pageSize", "10");
			}

			@Override
			public List<Transaction> hanleResponse(ErrInfo e, String response) {
				List<Transaction> orderList = JSON.parseArray(response, Transaction.class);

				saveOrUpdateAll(orderList);
				// Each product gets its order's pkid and a pid built from the order's create_on
				// plus the product name, so the same product in the same order always maps to the
				// same pid.
				for (Transaction order : orderList) {
					List<Product> list = order.getProducts();
					int n = list.size();
					for (int i = 0; i < n; i++) {
						list.get(i).setPkid(order.getPkid());
						list.get(i).setPid(order.getCreate_on() + list.get(i).getProduct_name());
					}
					saveOrUpdateAll(list);
				}
				// Returns every stored transaction, not only this page, so records from successive
				// pages accumulate in the result.
				return loadMyAccountRecoderFromLocal();
			}

			@Override
			public void onResponse(ErrInfo e, List<Transaction> transactions) {
				if (result != null)
					result.onResult(transactions);
			}

			@Override
			public void onErrorResponse(ErrInfo error) {
				super.onErrorResponse(error);
				if (result != null)
					result.onResult(loadMyAccountRecoderFromLocal());
			}

		});

	}

	/**
	 * 获取用户交易记录
	 */
	public List<Transaction> loadMyAccountRecoderFromLocal() {
		return findAll(Selector.from(Transaction.class).orderBy("create_on", true));
	}

	public List<Coupon> loadMyVoucherFromLocal() {
		return findAll(Coupon.class);
	}

	/**
	 * 支付宝支付
	 */
	@Override
	public void ALIPay(final float money, final String description, final Activity activity) {
		getALIPayOrder(money, description, new CommonCallBack<String>() {

			@Override
			public void onResult(int code, final String payInfo) {
				// Code 0 means payInfo is the signed order string. Any other code means
				// getALIPayOrder passed the error text in its place, which is toasted before a
				// BuyResult of 12 with an empty status is posted.
				switch (code) {
				case 0:
					// In DEBUG the order string is shown in a dialog, and payment starts only
					// after the user confirms.
					if (DEBUG) {
						new AlertDialog.Builder(activity).setTitle("订单信息 ").setMessage(payInfo)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										gotoALIPayPage(payInfo, activity);
									}
								}).show();
					} else {
						gotoALIPayPage(payInfo, activity);
					}
					break;

				default:
					ToastUtils.showToastMessage(payInfo);
					EventBusUtils.post(new BuyResult(12, null, ""));
					break;
				}
			}

		});
	}

	private void gotoALIPayPage(String payInfo, Activity tempActivity) {
		final String orderInfo = payInfo; // 订单信息
		final Activity activity = tempActivity;

		// PayTask.pay waits until the user finishes the Alipay flow, so it runs on a new thread
		// rather than the caller's.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(orderInfo);
				PayResult payResult = new PayResult(result);
				String resultStatus = payResult.getResultStatus();
				// Status 9000 is handled as success and posts BuyResult 11. Status 8000 is handled
				// as still being confirmed and only refreshes the balance. Every other status
				// posts BuyResult 12 with that status and also refreshes the balance.
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtils.showToastMessage("支付成功");
					EventBusUtils.post(new BuyResult(11, null, resultStatus));
				} else if (TextUtils.equals(resultStatus, "8000")) {
					ToastUtils.showToastMessage("支付结果确认中");
					getMyAccountFromWeb(null);
				} else {
					ToastUtils.showToastMessage("支付失败");
					Logger.warn("支付失败:" + resultStatus);
					EventBusUtils.post(new BuyResult(12, null, resultStatus));
					getMyAccountFromWeb(null);
				}
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	private void getALIPayOrder(float tempMoney, final String tempDescription, final CommonCallBack<String> callBack) {
		final float money = tempMoney;
		// Requested without retry; in DEBUG the amount is replaced by 0.01 whatever money holds.
		HttpMgrV10.getStringNoRetry("getAliPaySignV10", new RequestCommon<String>() {

			@Override
			public void initParams(Map<String, String> params) {
				params.put("descr", tempDescription);
				if (DEBUG)
					params.put("money", String.valueOf(0.01f));
				else
					params.put("money", String.valueOf(money));
			}

			@Override
			public String hanleResponse(ErrInfo e, String response) {
				JSONObject json = JSON.parseObject(response);
				return json.getString("payInfo");
			}

			@Override
			public void onResponse(ErrInfo e, String payInfo) {
				// Success hands back the payInfo field, which is null if the response lacks it.
				callBack.onResult(e.getCode(), payInfo);
			}

			@Override
			public void onErrorResponse(ErrInfo e) {
				callBack.onResult(e.getCode(), e.getInfo());
			}

		});
	}

	@Override
	public void WXPay(final float money, final String description, final Activity activity) {
		getWXPayOrder(money, description, new CommonCallBack<UrlWXOrderInfo>() {

			@Override
			public void onResult(int code, String info, final UrlWXOrderInfo order) {
				// On code 0 the prepay id and timestamp from the server order go to WXUtil to open
				// the WeChat payment. Otherwise info is toasted and BuyResult 12 is posted; the
				// order passed on error is null.
				switch (code) {
				case 0:
					if (DEBUG) {
						new AlertDialog.Builder(activity).setTitle("订单信息 ").setMessage(order.toString())
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										WXUtil.sendPayReq(activity, order.getPrepayId(), order.getTimeStamp());
									}
								}).show();
					} else {
						WXUtil.sendPayReq(activity, order.getPrepayId(), order.getTimeStamp());
					}
					break;

				default:
					ToastUtils.showToastMessage(info);
					EventBusUtils.post(new BuyResult(12, null, ""));
					break;
				}
			}
		});
	}

	private void getWXPayOrder(float tempMoney, final String tempDescription, final CommonCallBack<UrlWXOrderInfo> callBack) {
		final float money = tempMoney;
		HttpMgrV10.getStringNoRetry("getwxprepayidV10", new RequestCommon<UrlWXOrderInfo>() {

			@Override
			public void initParams(Map<String, String> params) {
				params.put("descr", tempDescription);
				if (DEBUG)
					params.put("money", String.valueOf(0.01));
				else
					params.put("money", String.valueOf(money));
			}

			@Override
			public UrlWXOrderInfo hanleResponse(ErrInfo e, String response) {
				UrlWXOrderInfo info = JSON.parseObject(response, UrlWXOrderInfo.class);
				return info;
			}

			@Override
			public void onResponse(ErrInfo e, UrlWXOrderInfo info) {
				callBack.onResult(e.getCode(), e.getInfo(), info);
			}

			@Override
			public void onErrorResponse(ErrInfo e) {
				super.onErrorResponse(e);
				callBack.onResult(e.getCode(), e.getInfo(), null);
			}

		});
	}

}
