/*
 * Holds one recording: file paths, type, state, reject flag, an overall ScoreInfo and an ordered
 * list of SentenceInfo. getDetail walks record, sentences and words to build a fastjson tree. Each
 * level reports only the rej* score fields, which the ScoreInfo loaders set equal to the raw
 * scores.
 */
package com.up366.asecengine.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RecordInfo {
    /**
     * State codes; setState stores any int without checking against these.
     */
    public static final int kRecordStateIdle = 0;
    public static final int kRecordStateRecording = 1;
    public static final int kRecordStateTesting = 2;
    public static final int kRecordStateTested = 3;
    /**
     * Type codes; isSentence compares against 2 and 1 directly.
     */
    public static final int kRecordTypeUnknown = 0;
    public static final int kRecordTypeParam = 1;
    public static final int kRecordTypeSentence = 2;
    public static final int kRecordTypeNoTest = 3;

    private String soundFile;
    private String answerFile;
    private String recordFile;
    private ScoreInfo scoreInfo;
    private List<SentenceInfo> sentences;
    private int type;
    private int state;
    private boolean isRej;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Throws for type 0 (the default from the constructor) and type 3, so setType must be called
     * with 1 or 2 first.
     */
    public boolean isSentence() {
        if (this.type == 2) {
            return true;
        } else if (this.type == 1) {
            return false;
        } else {
            throw new IllegalStateException("unknown recorde type ...");
        }
    }

    public int getType() {
        return this.type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return this.state;
    }

    public void setSoundFile(String soundFile) {
        this.soundFile = soundFile;
    }

    public String getSoundFile() {
        return this.soundFile;
    }

    public void setAnswerFile(String answerFile) {
        this.answerFile = answerFile;
    }

    public String getAnswerFile() {
        return this.answerFile;
    }

    public void setRecordFile(String recordFile) {
        this.recordFile = recordFile;
    }

    public String getRecordFile() {
        return this.recordFile;
    }

    public void setScoreInfo(ScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;
    }

    public ScoreInfo getScoreInfo() {
        return this.scoreInfo;
    }

    public boolean isRej() {
        return this.isRej;
    }

    public void setRej(boolean rej) {
        this.isRej = rej;
    }

    /**
     * The list is created in the constructor, so this is 0 rather than failing on a fresh record.
     */
    public int getSentenceCount() {
        return this.sentences.size();
    }

    /**
     * Returns null for an index outside 0..size-1 instead of throwing.
     */
    public SentenceInfo getSentence(int index) {
        return index >= 0 && index < this.sentences.size() ? this.sentences.get(index) : null;
    }

    public void addSentence(SentenceInfo sentence) {
        this.sentences.add(sentence);
    }

    public RecordInfo() {
        this.soundFile = null;
        this.answerFile = null;
        this.recordFile = null;
        this.scoreInfo = null;
        this.sentences = new ArrayList<>();
        this.type = 0;
        this.state = 0;
        this.isRej = false;
    }

    /**
     * Needs scoreInfo set on the record and on every sentence, and non-null word scores; otherwise
     * a NullPointerException is thrown.
     */
    public JSONObject getDetail() {
        JSONObject recordData = new JSONObject();
        ScoreInfo recordScoreInfo = this.getScoreInfo();
        // Booleans are written as 1 or 0.
        recordData.put("isReject", this.isRej() ? 1 : 0);
        recordData.put("score", recordScoreInfo.rejScore);
        recordData.put("rhythm", recordScoreInfo.rejRhythmScore);
        recordData.put("pronounce", recordScoreInfo.rejPronounceScore);
        JSONArray sentences = new JSONArray();
        // The loop bound comes from getSentenceCount, so getSentence never returns null inside it.
        int sentencesCount = this.getSentenceCount();

        for(int k = 0; k < sentencesCount; ++k) {
            JSONObject sentence = new JSONObject();
            SentenceInfo sentenceTest = this.getSentence(k);
            ScoreInfo sentenceScoreInfo = sentenceTest.getScoreInfo();
            sentence.put("isReject", sentenceTest.isRej() ? 1 : 0);
            sentence.put("score", sentenceScoreInfo.rejScore);
            sentence.put("rhythm", sentenceScoreInfo.rejRhythmScore);
            sentence.put("pronounce", sentenceScoreInfo.rejPronounceScore);
            sentence.put("text", sentenceTest.getText());
            JSONArray words = new JSONArray();
            int wordsCount = sentenceTest.getWordCount();

            for(int w = 0; w < wordsCount; ++w) {
                WordInfo word = sentenceTest.getWord(w);
                ScoreInfo wordScoreInfo = word.getScore();
                JSONObject wordData = new JSONObject();
                wordData.put("score", wordScoreInfo.rejScore);
                wordData.put("rhythm", wordScoreInfo.rejRhythmScore);
                wordData.put("pronounce", wordScoreInfo.rejPronounceScore);
                // start and length come from WordInfo and are written unchanged.
                wordData.put("start", word.getStart());
                wordData.put("length", word.getLength());
                words.add(wordData);
            }

            sentence.put("words", words);
            sentences.add(sentence);
        }

        recordData.put("sentences", sentences);
        return recordData;
    }

}
