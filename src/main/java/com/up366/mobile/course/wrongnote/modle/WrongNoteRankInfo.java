/*
 * Holds one ranking row for wrong notes: user id, name, wrong count, and total and recent kill
 * counts. setRealname derives rankNamePinYin with the same filter as WordNoteRankInfo, and
 * setRankNamePinYin replaces it directly, so whichever runs last sets the key.
 */
package com.up366.mobile.course.wrongnote.modle;

import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.util.PinyinUtil;

public class WrongNoteRankInfo {
    private int uid;
    private String realname;
    private int wrongCount;
    private int killedCount;
    private int recentKilledCount;

    private String rankNamePinYin;

    public String getRankNamePinYin() {
        return rankNamePinYin;
    }

    public void setRankNamePinYin(String rankNamePinYin) {
        this.rankNamePinYin = rankNamePinYin;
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
        PinyinSearchUnit pinginUnit = new PinyinSearchUnit(realname);
        PinyinUtil.parse(pinginUnit);
        // Lowercasing happens before the 0 to z filter, so uppercase letters survive as lowercase,
        // while spaces and marks below 0 are deleted. For example, a sort key 'Ab 3' becomes
        // 'ab3'.
        this.rankNamePinYin = PinyinUtil.getSortKey(pinginUnit).toLowerCase().replaceAll("[^0-z]*", "");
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


}
