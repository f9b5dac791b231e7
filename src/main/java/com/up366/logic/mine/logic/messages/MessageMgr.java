/*
 * Keeps in-app messages in one shared database, where each row belongs to a single user through
 * its uid column. Reads, counts, marks and deletes work only on rows for the current AuthInfo uid.
 * Rows come from two converters: one for old rows whose uid holds a comma-separated user list, and
 * one for pushed JSON. Both give each user a separate row whose pkid is the source id, an
 * underscore and the uid. saveOtherUserMessage writes those rows, and changes to the unread count
 * reach listeners as a MessagesCountEvent.
 */
package com.up366.logic.mine.logic.messages;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.common.event_bus.MessagesCountEvent;
import com.up366.logic.common.logic.dao.DbConfig;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.mine.db.Messages;
import com.up366.logic.mine.logic.authlogin.AuthInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 消息管理器
 */

public class MessageMgr extends BaseMgr implements IMessageMgr {

    /**
     * Shared database handle used by every method here except one read in copyMessageFromOldDB,
     * which goes through the inherited findAll instead.
     */
    private static DbUtils commonDbUtils = DbConfig.getCommonDbutilsBySingleInstance();

    public MessageMgr(MgrFactory factory) {
        super(factory);
    }

    @Override
    public void refreshMessagesCount() {
        String curUid = "" + AuthInfo.getUID();
        int count = 0;
        try {
            count = (int) commonDbUtils.count(Selector.from(Messages.class)
                    .where("readflag", "=", 0)
                    .and("uid", "=", curUid));
        } catch (DbException e) {
            Logger.error(e);
        }
        EventBusUtils.post(new MessagesCountEvent(count));
    }

    @Override
    public int getNoReadNum() {
        String curUid = "" + AuthInfo.getUID();
        int count = 0;
        try {
            count = (int) commonDbUtils.count(Selector.from(Messages.class)
                    .where("readflag", "=", 0)
                    .and("uid", "=", curUid));
        } catch (DbException e) {
            Logger.error(e);
        }
        return count;
    }

    @Override
    public void updateMarkReadDB(final Messages message) {
        // The flag is set on the passed object before the write, so the object reads as read in
        // memory even if the update below fails.
        message.setReadflag(Messages.HAS_READ);
        try {
            // Only the readflag column of the row with a matching pkid is written.
            commonDbUtils.update(message, WhereBuilder.b("pkid", "=", message.getPkid()), "readflag");
        } catch (DbException e) {
            Logger.error(e);
        }
    }

    @Override
    public void updateMarkRead(final Messages message) {
        String requestUrl = "https://app.example/client/notice/reply/save";
        HttpMgrV10.getString(requestUrl, new RequestCommon<Integer>() {
            @Override
            public void initParams(Map<String, String> params) {
                params.put("noticeId", message.getNoticeId());
            }

            @Override
            public Integer hanleResponse(ErrInfo err, String result) {
                Logger.debug("-----updateMarkRead---result---" + err.getInfo());
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo errInfo) {
                super.onErrorResponse(errInfo);
                Logger.debug("updateMarkRead message error ... " + errInfo.getInfo());
            }
        });
    }

    @Override
    public List<Messages> getLocalMyMessageList() {
        String curUid = "" + AuthInfo.getUID();
        List<Messages> messageList = null;
        try {
            // The true flag asks xUtils for descending order on sendtime, so the newest messages
            // come first.
            messageList = commonDbUtils.findAll(
                    Selector.from(Messages.class)
                            .where("uid", "=", curUid)
                            .orderBy("sendtime", true));
        } catch (DbException e) {
            Logger.error(e);
        }
        // Callers always get a list: a failed query yields an immutable empty list, which cannot
        // be added to.
        if (messageList == null) {
            messageList = Collections.emptyList();
        }
        return messageList;
    }

    @Override
    public void deleteMessagesDB(List<Messages> messageList) {
        // Each row is deleted separately, so one failure is logged and the remaining rows are
        // still deleted; the unread count is refreshed once at the end.
        for (Messages message : messageList) {
            try {
                commonDbUtils.deleteById(Messages.class, message.getPkid());
            } catch (DbException e) {
                Logger.error(e);
            }
        }
        refreshMessagesCount();
    }

    @Override
    public void saveOtherUserMessage(final List<Messages> messages) {
        try {
            // Saves or updates by primary key, so a row whose pkid already exists is overwritten,
            // not duplicated. Because converted pkids are derived the same way each time, running
            // the copy again does not multiply rows.
            commonDbUtils.saveOrUpdateAll(messages);
        } catch (DbException e) {
            Logger.error("saveOtherUserMessage " + e.getMessage(), e);
        }
    }

    @Override
    public void copyMessageFromOldDB() {
        try {
            final List<Messages> newFormMessageList = new ArrayList<>();

            // A comma in uid marks an old multi-user row; a shared row holding a single uid
            // without a comma is not picked up here.
            final List<Messages> commonOldMessageList = commonDbUtils
                    .findAll(Selector.from(Messages.class)
                            .where("uid", "like", "%,%"));

            // Every row of the inherited database is read, whether its uid lists one user or
            // several.
            final List<Messages> privateOldMessageList = super
                    .findAll(Selector.from(Messages.class));

            // If either read above throws, nothing is saved; the source rows are left in place in
            // both cases.
            newFormMessageList.addAll(convertOldMessToNewMess(commonOldMessageList));
            newFormMessageList.addAll(convertOldMessToNewMess(privateOldMessageList));
            saveOtherUserMessage(newFormMessageList);
        } catch (DbException e) {
            Logger.error("copyMessageFromOldDB error:" + e.getMessage(), e);
        }
    }

    /**
     * Runs the copy once, delayedTimes milliseconds later, on a new Timer's own thread; the
     * manager is looked up through ContextMgr only when the task fires.
     */
    public static void copyMessageFromOldDB(final int delayedTimes) {
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                ContextMgr.getService(IMessageMgr.class).copyMessageFromOldDB();
            }
        };
        timer.schedule(timerTask, delayedTimes);
    }

    @Override
    public List<Messages> convertOldMessToNewMess(final List<Messages> oldMessageList) {
        List<Messages> messagesList = new ArrayList<>();
        if (oldMessageList != null) {
            for (Messages oldMessage : oldMessageList) {
                String[] uidArray = oldMessage.getUid().replaceAll(" ", "").split(",");
                Set<String> uidSet = new HashSet<>();
                for (String uid : uidArray) {
                    uidSet.add(uid);
                }
                for (String uid : uidSet) {
                    Messages messages = new Messages();
                    messages.setNoticeId(oldMessage.getNoticeId());
                    messages.setSubject(oldMessage.getSubject());
                    messages.setBody(oldMessage.getBody());
                    messages.setSendtime(oldMessage.getSendtime());
                    messages.setReadtime(oldMessage.getReadtime());
                    messages.setMessagetype(oldMessage.getMessagetype());
                    messages.setReadflag(oldMessage.getReadflag());
                    messages.setSendaccount(oldMessage.getSendaccount());
                    messages.setPkid(oldMessage.getPkid() + "_" + uid);
                    messages.setUid(uid);
                    messagesList.add(messages);
                }
            }
        }
        return messagesList;
    }

    @Override
    public ArrayList<Messages> convertJsonStrToNewMess(final String data) {
        // Expects a JSON object with uid, noticeId, subject, content, sendTime, from and msguuid;
        // a missing uid makes the split below throw NullPointerException, which is not caught
        // here.
        JSONObject jsonObject = JSON.parseObject(data);
        ArrayList<Messages> messagesArrayList = new ArrayList<>();

        // Uid splitting and deduplication work as in convertOldMessToNewMess, giving one row per
        // distinct uid with pkid msguuid_uid.
        String[] uidArray = jsonObject.getString("uid").replaceAll(" ", "").split(",");
        Set<String> uidSet = new HashSet<>();
        for (String uid : uidArray) {
            uidSet.add(uid);
        }
        for (String uid : uidSet) {
            Messages messages = new Messages();
            messages.setNoticeId(jsonObject.getString("noticeId"));
            messages.setSubject(jsonObject.getString("subject"));
            messages.setBody(jsonObject.getString("content"));
            // sendTime in milliseconds is turned into seconds before formatting. If it is missing,
            // the null Long throws on division; if it cannot be parsed, getLong throws. In either
            // case the current NTP-based time is used instead.
            try {
                // sendTime为long类型的毫秒数
                messages.setSendtime(TimeUtils.getDateTimeStringInMinute
                        (jsonObject.getLong("sendTime") / 1000));
            }catch (Exception e){
                messages.setSendtime(TimeUtils.getDateTimeStringInMinute
                        (com.up366.logic.common.utils.TimeUtils.getCurrentTimeNtpInMillis() / 1000));
            }
            // Pushed messages always start as type 0 and unread, whatever the JSON holds.
            messages.setMessagetype(0);
            messages.setReadflag(Messages.NO_READ);
            messages.setSendaccount(jsonObject.getString("from"));
            messages.setPkid(jsonObject.getString("msguuid") + "_" + uid);
            messages.setUid(uid);
            messagesArrayList.add(messages);
        }
        return messagesArrayList;
    }
}
