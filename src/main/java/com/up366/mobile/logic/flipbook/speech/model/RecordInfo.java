/*
 * Holds one speech-assessment recording: file paths, type, progress state, and either a single
 * ScoreInfo or a list of SentenceInfo that each carry their own scores and words. getScore derives
 * the overall mark from whichever form the type selects. toJSONObject and parserFromJSONObject
 * save and restore only the scores, and restoring needs the sentence objects to exist already,
 * since sentence results are matched to them by position.
 */
package com.up366.mobile.logic.flipbook.speech.model;

import com.up366.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一段语音评测可以包含多个句子SentenceInfo，而每个句子又可以包含多个词汇WordInfo。规则:
 *     1、当无句子列表时，使用RecordInfo直接评测，数据直接保存在RecordInfo的单个ScoreInfo中 
 *     2、当有句子列表时，取句子评测的最高分为RecordInfo的评测综合成绩 
 */
public class RecordInfo {
	/**
	 * Type codes; getScore reads only Param (single ScoreInfo) and Sentence (per-sentence list),
	 * so Unknown and NoTest always score 0.
	 */
	public static final int kRecordTypeUnknown = 0;
	public static final int kRecordTypeParam = 1;
	public static final int kRecordTypeSentence = 2;
	public static final int kRecordTypeNoTest = 3;

	/**
	 * Progress codes; only Tested lets getScore return a nonzero value.
	 */
	public static final int kRecordStateIdle = 0;
	public static final int kRecordStateRecording = 1;
	public static final int kRecordStateTesting = 2;
	public static final int kRecordStateTested = 3;

	public static final String kJSONKeyParamScore = "json_param_score";
	public static final String kJSONKeySentences = "json_sentences";

	private String soundFile = null;
	private String answerFile = null;
	private String recordFile = null;
	private ScoreInfo scoreInfo = null;
	private List<SentenceInfo> sentences = new ArrayList<SentenceInfo>();
	private int type = kRecordTypeUnknown;
	private int state = kRecordStateIdle;
	/**
	 * Copied into each sentence that createSentence builds, so set it before creating sentences.
	 */
	private int screenIndex = -1;
	
	public void setScreenIndex(int index){
		screenIndex = index;
	}
	
	public int getScreenIndex(){
		return screenIndex;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public void setSoundFile(String file) {
		soundFile = file;
	}

	public String getSoundFile() {
		return soundFile;
	}

	public void setAnswerFile(String file) {
		answerFile = file;
	}

	public String getAnswerFile() {
		return answerFile;
	}

	public void setRecordFile(String file) {
		recordFile = file;
	}

	public String getRecordFile() {
		return recordFile;
	}

	public void setScoreInfo(ScoreInfo info) {
		scoreInfo = info;
	}

	public ScoreInfo getScoreInfo() {
		return scoreInfo;
	}

	/**
	 * Example: state Tested, type Sentence, sentence totals 60, none and 85 give 85; in any other
	 * state the result is 0. Scores are not clamped, so all-negative totals still yield 0.
	 */
	public int getScore() {
		int score = 0;
		if (state == kRecordStateTested) {
			if (type == kRecordTypeParam) {
				score = (scoreInfo != null) ? scoreInfo.totalScore : 0;
			} else if (type == kRecordTypeSentence) {
				int count = sentences.size();
				for (int i = 0; i < count; ++i) {
					// Get the highest score sentence
					ScoreInfo info = sentences.get(i).getScoreInfo();
					if ((info != null) && (score < info.totalScore)) {
						score = info.totalScore;
					}
				}
			}
		}
		return score;
	}

	/**
	 * The new sentence's index is its position in the list, for example 0 for the first one
	 * created.
	 */
	public SentenceInfo createSentence() {
		SentenceInfo sentenceInfo = new SentenceInfo();
		sentenceInfo.setIndex(sentences.size());
		sentenceInfo.setScreenIndex(screenIndex);
		sentences.add(sentenceInfo);
		return sentenceInfo;
	}

	public int getSentenceCount() {
		return sentences.size();
	}

	public SentenceInfo getSentence(int index) {
		return ((index >= 0) && (index < sentences.size())) ? sentences
				.get(index) : null;
	}

	/**
	 * Unlike createSentence, this sets neither index nor screenIndex.
	 */
	public void addSentence(SentenceInfo info) {
		sentences.add(info);
	}

	/**
	 * Writes only scores: no file paths, type or state are stored, and the sentence array is
	 * written even when it is empty.
	 */
	public JSONObject toJSONObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			if (scoreInfo != null) {
				jsonObj.put(kJSONKeyParamScore, scoreInfo.toJSONObject());
			}
			JSONArray jsentenceArray = new JSONArray();
			int count = sentences.size();
			for (int i = 0; i < count; i++) {
				jsentenceArray.put(sentences.get(i).toJSONObject());
			}
			jsonObj.put(kJSONKeySentences, jsentenceArray);
		} catch (JSONException e) {
			Logger.error("Generate param json object failed: " + e.getMessage());
		}
		return jsonObj;
	}

	/**
	 * Any non-null input creates scoreInfo even without a param-score key. Each key present marks
	 * the record Tested.
	 */
	public void parserFromJSONObject(JSONObject jsonObj) {
		if (jsonObj != null) {
			if (scoreInfo == null) {
				scoreInfo = new ScoreInfo();
			}
			try {
				if (jsonObj.has(kJSONKeyParamScore)) {
					scoreInfo.parserFromJSONObject(jsonObj
							.getJSONObject(kJSONKeyParamScore));
					state = kRecordStateTested;
				}
				if (jsonObj.has(kJSONKeySentences)) {
					JSONArray jsentenceArray = jsonObj
							.getJSONArray(kJSONKeySentences);
					// The assert only runs when assertions are enabled; otherwise a JSON array
					// shorter than the list makes getJSONObject throw, which is caught and logged
					// with the earlier sentences already updated, and a longer array has its extra
					// entries ignored.
					assert (jsentenceArray.length() == sentences.size());
					int count = sentences.size();
					for (int i = 0; i < count; ++i) {
						sentences.get(i).parserFromJSONObject(
								jsentenceArray.getJSONObject(i));
					}
					state = kRecordStateTested;
				}
			} catch (JSONException e) {
				Logger.error(e.getMessage());
			}
		}
	}
}
