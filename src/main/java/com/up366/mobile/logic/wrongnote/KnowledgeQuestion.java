/*
 * Links a question to a knowledge-point node and partition; it is filled either through setters or
 * from a JSON object.
 */
package com.up366.mobile.logic.wrongnote;

import com.up366.common.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeQuestion {
	/** 主键*/
	private String pkid;
	/** 试题Id*/	
	private String questionId;	
	/** 知识点节点ID*/	
	private String nodeId;	
	/** 知识点分区ID*/	
	private String partitionId;
	
	/**
	 * The primary key is read from the JSON key "guid", not "pkid".
	 */
	private final String jsonKeyPkid = "guid";
	private final String jsonKeyQuestionId = "questionId";
	private final String jsonKeyNodeId = "nodeId";
	
	public KnowledgeQuestion(){
		
	}
	
	/**
	 * Reads the keys in the order guid, questionId, nodeId with getString. If a key is missing,
	 * the JSONException is logged and that field and the later ones stay null, so a partial object
	 * is returned. partitionId is never read here.
	 */
	public KnowledgeQuestion(JSONObject jsonObj){
		try {
			this.pkid = jsonObj.getString(jsonKeyPkid);
			this.questionId = jsonObj.getString(jsonKeyQuestionId);
			this.nodeId = jsonObj.getString(jsonKeyNodeId);
		} catch (JSONException e) {
			Logger.error(e.getMessage());
		}
	}
	
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getQuestionId() {
		return questionId;
	}
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
	public String getNodeId() {
		return nodeId;
	}
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	public String getPartitionId() {
		return partitionId;
	}
	public void setPartitionId(String partitionId) {
		this.partitionId = partitionId;
	}
	
	
}
