/*
 * Turns an AsecSession's HTML scoring result into display text and keeps the score alongside it.
 * invoke() must run before getResult(), which returns null until then. invoke() escapes quotes
 * and, for a rejected answer, sets the score to 0 and marks every word red.
 */
package com.up366.mobile.book.helper.recorder;

import com.up366.asecengine.englishengine.AsecSession;

public class ParseHtmlResultV2 {
    private AsecSession session;
    private float score;
    private boolean isRej;

    private String result;

    ParseHtmlResultV2(AsecSession session, float score, boolean isRej) {
        this.session = session;
        this.score = score;
        this.isRej = isRej;
    }

    public float getScore() {
        return score;
    }

    public String getResult() {
        return result;
    }

    ParseHtmlResultV2 invoke() {
        result = session.getHtmlResult();
        // Each single quote becomes a backslash plus quote; for example it's becomes it\'s. The
        // regex replacement string needs four backslashes to emit one.
        String spanAndWord = result.replaceAll("'", "\\\\'");
        if (isRej) {
            // 被拒识时, 分数置0, 全部单词显示为红色
            score = 0;
            // All opening span tags with attributes are removed, then all closing tags. For
            // example, "<span class=a>Hi</span> yo" becomes "Hi yo", which is rebuilt as two red
            // spans, each followed by a space, so the output ends with a trailing space.
            String reg = "<span[^>]+>";
            spanAndWord = spanAndWord.replaceAll(reg, "");
            reg = "</span>";
            spanAndWord = spanAndWord.replaceAll(reg, "");

            String[] words = spanAndWord.split(" ");
            StringBuilder sb = new StringBuilder();
            for (String word : words) {
                sb.append("<span style=\"color:red;\">");
                sb.append(word);
                sb.append("</span> ");
            }
            spanAndWord = sb.toString();
        }
        result = spanAndWord;
        return this;
    }
}
