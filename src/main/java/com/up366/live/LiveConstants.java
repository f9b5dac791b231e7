/*
 * Integer codes for a live-room session. FLAG_ values (1, 2, 4, 5, 7, 8) mark when pulling or
 * publishing a stream starts, stops or switches camera. RPC_ values (1004 to 1031) name signalling
 * actions such as speak requests, kicks, chat bans and check-ins. Every value in the class is
 * distinct and the two groups do not overlap, so one int can be tested against either set without
 * ambiguity.
 */
package com.up366.live;

/**
 * Holds only static final ints, so each one is a compile-time constant that can serve as a switch
 * case label.
 */
public class LiveConstants {
	/**
	 * 拉流开始标记 
	 */
	public static final int FLAG_PLAY_STARTED_STREAM = 1;
	/**
	 * 拉流关闭标记 
	 */
	public static final int FLAG_PLAY_CLOSED_STREAM = 2;
	/**
	 * 推流开始标记 
	 */
	public static final int FLAG_PUBLISH_STARTED_STREAM = 4;
	/**
	 * 推流关闭标记 
	 */
	public static final int FLAG_PUBLISH_CLOSED_STREAM = 5;
	
	/**
	 * 更换摄像头
	 */
	public static final int FLAG_PUBLISH_CHANGE = 7;
	
	/**
	 * 更换播放的摄像头
	 */
	public static final int FLAG_PLAY_CHANGE = 8;
	
	/**
	 * 学生申请发言：一对一可用
	 */
	public static final int RPC_REQUEST_SPEAK = 1004;
	
	/**
	 * 老师开始邀请
	 */
	public static final int RPC_START_SPEAK = 1005;
	
	/**
	 * 老师停止邀请
	 */
	public static final int RPC_STOP_SPEAK = 1006;
	
	/**
	 * 老师拒绝学生或者学生拒绝发言
	 */
	public static final int RPC_DISAGREE_SPEAK = 1009;
	
	/**
	 * 同意发言
	 */
	public static final int RPC_AGREE_SPEAK = 1012;
	
	/**
	 * 取消发言请求
	 */
	public static final int RPC_CANCELRQUEST_SPEAK = 1011;
	
	/**
	 * 普通发言（老师取消或者老师同意）
	 */
	public static final int RPC_SPEAK_NORMAL = 1010;
	
	/**
	 * 老师推流成功
	 */
	public static final int RPC_TEACHER_PLAY = 1013;
	
	/**
	 * 老师开启或者关闭音频
	 */
	public static final int RPC_TEACHER_AUDIO = 1014;
	
	/**
	 * 踢出房间
	 */
	public static final int RPC_KICK_OUT_ROOM = 1015;
	
	/**
	 * 禁止房间所有人发言
	 */
	public static final int RPC_PROHIBITE_SEND_MSG_ROOM = 1016;
	
	/**
	 * 禁止个人发言
	 */
	public static final int RPC_PROHIBITE_SEND_MSG_SINGLE = 1017;
	
	/**
	 * 学生退出房间
	 */
	public static final int RPC_STU_EXIT = 1020;

	/**
	 * 学生检测
	 */
	public static final int RPC_CHECK_IN = 1030;

	/**
	 * 学生检测统计完成返回
	 */
	public static final int RPC_CHECK_IN_ANSWER = 1031;
	
}
