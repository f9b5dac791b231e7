/*
 * Keeps the room's user list in step with the server and reports changes to listeners. Pushed
 * signal events arrive through the onSecret* callbacks, which update the list inherited from
 * BaseUserManager and then call the matching superclass notifier. Requests (login, getUser,
 * update, logout, getMoreUsers) post JSON carrying the current session token through HttpUtils and
 * answer through ReceiptListener. A successful login stores the room id and extend string, and
 * onSecretSelfConnect uses them to log in again after a reconnect. Self disconnect and logout both
 * clear the status manager, the signal index and the user list, but only logout forgets the saved
 * room.
 */
package tv.buka.sdk.v3.manager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.sdk.BukaSDK;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.entity.Room;
import tv.buka.sdk.entity.User;
import tv.buka.sdk.jni.signal.SignalJNI;
import tv.buka.sdk.listener.NetWorkListener;
import tv.buka.sdk.listener.ReceiptListener;
import tv.buka.sdk.listener.manager.UserManagerListener;
import tv.buka.sdk.listener.secret.SecretUserManagerListener;
import tv.buka.sdk.manager.secret.BaseUserManager;
import tv.buka.sdk.utils.HttpUtils;
import tv.buka.sdk.utils.JsonUtils;
import tv.buka.sdk.utils.ResponseUtils;
import tv.buka.sdk.v3.config.Url;
import tv.buka.sdk.v3.entity.api.UserAddResBean;
import tv.buka.sdk.v3.entity.pkg.NumBean;
import tv.buka.sdk.v3.entity.pkg.StatusAddBean;
import tv.buka.sdk.v3.entity.pkg.UserDisconnectBean;
import tv.buka.sdk.v3.entity.pkg.UserInBean;
import tv.buka.sdk.v3.entity.pkg.UserOutBean;
import tv.buka.sdk.v3.entity.pkg.UserUpdateBean;

/**
 * 用户管理
 */
public class UserManager extends BaseUserManager implements UserManagerListener, SecretUserManagerListener {

	/**
	 * Room SDK id of the last successful login. It is set only after the server accepts login,
	 * cleared by cancelLoginStatus, and left untouched by onSecretSelfDisconnect, so a reconnect
	 * can rejoin.
	 */
	private String loginRoomSdkId;
	/**
	 * Extend string sent with that login, kept alongside the room id so the automatic re-login
	 * sends the same value.
	 */
	private String loginUserExtend;


	@Override
	public void onSecretUserIn(Object userInBean) {
		// The parameter is typed Object; anything other than a UserInBean throws
		// ClassCastException here.
		final UserInBean bean = (UserInBean) userInBean;
		// onUserIn fires only when addUser returns true, and it receives the result of a second
		// toUser() call rather than the object that was added.
		if (addUser(bean.toUser())) {
			super.onUserIn(bean.toUser());
		}
	}

	@Override
	public void onSecretUserOut(Object userOutBean) {
		UserOutBean bean = (UserOutBean) userOutBean;
		// removeUser yields null for an unknown session. The session's statuses are still removed,
		// but listeners are told only when a user was actually found.
		User user = removeUser(bean.getSession_id());
		StatusManager statusManager = (StatusManager) BukaSDKManager.getStatusManager();
		statusManager.removeStatusBySessionId(bean.getSession_id());
		if (user != null) {
			super.onUserOut(user);
		}
	}

	@Override
	public void onSecretUserDisconnect(Object userDisConnectBean) {
		final UserDisconnectBean bean = (UserDisconnectBean) userDisConnectBean;
		// Same steps as onSecretUserOut, but the event is reported through onUserDisconnect.
		User user = removeUser(bean.getSession_id());
		StatusManager statusManager = (StatusManager) BukaSDKManager.getStatusManager();
		statusManager.removeStatusBySessionId(bean.getSession_id());
		if (user != null) {
			super.onUserDisconnect(user);
		}
	}

	@Override
	public void onSecretUserChanged(Object userUpdateBean) {
		final UserUpdateBean bean = (UserUpdateBean) userUpdateBean;
		// The current user is resolved through getUser, which may fetch it from the server. If
		// that lookup fails, the change is dropped without notice.
		getUser(bean.getSession_id(), new ReceiptListener<User>() {

			@Override
			public void onSuccess(User t) {
				// The update is applied to t.clone() rather than to t. changeUser then returns the
				// entry it replaced, and both old and new values go to onUserChanged.
				User user = bean.changeUser(t.clone());
				User oldUser = changeUser(user);
				onUserChanged(oldUser, user);
			}

			@Override
			public void onError() {
			}

		});
	}

	@Override
	public void onSecretUserNumChanged(Object numBean) {
		NumBean bean = (NumBean) numBean;
		// Only the count is forwarded; the local user list is not touched.
		super.onUserNumChanged(bean.toNum());
	}

	@Override
	public void onSecretSelfDisconnect() {
		//所有状态清空
		StatusManager statusManager = (StatusManager) BukaSDKManager.getStatusManager();
		// State is reset before superclass listeners run, so they see an empty list and no login.
		// loginRoomSdkId is kept on purpose so onSecretSelfConnect can rejoin.
		statusManager.clearStatusArr();

		SignalJNI.cancelLastIndex();

		setLogin(false);
		clearUserArr();
		super.onSelfDisconnect();
	}

	@Override
	public void onSecretSelfConnect() {
		// Rejoins only when a room is remembered, which is not the case after logout. The Room
		// from the re-login goes to onSelfConnect, and a failed re-login is ignored.
		if (loginRoomSdkId != null) {
			login(loginRoomSdkId, loginUserExtend, new ReceiptListener<Room>() {

				@Override
				public void onSuccess(Room t) {
					onSelfConnect(t);
				}

				@Override
				public void onError() {
				}

			});
		}
	}

	@Override
	public List<User> getUserArr() {
		return super.getUserArr();
	}

	@Override
	public void getSelfUser(ReceiptListener<User> receiptListener) {
		// Uses the cached self user when present. Otherwise it looks up the connection's own
		// session id, which passes through all of getUser's checks and may hit the network.
		User user = super.getSelfUser();
		if (user != null) {
			receiptListener.onSuccess(user);
		} else {
			getUser(BukaSDKManager.getConnectManager().getSession().getSession_id(), receiptListener);
		}
	}

	@Override
	public void getUser(final String sessionId, final ReceiptListener<User> receiptListener) {
		// A null id fails at once, and so does the not-logged-in check below, without any request.
		if (sessionId == null) {
			if (receiptListener != null) {
				receiptListener.onError();
			}
			return;
		}

		if (!isLogin()) {
			BukaSDK.errorLog("UserManager:请先登录房间");
			if (receiptListener != null) {
				receiptListener.onError();
			}
			return;
		}

		for (User _user : getUserArr()) {
			if (_user.getSession_id().equals(sessionId)) {
				if (receiptListener != null) {
					receiptListener.onSuccess(_user);
					return;
				}
			}
		}

		// A JSONException from put is only printed, and the request is still sent.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("session_id", sessionId);
			jsonObj.put("session_token", BukaSDKManager.getConnectManager().getSession().getSession_token());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtils.startPostAsyncRequest(Url.getInstance().roomUserSelect(), jsonObj.toString(), 1, new NetWorkListener() {

			@Override
			public void requestDidSuccess(String res, int tag) {
				if (!ResponseUtils.isSuccessStr(res)) {
					BukaSDK.errorLog("UserManager:获取用户失败");
					if (receiptListener != null) {
						receiptListener.onError();
                    }
                    return;
				}

                // The fetched user is added to the local list so later lookups can be served from
                // the list. The caller receives it whatever addUser returns.
                UserInBean bean = JsonUtils.getBean(res, UserInBean.class);
                if (bean == null) {
					BukaSDK.errorLog("UserManager:获取用户失败");
					if (receiptListener != null) {
						receiptListener.onError();
                    }
                    return;
                }

                User user = bean.toUser();
                addUser(user);
                if (receiptListener != null) {
                    receiptListener.onSuccess(user);
                }
			}

			@Override
			public void requestDidFailed(int tag) {
				BukaSDK.errorLog("UserManager:获取用户失败");
				if (receiptListener != null) {
					receiptListener.onError();
				}
			}


		});
	}


	@Override
	public void login(String roomSdkId, String userExtend) {
		login(roomSdkId, userExtend, null);
	}

	@Override
	public synchronized void login(final String roomSdkId, final String userExtend, final ReceiptListener<Room> receiptListener) {
		// The listener is queued here, and every result path below reports through
		// onSecretExecuteReceiptListenerOnSuccess or OnError instead of calling receiptListener
		// directly.
		secretAddReceiptListener(receiptListener);

		if (!BukaSDKManager.getConnectManager().isConnect()) {
			// The connecting state is checked under the connect manager's own lock; a manager that
			// is neither connected nor connecting fails immediately.
			synchronized (BukaSDKManager.getConnectManager()) {
				if (!BukaSDKManager.getConnectManager().isConnecting()) {
					BukaSDK.errorLog("UserManager:请先建立连接");
					onSecretExecuteReceiptListenerOnError();
					return;
				}
			}
			// 连接建立中，等连接成功后再登录
			BukaSDKManager.getSecretConnectManager().secretAddReceiptListener(new ReceiptListener<Object>() {
				@Override
				public void onSuccess(Object object) {
					BukaSDK.errorLog("UserManager:连接成功");
					login(roomSdkId, userExtend, receiptListener);
				}

				@Override
				public void onError() {
					BukaSDK.errorLog("UserManager:连接失败");
					onSecretExecuteReceiptListenerOnError();
				}
			});

			return;
		}

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("room_sdk_id", roomSdkId);
			jsonObj.put("user_extend", userExtend);
			jsonObj.put("session_token", BukaSDKManager.getConnectManager().getSession().getSession_token());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtils.startPostAsyncRequest(Url.getInstance().roomUserAdd(), jsonObj.toString(), 1, new NetWorkListener() {

			@Override
			public void requestDidSuccess(String res, int tag) {
				if (!ResponseUtils.isSuccessStr(res)) {
					BukaSDK.errorLog("UserManager:进入房间失败");
					onSecretExecuteReceiptListenerOnError();
					return;
				}
				
				// The room id, extend string and login flag are set before the body is parsed, so
				// a malformed user or status section still leaves the client logged in.
				setLoginRoomSdkId(roomSdkId);
				setLoginUserExtend(userExtend);

				setLogin(true);

				/*
				 * 添加用户列表 和 状态
				 */

				UserAddResBean bean = JsonUtils.getBean(res, UserAddResBean.class);
				if (bean != null) {
					// Each non-null entry of user_list is added to the local list.
					if (bean.getUser_list() != null && bean.getUser_list().size() > 0) {
						for (UserInBean _bean : bean.getUser_list()) {
							if (_bean != null) {
								addUser(_bean.toUser());
							}
						}
					}
				}

				try {
					// status_map maps keys to arrays of status objects. For example,
					// {"status_map":{"a":[{..},{..}]}} adds two statuses. A JSONException stops
					// the remaining status parsing, but the room is still returned.
					JSONObject obj = new JSONObject(res);
					if (obj.has("status_map")) {
						Iterator<String> keys = obj.getJSONObject("status_map").keys();
						// The status manager here is taken from getSecretStatusManagerListener and
						// cast, not from getStatusManager as elsewhere in this class.
						StatusManager statusManager = (StatusManager) BukaSDKManager.getSecretStatusManagerListener();
						while (keys.hasNext()) {
							JSONArray arr = obj.getJSONObject("status_map").getJSONArray(keys.next());
							for (int i = 0; i < arr.length(); i++) {
								JSONObject _obj = arr.getJSONObject(i);
								StatusAddBean _status = JsonUtils.getBean(_obj.toString(), StatusAddBean.class);
								if (_status != null) {
									statusManager.addStatus(_status.toStatus());
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				/*
				 * 返回房间快照
				 */
				Room room = new Room();
				try {
					JSONObject obj = new JSONObject(res);
					if (obj.has("snapshot_map")) {
						Iterator<String> keys = obj.getJSONObject("snapshot_map").keys();
						Map<String, String> map = new HashMap<String, String>();
						while (keys.hasNext()) {
							String key = keys.next();
							JSONObject data = obj.getJSONObject("snapshot_map").getJSONObject(key);
							map.put(key, data.toString());
						}
						room.setSnapshot_data(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				onSecretExecuteReceiptListenerOnSuccess(room);
			}

			@Override
			public void requestDidFailed(int tag) {
				BukaSDK.errorLog("UserManager:进入房间失败");
				onSecretExecuteReceiptListenerOnError();
			}

		});

	}

	@Override
	public void update(String userExtend, final ReceiptListener<?> receiptListener) {
		// Login is checked here and checked again in the three-argument overload.
		if (!isLogin()) {
			BukaSDK.errorLog("UserManager:请先登录房间");
			if (receiptListener != null) {
				receiptListener.onError();
			}
			return;
		}
		// A null session id makes the update target the caller's own session.
		update(null, userExtend, receiptListener);
	}

	@Override
	public void update(String sessionId, String userExtend, final ReceiptListener<?> receiptListener) {
		if (!isLogin()) {
			BukaSDK.errorLog("UserManager:请先登录房间");
			if (receiptListener != null) {
				receiptListener.onError();
			}
			return;
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("user_extend", userExtend);
			if (sessionId != null) {
				obj.put("session_id", sessionId);
			} else {
				obj.put("session_id", BukaSDKManager.getConnectManager().getSession().getSession_id());
			}
			obj.put("session_token", BukaSDKManager.getConnectManager().getSession().getSession_token());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtils.startPostAsyncRequest(Url.getInstance().roomUserUpdate(), obj.toString(), 1, new NetWorkListener() {

			@Override
			public void requestDidSuccess(String res, int tag) {
				if (!ResponseUtils.isSuccessStr(res)) {
					BukaSDK.errorLog("UserManager:修改用户信息失败");
					if (receiptListener != null) {
						receiptListener.onError();
					}
					return;
				}
				if (receiptListener != null) {
					// Success carries no payload.
					receiptListener.onSuccess(null);
				}
			}

			@Override
			public void requestDidFailed(int tag) {
				BukaSDK.errorLog("UserManager:修改用户信息失败");
				if (receiptListener != null) {
					receiptListener.onError();
				}
			}

		});
	}

	@Override
	public void logout() {
		logout(null);
	}

	@Override
	public synchronized void logout(final ReceiptListener<?> receiptListener) {
		// Logging out requires an active login; otherwise it fails without a request.
		if (!isLogin()) {
			BukaSDK.errorLog("UserManager:请先登录房间");
			if (receiptListener != null) {
				receiptListener.onError();
			}
			return;
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("session_token", BukaSDKManager.getConnectManager().getSession().getSession_token());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtils.startPostAsyncRequest(Url.getInstance().roomUserDelete(), obj.toString(), 1, new NetWorkListener() {

			@Override
			public void requestDidSuccess(String res, int tag) {
				if (!ResponseUtils.isSuccessStr(res)) {
					BukaSDK.errorLog("UserManager:退出房间失败");
					if (receiptListener != null) {
						receiptListener.onError();
					}
					return;
				}
				
				// Local state is cleared only after the server confirms. On any failure the client
				// stays logged in.
				cancelLoginStatus();
				
				if (receiptListener != null) {
					receiptListener.onSuccess(null);
				}
			}

			@Override
			public void requestDidFailed(int tag) {
				BukaSDK.errorLog("UserManager:退出房间失败");
				if (receiptListener != null) {
					receiptListener.onError();
				}
			}

		});
	}

	/**
	 * Package-private teardown. Unlike onSecretSelfDisconnect, it also forgets the saved room id
	 * and extend, so a later reconnect will not rejoin.
	 */
	void cancelLoginStatus() {
		// 状态清空
		StatusManager statusManager = (StatusManager) BukaSDKManager.getStatusManager();
		statusManager.clearStatusArr();
		
		SignalJNI.cancelLastIndex();
		
		setLoginRoomSdkId(null);
		setLoginUserExtend(null);

		setLogin(false);
		clearUserArr();
	}


	@Override
	public boolean isLogin() {
		// Requires both a live connection and the base flag, so after the connection drops this
		// returns false even before onSecretSelfDisconnect resets the flag.
		return BukaSDKManager.getConnectManager().isConnect() && super.isLogin();
	}

	public String getLoginRoomSdkId() {
		return loginRoomSdkId;
	}

	public void setLoginRoomSdkId(String loginRoomSdkId) {
		this.loginRoomSdkId = loginRoomSdkId;
	}

	public String getLoginUserExtend() {
		return loginUserExtend;
	}

	public void setLoginUserExtend(String loginUserExtend) {
		this.loginUserExtend = loginUserExtend;
	}

    @Override
    public void getMoreUsers(final ReceiptListener<Integer> receiptListener) {
        // No login check is made. Only the session token is posted, to the same select endpoint
        // getUser uses, and the reply is read as a user_list.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("session_token", BukaSDKManager.getConnectManager().getSession().getSession_token());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.startPostAsyncRequest(Url.getInstance().roomUserSelect(), jsonObj.toString(), 1, new NetWorkListener() {
            @Override
            public void requestDidSuccess(String res, int tag) {
                if (!ResponseUtils.isSuccessStr(res)) {
                    BukaSDK.errorLog("UserManager:获取更多用户失败");
                    if (receiptListener != null) {
                        receiptListener.onError();
                    }
                    return;
                }
                UserAddResBean bean = JsonUtils.getBean(res, UserAddResBean.class);
                if (bean == null) {
                    BukaSDK.errorLog("UserManager:获取更多用户失败");
                    if (receiptListener != null) {
                        receiptListener.onError();
                    }
                    return;
                }
                List<UserInBean> beanList =  bean.getUser_list();
                // A missing or empty list is reported as success with 0, not as an error.
                if( beanList == null || beanList.size() == 0 ) {
                    if (receiptListener != null) {
                        receiptListener.onSuccess(0);
                    }
                    return;
                }
                int total = 0;
                // Counts only the users addUser accepts. For example, if 5 users return and
                // addUser rejects 2 of them, the listener receives 3.
                for (UserInBean userInBean:beanList) {
                    User user = userInBean.toUser();
                    if(addUser(user)){
                        total ++;
                    }
                }
                if(receiptListener != null){
                    receiptListener.onSuccess(total);
                }
            }

            @Override
            public void requestDidFailed(int tag) {
                BukaSDK.errorLog("UserManager:获取更多用户失败");
                if (receiptListener != null) {
                    receiptListener.onError();
                    return;
                }
            }
        });
    }
}
