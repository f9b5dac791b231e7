/*
 * Links a native signalling library to Java code: Java calls the native methods to configure the
 * connection, start it and send, and the library calls the two static callbacks. Each callback
 * wraps its arguments in a small holder and posts it to a Handler on the main looper, so parsing
 * and listener calls run on the main thread. For a message, the handler reads the packet type,
 * checks the packet sequence against the static lastIndex for most types, parses the JSON content
 * into a bean and passes it to the matching BukaSDKManager listener. Status callbacks go to the
 * connect manager.
 */
package tv.buka.sdk.jni.signal;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.config.Type;
import tv.buka.sdk.entity.secret.PackageBean;
import tv.buka.sdk.jni.entity.Server;
import tv.buka.sdk.utils.JsonUtils;
import tv.buka.sdk.utils.StringUtils;
import tv.buka.sdk.v3.entity.pkg.BaseWirteBean;
import tv.buka.sdk.v3.entity.pkg.ChatReceiveBean;
import tv.buka.sdk.v3.entity.pkg.NumBean;
import tv.buka.sdk.v3.entity.pkg.PkgReceiveBean;
import tv.buka.sdk.v3.entity.pkg.RpcReceiveBean;
import tv.buka.sdk.v3.entity.pkg.SessionBean;
import tv.buka.sdk.v3.entity.pkg.StatusAddBean;
import tv.buka.sdk.v3.entity.pkg.StatusDeleteBean;
import tv.buka.sdk.v3.entity.pkg.StatusUpdateBean;
import tv.buka.sdk.v3.entity.pkg.UserDisconnectBean;
import tv.buka.sdk.v3.entity.pkg.UserInBean;
import tv.buka.sdk.v3.entity.pkg.UserOutBean;
import tv.buka.sdk.v3.entity.pkg.UserUpdateBean;

public class SignalJNI {
	private static final String TAG = "SignaJNI";
	static {
		// Runs when the class is first initialized, before any native method here can be called.
		System.loadLibrary("bukasdksignal");
	}
	
	public static Context context;

	/**
	 * The current_index of the last checked packet that carried both indices. Null means none has
	 * been seen since start or since cancelLastIndex.
	 */
	private static String lastIndex; 
	
	public static final SignalJNI getInstance() {
		return LazyHolder.INSTANCE;
	}
	
	/**
	 * After this reset, the next ordinary checked packet logs "should not be empty" but still
	 * stores its index. A package-index packet (canNull true) stores it without the log.
	 */
	public static void cancelLastIndex() { 
		SignalJNI.lastIndex = null;
	}
	
	/**
	 * Ordinary packets expect a previous index to exist already.
	 */
	private static void checkPackageIndex(String content) {
		checkPackageIndex(content, false);
	}
	/**
	 * 对发过来的每一个包，校验序列是否正常
	 * @param content
	 * @param canNull 是否允许上次包序为空
	 */
	private static void checkPackageIndex(String content, boolean canNull) {
		// Content that does not parse into the bean gives null, and the packet is ignored with
		// lastIndex unchanged.
		BaseWirteBean baseBean = JsonUtils.getBean(content, BaseWirteBean.class);
		if(baseBean == null) {
			return;
		}
		// Packets missing either index take no part in the check and leave lastIndex as it is.
		if(StringUtils.isNotBlank(baseBean.getLast_index()) && StringUtils.isNotBlank(baseBean.getCurrent_index())) {
			if (lastIndex == null && !canNull) {
				Log.e(TAG, "包校验：包序不应为空");
			}
			else if(lastIndex != null && !lastIndex.equals(baseBean.getLast_index())) {
				// Example: lastIndex "7" and an incoming last_index "9" means a packet in between
				// was not seen, so the loss is reported once.
				BukaSDKManager.getSecretConnectManager().onSecretPackageLost();
				Log.e(TAG, "包校验：上次包ID:" + lastIndex + "，应该是：" + baseBean.getLast_index() + "，本次包ID：" + baseBean.getCurrent_index());
			}
			else if(lastIndex != null && lastIndex.equals(baseBean.getLast_index())) {
				Log.e(TAG, "包校验：正常");
			}
			// Stored in every branch, errors included, so the chain follows on from this packet.
			// In the example, lastIndex becomes this packet's current_index and the next packet is
			// compared with that.
			lastIndex = baseBean.getCurrent_index();
		}
	}

	/** 创建连接 */
	public native int CreateService(int nServiceType);

	/** 关闭连接并释放连接资源 */
	public native int CloseService(int nServiceType);

	/** 设置服务器地址 */
	public native int SetServerList(ArrayList<Server> serverList, int nServiceType);

	/** 启动服务 */
	public native int StartService();

	/** 停止服务 */
	public native int StopService();

	/** 发送消息 */
	public native int SendMsg(byte[] pMsg, int nSize, int nServiceType);

	/** 设置连接超时时间 */
	public native int SetConnectOverTime(int nOverTime);

	/** 设置消息最大量 */
	public native int SetMaxMagBufSize(int nSize);

	/** 设置保活时间 */
	public native int SetKeepAliveTime(int nkeepAliveTime);

	// 该函数是回调函数 一旦收到信令服务器发送过来的消息就需要执行回调函数的操作
	public static void SignalMsgCallBack(int nServiceType, byte[] pMsg,
			int nSize, int nStatus) {
		// Called by the native side. Everything is copied into a MsgCallBack and posted, so no
		// parsing happens on the calling thread.
		MsgCallBack msg = new MsgCallBack();
		msg.setServiceType(nServiceType);
		msg.setTlv(pMsg);
		msg.setSize(nSize);
		msg.setStatus(nStatus);
		Message message = new Message();
		message.obj = msg;
		handler.sendMessage(message);
	}

	// 该函数是回调函数 一旦需要知道状态就需要执行回调函数的操作
	public static void SignalStatusCallBack(int nServiceType, int nStatus,
			String strServerIP, int nPort) {
		// Same pattern as the message callback, with the server address and status in a
		// StatusCallBack.
		StatusCallBack status = new StatusCallBack();
		status.setServiceType(nServiceType);
		status.setIp(strServerIP);
		status.setPort(nPort);
		status.setStatus(nStatus);
		Message message = new Message();
		message.obj = status;
		handler.sendMessage(message);
	}

	// 使用Handler 主要是为了让接收到的信息能够在主线程中执行
	static final Handler handler = new Handler(BukaSDKManager.getContext()
			.getMainLooper()) {
		// The handler is built during class initialization from BukaSDKManager's context, so that
		// context must be available before SignalJNI is first touched.
		@Override
		public void handleMessage(Message msg) {
			Object obj = msg.obj;
			if (obj instanceof MsgCallBack) {// 消息回调
				MsgCallBack msgcallback = (MsgCallBack) obj;
				// PackageBean splits the raw bytes into a type char, a length and a string
				// content. Only the type and content drive the dispatch below.
				PackageBean packageBean = new PackageBean(msgcallback.getTlv());
				Log.e(TAG,
						"收到消息:" + "服务ID:" + msgcallback.getServiceType() + ","
								+ "包长度:" + msgcallback.getSize() + "," + "状态:"
								+ msgcallback.getStatus() + ","
								+  "消息号:" + (int) packageBean.getType() + "::"
								+ "content长度:" + packageBean.getLength() + "::"
								+ "content内容:" + packageBean.getContent());
				// The type is compared with the char codes in Type. Every branch that checks the
				// sequence does so before parsing, so lastIndex moves on even if the listener call
				// fails.
				switch (packageBean.getType()) {
				case Type.V3_S2C_SESSION:
					checkPackageIndex(packageBean.getContent()); 
					SessionBean v3SessionBean = JsonUtils.getBean(
							packageBean.getContent(), SessionBean.class);
					BukaSDKManager.getSecretConnectManager()
							.onSecretConnectSuccess(v3SessionBean);
					break;
				// No index check here: a session-off packet neither tests nor moves lastIndex.
				case Type.V3_S2C_SESSION_OFF:
					BukaSDKManager.getSecretConnectManager().onSecretSessionOff();
					break;
				case Type.V3_S2C_RPC_RECEIVE:
					checkPackageIndex(packageBean.getContent());
					RpcReceiveBean rpcReceiveBean = JsonUtils.getBean(
							packageBean.getContent(), RpcReceiveBean.class);
					BukaSDKManager.getSecretRpcManagerListener()
							.onSecretRpcReceive(rpcReceiveBean);
					break;
				// Pass-through packages also skip the check and do not change lastIndex.
				case Type.V3_S2C_PKG_RECEVICE:
					PkgReceiveBean pkgReceiveBean = JsonUtils.getBean(
							packageBean.getContent(), PkgReceiveBean.class);
					BukaSDKManager.getSecretPkgManagerListener()
							.onSecretPkgReceive(pkgReceiveBean);
					break;
				case Type.V3_S2C_CHAT_RECEIVE:
					checkPackageIndex(packageBean.getContent());
					ChatReceiveBean chatReceiveBean = JsonUtils.getBean(
							packageBean.getContent(), ChatReceiveBean.class);
					BukaSDKManager.getSecretChatManagerListener()
							.onSecretChatReceive(chatReceiveBean);
					break;
				case Type.V3_S2C_STATUS_ADD:
					checkPackageIndex(packageBean.getContent());
					StatusAddBean statusAddBean = JsonUtils.getBean(
							packageBean.getContent(), StatusAddBean.class);
					BukaSDKManager.getSecretStatusManagerListener()
							.onSecretStatusAdd(statusAddBean);
					break;
				case Type.V3_S2C_STATUS_DELETE:
					checkPackageIndex(packageBean.getContent());
					StatusDeleteBean statusDeleteBean = JsonUtils.getBean(
							packageBean.getContent(), StatusDeleteBean.class);
					BukaSDKManager.getSecretStatusManagerListener()
							.onSecretStatusDelete(statusDeleteBean);
					break;
				case Type.V3_S2C_STATUS_UPDATE:
					checkPackageIndex(packageBean.getContent());
					StatusUpdateBean statusUpdateBean = JsonUtils.getBean(
							packageBean.getContent(), StatusUpdateBean.class);
					BukaSDKManager.getSecretStatusManagerListener()
							.onSecretStatusChanged(statusUpdateBean);
					break;
				case Type.V3_S2C_USER_IN:
					checkPackageIndex(packageBean.getContent());
					UserInBean userInBean = JsonUtils.getBean(packageBean.getContent(), UserInBean.class);
					BukaSDKManager.getSecretUserManagerListener()
							.onSecretUserIn(userInBean);
					break;
				case Type.V3_S2C_USER_UPDATE:
					checkPackageIndex(packageBean.getContent());
					UserUpdateBean userUpdateBean = JsonUtils.getBean(
							packageBean.getContent(), UserUpdateBean.class);
					BukaSDKManager.getSecretUserManagerListener()
							.onSecretUserChanged(userUpdateBean);
					break;
				case Type.V3_S2C_USER_OUT:
					checkPackageIndex(packageBean.getContent());
					UserOutBean userOutBean = JsonUtils.getBean(packageBean.getContent(), UserOutBean.class);
					BukaSDKManager.getSecretUserManagerListener()
							.onSecretUserOut(userOutBean);
					break;
				case Type.V3_S2C_USER_NUM:
					checkPackageIndex(packageBean.getContent());
					NumBean numBean = JsonUtils.getBean(packageBean.getContent(),
							NumBean.class);
					BukaSDKManager.getSecretUserManagerListener()
							.onSecretUserNumChanged(numBean);
					break;
				case Type.V3_S2C_USER_DISCONNECT:
					checkPackageIndex(packageBean.getContent());
					UserDisconnectBean userDisconnectBean = JsonUtils.getBean(
							packageBean.getContent(), UserDisconnectBean.class);
					BukaSDKManager.getSecretUserManagerListener()
							.onSecretUserDisconnect(userDisconnectBean);
					break;
				// A packet that only carries indices. With canNull true it can set the first index
				// without the empty-index log, for example after cancelLastIndex.
				case Type.V3_S2C_USER_PACKAGE_INDEX:
					checkPackageIndex(packageBean.getContent(), true);
					break;
				// Unknown types are dropped without a log beyond the one above.
				default:
					break;
				}
			}

			// A separate if rather than else, since each posted object is only one of the two
			// holder types.
			if (obj instanceof StatusCallBack) {// 状态回调
				StatusCallBack statusCallBack = (StatusCallBack) obj;
				Log.d(TAG, "StatusCallBack:" + statusCallBack.getServiceType()
						+ "," + statusCallBack.getStatus() + ","
						+ statusCallBack.getIp() + ","
						+ statusCallBack.getPort());
				// Only status, ip and port are passed on. The service type is logged but not
				// forwarded.
				BukaSDKManager.getSecretConnectManager()
						.onSecretConnectStatusChanged(
								statusCallBack.getStatus(),
								statusCallBack.getIp(), statusCallBack.getPort());
			}

		}

	};

	/**
	 * 消息回调
	 */
	static class MsgCallBack {
		/**
		 * 服务id
		 */
		private int serviceType;
		/**
		 * tlv数据量
		 */
		private byte[] tlv;
		/**
		 * 数据量大小
		 */
		private int size;
		/**
		 * 状态
		 */
		private int status;

		public int getServiceType() {
			return serviceType;
		}

		public void setServiceType(int serviceType) {
			this.serviceType = serviceType;
		}

		public int getSize() {
			return size;
		}

		public void setSize(int size) {
			this.size = size;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public byte[] getTlv() {
			return tlv;
		}

		/**
		 * Stores the array reference as given, and PackageBean later receives that same reference.
		 */
		public void setTlv(byte[] tlv) {
			this.tlv = tlv;
		}

	}

	/**
	 * 状态回调
	 */
	static class StatusCallBack {
		/**
		 * 服务ID
		 */
		private int serviceType;
		/**
		 * 状态
		 */
		private int status;
		/**
		 * 端口
		 */
		private int port;
		/**
		 * IP地址
		 */
		private String ip;

		public int getServiceType() {
			return serviceType;
		}

		public void setServiceType(int serviceType) {
			this.serviceType = serviceType;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getPort() {
			return port;
		}

		public void setPort(int port) {
			this.port = port;
		}

		public String getIp() {
			return ip;
		}

		public void setIp(String ip) {
			this.ip = ip;
		}

	}

	// 线程安全的延迟加载单例
	private static class LazyHolder {
		/**
		 * Built on the first getInstance call. The JVM's class initialization makes this creation
		 * happen only once across threads.
		 */
		private static final SignalJNI INSTANCE = new SignalJNI();
	}

}
