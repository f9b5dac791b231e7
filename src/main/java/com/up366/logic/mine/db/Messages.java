/*
 * Describes one received message as a row of the "message" table, mapped column by column through
 * xUtils annotations. pkid is the primary key and is not auto-incremented, so it must be set
 * before saving. Equality and hash code depend only on pkid, letting lists and sets match copies
 * of the same message, while viewType is transient and never stored. The read state is held as an
 * int using NO_READ and HAS_READ, starting unread.
 */
package com.up366.logic.mine.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.up366.common.StringUtils;

import java.io.Serializable;

/**接收到的消息**/
@Table(name = "message")
public class Messages implements Serializable {

	/**
	 * Fixed explicitly, so Java serialization does not derive one from the class shape.
	 */
	private static final long serialVersionUID = 2994833420424440335L;
	/** 未读状态：0 */
	public static final int NO_READ = 0;
	/** 已读状态：1 */
	public static final int HAS_READ = 1;

	/** 消息ID **/
	@Id(column = "pkid")
	@NoAutoIncrement
	private String pkid;
	
	/** 泡泡id **/
	@Column(column = "msguuid")
	private String msguuid;

	/** 主题 **/
	@Column(column = "subject")
	private String subject;

	/** 内容 **/
	@Column(column = "body")
	private String body;

	/** 消息类型 **/
	@Column(column = "messagetype")
	private int messagetype;

	/** 读取时间 **/
	@Column(column = "readtime")
	private String readtime;

	/** 发送时间 **/
	@Column(column = "sendtime")
	private String sendtime;
	
	/** 发送者 **/
	@Column(column = "sendaccount")
	private String sendaccount;

	/** 推送消息通知公告ID **/
	@Column(column = "notice_id")
	private String noticeId;
	
	/**已读未读状态 未读=0，已读=1，默认未读**/
	@Column(column = "readflag")
	private int readflag = 0;

	//用于多选
	@Column(column = "checked")
	private boolean checked = false;
	
	/** 消息归属于哪个用户 **/
	@Column(column = "uid")
	private String uid;

	/** View的类型 **/
	@Transient
	private int viewType;

	public String getMsguuid() {
		return msguuid;
	}

	public void setMsguuid(String msguuid) {
		this.msguuid = msguuid;
	}

	public String getPkid() {
		return pkid;
	}

	public void setPkid(String pkid) {
		this.pkid = pkid;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public int getMessagetype() {
		return messagetype;
	}

	public void setMessagetype(int messagetype) {
		this.messagetype = messagetype;
	}

	public String getReadtime() {
		return readtime;
	}

	public void setReadtime(String readtime) {
		this.readtime = readtime;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getSendaccount() {
		return sendaccount;
	}

	public void setSendaccount(String sendaccount) {
		this.sendaccount = sendaccount;
	}

	public int getReadflag() {
		return readflag;
	}

	/**
	 * Accepts any int; the class's own constants are NO_READ (0) and HAS_READ (1).
	 */
	public void setReadflag(int readflag) {
		this.readflag = readflag;
	}

	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	@Override
	public boolean equals(Object o) {
		Messages mes = (Messages) o;
		// Messages whose pkid is null or empty are never equal to anything.
		if(StringUtils.isEmptyOrNull(pkid)){
			return false;
		}else{
			// Only pkid is compared; two objects with the same pkid but different subject or read
			// state are equal.
			return pkid.equals(mes.getPkid());
		}
	}

	@Override
	public int hashCode() {
		// Hashes pkid alone to match equals; a null pkid hashes to 0.
		return pkid == null ? 0 : pkid.hashCode();
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Stored as a column, so the multi-select state is saved with the row.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getViewType() {
		return viewType;
	}

	/**
	 * Not saved with the row, so it must be set again on objects loaded from the database.
	 */
	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public String toString() {
		// Includes the transient viewType and the full body text.
		return "Messages{" +
				"pkid='" + pkid + '\'' +
				", viewType=" + viewType +
				", subject='" + subject + '\'' +
				", body='" + body + '\'' +
				", messagetype=" + messagetype +
				", readtime='" + readtime + '\'' +
				", sendtime='" + sendtime + '\'' +
				", sendaccount='" + sendaccount + '\'' +
				", noticeId='" + noticeId + '\'' +
				", readflag=" + readflag +
				", checked=" + checked +
				", uid='" + uid + '\'' +
				'}';
	}
}
