/*
 * Holds total, pronunciation and rhythm scores for a paragraph, sentence or word, read from
 * AsecJni. Each loader queries three selectors through the matching Ps* result call and copies the
 * values into the rej* fields, which getDetail serializes.
 */
package com.up366.asecengine.model;

import com.up366.asecengine.jni.AsecJni;

public class ScoreInfo {
    /**
     * Raw scores as returned by the engine; the loaders can store -1 as they arrive.
     */
    public int totalScore;
    public int pronounceScore;
    public int rhythmScore;
    /**
     * Equal to the raw scores after any loader; reset does not touch these.
     */
    public int rejScore;
    public int rejPronounceScore;
    public int rejRhythmScore;

    public ScoreInfo() {
        this.totalScore = 0;
        this.pronounceScore = 0;
        this.rhythmScore = 0;
        this.rejScore = 0;
        this.rejPronounceScore = 0;
        this.rejRhythmScore = 0;
    }

    /**
     * index is the word position in the single-sentence session; the sentence selectors passed
     * here carry the values 0, 1 and 2.
     */
    public void loadSentenceWordScore(AsecJni regEngine, long session, int index) {
        this.totalScore = regEngine.PsGetWordResult(session, index, AsecJni.PS_RES_SENTENCE_TOTAL);
        this.pronounceScore = regEngine.PsGetWordResult(session, index, AsecJni.PS_RES_SENTENCE_PRONOUNCE);
        this.rhythmScore = regEngine.PsGetWordResult(session, index, AsecJni.PS_RES_SENTENCE_RHYTHM);
        this.rejScore = this.totalScore;
        this.rejPronounceScore = this.pronounceScore;
        this.rejRhythmScore = this.rhythmScore;
    }

    /**
     * index is the word position and sentenceIndex the sentence within the paragraph session.
     */
    public void loadParamWordScore(AsecJni regEngine, long session, int index, int sentenceIndex) {
        this.totalScore = regEngine.PsGetWordResultPara(session, index, AsecJni.PS_RES_SENTENCE_TOTAL, sentenceIndex);
        this.pronounceScore = regEngine.PsGetWordResultPara(session, index, AsecJni.PS_RES_SENTENCE_PRONOUNCE, sentenceIndex);
        this.rhythmScore = regEngine.PsGetWordResultPara(session, index, AsecJni.PS_RES_SENTENCE_RHYTHM, sentenceIndex);
        this.rejScore = this.totalScore;
        this.rejPronounceScore = this.pronounceScore;
        this.rejRhythmScore = this.rhythmScore;
    }

    /**
     * Reads the whole-sentence scores from a single-sentence session.
     */
    public void loadSentenceScore(AsecJni regEngine, long session) {
        this.totalScore = regEngine.PsGetSentenceResult(session, AsecJni.PS_RES_SENTENCE_TOTAL);
        this.pronounceScore = regEngine.PsGetSentenceResult(session, AsecJni.PS_RES_SENTENCE_PRONOUNCE);
        this.rhythmScore = regEngine.PsGetSentenceResult(session, AsecJni.PS_RES_SENTENCE_RHYTHM);
        this.rejScore = this.totalScore;
        this.rejPronounceScore = this.pronounceScore;
        this.rejRhythmScore = this.rhythmScore;
    }

    /**
     * Uses the paragraph selectors for paragraph-wide scores.
     */
    public void loadParamScore(AsecJni regEngine, long session) {
        this.totalScore = regEngine.PsGetParaResult(session, AsecJni.PS_RES_PARA_TOTAL);
        this.pronounceScore = regEngine.PsGetParaResult(session, AsecJni.PS_RES_PARA_PRONOUNCE);
        this.rhythmScore = regEngine.PsGetParaResult(session, AsecJni.PS_RES_PARA_RHYTHM);
        this.rejScore = this.totalScore;
        this.rejPronounceScore = this.pronounceScore;
        this.rejRhythmScore = this.rhythmScore;
    }

    /**
     * index selects the sentence within a paragraph session.
     */
    public void loadParamSentenceScore(AsecJni regEngine, long session, int index) {
        this.totalScore = regEngine.PsGetSentenceResultPara(session, AsecJni.PS_RES_SENTENCE_TOTAL, index);
        this.pronounceScore = regEngine.PsGetSentenceResultPara(session, AsecJni.PS_RES_SENTENCE_PRONOUNCE, index);
        this.rhythmScore = regEngine.PsGetSentenceResultPara(session, AsecJni.PS_RES_SENTENCE_RHYTHM, index);
        this.rejScore = this.totalScore;
        this.rejPronounceScore = this.pronounceScore;
        this.rejRhythmScore = this.rhythmScore;
    }

    /**
     * Clears only the raw scores, so the rej* values from the last load stay in getDetail output.
     */
    public void reset() {
        this.totalScore = 0;
        this.pronounceScore = 0;
        this.rhythmScore = 0;
    }


}
