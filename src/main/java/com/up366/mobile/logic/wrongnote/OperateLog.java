/*
 * Plain bean for one operation record: the student, the changed content, a partition id and a
 * change count. spid starts as "0001" and count as 0, so a log whose setters were never called
 * still carries that partition and a zero count.
 */
package com.up366.mobile.logic.wrongnote;

public class OperateLog {
	/** 主键*/
	private String pkid;
	/** student的uuid*/        
	private String studentId;        
	/** 操作修改的试题*/
	private String updateContent;
 	/** 分区id*/
	private String spid = "0001";
	/** 修改数量*/
	private int count;

	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getStudentId() {
		return studentId;
	}
	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
	public String getUpdateContent() {
		return updateContent;
	}
	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}
	public String getSpid() {
		return spid;
	}
	public void setSpid(String spid) {
		this.spid = spid;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
