/*
 * Holds one notebook word with its meaning, voice file, counters and view type. setWord also
 * derives a lower-case pinyin sort key, so lists of these can be ordered by the word's pinyin
 * rather than by its characters.
 */
package com.up366.logic.wordnote.model;

import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.util.PinyinUtil;

/**
 * A word of the word notebook: how often it was got wrong and how well it is known. Its pinyin
 * sort key is derived through setWord, as the wrong notebook's names get theirs.
 */
public class WordNoteData {
    private String wordId;
    private String word;
    private String wordPinYin;
    private String paraphrase;
    private String voiceFile;
    private int wordTimes;
    private int degree;
    private int viewType;

    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
        // The unit is parsed into pinyin first; getSortKey reads the parsed result, so the parse
        // must come before it.
        PinyinSearchUnit pinyinSU = new PinyinSearchUnit(word);
        PinyinUtil.parse(pinyinSU);
        // Lower-cased so keys compare alike whatever case the library returns. setWordPinYin can
        // later overwrite this value, and a later setWord replaces a value given that way.
        wordPinYin = PinyinUtil.getSortKey(pinyinSU).toLowerCase();
    }

    public String getWordPinYin() {
        return wordPinYin;
    }

    public void setWordPinYin(String wordPinYin) {
        this.wordPinYin = wordPinYin;
    }

    public String getParaphrase() {
        return paraphrase;
    }

    public void setParaphrase(String paraphrase) {
        this.paraphrase = paraphrase;
    }

    public String getVoiceFile() {
        return voiceFile;
    }

    public void setVoiceFile(String voiceFile) {
        this.voiceFile = voiceFile;
    }

    public int getWordTimes() {
        return wordTimes;
    }

    public void setWordTimes(int wordTimes) {
        this.wordTimes = wordTimes;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
