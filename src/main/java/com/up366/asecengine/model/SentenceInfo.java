/*
 * Describes one sentence: sound and net file paths, position, text, reject flag, a ScoreInfo and a
 * list of WordInfo. Words are added without duplicates by equals. The two rejection methods set
 * the flag from engine results for paragraph or single-sentence sessions.
 */
package com.up366.asecengine.model;

import com.up366.asecengine.jni.AsecJni;

import java.util.ArrayList;
import java.util.List;

public class SentenceInfo {

    private String soundFile;
    private String netFile;
    private int index;
    private ScoreInfo scoreInfo;
    private boolean isRej;
    private List<WordInfo> words;
    private String text;

    public SentenceInfo() {
        this.soundFile = null;
        this.netFile = null;
        // -1 marks a sentence whose position has not been set.
        this.index = -1;
        this.scoreInfo = null;
        this.isRej = false;
        this.words = new ArrayList<>();
    }

    public void setSoundFile(String soundFile) {
        this.soundFile = soundFile;
    }

    public String getSoundFile() {
        return this.soundFile;
    }

    public void setNetFile(String netFile) {
        this.netFile = netFile;
    }

    public String getNetFile() {
        return this.netFile;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public void clearWords() {
        this.words.clear();
    }

    public void setScoreInfo(ScoreInfo info) {
        this.scoreInfo = info;
    }

    public ScoreInfo getScoreInfo() {
        return this.scoreInfo;
    }

    /**
     * Membership uses List.contains, so a word equal to one already present is ignored; a lookup
     * costs time linear in the word count.
     */
    public void addWord(WordInfo word) {
        if (!this.words.contains(word)) {
            this.words.add(word);
        }

    }

    /**
     * Each element goes through addWord, so duplicates inside the argument are dropped as well.
     */
    public void addWords(List<WordInfo> words) {
        int size = words.size();

        for(int i = 0; i < size; ++i) {
            this.addWord(words.get(i));
        }

    }

    /**
     * Returns the live list; changes made through it change this sentence.
     */
    public List<WordInfo> getWords() {
        return this.words;
    }

    public int getWordCount() {
        return this.words.size();
    }

    /**
     * Returns null for an index outside 0..size-1.
     */
    public WordInfo getWord(int index) {
        return index >= 0 && index < this.words.size() ? this.words.get(index) : null;
    }

    public boolean isRej() {
        return this.isRej;
    }

    public void setRej(boolean rej) {
        this.isRej = rej;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * A total of -1 marks rejection without querying the REJ selector; otherwise REJ equal to 1
     * does. The flag is only ever set to true here, never cleared.
     */
    public void initParamRej(AsecJni regEngine, long session, int paramIndex) {
        int score = regEngine.PsGetSentenceResultPara(session, AsecJni.PS_RES_SENTENCE_TOTAL, paramIndex);
        if (-1 == score) {
            this.isRej = true;
        } else {
            int rej = regEngine.PsGetSentenceResultPara(session, AsecJni.PS_RES_SENTENCE_REJ, paramIndex);
            if (rej == 1) {
                this.isRej = true;
            }

        }
    }

    /**
     * Same rule for a single-sentence session: a total of -1, or a REJ value of 1, sets the flag,
     * and a score such as 80 with REJ 0 leaves it as it was.
     */
    public void initSectenceRej(AsecJni regEngine, long session) {
        int score = regEngine.PsGetSentenceResult(session, AsecJni.PS_RES_SENTENCE_TOTAL);
        if (-1 == score) {
            this.isRej = true;
        } else {
            int rej = regEngine.PsGetSentenceResult(session, AsecJni.PS_RES_SENTENCE_REJ);
            if (rej == 1) {
                this.isRej = true;
            }

        }
    }

}
