// Stand-in for com.pinyinsearch (PinyinSearch): the text to be spelt out, and its spelling once parsed.
package com.pinyinsearch.model;

public class PinyinSearchUnit {
    private final String baseData;
    private String pinyin;

    public PinyinSearchUnit(String baseData) {
        this.baseData = baseData;
    }

    public String getBaseData() {
        return baseData;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
