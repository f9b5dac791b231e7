/*
 * Describes one knowledge point or question type in the error book, with its wrong count and
 * visibility flag, and keeps a letters-only pinyin key beside each of its two names. The keys are
 * computed only inside setqTypeName and setKnowledgeName. They have no setters of their own and
 * stay null until the matching name is set.
 */
package com.up366.logic.errorque.model;

import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.util.PinyinUtil;

import java.io.Serializable;

public class ErrorQueKnowledgeData implements Serializable{
	private String qTypeId;//知识点id 试卷中的qtype字段
	private String qTypeName;//试题类型名称
    private String knowledgeId;//知识点id 错题本本地新建字段
    private String knowledgeName;//知识点名称 错题本本地新建字段
    private int wrongTimes;//错误次数
    private int viewType=1;  //viewtype   1 显示  -1 隐藏
    private String knowledgeNamePinYin;
    private String qtypeNamePinYin;
    
    
	public String getqTypeId() {
		return qTypeId;
	}
	public void setqTypeId(String qTypeId) {
		this.qTypeId = qTypeId;
	}
	public String getqTypeName() {
		return qTypeName;
	}
	public void setqTypeName(String qtypeName) {
		this.qTypeName = qtypeName;
		PinyinSearchUnit pinyinSU=new PinyinSearchUnit(qtypeName);
		PinyinUtil.parse(pinyinSU);
	    // The library's sort key is lowercased and every character outside a to z is removed, so a
	    // key such as 'Ti Xing 2' becomes 'tixing'.
	    String pinyinname = PinyinUtil.getSortKey(pinyinSU).toLowerCase().replaceAll("[^a-z]*", "");
	    qtypeNamePinYin=pinyinname;
	}
	public String getKnowledgeId() {
		return knowledgeId;
	}
	public void setKnowledgeId(String knowledgeId) {
		this.knowledgeId = knowledgeId;
	}
	public String getKnowledgeName() {
		return knowledgeName;
	}
	public void setKnowledgeName(String knowledgeName) {
		this.knowledgeName = knowledgeName;
		PinyinSearchUnit pinyinSU=new PinyinSearchUnit(knowledgeName);
		PinyinUtil.parse(pinyinSU);
	    // Same derivation as for the question type name, stored in knowledgeNamePinYin.
	    String pinyinname = PinyinUtil.getSortKey(pinyinSU).toLowerCase().replaceAll("[^a-z]*", "");
	    knowledgeNamePinYin = pinyinname;
	}
	public int getWrongTimes() {
		return wrongTimes;
	}
	public void setWrongTimes(int wrongTimes) {
		this.wrongTimes = wrongTimes;
	}
	public int getViewType() {
		return viewType;
	}
	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
	public String getKnowledgeNamePinYin(){
		return knowledgeNamePinYin;
	}
	public String getQtypeNamePinYin() {
		return qtypeNamePinYin;
	}	
	
}
