/*
 * Holds one user's row in the error-question ranking: counts of wrong, mastered and recently
 * cleared questions, saved words, a visibility flag, and a pinyin key for the real name.
 * setRealname derives that key and setRankNamePinYin overwrites it directly, so whichever of the
 * two is called last decides the stored value.
 */
package com.up366.logic.errorque.model;

import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.util.PinyinUtil;

public class ErrorQueRankData {
	private int uid;
	private String realname;
	private int wrongCount;//练习中错题数
	private int killedCount;//掌握的错题数
	private int wordCount;//拯救的生词
	private int killedCountLately;//近期杀死的错题
	private int recentKilledCount;
	private String rankNamePinYin;
	private int viewType=1;
	
	
	public String getRankNamePinYin(){
		return rankNamePinYin;
	}
	public void setRankNamePinYin(String rankNamePinYin){
		this.rankNamePinYin = rankNamePinYin;
	}
	public int getViewType() {
		return viewType;
	}
	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
		PinyinSearchUnit pinginSU = new PinyinSearchUnit(realname);
		PinyinUtil.parse(pinginSU);
		// Keeps only characters from '0' to 'z' in ASCII order after lowercasing, so digits
		// survive along with some punctuation such as '_' or '@'; a key 'Li Ming 2' becomes
		// 'liming2', unlike the letters-only filter in ErrorQueKnowledgeData.
		String pinyinname = PinyinUtil.getSortKey(pinginSU).toLowerCase().replaceAll("[^0-z]*","");
		rankNamePinYin = pinyinname;
	}
	public int getWrongCount() {
		return wrongCount;
	}
	public void setWrongCount(int wrongCount) {
		this.wrongCount = wrongCount;
	}
	public int getKilledCount() {
		return killedCount;
	}
	public void setKilledCount(int killedCount) {
		this.killedCount = killedCount;
	}
	public int getRecentKilledCount() {
		return recentKilledCount;
	}
	public void setRecentKilledCount(int recentKilledCount) {
		this.recentKilledCount = recentKilledCount;
	}
	public int getWordCount() {
		return wordCount;
	}
	public void setWordCount(int wordCount) {
		this.wordCount = wordCount;
	}
    public int getKilledCountLately() {
		return killedCountLately;
	}
    public void setKilledCountLately(int killedCountLately) {
		this.killedCountLately = killedCountLately;
	}

	

	
}
