/*
 * Holds one sentence of a recording: its position, its screen, an optional score and its word
 * list. The score and the words are saved and restored as JSON.
 */
package com.up366.mobile.logic.flipbook.speech.model;

import com.up366.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SentenceInfo {
	public static final String kJSONKeySentenceScore = "json_sscore";
	public static final String kJSONKeyWords = "json_swords";

	private String soundFile = null;
	private String netFile = null;
	/**
	 * Set by RecordInfo.createSentence to the sentence's list position.
	 */
	private int index = -1;
	private int screenIndex = -1;
	private ScoreInfo scoreInfo = null;
	private List<WordInfo> words = new ArrayList<WordInfo>();

	public SentenceInfo() {
	}

	public void setSoundFile(String file) {
		soundFile = file;
	}

	public String getSoundFile() {
		return soundFile;
	}

	public void setNetFile(String file) {
		netFile = file;
	}

	public String getNetFile() {
		return netFile;
	}

	public void setIndex(int idx) {
		index = idx;
	}

	public int getIndex() {
		return index;
	}

	public void setScreenIndex(int screenIdx) {
		screenIndex = screenIdx;
	}

	public int getScreenIndex() {
		return screenIndex;
	}

	public void clearWords() {
		words.clear();
	}

	public void setScoreInfo(ScoreInfo score) {
		scoreInfo = score;
	}

	public ScoreInfo getScoreInfo() {
		return scoreInfo;
	}

	/**
	 * The shown WordInfo does not override equals, so contains compares identity: the same
	 * instance is not added twice, but two equal-looking words are both kept.
	 */
	public void addWord(WordInfo word) {
		if (!words.contains(word)) {
			words.add(word);
		}
	}

	/**
	 * Each word passes through addWord, so its duplicate rule applies to every item.
	 */
	public void addWords(List<WordInfo> words) {
		int wordCount = words.size();
		for (int i = 0; i < wordCount; ++i) {
			addWord(words.get(i));
		}
	}

	/**
	 * Returns the live list, so changes made by the caller alter this sentence.
	 */
	public List<WordInfo> getWords() {
		return words;
	}

	public int getWordCount() {
		return words.size();
	}

	public WordInfo getWord(int index) {
		return ((index >= 0) && (index < words.size())) ? words.get(index)
				: null;
	}

	/**
	 * Words are written only together with a score; a sentence without a scoreInfo produces an
	 * empty object. The file paths, index and screenIndex are never written.
	 */
	public JSONObject toJSONObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			if (scoreInfo != null) {
				jsonObj.put(kJSONKeySentenceScore, scoreInfo.toJSONObject());
				JSONArray jwords = new JSONArray();
				int count = words.size();
				for (int i = 0; i < count; i++) {
					jwords.put(words.get(i).toJSONObject());
				}
				jsonObj.put(kJSONKeyWords, jwords);
			}
		} catch (JSONException e) {
			Logger.error("Generate sentence json object failed: "
					+ e.getMessage());
		}
		return jsonObj;
	}

	/**
	 * A words array replaces the whole list; if an entry fails midway, the words read before it
	 * stay in the list.
	 */
	public void parserFromJSONObject(JSONObject jsonObj) {
		if (jsonObj != null) {
			try {
				if (jsonObj.has(kJSONKeySentenceScore)) {
					if (scoreInfo == null) {
						scoreInfo = new ScoreInfo();
					}
					scoreInfo.parserFromJSONObject(jsonObj
							.getJSONObject(kJSONKeySentenceScore));
				}
				if (jsonObj.has(kJSONKeyWords)) {
					JSONArray jwords = jsonObj.getJSONArray(kJSONKeyWords);
					words.clear();
					int count = jwords.length();
					for (int i = 0; i < count; ++i) {
						WordInfo wordInfo = new WordInfo();
						wordInfo.parserFromJSONObject(jwords.getJSONObject(i));

						words.add(wordInfo);
					}
				}
			} catch (JSONException e) {
				Logger.error(e.getMessage());
			}
		}
	}
}
