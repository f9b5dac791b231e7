/*
 * Plain holder whose guid is made at construction unless one is given. RECORDER_NAME gives display
 * names for types 1 to 5 only, so any other type gets null from it.
 */
package com.up366.mobile.logic.learnrecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One row of the learning record (t_learn_recorder): what the user did and when, in seconds.
 * Types 1 to 6 are actions; 1001 and 1002 hold transactions and vouchers.
 */
public class LearnRecorder {
	/**
	 * A shared, changeable static map, filled once when the class loads.
	 */
	public static final Map<Integer, String> RECORDER_NAME = new HashMap<Integer, String>();

	static {
		RECORDER_NAME.put(1, "进入书架");
		RECORDER_NAME.put(2, "打开练习");
		RECORDER_NAME.put(3, "登录");
		RECORDER_NAME.put(4, "退出登录");
		RECORDER_NAME.put(5, "下载章节");
	}

	private String guid;
	private int addTime;
	private int type;
	private String name;
	private String info;

	public LearnRecorder() {
		// A random UUID with its hyphens removed, 32 hex characters, so each new record gets its
		// own key.
		this(UUID.randomUUID().toString().replaceAll("-", ""));
	}

	public LearnRecorder(String guid) {
		this.guid = guid;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public int getAddTime() {
		return addTime;
	}

	public void setAddTime(int addTime) {
		this.addTime = addTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
