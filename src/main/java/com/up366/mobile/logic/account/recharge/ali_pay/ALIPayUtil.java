/*
 * Asks the Alipay SDK's PayTask, built from the given activity, whether an Alipay account exists
 * on the device.
 */
package com.up366.mobile.logic.account.recharge.ali_pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付管理类
 */
public class ALIPayUtil {
	/**
	 * 检查设备上是否存在支付宝账户
	 */
	public static boolean check(Activity context) {
        // 获取 PayTask 实例
        PayTask payTask = new PayTask(context);
        return payTask.checkAccountIfExist();

    }
	
	
	

}
