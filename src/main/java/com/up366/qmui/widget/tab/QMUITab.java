package com.up366.qmui.widget.tab;

/**
 * One tab of a tab segment; it wraps the QMUI tab that the segment shows.
 */
public class QMUITab {
    final com.qmuiteam.qmui.widget.tab.QMUITab tab;

    QMUITab(com.qmuiteam.qmui.widget.tab.QMUITab tab) {
        this.tab = tab;
    }

    public CharSequence getText() {
        return tab.getText();
    }

    /** Shown once the tab is put back with replaceTab. */
    public void setText(CharSequence text) {
        tab.setText(text);
    }
}
