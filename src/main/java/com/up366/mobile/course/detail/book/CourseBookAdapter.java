/*
 * Turns every book list into rows whose view type picks the holder: one placeholder row for a null
 * or empty list, and otherwise the books themselves marked as normal rows. Binding hides all five
 * status views, then shows the one that matches the book's download state. When a download event
 * carries a book's id, that book's row is refreshed in place. Events write straight into the
 * BookInfo objects held in datas, so a later rebind reads the new state and percentages.
 */
package com.up366.mobile.course.detail.book;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.download.DownloadInfo;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.logic.common.ui.ViewUtil;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.mobile.R;
import com.up366.mobile.market.views.LoadProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * A course's books, one row each with its cover, names and download state; the download events of
 * books (download type 1) update the rows. An empty course shows one "no book" row.
 */
public class CourseBookAdapter extends RecyclerCommonAdpter<BookInfo> {
    /**
     * Shared by every row; the same default picture stands in while a cover loads and when loading
     * fails.
     */
    private final BitmapDisplayConfig displayConfig;

    public CourseBookAdapter(Context context) {
        super(context, R.layout.is_course_book_item);
        noDataLayoutId = R.layout.is_course_book_no_book;
        displayConfig = new BitmapDisplayConfig();
        Drawable drawable = BitmapMgr.getDrawable(R.drawable.default_picture);
        displayConfig.setLoadingDrawable(drawable);
        displayConfig.setLoadFailedDrawable(drawable);
    }

    @Override
    public void setDatas(List<BookInfo> books) {
        List<BookInfo> list = new ArrayList<BookInfo>();
        // The placeholder is a new BookInfo whose only set field is its view type. viewBindData
        // skips it, so the no-book layout shows just as inflated.
        if (books == null || books.isEmpty()) {
            BookInfo noBook = new BookInfo();
            noBook.setViewType(TYPE_NODATA);
            list.add(noBook);
        } else {
            for (BookInfo book : books) {
                // Marks the caller's own objects. getItemViewType reads the mark back, so
                // getViewHolder and viewBindData agree on each row.
                book.setViewType(TYPE_NORMAL);
            }
            list.addAll(books);
        }
        super.setDatas(list);
    }

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        return viewType == TYPE_NODATA ? new BaseViewHolder<BookInfo>(view) : new BookHolder(view);
    }

    @Override
    public void viewBindData(RecyclerView.ViewHolder viewHolder, BookInfo book, int position) {
        if (book.getViewType() != TYPE_NORMAL) {
            return;
        }
        BookHolder holder = (BookHolder) viewHolder;
        BitmapMgr.display(holder.ivPic, book.getImgUrl(), displayConfig);
        holder.tvName.setText(book.getMainName());
        holder.tvSubName.setText(book.getSubName());
        // Everything is hidden first because holders are reused; a row that last showed progress
        // must not keep showing it.
        ViewUtil.gone(holder.pvDownStatus, holder.ivLoaded, holder.ivDown, holder.ivUpdate, holder.tvWait);
        switch (book.getDownState()) {
            case 1:
                ViewUtil.visible(holder.tvWait);
                break;
            case 2:
                ViewUtil.visible(holder.pvDownStatus);
                holder.pvDownStatus.setProgress(book.getDownPercent());
                break;
            case 3:
                ViewUtil.visible(holder.pvDownStatus);
                // Unpacking is drawn after the download by adding 100: an unzip percent of 40 sets
                // the progress to 140.
                holder.pvDownStatus.setProgress(book.getUnzipPercent() + 100);
                break;
            case 4:
                ViewUtil.visible(book.isNeedUpdate() ? holder.ivUpdate : holder.ivLoaded);
                break;
            // Any other state shows the download icon, including the -1 that a failed download
            // event stores.
            default:
                ViewUtil.visible(holder.ivDown);
                break;
        }
    }

    public void onEventMainThread(DownloadEvent e) {
        DownloadInfo downInfo = e.getDownloadInfo();
        if (downInfo.getDowntype() != 1) {
            return;
        }
        // The failure toast does not stop the update below, so a failed book's row falls back to
        // its download icon.
        if (downInfo.getState() == -1) {
            ToastUtils.showToastMessage(downInfo.getName() + "下载失败...");
        }
        for (int i = 0; i < datas.size(); i++) {
            BookInfo book = datas.get(i);
            // Only the first row with the matching book id is updated; the loop returns after it.
            if (downInfo.getKey().equals(book.getBookId())) {
                book.setDownState(downInfo.getState());
                book.setDownPercent(downInfo.getDownPercent());
                book.setUnzipPercent(downInfo.getCompressPercent());
                notifyItemChanged(i);
                return;
            }
        }
    }

    private class BookHolder extends BaseViewHolder<BookInfo> {
        @ViewInject(R.id.iscb_item_pic)
        ImageView ivPic;
        @ViewInject(R.id.iscb_item_name)
        TextView tvName;
        @ViewInject(R.id.iscb_item_sub_name)
        TextView tvSubName;
        @ViewInject(R.id.iscb_item_down)
        ImageView ivDown;
        @ViewInject(R.id.iscb_item_wait)
        TextView tvWait;
        @ViewInject(R.id.iscb_item_progress)
        LoadProgressView pvDownStatus;
        @ViewInject(R.id.iscb_item_loaded)
        ImageView ivLoaded;
        @ViewInject(R.id.iscb_item_update)
        ImageView ivUpdate;

        BookHolder(View view) {
            super(view);
        }
    }
}
