/*
 * Sends RPC messages over HTTP POST to one session or to the whole current room, and keeps the
 * RPCs received. The caller's synchronisedType and executeTimestamp travel unchanged inside an
 * RpcBlock, alongside the sender identity read from ConnectManager and UserManager. Replies are
 * only written to the Android error log under a tag name, and failures are ignored. Received RPCs
 * enter through rpcRecv, which appends them to the shared list. It then notifies every listener of
 * the message and afterwards of the change, in that order.
 */
package tv.buka.sdk.manager;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import tv.buka.sdk.config.Url;
import tv.buka.sdk.entity.Rpc;
import tv.buka.sdk.entity.block.RpcBlock;
import tv.buka.sdk.listener.NetWorkListener;
import tv.buka.sdk.listener.RpcListener;
import tv.buka.sdk.utils.HttpUtils;

@NBSInstrumented
public class RPCManager extends Manager<RpcListener> implements NetWorkListener {

	/**
	 * Tag values passed with each request, so requestDidSuccess can tell which kind of send a
	 * reply belongs to.
	 */
	private final int TAG_REQUEST_BROADCAST = 1;
	private final int TAG_REQUEST_UNICAST = 2;

	/**
	 * Received RPCs in arrival order; getRpcArr hands out this same list rather than a copy.
	 */
	private ArrayList<Rpc> rpcArrValue;

	public RPCManager() {
		rpcArrValue = new ArrayList<Rpc>();
	}

	/**
	 * Holder idiom: the single instance is built on the first getInstance call.
	 */
	private static class LazyHolder {
		private static final RPCManager INSTANCE = new RPCManager();
	}

	public static final RPCManager getInstance() {
		return LazyHolder.INSTANCE;
	}

	public boolean sendRpcMsg(String toSessionId, String msg,
			int synchronisedType, Long executeTimestamp) {
		boolean isSuccess = false;
		// Unlike the chat sends, only the login is checked, so a null msg or toSessionId is still
		// sent. A true result only means the request was started.
		if (UserManager.getInstance().isLogin() == false) {

		} else {
			String url = Url.getInstance().rpcUnicast(toSessionId);
			// The current session id fills both the session and sender slots; executeTimestamp is
			// a Long passed as given, including null.
			RpcBlock rpcBlock = new RpcBlock(ConnectManager.getInstance()
					.getSessionId(), UserManager.getInstance().getUserId(),
					UserManager.getInstance().getLoginId(), UserManager
							.getInstance().getRole(), UserManager.getInstance()
							.getUserNickname(), UserManager.getInstance()
							.getPrivilege(), ConnectManager.getInstance()
							.getSessionId(), toSessionId, msg,
					synchronisedType, executeTimestamp);
			JSONObject parameter = rpcBlock.json();
			HttpUtils.startPostAsyncRequest(url, parameter.toString(),
					TAG_REQUEST_UNICAST, this);
			isSuccess = true;
		}
		return isSuccess;
	}

	public boolean sendRpcMsg(String msg, int synchronisedType,
			Long executeTimestamp) {
		boolean isSuccess = false;
		if (UserManager.getInstance().isLogin() == false) {

		} else {
			String url = Url.getInstance().rpcBroadcast(
					ConnectManager.getInstance().getRoomId());
			// A null target, together with the room-based URL, makes this a room-wide broadcast.
			RpcBlock rpcBlock = new RpcBlock(ConnectManager.getInstance()
					.getSessionId(), UserManager.getInstance().getUserId(),
					UserManager.getInstance().getLoginId(), UserManager
							.getInstance().getRole(), UserManager.getInstance()
							.getUserNickname(), UserManager.getInstance()
							.getPrivilege(), ConnectManager.getInstance()
							.getSessionId(), null, msg, synchronisedType,
					executeTimestamp);
			JSONObject parameter = rpcBlock.json();
			HttpUtils.startPostAsyncRequest(url, parameter.toString(),
					TAG_REQUEST_BROADCAST, this);
			isSuccess = true;
		}
		return isSuccess;
	}

	@Override
	public void requestDidFailed(int tag) {

	}

	@Override
	public void requestDidSuccess(String res, int tag) {
		// The reply body is logged, not parsed, so a server-side rejection still looks the same to
		// callers.
		if (tag == TAG_REQUEST_BROADCAST) {
			Log.e("TAG_REQUEST_BROADCAST", "res:" + res);
		}
		if (tag == TAG_REQUEST_UNICAST) {
			Log.e("TAG_REQUEST_UNICAST", "res:" + res);
		}
	}

	public void rpcRecv(RpcBlock rpcBlock) {
		Rpc rpc = rpcBlock.bean();
		// addRpc always returns true, so every received RPC triggers onRpcRecv and then
		// onRpcChanged.
		if (addRpc(rpc) == true) {
			onRpcRecv(rpc);
			onRpcChanged();
		}
	}

	/**
	 * Clearing does not notify listeners.
	 */
	public void clearRpcArr() {
		rpcArrValue.clear();
	}

	public List<Rpc> getRpcArr() {
		return rpcArrValue;
	}

	public boolean addRpc(Rpc rpcBean) {
		rpcArrValue.add(rpcBean);
		return true;
	}

	/**
	 * 
	 * <p>
	 * 功能描述: 收到RPC消息
	 * </p>
	 * 
	 * @param rpcBean
	 */
	public void onRpcRecv(Rpc rpcBean) {
		// Listeners are called in list order on the calling thread; a listener that throws stops
		// the rest.
		for (int s = 0; s < listenerArr.size(); s++) {
			listenerArr.get(s).onRpcRecv(rpcBean);
		}
	}

	/**
	 * 
	 * <p>
	 * 功能描述:RPC消息变化
	 * </p>
	 */
	public void onRpcChanged() {
		for (int s = 0; s < listenerArr.size(); s++) {
			listenerArr.get(s).onRpcChanged();
		}
	}

}
