package com.up366.mobile.common.event;

/**
 * Hides or shows the Chinese (type 1) or English (type 2) text of the word list on one page.
 */
public class WordNoteDetailShowTxt {
    private final int type;
    private final boolean checked;
    private final int curPage;

    public WordNoteDetailShowTxt(int type, boolean checked, int curPage) {
        this.type = type;
        this.checked = checked;
        this.curPage = curPage;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getCurPage() {
        return curPage;
    }
}
