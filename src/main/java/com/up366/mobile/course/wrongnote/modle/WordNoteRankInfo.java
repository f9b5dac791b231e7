/*
 * Holds one ranking row for word notes: a user id, a name, and kill and word counts. setRealname
 * also derives rankNamePinYin through the pinyinsearch library, while setRankNamePinYin overwrites
 * it directly, so the later of the two calls wins.
 */
package com.up366.mobile.course.wrongnote.modle;

import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.util.PinyinUtil;

public class WordNoteRankInfo {
    private String rankNamePinYin;
    private int uid;
    private String realname;
    private int killedCount;
    private int wordCount;
    private int killedCountLately;

    public String getRankNamePinYin() {
        return rankNamePinYin;
    }

    public void setRankNamePinYin(String realNamePinYin) {
        this.rankNamePinYin = realNamePinYin;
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
        // After lowercasing, the range 0 to z keeps digits, letters and the ASCII marks that lie
        // between them, such as colon, @ and underscore, and deletes everything else. For example,
        // a sort key 'ab 12!' becomes 'ab12'.
        this.rankNamePinYin = PinyinUtil.getSortKey(pinginUnit).toLowerCase().replaceAll("[^0-z]*", "");
    }

    public int getKilledCount() {
        return killedCount;
    }

    public void setKilledCount(int killedCount) {
        this.killedCount = killedCount;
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
