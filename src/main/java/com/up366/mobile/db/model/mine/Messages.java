/*
 * Maps one row of the message table: a message with its subject, body, sender, send and read
 * times, a read flag and a selection flag. Instances are Serializable, so they can be serialized
 * whole. Identity rests on pkid alone, so sets and lists match a message regardless of its other
 * fields.
 */
package com.up366.mobile.db.model.mine;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "message")
public class Messages implements Serializable {

	/**
	 * Values for readflag. A new object starts at 0, the same as NO_READ.
	 */
	public static final int NO_READ = 0;
	public static final int HAS_READ = 1;
	private static final long serialVersionUID = 2994833420424440335L;
	@Id(column = "pkid")
	@NoAutoIncrement
	private String pkid;
	@Column(column = "subject")
	private String subject;
	@Column(column = "body")
	private String body;
	@Column(column = "messagetype")
	private int messagetype;
	@Column(column = "readtime")
	private String readtime;
	@Column(column = "sendtime")
	private String sendtime;
	@Column(column = "sendaccount")
	private String sendaccount;
	@Column(column = "readflag")
	private int readflag = 0;
	/**
	 * Also stored as a column, so a checked state saved with the row comes back when the row is
	 * reloaded.
	 */
	@Column(column = "checked")
	private boolean checked=false;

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

	public void setReadflag(int readflag) {
		this.readflag = readflag;
	}

	@Override
	public boolean equals(Object o) {
		// Equality ignores every field but pkid. Two objects with pkid "a" are equal even if one
		// is read and the other is not, and two objects with a null pkid are also equal. hashCode
		// follows the same rule, so the two methods agree in hash-based collections.
		if (!(o instanceof Messages)) return false;
		Messages mes = (Messages) o;
		return pkid == null ? mes.getPkid() == null : pkid.equals(mes.getPkid());
	}

	@Override
	public int hashCode() {
		return pkid == null ? 0 : pkid.hashCode();
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}


}
