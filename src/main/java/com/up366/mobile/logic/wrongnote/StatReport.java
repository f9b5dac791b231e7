package com.up366.mobile.logic.wrongnote;

/**
 * Daily added, daily removed and cumulative wrong-question counts, all zero by default.
 */
public class StatReport {
	/** 当日新增*/        
	private int addnum = 0;        
	/** 当日删除已解决*/
	private int delnum = 0;	
	/** 累计错题*/
	private int allnum = 0;
	

	public StatReport(){
	}
	public StatReport(int addnum, int delnum, int allnum){
		this.addnum = addnum;
		this.delnum = delnum;
		this.allnum = allnum;
	}
	
	
	public int getAddnum() {
		return addnum;
	}
	public void setAddnum(int addnum) {
		this.addnum = addnum;
	}
	public int getDelnum() {
		return delnum;
	}
	public void setDelnum(int delnum) {
		this.delnum = delnum;
	}
	public int getAllnum() {
		return allnum;
	}
	public void setAllnum(int allnum) {
		this.allnum = allnum;
	}
	
}
