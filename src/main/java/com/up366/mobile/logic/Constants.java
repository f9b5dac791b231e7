/*
 * Holds string and integer codes for user roles, wrong-question notes, downloads, recharges,
 * service ids, and result and error values. Each group keeps a single type, so string codes must
 * be compared with equals and int codes by value.
 */
package com.up366.mobile.logic;

/**
 * 常量
 * 
 */
public class Constants {
	// 登陆用户使用
	public static final String USER_TYPE_TEC = "20"; // 老师
	public static final String USER_TYPE_STU = "10"; // 学生

	public static final String CHECK_FILE = "checkFile";
	
	// 错题本相关
	public static final String WRONG_SPRATE = "Z"; // 错题源
	public static final String WRONG_NOTE_STATUS = "0"; // 状态：使用
	public static final String WRONG_NOTE_RECYCLE_STATUS = "1"; // 状态：回收站

	/**
	 * Star values are the strings 1 to 5, not ints.
	 */
	public static final String WRONG_NOTE_STAR_FRIST = "1";
	public static final String WRONG_NOTE_STAR_TWO = "2";
	public static final String WRONG_NOTE_STAR_THREE = "3";
	public static final String WRONG_NOTE_STAR_FOUR = "4";
	public static final String WRONG_NOTE_STAR_FIVE = "5";

	// 笔记类型
	public static final int NOT_BOOK_DOWNING = 1; // 笔记下载中
	public static final int NOT_BOOK_DOWNED = 2; // 笔记已下载
	public static final int NOT_BOOK_NOT_DOWNED = 3; // 笔记未下载

	/**
	 * This group reuses 0 to 3, overlapping the download-state values above, so a bare int does
	 * not say which group it came from.
	 */
	public static final int NOT_BOOK_ADD_NEW = 0;
	public static final int NOT_BOOK_BUY_USE = 1;
	public static final int NOT_BOOK_BUY_SCHOOL = 2;
	public static final int NOT_BOOK_FREE = 3;

	/**
	 * Recharge codes jump from 2 to 6.
	 */
	public static final int RECHARGE_FLIPBOOK = 1;
	public static final int RECHARGE_VCOURSE = 2;
	public static final int RECHARGE_USERINFO = 6;

	/**
	 * flipbook服务res id
	 */
	public static final String FLIPBOOK_SPID = "9";
	/**
	 * vcourse服务res id
	 */
	public static final String VCOURSE_SPID = "10";
	/**
	 * 默认的资源服务Id
	 */
	public static final String DEFAULT_SPID = "0001";

	/**
	 * 下载 电子书
	 */
	public static final int DOWNTYPE_FLIPBOOK = 1;
	/**
	 * 下载 电子书 章节
	 */
	public static final int DOWNTYPE_FLIPBOOK_CHAPTER = 2;
	/**
	 * 下载 口语练习
	 */
	public static final int DOWNTYPE_SPOKEN_EXERCISE = 3;
	/**
	 * 下载 口语测试
	 */
	public static final int DOWNTYPE_SPOKEN_TEST = 4;
	/**
	 * 下载 电子书 口语练习
	 */
	public static final int DOWNTYPE_FLIPBOOK_SPOKEN_EXERCISE = 5;
	/**
	 * 下载 视频课件
	 */
	public static final int DOWNTYPE_VCOURSE = 6;

	// ------------------------------------------------------------
	/**
	 * 返回成功码
	 */
	public static final String SUCCSE_CODE = "0";

	/**
	 * 用于多线程调用时的错误
	 */
	public static final int FAIL_ONERRORINTHREAD = -100;

	/**
	 * A boxed Long zero, the only object-typed number in this class.
	 */
	public static final Long STUDENT_DEFAULT_GRADE_ID = (long) 0;

	/**
	 * 网络错误码
	 */
	public static final int FAIL_NETWORK = -8;

	/**
	 * 调用错误代码
	 */
	public static final String ERROR_CALL_CODE = "1";
	/**
	 * 参数错误代码
	 */
	public static final String ERROR_PARAM_CODE = "2";

	/**
	 * The negative int failure codes -8, -100 and -101 are separate from the string error codes 1
	 * and 2 and the string success code 0.
	 */
	public static final int FAIL_GET_SERVICENAME = -101;
}
