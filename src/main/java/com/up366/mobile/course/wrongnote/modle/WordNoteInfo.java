/*
 * Holds one entry of a word note as a serializable value object: the word, its meaning, media file
 * names, error counters, and book and stage identifiers. Most setters store their argument
 * unchanged. setWord also derives a lowercase search key into wordPinYin through the pinyinsearch
 * library. setSourceTimes writes both sourceTimes and wordTimes. equals and hashCode both cover
 * all 26 fields, so two entries match only when every field matches.
 */
package com.up366.mobile.course.wrongnote.modle;

import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.util.PinyinUtil;

import java.io.Serializable;

public class WordNoteInfo implements Serializable {
    private String wordId;
    private String word;
    /**
     * Starts as an empty string, so getWordPinYin returns non-null even before setWord or
     * setWordPinYin runs; setWord replaces it with the derived key.
     */
    private String wordPinYin = "";
    private String paraphrase;
    private String voiceFile;
    private String netFile;
    private int degree;//掌握程度
    private int wordTimes;//出错次数
    private int viewType;
    private String bookId;

    private String frequent;
    private String grade;
    private String important;
    private String inflection;
    private String phrase;
    private String source;
    private String stageId;
    private String wbNo;
    private String wordDesc;
    private String phonetic;
    private String example;
    private String picFile;
    private String videoFile;


    private int sourceTimes;
    /**
     * A new instance starts at 4, not 0. Since equals and hashCode include it, an instance left at
     * the default differs from one set to any other state.
     */
    private int state = 4;
    private int classify;


    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public String getWord() {
        return word;
    }

    public String getWordPinYin() {
        return wordPinYin;
    }

    /**
     * Stores the word and rebuilds wordPinYin from it. The library parses the text into a search
     * unit, getSortKey yields its sort key, and the key is then lowercased and filtered. Any key
     * set earlier through setWordPinYin is overwritten, so call setWordPinYin after setWord to
     * keep an explicit key.
     */
    public void setWord(String word) {
        this.word = word;
        PinyinSearchUnit pinginUnit = new PinyinSearchUnit(word);
        PinyinUtil.parse(pinginUnit);
        // After lowercasing, the pattern deletes every character other than a to z and the space.
        // For example, a sort key that lowercases to 'ab c1!' becomes 'ab c'. Spaces survive here,
        // unlike the knowledge-name keys, which strip them.
        this.wordPinYin = PinyinUtil.getSortKey(pinginUnit).toLowerCase().replaceAll("[^a-z ]*", "");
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

    public void setVoiceFile(String netFile) {
        this.voiceFile = netFile;
    }

    public String getNetFile() {
        return netFile;
    }

    public void setNetFile(String localFile) {
        this.netFile = localFile;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public int getWordTimes() {
        return wordTimes;
    }

    public void setWordTimes(int wordTimes) {
        this.wordTimes = wordTimes;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public String getFrequent() {
        return frequent;
    }

    public void setFrequent(String frequent) {
        this.frequent = frequent;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getImportant() {
        return important;
    }

    public void setImportant(String important) {
        this.important = important;
    }

    public String getInflection() {
        return inflection;
    }

    public void setInflection(String inflection) {
        this.inflection = inflection;
    }

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public String getWbNo() {
        return wbNo;
    }

    public void setWbNo(String wbNo) {
        this.wbNo = wbNo;
    }

    public String getWordDesc() {
        return wordDesc;
    }

    public void setWordDesc(String wordDesc) {
        this.wordDesc = wordDesc;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getPicFile() {
        return picFile;
    }

    public void setPicFile(String picFile) {
        this.picFile = picFile;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(String videoFile) {
        this.videoFile = videoFile;
    }

    /**
     * Sets the key directly without parsing; a later setWord call replaces it.
     */
    public void setWordPinYin(String wordPinYin) {
        this.wordPinYin = wordPinYin;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public int getSourceTimes() {
        return sourceTimes;
    }

    /**
     * Also copies the value into wordTimes, so whichever of setSourceTimes and setWordTimes runs
     * last decides wordTimes. sourceTimes itself changes only here.
     */
    public void setSourceTimes(int sourceTimes) {
        this.sourceTimes = sourceTimes;
        this.wordTimes = sourceTimes;
    }




    /**
     * Checks identity and exact class first, then the six int fields, then each string with
     * null-safe equality, where two nulls count as equal. Because every field takes part, two
     * entries with the same wordId still differ if, say, their degree or wordTimes differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // WordNoteInfo.
        if (o == null || getClass() != o.getClass()) return false;

        WordNoteInfo that = (WordNoteInfo) o;

        if (degree != that.degree) return false;
        if (wordTimes != that.wordTimes) return false;
        if (viewType != that.viewType) return false;
        if (sourceTimes != that.sourceTimes) return false;
        if (state != that.state) return false;
        if (classify != that.classify) return false;
        if (frequent != null ? !frequent.equals(that.frequent) : that.frequent != null) return false;
        if (grade != null ? !grade.equals(that.grade) : that.grade != null) return false;
        if (important != null ? !important.equals(that.important) : that.important != null)
            return false;
        if (inflection != null ? !inflection.equals(that.inflection) : that.inflection != null)
            return false;
        if (phrase != null ? !phrase.equals(that.phrase) : that.phrase != null) return false;
        if (source != null ? !source.equals(that.source) : that.source != null) return false;
        if (stageId != null ? !stageId.equals(that.stageId) : that.stageId != null) return false;
        if (wbNo != null ? !wbNo.equals(that.wbNo) : that.wbNo != null) return false;
        if (wordDesc != null ? !wordDesc.equals(that.wordDesc) : that.wordDesc != null)
            return false;
        if (phonetic != null ? !phonetic.equals(that.phonetic) : that.phonetic != null)
            return false;
        if (example != null ? !example.equals(that.example) : that.example != null) return false;
        if (picFile != null ? !picFile.equals(that.picFile) : that.picFile != null) return false;
        if (videoFile != null ? !videoFile.equals(that.videoFile) : that.videoFile != null)
            return false;
        if (wordId != null ? !wordId.equals(that.wordId) : that.wordId != null) return false;
        if (word != null ? !word.equals(that.word) : that.word != null) return false;
        if (paraphrase != null ? !paraphrase.equals(that.paraphrase) : that.paraphrase != null)
            return false;
        if (voiceFile != null ? !voiceFile.equals(that.voiceFile) : that.voiceFile != null)
            return false;
        if (netFile != null ? !netFile.equals(that.netFile) : that.netFile != null) return false;
        if (wordPinYin != null ? !wordPinYin.equals(that.wordPinYin) : that.wordPinYin != null)
            return false;
        return bookId != null ? bookId.equals(that.bookId) : that.bookId == null;

    }

    /**
     * Folds the same 26 fields as equals with the multiply-by-31 scheme, counting null strings as
     * 0, so equal objects hash alike. For example, with all strings null, state 4 and the other
     * ints 0, result stays 0 until state makes it 4, and classify then makes it 31 * 4 = 124.
     * Every setter can change the hash, so an instance should not be mutated while it sits in a
     * hash-based set or serves as a map key.
     */
    @Override
    public int hashCode() {
        int result = frequent != null ? frequent.hashCode() : 0;
        result = 31 * result + (grade != null ? grade.hashCode() : 0);
        result = 31 * result + (important != null ? important.hashCode() : 0);
        result = 31 * result + (inflection != null ? inflection.hashCode() : 0);
        result = 31 * result + (phrase != null ? phrase.hashCode() : 0);
        result = 31 * result + (source != null ? source.hashCode() : 0);
        result = 31 * result + (stageId != null ? stageId.hashCode() : 0);
        result = 31 * result + (wbNo != null ? wbNo.hashCode() : 0);
        result = 31 * result + (wordDesc != null ? wordDesc.hashCode() : 0);
        result = 31 * result + (phonetic != null ? phonetic.hashCode() : 0);
        result = 31 * result + (example != null ? example.hashCode() : 0);
        result = 31 * result + (picFile != null ? picFile.hashCode() : 0);
        result = 31 * result + (videoFile != null ? videoFile.hashCode() : 0);
        result = 31 * result + (wordId != null ? wordId.hashCode() : 0);
        result = 31 * result + (word != null ? word.hashCode() : 0);
        result = 31 * result + (paraphrase != null ? paraphrase.hashCode() : 0);
        result = 31 * result + (voiceFile != null ? voiceFile.hashCode() : 0);
        result = 31 * result + (netFile != null ? netFile.hashCode() : 0);
        result = 31 * result + degree;
        result = 31 * result + wordTimes;
        result = 31 * result + viewType;
        result = 31 * result + sourceTimes;
        result = 31 * result + (wordPinYin != null ? wordPinYin.hashCode() : 0);
        result = 31 * result + (bookId != null ? bookId.hashCode() : 0);
        result = 31 * result + state;
        result = 31 * result + classify;
        return result;
    }
}
