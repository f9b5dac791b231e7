/*
 * Holds the views of one bookshelf cell, filled by annotation-based injection from the cell's
 * layout, together with the book the cell currently shows. The adapter keeps this holder as the
 * view's tag to rebind recycled cells, and later uses it to redraw that cell's download status.
 */
package com.up366.mobile.ui.flipbook.bookshelf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.mobile.R;
import com.up366.mobile.db.model.flipbook.FlipBookInfo;
import com.up366.mobile.common.views.CircleImageView;

public class BookItemHolder {
    @ViewInject(R.id.book_shelf_book_pic)
    public CircleImageView bookPic;
    @ViewInject(R.id.book_shelf_book_name)
    public TextView bookName;
    @ViewInject(R.id.book_item_text)
    public View textTitle;
    @ViewInject(R.id.book_item_normal)
    public View normalContent;
    @ViewInject(R.id.book_shelf_book_state)
    public ImageView statePic;
    @ViewInject(R.id.book_shelf_progress)
    public ProgressBar progressBar;
    @ViewInject(R.id.book_shelf_download_button)
    public TextView button;
    //添加是否更新按钮
    @ViewInject(R.id.mbsi_update)
	public View update;

    /**
     * Replaced on every bind. Download handlers compare its id with the event key so they skip
     * cells that have been reused for another book.
     */
    public FlipBookInfo bookBean;

    public BookItemHolder(View convertView) {
        ViewUtils.inject(this, convertView);
    }
}
