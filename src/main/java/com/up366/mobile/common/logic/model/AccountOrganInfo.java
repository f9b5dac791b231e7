/*
 * Holds a school from the find-account list and scores it against the user's search text.
 * countCosDistance(word) computes a character-count cosine similarity against the school's name
 * and stores it for getCosDistance. containsWord offers an exact substring test instead, and
 * buildColorString colours every character of the name that occurs in the search text.
 */
package com.up366.mobile.common.logic.model;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.up366.mobile.R;
import com.up366.mobile.common.utils.SpannableStringBuilderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A school in the find-account look-up, with how closely its name matches the search text.
 */
public class AccountOrganInfo {
    private String organId;
    private String organName;
    /**
     * transient, so the score stays out of Java serialisation; it is 0 until
     * countCosDistance(word) is called.
     */
    private transient float cosDistance;

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public float getCosDistance() {
        return cosDistance;
    }

    public float countCosDistance(String word) {
        cosDistance = countCosDistance(word, organName);
        return cosDistance;
    }

    /**
     * Cosine similarity of the two texts' character counts: 1 for the same characters in the same
     * proportions, 0 when they share none.
     */
    public float countCosDistance(String a, String b) {
        // Null or empty text gives 0 at once, which also keeps the division below from running
        // with a zero length.
        if (a == null || b == null || a.isEmpty() || b.isEmpty()) {
            return 0;
        }
        // Each character maps to {count in a, count in b}, so the map's keys are the characters of
        // both texts together.
        Map<Character, int[]> counts = new HashMap<>();
        for (char c : a.toCharArray()) {
            int[] n = counts.get(c);
            if (n == null) {
                counts.put(c, n = new int[2]);
            }
            n[0]++;
        }
        for (char c : b.toCharArray()) {
            int[] n = counts.get(c);
            if (n == null) {
                counts.put(c, n = new int[2]);
            }
            n[1]++;
        }
        double dot = 0, lenA = 0, lenB = 0;
        for (int[] n : counts.values()) {
            dot += n[0] * n[1];
            lenA += n[0] * n[0];
            lenB += n[1] * n[1];
        }
        // Example: a = "ab", b = "abb" gives a:{1,1}, b:{1,2}, so dot = 1 + 2 = 3, lenA = 2, lenB
        // = 5, and the result is 3/√10 ≈ 0.95.
        return (float) (dot / Math.sqrt(lenA * lenB));
    }

    public boolean containsWord(String word) {
        return organName != null && word != null && organName.contains(word);
    }

    /**
     * The school's name with each character of the search text coloured.
     */
    public SpannableStringBuilder buildColorString(Context context, String search) {
        SpannableStringBuilderUtil builder = new SpannableStringBuilderUtil();
        // Characters are appended one at a time so each can be coloured on its own; a character
        // found anywhere in search is coloured wherever it occurs in the name, even where the
        // search text doesn't match as a whole.
        for (char c : organName.toCharArray()) {
            builder.append(String.valueOf(c));
            if (search != null && search.indexOf(c) >= 0) {
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.c1)));
            }
        }
        return builder.build();
    }
}
