/*
 * Plain bean that ties a knowledge partition and a student to two JSON strings: one for the
 * wrong-question book and one for the recycle bin. Nothing here parses those strings; they are
 * stored and returned exactly as set. All five fields start null until their setters run.
 */
package com.up366.mobile.logic.wrongnote;

public class KnowledgeReport {
	/** 主键*/
	private String pkid;
	/** 知识点分区ID*/	
	private String partitionId;        
	/** 错题本json数据*/        
	private String wrongjson;
	/** 回收站json数据*/
	private String recyclejson;	
	/** student表uuid*/
	private String studentId;
	
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getPartitionId() {
		return partitionId;
	}
	public void setPartitionId(String partitionId) {
		this.partitionId = partitionId;
	}
	public String getWrongjson() {
		return wrongjson;
	}
	public void setWrongjson(String wrongjson) {
		this.wrongjson = wrongjson;
	}
	public String getRecyclejson() {
		return recyclejson;
	}
	public void setRecyclejson(String recyclejson) {
		this.recyclejson = recyclejson;
	}
	public String getStudentId() {
		return studentId;
	}
	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
}
