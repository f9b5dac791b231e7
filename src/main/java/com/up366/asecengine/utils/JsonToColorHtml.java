package com.up366.asecengine.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Turns a scoring result into the sentence as html: each word in a span coloured by its score
 * (green from 80, orange from 60, red below), words separated by spaces, sentences by a space.
 */
public class JsonToColorHtml {

    public String parse(String json) {
        StringBuilder html = new StringBuilder();
        JSONObject result;
        try {
            result = JSON.parseObject(json);
        } catch (Exception e) {
            return "";
        }
        if (result == null || result.getJSONArray("sentences") == null) {
            return "";
        }
        JSONArray sentences = result.getJSONArray("sentences");
        for (int s = 0; s < sentences.size(); s++) {
            JSONArray words = sentences.getJSONObject(s).getJSONArray("words");
            if (words == null) {
                continue;
            }
            for (int w = 0; w < words.size(); w++) {
                JSONObject word = words.getJSONObject(w);
                html.append("<span style=\"color:").append(color(word.getFloatValue("score"))).append(";\">")
                        .append(word.getString("text")).append("</span> ");
            }
        }
        return html.toString().trim();
    }

    private static String color(float score) {
        if (score >= 80) {
            return "green";
        }
        return score >= 60 ? "orange" : "red";
    }
}
