/*
 * Keeps the local Messages table in step with the server. refreshMessagesCount starts a fetch of
 * unread messages when online and posts the locally counted unread total on the main thread;
 * fetched JSON goes through onNewMsgJsonResponse into saveAllMessages, which notifies for and
 * stores only messages whose pkid is not yet stored. Marking read updates the readflag column at
 * once and queues one ILogMgr task per message, which uploadMarkReadTask sends one request at a
 * time. Deleted messages are removed locally whether the server call succeeds or fails.
 */
package com.up366.mobile.logic.mine.messages;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.mobile.common.event_bus.MessagesCountEvent;
import com.up366.mobile.db.model.mine.Messages;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.mobile.logic.log.ILogMgr;
import com.up366.mobile.logic.service.BaseMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.service.MgrFactory;
import com.up366.mobile.ui.widget.MessageNotificationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageMgr extends BaseMgr implements IMessageMgr {
    public MessageMgr(MgrFactory factory) {
        super(factory);
    }

    @Override
    public void refreshMessagesCount() {
        //有网络时从后台拉取消息
        if(NetworkStatus.isConnected())
        refreshMessagesList();
        // The count is taken from local rows immediately, so it does not yet include messages the
        // fetch above will save; it is counted and posted on the main thread, switching there
        // through postMainTask when called from another thread.
        final int unreadCount;
        if(TaskUtils.isMainThread()){
            unreadCount = count(Selector.from(Messages.class).where("readflag", "=", 0));
            EventBusUtils.post(new MessagesCountEvent(unreadCount));
        }else{
            TaskUtils.postMainTask(new Task() {
                @Override
                public void run() throws Exception {
                    int temUnreadCount = count(Selector.from(Messages.class).where("readflag", "=", 0));
                    EventBusUtils.post(new MessagesCountEvent(temUnreadCount));
                }
            });
        }
    }

    private void refreshMessagesList() {
        HttpMgrV10.getString("findUnreadMsgListV10", new RequestCommon<String>() {
            @Override
            public void initParams(Map<String, String> params) {
                // Only the first page of up to 500 unread messages is requested.
                params.put("pageSize", "500");
                params.put("pageNo", "1");
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                onNewMsgJsonResponse(response);
                return null;
            }
        });
    }

    @Override
    public void deleteMessages(final ArrayList<Messages> messages, final CommonCallBack<String> callBack) {
        // Ids are built once before the request, e.g. pkids a1 and b2 become "a1,b2".
        final String ids = convertMessageListToIdsString(messages);

        HttpMgrV10.postString("deleteMsgV10", new RequestCommon<String>(){
            @Override
            public void initPostParams(Map<String, String> params) {
                params.put("msgIds", ids);
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                for (Messages message: messages) {
                    deleteById(Messages.class, message.getPkid());
                }
                return response;
            }

            @Override
            public void onResponse(ErrInfo e, String response) {
                callBack.onResult(e.getCode(), e.getInfo());
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                // Local rows are removed even when the server call fails, so the messages
                // disappear locally either way.
                for (Messages message: messages) {
                    deleteById(Messages.class, message.getPkid());
                }
                callBack.onResult(error.getCode(), error.getInfo());
            }
        });
    }

    private void updateMarkReadTask(final ArrayList<Messages> messages) {
        for (Messages msg : messages) {
            ContextMgr.getService(ILogMgr.class).saveOneTask(msg.getPkid(), msg);
        }
        uploadMarkReadTask();
    }
    @Override
    public void uploadMarkReadTask() {
        // Handles one task per call: it marks the task running and sends it, and on success marks
        // it complete and calls itself for the next one, so the queue drains one request at a time
        // until getOneTask returns null.
        final Messages msg = ContextMgr.getService(ILogMgr.class).getOneTask(Messages.class);
        if (msg == null) {
            Logger.debug("Messages updateMarkRead task run over...");
            return;
        }
        ArrayList<Messages> messages = new ArrayList<>();
        messages.add(msg);
        final String ids = convertMessageListToIdsString(messages);
        ContextMgr.getService(ILogMgr.class).updateStateRunning(msg.getPkid());
        HttpMgrV10.getString("updateMarkReadV10", new RequestCommon<Integer>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("msgIds", ids);
            }

            @Override
            public Integer hanleResponse(ErrInfo e, String response) {
                ContextMgr.getService(ILogMgr.class).updateStateComplate(msg.getPkid());
                uploadMarkReadTask();
                return null;
            }
            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                // A failure marks only this task failed and ends the chain; remaining tasks wait
                // for the next call.
                ContextMgr.getService(ILogMgr.class).updateStatefailed(msg.getPkid());
                Logger.warn("updateMarkRead message error ... ids:"+ids);
            }
        });
    }

    @Override
    public void updateMarkRead(ArrayList<Messages> messages) {
        // Writes only the readflag column of each message before queuing the server update, so the
        // local state changes even if the upload fails.
        updateAll(messages, "readflag");
        updateMarkReadTask(messages);
    }
    @Override
    public List<Messages> getLocalMyMessageList(int page, int pageSize) {
        //直接读取数据库
        List<Messages> messageList = findAll(Selector.from(Messages.class).orderBy("sendtime", true));
        // An empty table triggers a refresh, but this call still returns the empty or null list;
        // fetched messages show up on a later read.
        if (messageList == null || messageList.size() == 0) {//若数据库为空则到后台拉取
            refreshMessagesCount();
        }
        return messageList;
    }


    private String convertMessageListToIdsString(ArrayList<Messages> messageList){
        List<String> pkids = new ArrayList<>();
        for (Messages m: messageList) {
            pkids.add(m.getPkid());
        }
        // List.toString gives "[a1, b2]"; removing the brackets and all whitespace leaves "a1,b2",
        // and whitespace inside a pkid is removed too.
        return pkids.toString().replace("[", "").replace("]", "").replaceAll("\\s*", "");
    }

    @Override
    public void onNewMsgJsonResponse(String jsonContent) {
        List<Messages> messageRecords = JSON.parseArray(jsonContent, Messages.class);
        saveAllMessages(messageRecords);
    }
    @Override
    public void saveAllMessages(List<Messages> messages){
        List<Messages> tem = new ArrayList<>();
        for (Messages msg : messages) {
            // A pkid not yet stored counts as new: a notification is shown and the unread count
            // refreshed, which when online also starts another fetch.
            if(count(Selector.from(Messages.class).where("pkid","=",msg.getPkid()))==0) {
                MessageNotificationUtil.showNotification(msg.getPkid(),msg.getSubject(),msg.getBody());
                refreshMessagesCount();
            }else {
                tem.add(msg);
            }
        }
        // Already stored messages are removed from the caller's own list, so only new ones are
        // saved and stored rows are not overwritten.
        messages.removeAll(tem);
        saveOrUpdateAll(messages);
    }

}
