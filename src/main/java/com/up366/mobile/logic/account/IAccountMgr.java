/*
 * Declares the account operations AccountMgr implements: balance, coupon and transaction queries
 * with local fallbacks, plus Alipay and WeChat payment, with callback interfaces for delivering
 * results.
 */
package com.up366.mobile.logic.account;

import android.app.Activity;

import com.up366.mobile.db.model.mine.Coupon;
import com.up366.mobile.db.model.mine.Transaction;
import com.up366.mobile.logic.callback.CommonCallBack;

import java.util.List;

public interface IAccountMgr {

	public interface IAccountResult {
		public void onResult(double account);
	}

	public interface QueryCouponsInfoResult {
		public void onResult(List<Coupon> coupons);
	}

	public interface QueryOrderDetailResult {
		public void onResult(List<Transaction> list);
	}

	void getMyAccountFromWeb(CommonCallBack<Double> result);

	double getMyAccountFromPre();

	void getMyVoucherFromWeb(QueryCouponsInfoResult result);

	/**
	 * page is sent as pageNo, and AccountMgr requests 10 records per page.
	 */
	void getMyOrderFromWeb(QueryOrderDetailResult result,int page);

	List<Transaction> loadMyAccountRecoderFromLocal();

	List<Coupon> loadMyVoucherFromLocal();

	void ALIPay(float money, String description, Activity activity);

	void WXPay(float money, String description, Activity activity);

}
