/*
 * Wraps the QMUI tab builder that a segment hands out. Each setter forwards and returns this for
 * chaining, and build wraps the QMUI tab so that QMUIBasicTabSegment.addTab can unwrap it.
 * Settings persist between builds, so calling setText and then build again makes each further tab.
 */
package com.up366.qmui.widget.tab;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Builds tabs in the style set on it; one builder can build several tabs, changing only the text.
 */
public class QMUITabBuilder {
    private final com.qmuiteam.qmui.widget.tab.QMUITabBuilder builder;

    /**
     * Package-private: instances come from QMUIBasicTabSegment.tabBuilder, in that segment's
     * default style.
     */
    QMUITabBuilder(com.qmuiteam.qmui.widget.tab.QMUITabBuilder builder) {
        this.builder = builder;
    }

    public QMUITabBuilder setNormalColor(int normalColor) {
        builder.setNormalColor(normalColor);
        return this;
    }

    public QMUITabBuilder setSelectColor(int selectColor) {
        builder.setSelectColor(selectColor);
        return this;
    }

    public QMUITabBuilder setTypeface(Typeface normalTypeface, Typeface selectedTypeface) {
        builder.setTypeface(normalTypeface, selectedTypeface);
        return this;
    }

    public QMUITabBuilder setTextSize(int normalTextSize, int selectedTextSize) {
        builder.setTextSize(normalTextSize, selectedTextSize);
        return this;
    }

    public QMUITabBuilder setGravity(int gravity) {
        builder.setGravity(gravity);
        return this;
    }

    public QMUITabBuilder setText(CharSequence text) {
        builder.setText(text);
        return this;
    }

    public QMUITab build(Context context) {
        return new QMUITab(builder.build(context));
    }
}
