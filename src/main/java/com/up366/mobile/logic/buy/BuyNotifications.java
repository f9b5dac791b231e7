/*
 * Holds string keys for purchase and recharge notifications. ProductInfo.getNotificationBySpid
 * picks one of the two product-specific purchase keys from a product's spid. Most recharge keys
 * come as a success and fail pair per source.
 */
package com.up366.mobile.logic.buy;

public class BuyNotifications {

	/**
	 * ProductInfo.getNotificationBySpid never returns this key; it returns only the two keys below
	 * or an empty string.
	 */
	public static final String BUY_SUCESS = "buy_success";
	public static final String BUY_VCOURSE_SUCESS = "buy_vcourse_success";
	public static final String BUY_FLIPBOOK_SUCESS = "buy_flipbook_success";


	public static final String RECHARGE_FINISHED = "recharge_finished";//充值成功的通知
	public static final String RECHARGE_FROM_VCOURSE_SUCESS = "recharge_vcourse_success";
	public static final String RECHARGE_FROM_FLIP_SUCESS= "recharge_flip_success";
	public static final String RECHARGE_FROM_USERINFO_SUCCESS= "recharge_userinfo_success";
	public static final String RECHARGE_FROM_USERINFO_FAIL= "recharge_userinfo_fail";

	public static final String RECHARGE_FROM_VCOURSE_FAIL= "recharge_vcourse_fail";
	public static final String RECHARGE_FROM_FLIP_FAIL= "recharge_flip_fail";
	public static final String FINISH_LOCAL_RECHARGE= "finish_local_recharge";
}
