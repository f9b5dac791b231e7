/*
 * Keeps a student's uid and name with a pinyin-based sort key, so student lists can be sorted and
 * grouped by first letter. Each constructor parses the name once, uppercases the pinyin sort key,
 * adds a '#' prefix where needed and sets the grouping character; compareTo then orders students
 * by these keys.
 */
package com.up366.logic.course.logic.model;

import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.util.PinyinUtil;

import java.text.Collator;
import java.util.Locale;

public class Student implements Comparable<Student> {
    //uid
    private String uid;
    //姓名
    private String realName;
    private final PinyinSearchUnit pinyinUnit;
    private String mSortKey;
    private boolean selected;
    /**
     * Set once at construction from mSortKey's first character, or '#' when there is no key. Later
     * calls to setmSortKey or setRealName do not change it.
     */
    private final char firstChar;


    public Student() {
        // This constructor never assigns realName, so the pinyin unit, sort key and firstChar are
        // all built from a null name.
        pinyinUnit = new PinyinSearchUnit(this.getRealName());
        PinyinUtil.parse(pinyinUnit);
        mSortKey = praseSortKey(PinyinUtil.getSortKey(pinyinUnit).toUpperCase());
        // One fixed name gets a constant key in place of its pinyin key, and that constant also
        // sets firstChar.
        if ("\u5168\u4f53\u6210\u5458".equals(getRealName())) {
            mSortKey = "0";
        }
        this.firstChar = mSortKey == null ? '#' : mSortKey.charAt(0);
    }

    public Student(String realName, String uid) {
        this.realName = realName;
        this.uid = uid;
        pinyinUnit = new PinyinSearchUnit(this.realName);
        PinyinUtil.parse(pinyinUnit);
        mSortKey = praseSortKey(PinyinUtil.getSortKey(pinyinUnit).toUpperCase());
        // Same fixed-name rule as the no-argument constructor, but the constant here is the NUL
        // character rather than the digit zero.
        if ("\u5168\u4f53\u6210\u5458".equals(getRealName())) {
            mSortKey = "\0";
        }
        firstChar = mSortKey == null ? '#' : mSortKey.charAt(0);
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getmSortKey() {
        return mSortKey;
    }

    public void setmSortKey(String mSortKey) {
        this.mSortKey = mSortKey;
    }

    public PinyinSearchUnit getPinyinUnit() {
        return pinyinUnit;
    }

    /**
     * Gives null for a null or empty key, which later makes firstChar '#'. Otherwise the key is
     * returned, with '#' put in front when its first character is not an ASCII letter. For
     * example, "3A" becomes "#3A" and "ZHANG" stays as it is.
     */
    private String praseSortKey(String sortKey) {
        if (sortKey == null || sortKey.length() <= 0) {
            sortKey = null;
        } else {
            //不是英文字母开头的加上 '#' 前缀
            if ((sortKey.charAt(0) < 'a' || sortKey.charAt(0) > 'z') && (sortKey.charAt(0) < 'A' || sortKey.charAt(0) > 'Z')) {
                sortKey = '#' + sortKey;
            }
        }
        return sortKey;
    }

    @Override
    public int compareTo(Student another) {
        // A null key on either side compares as "#". Collator.getInstance returns a new collator
        // on each call.
        return Collator.getInstance(java.util.Locale.CHINA).compare(mSortKey == null ? "#" : mSortKey,
                another.getmSortKey() == null ? "#" : another.getmSortKey());
    }

    public char getFirstChar() {
        return firstChar;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
