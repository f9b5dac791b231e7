/*
 * Holds one assessed word's text and optional score and copies them to and from JSON; SentenceInfo
 * builds its word list from these objects.
 */
package com.up366.mobile.logic.flipbook.speech.model;

import com.up366.common.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WordInfo {

	public static final String kJSONKeyWordText = "json_wtext";
	public static final String kJSONKeyWordScore = "json_wscore";

	private String text = null;
	private ScoreInfo score = null;
	/**
	 * Not part of the JSON form, so it reads -1 after parsing.
	 */
	private int index = -1;

	public WordInfo() {
	}

	public void setIndex(int idx) {
		index = idx;
	}

	public int getIndex() {
		return index;
	}

	public void seText(String word) {
		text = word;
	}

	public String getText() {
		return text;
	}

	public void setScore(ScoreInfo score) {
		this.score = score;
	}

	public ScoreInfo getScore() {
		return score;
	}

	/**
	 * JSONObject.put with a null value removes the key, so a word with no text is written without
	 * a text entry.
	 */
	public JSONObject toJSONObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(kJSONKeyWordText, text);
			if (score != null) {
				jsonObj.put(kJSONKeyWordScore, score.toJSONObject());
			}
		} catch (JSONException e) {
			Logger.error("Generate word json object failed: " + e.getMessage());
		}
		return jsonObj;
	}

	/**
	 * Keys that are absent keep current values; the score object is created only when its key is
	 * present.
	 */
	public void parserFromJSONObject(JSONObject jsonObj) {
		if (jsonObj != null) {
			try {
				if (jsonObj.has(kJSONKeyWordText)) {
					text = jsonObj.getString(kJSONKeyWordText);
				}
				if (jsonObj.has(kJSONKeyWordScore)) {
					if (score == null) {
						score = new ScoreInfo();
					}
					score.parserFromJSONObject(jsonObj
							.getJSONObject(kJSONKeyWordScore));
				}
			} catch (JSONException e) {
				Logger.error(e.getMessage());
			}
		}
	}
}
