/*
 * Holds the views of one catalog row, filled by xUtils view injection from the inflated row
 * layout. It also holds the chapter currently bound to the row, so download updates can check that
 * the row still shows that chapter.
 */
package com.up366.mobile.ui.flipbook.chapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.mobile.R;
import com.up366.mobile.db.model.flipbook.TreeChapterInfo;

public class ChapterItemHolder {
    @ViewInject(R.id.catalog_list_item_normal_content) public View normalContent;

    @ViewInject(R.id.catalog_list_item_chapter_name) public TextView chapterName;
    @ViewInject(R.id.catalog_list_item_lock_icon) public ImageView lockIcon;
    @ViewInject(R.id.catalog_list_item_download_button) public TextView downText;
    @ViewInject(R.id.catalog_list_item_progress) public ProgressBar progressBar;
    @ViewInject(R.id.catalog_list_item_state) public ImageView statePic;

    @ViewInject(R.id.catalog_list_item_report_content) public View reportContent;

    /**
     * Set by the adapter each time the row is bound; null until the first bind.
     */
    public TreeChapterInfo chaptersBean;

    /**
     * Leaves every view field null; only the View constructor injects them.
     */
    public ChapterItemHolder() {
    }

    public ChapterItemHolder(View view) {
        ViewUtils.inject(this, view);
    }
}
