package com.up366.mobile.logic.message;

import android.content.Intent;

import com.up366.common.utils.NetworkStatus;
import com.up366.mobile.db.model.mine.Messages;
import com.up366.common.StringUtils;
import com.up366.mobile.common.http.HttpParameters;
import com.up366.common.log.Logger;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.BaseMgr;
import com.up366.mobile.logic.ServiceFactory;
import com.up366.mobile.logic.http.HttpGetTaskInfo;
import com.up366.mobile.logic.http.HttpJsonResponseHandler;
import com.up366.mobile.logic.http.HttpMgr;
import com.up366.mobile.logic.http.HttpPostTaskInfo;
import com.up366.mobile.logic.storage.IStorageMgr;
import com.up366.mobile.widget.MessageNotificationUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every result callback is posted to the main executor. Callers may pass null callbacks, and then
 * only storage and notifications change.
 */
public class MessageMgr extends BaseMgr implements IMessageMgr {

    public MessageMgr(ServiceFactory factory) {
        super(factory);
    }
    @Override
    public void refreshMessagesList(final MessagesListResult result, final ErrorMessageResult errorMessageResult) {
        // Takes no parameters; the unread list comes back through onNewMsgJsonResponse.
        HttpMgr.get(new HttpGetTaskInfo("findUnreadMsgList") {
            @Override
            public void initParameters(HttpParameters params) {
            }
        }, new HttpJsonResponseHandler() {
            public void onJsonResponse(String jsonContent) throws Exception {
                onNewMsgJsonResponse(result, jsonContent);
            }
            @Override
            public void onErrorInThreadPool(Exception ex, HttpResponse response){
                // Checked before posting so that no task is queued when there is no callback.
                if (errorMessageResult != null) {
                    TaskUtils.getMainExecutor().post(new Task() {
                        @Override
                        public void run() throws Exception {
                            if (errorMessageResult != null) {
                                errorMessageResult.onResult(-8, "");
                            }
                        }
                    });
                }
            }
        });
	}

	@Override
	public void deleteMessages(ArrayList<Messages> messages, final ErrorMessageResult result) {
		final String ids = convertMessageListToIdsString(messages);
        HttpMgr.post(new HttpPostTaskInfo("deleteMsg") {
            @Override
            public void initParameters(HttpParameters params) {
                params.addParameter("msgIds", ids);
            }
        }, new HttpJsonResponseHandler() {
            @Override
            public void onJsonResponse(final String jsonContent) throws Exception {
                // Local rows are removed only when the body is non-empty and contains the
                // character 0 somewhere, such as a bare "0" or a JSON object with code 0.
                if (!StringUtils.isEmptyOrNull(jsonContent) && jsonContent.contains("0")) {
                    getServiceFactory().getService(IStorageMgr.class).getMessageStorage().deleteMeg(ids);
                }
                if (result != null) {
                    TaskUtils.getMainExecutor().post(new Task() {
                        @Override
                        public void run() throws Exception {
                            int code;
                            // Two reply shapes are handled: a JSON object carrying result.code, or
                            // a bare and possibly quoted number. For example, "\"0\"" becomes 0.
                            if (jsonContent.contains("code")) {
                                code = new JSONObject(jsonContent).getJSONObject("result").getInt("code");
                                Logger.error("delete all msg error code:" + code + " jsonContent:" + jsonContent);
                            } else {
                                String json = jsonContent.replaceAll("\"", "");
                                // The raw body is tested, so an empty body gives -1 instead of a
                                // parse error.
                                if (StringUtils.isEmptyOrNull(jsonContent)) {
                                    code = -1;
                                } else {
                                    // A non-numeric body throws NumberFormatException inside this
                                    // task, and the callback is not called.
                                    code = Integer.parseInt(json);
                                }
                            }
                            result.onResult(code, "");
                        }
                    });
                }
            }
            
            @Override
            public void onErrorInThreadPool(Exception ex, HttpResponse response){
                Logger.debug("load personInfomation onErrorInThreadPool " + ex.getMessage());
                if (result != null) {
                    TaskUtils.getMainExecutor().post(new Task() {
                        @Override
                        public void run() throws Exception {
                            result.onResult(-8, "");
                        }
                    });
                }
            }

        });
	}

    @Override
    public void updateMarkRead(ArrayList<Messages> messages, final ErrorMessageResult result) {
        final String ids = convertMessageListToIdsString(messages);
        // Storage is marked read before the request is sent, so the local state changes even if
        // the server call fails.
        getServiceFactory().getService(IStorageMgr.class).getMessageStorage().updateMarkRead(ids);
        HttpMgr.post(new HttpPostTaskInfo("updateMarkRead") {
            @Override
            public void initParameters(HttpParameters params) {
                params.addParameter("msgIds", ids);
            }
        }, new HttpJsonResponseHandler() {
            public void onJsonResponse(final String jsonContent) throws Exception {
            	if (result != null) {
            		TaskUtils.getMainExecutor().post(new Task() {
						@Override
						public void run() throws Exception {
		                    // Expects a bare number, possibly quoted. An empty body gives -1, and
		                    // non-numeric text throws before the callback.
		                    String json = jsonContent.replaceAll("\"","");
		                    int i; 
		                    if (StringUtils.isEmptyOrNull(jsonContent)) {
		                        i = -1;
		                    }else{
		                    	i = Integer.parseInt(json);
		                    }
		                    result.onResult(i, "");
	                    }});
           		}
            };

            @Override
            public void onErrorInThreadPool(Exception ex, HttpResponse response){
            	if (result != null) {
            		TaskUtils.getMainExecutor().post(new Task() {
						@Override
						public void run() throws Exception {
		            	    result.onResult(-8, "");           		
            	}});
            	}
            }

        });
    }
    
    @Override
    public void getLocalMyMessageList(int page, int pageSize, final MessagesListResult result) {
        IStorageMgr storage = getServiceFactory().getService(IStorageMgr.class);
        // The local page is delivered first. The network refresh below passes null callbacks, so
        // fresh messages reach the UI only through notifications.
        storage.getMessageStorage().getMyMessageList(page, pageSize, new MessagesListResult() {
            @Override
            public void onResult(final ArrayList<Messages> messagesList) {
            	if (result != null) {
            		TaskUtils.getMainExecutor().post(new Task() {
						@Override
						public void run() throws Exception {
                            result.onResult(messagesList);
        			}});
            	}
            }
        });
        if (NetworkStatus.getInstance().isConnected()) {
            refreshMessagesList(null, null);
        }
    }

    @Override
    public void refreshMessagesCount() {
        if (NetworkStatus.getInstance().isConnected()) {
            // With a null list callback, success only saves new messages and posts notifications.
            // Any failure posts MessagesErrorNotification.
            refreshMessagesList(null, new ErrorMessageResult() {
                @Override
                public void onResult(int result, String info) {
                    Intent intent = new Intent();
                    NotificationCenter.post(MessagesNotifications.MessagesErrorNotification, intent);
                }
            });
        }
    }

    /**
     * Example: ids a1 and b2 become "[a1, b2]" and then "a1,b2". An empty list gives "".
     * Whitespace inside ids is also removed.
     */
    private String convertMessageListToIdsString(ArrayList<Messages> messageList) {
        List<String> pkids = new ArrayList<String>();
        for (Messages m : messageList) {
            pkids.add(m.getPkid());
        }
        return pkids.toString().replace("[", "").replace("]", "").replaceAll("\\s*", "");
    }

    @Override
    public void onNewMsgJsonResponse(final MessagesListResult result, final String jsonContent) throws JSONException {
        final ArrayList<Messages> messagesList = new ArrayList<Messages>();
        JSONObject jsonCon = new JSONObject(jsonContent);
        JSONObject resultCode = jsonCon.getJSONObject("result");
        int code = resultCode.getInt("code");
        // A nonzero code leaves the list empty, but the local comparison and the callback still
        // run, so the caller receives an empty list.
        if (code != 0) {
            Logger.error("findUnreadMsgList error code :" + code + " jsonContent:" + jsonContent);
        } else {
            JSONArray jsonObjs = jsonCon.getJSONObject("msgList").getJSONArray("msg");
            for (int i = 0; i < jsonObjs.length(); i++) {
                JSONObject obj = (JSONObject) jsonObjs.opt(i);
                if (obj != null) {
                    Messages m = new Messages();
                    m.setPkid(obj.getString("pkid"));
                    m.setSubject(obj.getString("subject"));
                    m.setBody(obj.getString("body"));
                    m.setReadtime(obj.getString("readtime"));
                    m.setSendtime(obj.getString("sendtime"));
                    m.setMessagetype(obj.getInt("messagetype"));
                    m.setReadflag(obj.getInt("readflag"));
                    m.setSendaccount(obj.getString("sendaccount"));
                    messagesList.add(m);
                }
            }
        }

        final ArrayList<Messages> newMesList = new ArrayList<Messages>();
        final ArrayList<Messages> uploadMesList = new ArrayList<Messages>();
        // Compares with up to 10000 stored messages. contains and indexOf match by
        // Messages.equals.
        getServiceFactory().getService(IStorageMgr.class).getMessageStorage().getMyMessageList(0, 10000, new MessagesListResult() {
            @Override
            public void onResult(ArrayList<Messages> messagesLists) {
                if (messagesLists != null) {
                    for (Messages mes : messagesList) {
                        // A server message not stored locally counts as new. One stored with a
                        // nonzero local readflag is sent back to the server as read, since the
                        // server still lists it as unread.
                        if (!messagesLists.contains(mes)) {
                            newMesList.add(mes);
                        } else if (messagesLists.get(messagesLists.indexOf(mes)).getReadflag() != Messages.NO_READ) {
                            uploadMesList.add(mes);
                        }
                    }
                }

                if (uploadMesList != null && uploadMesList.size() > 0) {
                    // The null callback means this resend reports nothing, and it also marks the
                    // rows read in storage again.
                    updateMarkRead(uploadMesList, null);
                }

                if (newMesList != null && newMesList.size() > 0) {
                    getServiceFactory().getService(IStorageMgr.class).getMessageStorage().saveMyMessage(newMesList);
                    // All new messages are saved, but only the first one produces a system
                    // notification and a MessagesHaveNewNotification extra.
                    Messages msg = newMesList.get(0);
                    MessageNotificationUtil.showNotification(msg.getSubject(), msg.getBody());
                    Intent intent = new Intent();
                    intent.putExtra("msg",msg);
                    NotificationCenter.post(MessagesNotifications.MessagesHaveNewNotification, intent);
                }
                if (result != null) {
                    TaskUtils.getMainExecutor().post(new Task() {
                        @Override
                        public void run() throws Exception {
                            // Only new messages are passed on, not the full server list. This is
                            // empty when storage returned null.
                            result.onResult(newMesList);
                        }
                    });
                }

            }
        });
    }

}
