/*
 * Adds an in-memory medal state to a chapter-tree node. The node maps to the same
 * tree_chapter_info table as its parent class.
 */
package com.up366.mobile.db.model.flipbook;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

@Table(name = "tree_chapter_info")
public class LDXChapter extends TreeChapterInfo {

    private static final long serialVersionUID = 9071934746952177842L;

    /**
     * Not persisted, and not copied by the copy constructor, so each new instance starts at 0.
     */
    @Transient
    private int medalState = 0;// 勋章状态

    public LDXChapter() {
        super();
    }

    public LDXChapter(TreeChapterInfo info) {
        super(info);
    }

    public int getMedalState() {
        return medalState;
    }

    public void setMedalState(int medalState) {
        this.medalState = medalState;
    }
}
