/*
 * Holds a record of points earned under a rule, stored in the integral table through the shared
 * EntityBase parent. toJsonObject turns selected fields into a JSON object.
 */
package com.up366.mobile.db.model.mine;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.db.annotation.Table;
import com.up366.mobile.db.model.base.EntityBase;

@Table(name = "integral")
public class Integral extends  EntityBase{
	private String guid;
	private String addtime;
	private String ruleid;
	private String rulecode;
	private int score;
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getRuleid() {
		return ruleid;
	}
	public void setRuleid(String ruleid) {
		this.ruleid = ruleid;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public String getRulecode() {
		return rulecode;
	}
	public void setRulecode(String rulecode) {
		this.rulecode = rulecode;
	}
	

	/**
	 * Builds a three-key object: the ruleid value goes under the key rulecode, addtime under
	 * createtime, and the caller's uuid under userid. score and guid are left out, and a null
	 * field is put as a null entry.
	 */
	public JSONObject toJsonObject(String uuid){
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("rulecode",ruleid);
		jsonObj.put("createtime",addtime);
		jsonObj.put("userid",uuid);
		return jsonObj;
	}


}
