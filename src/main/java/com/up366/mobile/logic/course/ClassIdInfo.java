/*
 * Wraps one class id string, read from and written to the JSON key "uclass_id". A missing key or a
 * parse failure leaves the id null, and toJsonObject then omits the key, because org.json drops
 * null values on put.
 */
package com.up366.mobile.logic.course;

import com.up366.common.log.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassIdInfo implements Serializable {

	private static final long serialVersionUID = 6716148684292983928L;

	private final String kJsonUclassId = "uclass_id";

	private String uclassId;

	public ClassIdInfo() {

	}

	public ClassIdInfo(JSONObject jsonObj) {
		try {
			if (jsonObj.has(kJsonUclassId)) {
				uclassId = jsonObj.getString(kJsonUclassId);
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	public JSONObject toJsonObject() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put(kJsonUclassId, uclassId);
		} catch (JSONException e) {
			Logger.error("ClassIdInfo.toJsonObject()", e);
			jsonObject = null;
		}
		return jsonObject;
	}

	public String getUclassId() {
		return uclassId;
	}

	public void setUclassId(String uclassId) {
		this.uclassId = uclassId;
	}

}
