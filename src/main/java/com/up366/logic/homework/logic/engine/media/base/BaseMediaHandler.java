package com.up366.logic.homework.logic.engine.media.base;

import com.up366.logic.homework.logic.engine.page.MediaData;
import com.up366.logic.homework.logic.utils.XmlUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Element;

/**
 * Takes the media of one kind out of a question's text.
 */
public abstract class BaseMediaHandler {

    public abstract void parseMediaText(MediaData mediaData);

    protected Matcher getMetcher(String regex, String text) {
        return Pattern.compile(regex).matcher(text);
    }

    /**
     * An HTML tag as an element; a tag left open ({@code <img ...>}) is closed first. Null when it
     * can't be read.
     */
    protected Element covertToElement(String tag) {
        String xml = tag.trim();
        if (!xml.endsWith("/>") && !xml.endsWith("</img>")) {
            xml = xml.substring(0, xml.length() - 1) + "/>";
        }
        return XmlUtils.parseXmlBackRootElement(xml);
    }
}
