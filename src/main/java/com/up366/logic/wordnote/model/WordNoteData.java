package com.up366.logic.wordnote.model;

/**
 * A word of the word notebook: how often it was got wrong and how well it is known.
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
