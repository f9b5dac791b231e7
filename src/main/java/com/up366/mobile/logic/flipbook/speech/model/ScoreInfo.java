/*
 * Holds three integer marks and copies them to and from a JSON object under fixed keys;
 * RecordInfo, SentenceInfo and WordInfo all nest it for their scores.
 */
package com.up366.mobile.logic.flipbook.speech.model;

import com.up366.common.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreInfo {
	public static final String kJSONKeyTotalScore = "json_tscore";
	public static final String kJSONKeyPronounceScore = "json_pscore";
	public static final String kJSONKeyRhythmScore = "json_rscore";

	/**
	 * Fields are public and read directly, for example RecordInfo.getScore takes totalScore.
	 */
	public int totalScore = 0;
	public int pronounceScore = 0;
	public int rhythmScore = 0;

	public ScoreInfo() {
	}

	public JSONObject toJSONObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put(kJSONKeyTotalScore, totalScore);
			jsonObj.put(kJSONKeyPronounceScore, pronounceScore);
			jsonObj.put(kJSONKeyRhythmScore, rhythmScore);
		} catch (JSONException e) {
			Logger.error("Generate score info json object failed: "
					+ e.getMessage());
		}
		return jsonObj;
	}

	/**
	 * A key that is absent leaves the current value unchanged. If a value is not an int, getInt
	 * throws; the exception is logged, and fields parsed before it keep their new values.
	 */
	public void parserFromJSONObject(JSONObject jsonObj) {
		if (jsonObj != null) {
			try {
				if (jsonObj.has(kJSONKeyTotalScore)) {
					totalScore = jsonObj.getInt(kJSONKeyTotalScore);
				}
				if (jsonObj.has(kJSONKeyPronounceScore)) {
					pronounceScore = jsonObj.getInt(kJSONKeyPronounceScore);
				}
				if (jsonObj.has(kJSONKeyRhythmScore)) {
					rhythmScore = jsonObj.getInt(kJSONKeyRhythmScore);
				}
			} catch (JSONException e) {
				Logger.error(e.getMessage());
			}
		}
	}
}
