package tv.buka.sdk.manager;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.sdk.BukaSDK;
import tv.buka.sdk.config.Config;
import tv.buka.sdk.config.Debug;
import tv.buka.sdk.config.Server;
import tv.buka.sdk.config.Url;
import tv.buka.sdk.entity.block.LoginBlock;
import tv.buka.sdk.entity.block.SessionBlock;
import tv.buka.sdk.jni.signal.SignalJNI;
import tv.buka.sdk.listener.ConnectListener;
import tv.buka.sdk.listener.NetWorkListener;
import tv.buka.sdk.utils.HttpUtils;
import tv.buka.sdk.utils.ResponseUtils;

@NBSInstrumented
public class ConnectManager extends Manager<ConnectListener> implements NetWorkListener {
	
    private final int TAG_REQUEST_SERVER = 1;
    private final int TAG_REQUEST_SDK = 2;
	
	private String roomId;
	private String sessionId;
	private String serverGroup;
	private String privilege;
	private Set<Integer> connectSet;
	private Set<Integer> subscribeSet;
	private JSONObject config;
	
	public static final ConnectManager getInstance(){
		return LazyHolder.INSTANCE;
	}
	
	private ConnectManager(){
		connectSet = new HashSet<Integer>();
		subscribeSet = new HashSet<Integer>();
	}
	
	private boolean checkServer(){
		boolean isServer = true;
		Server[] arr = Server.values();
		Server server;
		for(int s=0; s<arr.length; s++){
			server=arr[s];
			if(server.isServer()==false){
				isServer = false;
				break;
			}
		}
		return isServer;
	}
	
	private void connectServer(){
		SignalJNI.getInstance().StartService();
		SignalJNI.getInstance().SetConnectOverTime(2);
		SignalJNI.getInstance().SetMaxMagBufSize(1024*100);
		SignalJNI.getInstance().SetKeepAliveTime(8);
		Server[] arr = Server.values();
		Server server;
		for(int s=0; s<arr.length; s++){
			server = arr[s];
			if(server.isTcpServer()){
				SignalJNI.getInstance().SetServerList(server.getServer(), server.getId());
				SignalJNI.getInstance().CreateService(server.getId());
			}
		}
	}
	
	public void connect(String roomId, String userName, String userPwd, String userNickname, int role){
		connect(roomId, userName, userPwd, userNickname, role, null, null, null);
	}
	
	public void connect(String roomId, String userName, String userPwd, String userNickname, int role, String serverGroup){
		connect(roomId, userName, userPwd, userNickname, role, null, null, serverGroup);
	}
	
	public void connect(String roomId, String userName, String userPwd, String userNickname, int role, JSONObject config){
		connect(roomId, userName, userPwd, userNickname, role, null, config, null);
	}
	
	public void connect(String roomId, String userName, String userPwd, String userNickname, int role, String privilege, JSONObject config){
		connect(roomId, userName, userPwd, userNickname, role, privilege, config, null);
	}
	
	public void connect(String roomId, String userName, String userPwd, String userNickname, String privilege, int role, String serverGroup){
		connect(roomId, userName, userPwd, userNickname, role, privilege, null, serverGroup);
	}
	
	public void connect(String roomId, String userName, String userPwd, String userNickname, int role, String privilege, JSONObject config, String serverGroup){
		if(connectSet.size()>0){
			disconnect();
		}
		if(serverGroup != null){
			setServerGroup(serverGroup);	
		} else {
			setServerGroup(Config.getInstance().defaultServerGroup());
		}
		setPrivilege(privilege);
		UserManager.getInstance().setLoginId(userName);
		this.config = config;
		LoginBlock loginBlock = new LoginBlock(BukaSDK.getInstance().getOrganizationCipher(), userName, userPwd, roomId, userNickname, role, serverGroup);
		String url = Url.getInstance().sdk();
		JSONObject parameter = loginBlock.json();
		HttpUtils.startPostAsyncRequest(url, parameter.toString(), TAG_REQUEST_SDK, this);	
	}
	
	public void disconnect(){
		Server[] arr = Server.values();
		Server server;
		for(int s=0; s<arr.length; s++){
			server = arr[s];
			if(server.isTcpServer()){
				SignalJNI.getInstance().CloseService(arr[s].getId());
			}
		}
		if(connectSet.size()>0){
			for(int s=0; s<listenerArr.size(); s++){
				listenerArr.get(s).onDisconnected();
			}
		}
		SignalJNI.getInstance().StopService();
		UserManager.getInstance().logout();
		subscribeSet.clear();
		connectSet.clear();
		setSessionId(null);
	}
	
	public boolean isConnect(){
		return getSessionId()!=null;
	}
	
	public void onConnectSuccess(int id, SessionBlock sessionBlock){
		subscribeSet.add(id);
		if(id == Server.SESSION.getId()){
			setSessionId(sessionBlock.getSessionId());
			UserManager.getInstance().login();	
		}
		if(subscribeSet.size()==connectSet.size()){
			for(int s=0; s<listenerArr.size(); s++){
				listenerArr.get(s).onConnected();
			}
		}
	}	
	
	public void onConnectStatusChanged(int id, int connect, String strIP, int port){
		if(connect == 0){
			connectSet.add(id);
			// register this connection for the current room
			byte[] registe = PackageManager.getInstance().writeTCPTlv('\u0001', getRoomId());
			PackageManager.getInstance().sendPackage(id, registe);
		}
		if(connect==-1){
			SignalJNI.getInstance().CloseService(id);
			connectSet.remove(Integer.valueOf(id));
			subscribeSet.remove(Integer.valueOf(id));
			SignalJNI.getInstance().CreateService(id);	
		}
	}

	@Override
	public void requestDidFailed(int tag) {
		if(Debug.debugUserLoginError==true){
			BukaSDK.errorLog("ConnectManager-requestDidFailed:" + tag);	
		}
		if(tag==TAG_REQUEST_SERVER || tag==TAG_REQUEST_SDK){
			UserManager.getInstance().onUserLoginError();
		}
	}

	@Override
	public void requestDidSuccess(String res, int tag) {
		BukaSDK.errorLog("tag:"+tag+"::::"+res);
		boolean isSuccess = ResponseUtils.isSuccessStr(res);
		if(isSuccess==true){
			if(tag == TAG_REQUEST_SERVER){
				JSONObject data = ResponseUtils.getJSONObjectData(res);
				executeConnectConfig(data);
			} else if(tag == TAG_REQUEST_SDK){
				JSONObject data = ResponseUtils.getJSONObject(res);
				try {
					String userId = data.getString("user_id");
					String roomId = data.getString("room_id");
					int userRole = data.getInt("user_role");
					String userNickname = data.getString("user_nickname");
					setRoomId(roomId);
					UserManager.getInstance().setRole(userRole);
					UserManager.getInstance().setUserNickname(userNickname);
					UserManager.getInstance().setUserId(userId);
					MediaManager.getInstance().setUserId(userId);
					boolean isServer = checkServer();
					if(isServer==true){
						connectServer();
					} else {
						if(this.config!=null){
							JSONObject config = this.config;
							executeConnectConfig(config);
						} else {
							JSONObject parameter = new JSONObject();
							parameter.put("namespace", getServerGroup());
							String url = null;
							if(url==null){
								url = Url.getInstance().server();	
							}
							HttpUtils.startPostAsyncRequest(url, parameter.toString(), TAG_REQUEST_SERVER, this);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		} else {
			if(Debug.debugUserLoginError==true){
				BukaSDK.errorLog("ConnectManager-requestDidSuccess:" + tag + ":::" + res);
			}
		}
	}
	
	private void executeConnectConfig(JSONObject config){
		try {
			JSONObject udp = config.getJSONObject("DDUDPMediaServers");
			Server pub = Server.UDP_PUB;
			Server sub = Server.UDP_SUB;
			JSONObject objPub = udp.getJSONObject(pub.getKey());
			JSONObject objSub = udp.getJSONObject(sub.getKey());
			ArrayList<tv.buka.sdk.jni.entity.Server> pubLs = new ArrayList<tv.buka.sdk.jni.entity.Server>();
			Iterator<String> pubIt = objPub.keys();
			while(pubIt.hasNext()){
				tv.buka.sdk.jni.entity.Server item = new tv.buka.sdk.jni.entity.Server();
				String ip = pubIt.next();
				item.setIp(ip);
				item.setPublishPort(objPub.getInt(ip));
				pubLs.add(item);
			}
			pub.setServer(pubLs);
			ArrayList<tv.buka.sdk.jni.entity.Server> subLs = new ArrayList<tv.buka.sdk.jni.entity.Server>();
			Iterator<String> subIt = objSub.keys();
			while(subIt.hasNext()){
				tv.buka.sdk.jni.entity.Server item = new tv.buka.sdk.jni.entity.Server();
				String ip = subIt.next();
				item.setIp(ip);
				item.setPlayPort(objSub.getInt(ip));
				subLs.add(item);
			}
			sub.setServer(subLs);
			Server[] arr = Server.values();
			Server server;
			for(int s=0; s<arr.length; s++){
				server = arr[s];
				if(server.isUdpServer()==false){
					JSONArray data = config.getJSONArray(server.getKey());
					ArrayList<tv.buka.sdk.jni.entity.Server> list = new ArrayList<tv.buka.sdk.jni.entity.Server>();
					for(int j=0; j<data.length(); j++){
						JSONObject obj = data.getJSONObject(j);
						tv.buka.sdk.jni.entity.Server item = new tv.buka.sdk.jni.entity.Server();
						item.setIp(obj.getString("IP"));
						if(obj.has("Port")){
							item.setPort(obj.getInt("Port"));
						}
						if(obj.has("PlayPort")){
							item.setPlayPort(obj.getInt("PlayPort"));
						}
						if(obj.has("PublishPort")){
							item.setPublishPort(obj.getInt("PublishPort"));
						}
						if(obj.has("C2S")){
							item.setSpeedPort(obj.getInt("C2S"));
						}
						list.add(item);
					}
					server.setServer(list);	
				}
			}
			connectServer();	
		} catch (JSONException e) {
			Log.e("ConnectManager", e.getMessage());
			e.printStackTrace();
		}
	}
	
	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	public String getServerGroup() {
		return serverGroup;
	}
	
	public void setServerGroup(String serverGroup) {
		this.serverGroup = serverGroup;
	}
	
	public String getPrivilege() {
		return privilege;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

	private static class LazyHolder {
		private static final ConnectManager INSTANCE = new ConnectManager();
	}
}
