/*
 * Holds one message-list record as it comes from storage or the server, plus helpers that prepare
 * it for display. The id getters fill a missing pushId or msgId from the other. equals and
 * hashCode treat those two ids together with toUid as the record's identity. The extend JSON
 * string is parsed into a nested Extend on the first call to getExt and cached, and
 * getMessageListPrefix reads that cached object to choose a comment-type tag. getFormatSendTime
 * turns sendTime into a short label relative to the current day.
 */
package com.up366.mobile.common.logic.model;

import com.alibaba.fastjson.JSON;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;

import java.io.Serializable;

/**
 * 消息列表实体类
 */
public class Messages implements Serializable {
    private static final long serialVersionUID = -3178599057080333486L;

    /**
     * These are the values readFlag holds; hasRead compares only against HAS_READ, so any value
     * other than 1, not just NO_READ, counts as unread.
     */
    public static final int NO_READ = 0;
    private static final int HAS_READ = 1;

    private long sendTime;
    private int msgType; //消息类型
    private int readFlag; //0:未读，1:已读
    private int type;
    private long readTime; //阅读时间
    private String extend;
    private String msgId;
    private String pushId;
    private String content;

    private String from; //发送者

    private String subject; //消息主题

    private int toUid; //收信者

    /**
     * Parsed form of extend, filled lazily by getExt and null until its first call; setExtend does
     * not clear it, so setExtend called after getExt leaves the old parsed value in place.
     */
    private Extend ext;

    //数据库id
    private Long rowId;

    /**
     * Selection flag carried with the record; it takes no part in equals or hashCode.
     */
    private boolean selected = false;

    public Messages() {
    }

    /**
     * Arguments follow this order rather than the field order; pushId and msgId, and several int
     * and long pairs, share types, so swapped arguments still compile and silently mix up values.
     * ext is not set here and is built on demand by getExt.
     */
    public Messages(Long rowId, String pushId, String msgId, long sendTime, String content, String subject, String from, int msgType, int toUid, int readFlag, int type, long readTime, String extend, boolean selected) {

        this.rowId = rowId;
        this.pushId = pushId;
        this.msgId = msgId;
        this.sendTime = sendTime;
        this.content = content;
        this.subject = subject;
        this.from = from;
        this.msgType = msgType;
        this.toUid = toUid;
        this.readFlag = readFlag;
        this.type = type;
        this.readTime = readTime;
        this.extend = extend;
        this.selected = selected;

    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {

        // An empty pushId is replaced by msgId and the result is stored back, so later reads of
        // the field, including those in equals and hashCode, see the filled value; when both ids
        // are empty the field takes msgId as it stands, which may be null.
        if (StringUtils.isEmptyOrNull(pushId)) {
            pushId = msgId;
        }

        return pushId;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public boolean hasRead() {
        return (this.getReadFlag() == HAS_READ);
    }

    public boolean getSelected() {
        return selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {

        // Mirror of getPushId: an empty msgId takes pushId and keeps it in the field.
        if (StringUtils.isEmptyOrNull(msgId)) {
            msgId = pushId;
        }

        return msgId;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getFormatSendTime() {

        final long ONE_DAY_MILLIS = 86400000l;

        // The cutoff is midnight at UTC+8, and the device time zone plays no part. For now =
        // 90,000,000: tempTime = 118,800,000, 118,800,000 % 86,400,000 = 32,400,000, so
        // todayStart = 57,600,000.
        long tempTime = System.currentTimeMillis() + 60 * 60 * 8 * 1000;
        long todayStart = tempTime - tempTime % ONE_DAY_MILLIS - 60 * 60 * 8 * 1000;

        String formatedTime = "";
        // There are three bands: on or after todayStart shows only the time, the 24 hours before
        // it get the yesterday prefix, and anything earlier adds month and day. With todayStart at
        // 57,600,000, a sendTime of 0 is at least 57,600,000 - 86,400,000 = -28,800,000, so it
        // lands in the yesterday band.
        if (sendTime >= todayStart) {
            formatedTime = TimeUtils.formatTime(sendTime, "HH:mm");
        } else if (sendTime >= todayStart - ONE_DAY_MILLIS) {
            formatedTime = "昨天" + TimeUtils.formatTime(sendTime, "HH:mm");
        } else {
            formatedTime = TimeUtils.formatTime(sendTime, "MM-dd HH:mm");
        }

        return formatedTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /**
     * Returns the cached object when there is one, so the JSON is parsed at most once per record.
     * It never returns null: a missing or unparsable extend yields a new Extend with default
     * fields (commentType 0, type null), for which every comment check is false.
     */
    public Extend getExt() {
        if (ext != null)
            return ext;

        if (!StringUtils.isEmptyOrNull(extend)) {
            try {
                ext = JSON.parseObject(extend, Extend.class);
            } catch (Exception e) {
                // malformed extend falls back to an empty Extend below
            }
        }
        if (ext == null) {
            ext = new Extend();
        }
        return ext;
    }

    public String getMessageListPrefix() {
        String prefix = "";
        // Without extend no tag is chosen and getExt is not called, so nothing is parsed.
        if (StringUtils.isEmptyOrNull(extend)) {
            return prefix;
        }
        // The four checks are exclusive: commentType 0 or 1 picks personal or class, and an empty
        // or set studyTaskId picks plain or homework. For example, type "comment", commentType 1
        // and studyTaskId "t1" reach the class homework tag; any other commentType, or a type
        // other than "comment", leaves the prefix empty.
        if (getExt().isPersonComment()) {
            prefix = "#个人点评#";
        } else if (getExt().isPersonHomeworkComment()) {
            prefix = "#个人作业点评#";
        } else if (getExt().isClassComment()) {
            prefix = "#班级点评#";
        } else if (getExt().isClassHomeworkComment()) {
            prefix = "#班级作业点评#";
        }
        return prefix;
    }

    /**
     * Fields decoded from the extend JSON by getExt; every comment check below requires type to
     * equal "comment" and reads commentType 0 as personal and 1 as class.
     */
    public static class Extend implements Serializable {
        private static final long serialVersionUID = 5029943451831513706L;

        int courseId;
        int noticeId;
        String type;
        int commentType;
        String studyTaskId;
        String studyTaskName;

        int showType; //0:不显示，1:显示

        public String getStudyTaskName() {
            return studyTaskName;
        }

        public void setStudyTaskName(String studyTaskName) {
            this.studyTaskName = studyTaskName;
        }

        public String getStudyTaskId() {
            return studyTaskId;
        }

        public void setStudyTaskId(String studyTaskId) {
            this.studyTaskId = studyTaskId;
        }

        /**
         * A personal comment is shown even when showType is 0.
         */
        public boolean isNeedShow() {
            return showType == 1 || isPersonComment();
        }

        public boolean isComment() {
            return "comment".equals(type);
        }

        public boolean isPersonComment() {
            return (commentType == 0 && isComment() && StringUtils.isEmptyOrNull(studyTaskId));
        }

        public boolean isPersonHomeworkComment() {
            return (commentType == 0 && isComment() && !StringUtils.isEmptyOrNull(studyTaskId));
        }

        public boolean isClassHomeworkComment() {
            return (commentType == 1 && isComment() && !StringUtils.isEmptyOrNull(studyTaskId));
        }

        public boolean isClassComment() {
            return (commentType == 1 && isComment() && StringUtils.isEmptyOrNull(studyTaskId));
        }

        public int getShowType() {
            return showType;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public int getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(int noticeId) {
            this.noticeId = noticeId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getCommentType() {
            return commentType;
        }

        public void setCommentType(int commentType) {
            this.commentType = commentType;
        }
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    /**
     * Identity is toUid plus the raw pushId and msgId fields; read state, times, content and rowId
     * are ignored, so two copies of one message with different readFlag compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Messages messages = (Messages) o;

        if (toUid != messages.toUid) return false;
        if (pushId != null ? !pushId.equals(messages.pushId) : messages.pushId != null)
            return false;
        // msgId may be null here, and is compared the same way as pushId; hashCode does the same.
        return msgId != null ? msgId.equals(messages.msgId) : messages.msgId == null;

    }

    @Override
    public int hashCode() {
        int result = pushId != null ? pushId.hashCode() : 0;
        result = 31 * result + (msgId != null ? msgId.hashCode() : 0);
        result = 31 * result + toUid;
        return result;
    }

    @Override
    public String toString() {
        // rowId and the parsed ext are left out; extend appears as its raw string.
        return "Messages{ " +
                "msgId='" + msgId + '\'' +
                ", pushId='" + pushId + '\'' +
                ", sendTime=" + sendTime +
                ", content='" + content + '\'' +
                ", subject='" + subject + '\'' +
                ", from='" + from + '\'' +
                ", msgType=" + msgType +
                ", toUid=" + toUid +
                ", readFlag=" + readFlag +
                ", type=" + type +
                ", readTime=" + readTime +
                ", extend='" + extend + '\'' +
                ", selected=" + selected +
                '}';
    }
}
