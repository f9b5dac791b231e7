/*
 * Represents one choice option read from an XML option element. The constructor pulls the id, len
 * and flag attributes plus the trimmed text, and compareTo orders options numerically by id, then
 * by flag.
 */
package com.up366.logic.homework.logic.engine.question.basequestion;

import com.up366.common.log.Logger;
import com.up366.common.StringUtils;
import com.up366.logic.homework.logic.utils.XmlUtils;

import org.dom4j.Element;

/**
 * 选择题选项
 */
public class Options implements Comparable<Options> {

    private boolean hasChoice;

    private final String QNAME_ID = "id";

    private final String QNAME_LEN = "len";

    private final String QNAME_FLAG = "flag";

    private String id;

    private String text;

    private String len;

    private int flag;

    public Options() {
    }

    public Options(Element option) {
        id = XmlUtils.getAttibuteValue(option, QNAME_ID);
        len = XmlUtils.getAttibuteValue(option, QNAME_LEN, "5");
        // len gets "5" and flag gets "0" as passed defaults; flag must parse as an integer, or the
        // constructor throws NumberFormatException.
        flag = Integer.parseInt(XmlUtils.getAttibuteValue(option, QNAME_FLAG, "0"));
        text = filterCss(option.getTextTrim());
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * 过滤css
     */
    private String filterCss(String text) {
        if (!StringUtils.isEmptyOrNull(text))
            return text.replaceAll("rgb\\(255, 255, 255\\)", "rgba(255, 255, 255,0)");
        return text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLen() {
        return len;
    }

    public void setLen(String len) {
        this.len = len;
    }

    public boolean isHasChoice() {
        return hasChoice;
    }

    public void setHasChoice(boolean hasChoice) {
        this.hasChoice = hasChoice;
    }

    /**
     * 选项比较大小，先按数字id，id相同再按flag
     */
    @Override
    public int compareTo(Options another) {
        // Ids compare as integers, so "10" sorts after "9"; for equal ids the lower flag comes
        // first, so id 2 flag 0 precedes id 2 flag 1.
        int cid = 0, aid = 0;
        try {
            cid = Integer.parseInt(this.id);
            aid = Integer.parseInt(another.getId());
        } catch (Exception e) {
            Logger.error("parse error," + e.getMessage(), e);
            // An unparsable id on either side makes the pair compare as equal.
            return 0;
        }

        if (cid < aid
                || (cid == aid && this.flag < another.getFlag()))
            return -1;
        else if (cid > aid
                || (cid == aid && this.flag > another.getFlag()))
            return 1;
        return 0;
    }
}
