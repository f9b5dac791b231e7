/*
 * Serializable coupon record: face value, id, validity window and, once used, the order, price,
 * status, seller name and product name. The JSON constructor reads each field only when its key is
 * present, and toJsonObject writes every field back under the same keys. The two therefore
 * round-trip, with the kJson constants supplying the key names for both directions.
 */
package com.up366.mobile.logic.buy;

import com.up366.common.log.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Voucher implements Serializable {

	private static final long serialVersionUID = -5940635271446972291L;

	/**
	 * Held as a float, so a JSON double loses precision. For example, 0.1 is written back by
	 * toJsonObject as 0.10000000149011612, because put widens the float to double.
	 */
	private float money;
	private String couponid;
	private String validtime;
	private String invalidtime;
	private String usetime;
	private String useordernum;
	private float useprice;
	private int usestatus;
	private String usespname;
	private String useproductname;

	/**
	 * These names are shared by the constructor and toJsonObject, so renaming one changes both
	 * reading and writing.
	 */
	private final String kJsonMoney = "money";
	private final String kJsonCouponid = "couponid";
	private final String kJsonValidtime = "validtime";
	private final String kJsonInvalidtime = "invalidtime";
	private final String kJsonUsetime = "usetime";
	private final String kJsonUseordernum = "useordernum";
	private final String kJsonUseprice = "useprice";
	private final String kJsonUsestatus = "usestatus";
	private final String kJsonUsespname = "usespname";
	private final String kJsonUseproductname = "useproductname";

	public Voucher() {

	}

	/**
	 * Any Exception is caught, including a null jsonObj. A value of the wrong type, such as
	 * non-numeric "money", stops parsing at that key: earlier fields keep their values, later ones
	 * stay at their defaults, and the error is only logged.
	 */
	public Voucher(JSONObject jsonObj) {
		try {
			if (jsonObj.has(kJsonMoney)) {
				money = (float) jsonObj.getDouble(kJsonMoney);
			}
			if (jsonObj.has(kJsonCouponid)) {
				couponid = jsonObj.getString(kJsonCouponid);
			}
			if (jsonObj.has(kJsonValidtime)) {
				validtime = jsonObj.getString(kJsonValidtime);
			}
			if (jsonObj.has(kJsonInvalidtime)) {
				invalidtime = jsonObj.getString(kJsonInvalidtime);
			}
			if (jsonObj.has(kJsonUsetime)) {
				usetime = jsonObj.getString(kJsonUsetime);
			}
			if (jsonObj.has(kJsonUseordernum)) {
				useordernum = jsonObj.getString(kJsonUseordernum);
			}
			if (jsonObj.has(kJsonUseprice)) {
				useprice = (float) jsonObj.getDouble(kJsonUseprice);
			}
			if (jsonObj.has(kJsonUsestatus)) {
				usestatus = jsonObj.getInt(kJsonUsestatus);
			}
			if (jsonObj.has(kJsonUsespname)) {
				usespname = jsonObj.getString(kJsonUsespname);
			}
			if (jsonObj.has(kJsonUseproductname)) {
				useproductname = jsonObj.getString(kJsonUseproductname);
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	/**
	 * Null string fields make put drop the key rather than store a JSON null, so absent values
	 * stay absent in the output. put rejects a NaN or infinite money or useprice with a
	 * JSONException, and null is returned in that case.
	 */
	public JSONObject toJsonObject() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put(kJsonMoney, money);
			jsonObject.put(kJsonCouponid, couponid);
			jsonObject.put(kJsonValidtime, validtime);
			jsonObject.put(kJsonInvalidtime, invalidtime);
			jsonObject.put(kJsonUsetime, usetime);
			jsonObject.put(kJsonUseordernum, useordernum);
			jsonObject.put(kJsonUseprice, useprice);
			jsonObject.put(kJsonUsestatus, usestatus);
			jsonObject.put(kJsonUsespname, usespname);
			jsonObject.put(kJsonUseproductname, useproductname);
		} catch (JSONException e) {
			Logger.error("Voucher.toJsonObject()", e);
			jsonObject = null;
		}
		return jsonObject;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public String getCouponid() {
		return couponid;
	}

	public void setCouponid(String couponid) {
		this.couponid = couponid;
	}

	public String getValidtime() {
		return validtime;
	}

	public void setValidtime(String validtime) {
		this.validtime = validtime;
	}

	public String getInvalidtime() {
		return invalidtime;
	}

	public void setInvalidtime(String invalidtime) {
		this.invalidtime = invalidtime;
	}

	public String getUsetime() {
		return usetime;
	}

	public void setUsetime(String usetime) {
		this.usetime = usetime;
	}

	public String getUseordernum() {
		return useordernum;
	}

	public void setUseordernum(String useordernum) {
		this.useordernum = useordernum;
	}

	public float getUseprice() {
		return useprice;
	}

	public void setUseprice(float useprice) {
		this.useprice = useprice;
	}

	public int getUsestatus() {
		return usestatus;
	}

	public void setUsestatus(int usestatus) {
		this.usestatus = usestatus;
	}

	public String getUsespname() {
		return usespname;
	}

	public void setUsespname(String usespname) {
		this.usespname = usespname;
	}

	public String getUseproductname() {
		return useproductname;
	}

	public void setUseproductname(String useproductname) {
		this.useproductname = useproductname;
	}

}
