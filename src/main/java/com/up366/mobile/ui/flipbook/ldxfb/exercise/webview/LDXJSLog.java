package com.up366.mobile.ui.flipbook.ldxfb.exercise.webview;

/**
 * One element answer an LDX page submits: its batch, the element's id and type, and what it
 * holds.
 */
public class LDXJSLog {
    private String batchTag;
    private String elementId;
    private String elementType;
    private String elementAttr;

    public String getBatchTag() {
        return batchTag;
    }

    public void setBatchTag(String batchTag) {
        this.batchTag = batchTag;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public String getElementType() {
        return elementType;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public String getElementAttr() {
        return elementAttr;
    }

    public void setElementAttr(String elementAttr) {
        this.elementAttr = elementAttr;
    }
}
