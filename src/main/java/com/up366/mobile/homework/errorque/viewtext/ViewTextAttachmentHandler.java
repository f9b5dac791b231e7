/*
 * Turns the attachment XML into an Attachment with dom4j: the root's audio attribute, then each p
 * element in order with its s sentences. Paragraph then builds the styled text the list shows for
 * a playback time. Failures are logged and the partly filled result is still returned.
 */
package com.up366.mobile.homework.errorque.viewtext;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.up366.common.log.Logger;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a listening question's text attachment: its audio and its paragraphs, each with the
 * speaker (pre) and its sentences timed in milliseconds, e.g.
 * {@code <attachment audio="a.mp3"><p pre="A"><s start="0" end="2000">Hello.</s></p></attachment>}.
 */
public class ViewTextAttachmentHandler {

    public static Attachment parse(String attachmentStr) {
        Attachment attachment = new Attachment();
        // Null input gives an Attachment with null audio and no paragraphs.
        if (attachmentStr == null) {
            return attachment;
        }
        try {
            Document doc = DocumentHelper.parseText(attachmentStr);
            Element root = doc.getRootElement();
            attachment.audio = root.attributeValue("audio");
            // elements returns an untyped list here, so each item is cast to Element.
            for (Object p : root.elements("p")) {
                Element pe = (Element) p;
                Attachment.Paragraph paragraph = new Attachment.Paragraph();
                paragraph.pre = pe.attributeValue("pre");
                for (Object s : pe.elements("s")) {
                    Element se = (Element) s;
                    paragraph.sentences.add(new Attachment.Sentence(se.getText(),
                            toInt(se.attributeValue("start")), toInt(se.attributeValue("end"))));
                }
                attachment.paragraphs.add(paragraph);
            }
        } catch (Exception e) {
            Logger.error("listening text attachment parse error: " + attachmentStr, e);
        }
        return attachment;
    }

    /**
     * A missing or non-numeric time becomes 0. A sentence with both times missing spans 0 to 0 and
     * is never coloured, because no curTime is both at least 0 and below 0.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static class Attachment {
        public String audio;
        public List<Paragraph> paragraphs = new ArrayList<Paragraph>();

        public static class Sentence {
            public final String text;
            public final int start;
            public final int end;

            Sentence(String text, int start, int end) {
                this.text = text;
                this.start = start;
                this.end = end;
            }
        }

        public static class Paragraph {
            public String pre;
            public List<Sentence> sentences = new ArrayList<Sentence>();

            /**
             * The paragraph's text with the sentence being played at curTime (ms) in colour.
             */
            public SpannableStringBuilder getSpannableStringBuilder(int curTime) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                for (Sentence sentence : sentences) {
                    // from is taken before the append, so the span covers only this sentence's
                    // text.
                    int from = builder.length();
                    builder.append(sentence.text);
                    // start is inclusive and end is exclusive. For "Hi." at 0–2000 and "Bye." at
                    // 2000–4000 with curTime 2000, only "Bye." is coloured, at characters 4 to 8
                    // of "Hi. Bye. ".
                    if (curTime >= sentence.start && curTime < sentence.end) {
                        builder.setSpan(new ForegroundColorSpan(Color.rgb(0x10, 0xa4, 0xff)), from, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The separating space comes after the span, so it is never coloured.
                    builder.append(' ');
                }
                return builder;
            }
        }
    }
}
