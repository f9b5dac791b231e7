/*
 * Shared constants for the signalling protocol: the RPC level used when executing, one RPC execute
 * type number, and single-character packet type codes. The server-to-client codes are the case
 * labels of SignalJNI's handler switch on the packet type, so two equal values would no longer
 * compile there. The client-to-server codes tag outgoing packets.
 */
package tv.buka.sdk.config;

import tv.buka.sdk.listener.RpcLevel;

public class Type {
	public static final RpcLevel EXECUTE_RPC_LEVEL = RpcLevelPrivate.RpcLevelSDK;
	public static final int V3_RPC_EXECUTE_TYPE_RP_PLAY = 1033;

	/** 信令服务下发type start，不可重复 */

	/** 通知成功连上信令服务，返回连接成功必要信息 */
	public static final char V3_S2C_SESSION = 'R';
	/** 强制中断链接 */
	public static final char V3_S2C_SESSION_OFF = 'b';
	/** 接收发送rpc */
	public static final char V3_S2C_RPC_RECEIVE = 'h';
	/** 接收透传包 */
	public static final char V3_S2C_PKG_RECEVICE = 'r';
	/** 同级通信中接收的信息 */
	public static final char V3_S2C_CHAT_RECEIVE = 'f';
	/** 通知同级通信列表有新用户进入 */
	public static final char V3_S2C_STATUS_ADD = 'i';
	/** 通知同级通信列表有用户断开连接 */
	public static final char V3_S2C_STATUS_DELETE = 'p';
	/** 通知同级通信列表有状态改变 */
	public static final char V3_S2C_STATUS_UPDATE = 'q';
	/** 新人进入 */
	public static final char V3_S2C_USER_IN = 'a';
	/** 通知人数改变 */
	public static final char V3_S2C_USER_NUM = 'c';
	/** 人员信息改变 */
	public static final char V3_S2C_USER_UPDATE = 'd';
	/** 通知有用户退出 */
	public static final char V3_S2C_USER_OUT = 'e';
	/** 通知有用户断开连接 */
	public static final char V3_S2C_USER_DISCONNECT = 'g';
	/** 校验包序信息 */
	public static final char V3_S2C_USER_PACKAGE_INDEX = '`';

	/** 信令服务下发type end */

	/** 给信令服务发送type start */
	public static final char V3_C2S_RPC_BROADCAST = 'S';
	/**
	 * The outgoing codes pair broadcast and unicast: 'S' and 'T' for RPC, 'U' and 'V' for
	 * pass-through packages. None of them appears in SignalJNI's receive switch.
	 */
	public static final char V3_C2S_RPC_UNICAST = 'T';
	public static final char V3_C2S_PKG_BROADCAST= 'U';
	public static final char V3_C2S_PKG_UNICAST = 'V';
	
	/** 给信令服务发送type end */
}
