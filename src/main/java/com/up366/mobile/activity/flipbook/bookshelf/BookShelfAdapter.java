/*
 * Turns a list of NotBookInfo records into shelf rows for an AdapterView, inflating one item
 * layout per row and keeping a view holder in the view's tag so recycled rows skip view lookups.
 * getView picks the cover: a text title entry when the image URL is "HELP", a circle-cropped copy
 * of the local cover file when it exists, otherwise a default picture. When the local cover exists
 * but its blurred copy does not, a background task writes that copy. The row's title is split at
 * its first parenthesis, and the download state decides which status widget shows; setNotbookList
 * swaps the data and refreshes.
 */
package com.up366.mobile.activity.flipbook.bookshelf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.up366.mobile.R;
import com.up366.mobile.common.BitmapCache;
import com.up366.common.utils.BitmapUtil;
import com.up366.common.DpUtilsUp;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.notbook.model.NotBookInfo;

import java.util.ArrayList;
import java.util.List;

public class BookShelfAdapter extends BaseAdapter {

    /**
     * Holds the child views found once per inflated row, so a recycled row reuses them through
     * getTag instead of searching again.
     */
    private static class BookItemHolder {
        ImageView bookPic;
        TextView bookName;
        ImageView statePic;
        ProgressBar progressBar;
        TextView button;
        View textTitle;
        View normalContent;
    }

    private final LayoutInflater inflater;
    /**
     * Starts empty so getCount returns 0 before any data arrives, and setNotbookList never
     * replaces it with null.
     */
    private List<NotBookInfo> notbookList = new ArrayList<NotBookInfo>();

    public BookShelfAdapter(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return notbookList.size();
    }

    @Override
    public Object getItem(int position) {
        return notbookList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BookItemHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.main_book_shelf_item, null);
            holder = new BookItemHolder();
            holder.bookPic = (ImageView) view
                    .findViewById(R.id.book_shelf_book_pic);
            holder.bookName = (TextView) view
                    .findViewById(R.id.book_shelf_book_name);
            holder.statePic = (ImageView) view
                    .findViewById(R.id.book_shelf_book_state);
            holder.progressBar = (ProgressBar) view
                    .findViewById(R.id.book_shelf_progress);
            holder.button = (TextView) view
                    .findViewById(R.id.book_shelf_download_button);
            holder.textTitle = view.findViewById(R.id.book_item_text);
            holder.normalContent = view.findViewById(R.id.book_item_normal);
            ((FrameLayout) view).setPadding(DpUtilsUp.dp2px(10), 0, DpUtilsUp.dp2px(10), 0);
            view.setTag(holder);
        } else {
            holder = (BookItemHolder) view.getTag();
        }
        // A recycled view keeps the visibility set for its previous row, and the switch below only
        // makes widgets visible, so all three are hidden here first.
        holder.statePic.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.button.setVisibility(View.GONE);

        NotBookInfo flipbook = notbookList.get(position);
        holder.textTitle.setVisibility(View.GONE);
        holder.normalContent.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmptyOrNull(flipbook.getImageUrl())) {
            final String imagePath = FileHelper.getNotBookImagePath(flipbook.getImageUrl());
            // The "HELP" marker swaps the cover layout for the text title layout, and no image is
            // loaded.
            if ("HELP".equals(flipbook.getImageUrl())) {
                holder.textTitle.setVisibility(View.VISIBLE);
                holder.normalContent.setVisibility(View.GONE);
            } else if (FileHelper.isFileExists(imagePath)) {
                holder.bookPic.setImageBitmap(getBookPic(imagePath));
                final String blurImagePath = FileHelper.getNotBookBlurImagePath(flipbook.getImageUrl());
                // Until the blurred file has been written, each getView call for this row posts
                // another task.
                if (!FileHelper.isFileExists(blurImagePath)) {
                    Logger.debug("createBlurBitmap -------" + imagePath);
                    // Generate the blurred cover in the background
                    TaskUtils.getGlobalExecutor().post(new Task() {
                        @Override
                        public void run() throws Exception {
                            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                            // decodeFile returns null for an unreadable file, and then nothing is
                            // blurred or saved.
                            if (bitmap != null) {
                                bitmap = BitmapUtil.createBlurBitmap(bitmap, 3);
                                BitmapUtil.saveMyBitmap(blurImagePath, bitmap);
                            }
                        }
                    });
                }
            } else {
                holder.bookPic.setImageBitmap(getBookDefaultPic());
            }
        } else {
            holder.bookPic.setImageBitmap(getBookDefaultPic());
        }
        String bookName = flipbook.getBookName();
        // Full-width parentheses become ASCII ones so the split below finds them, e.g. "Math（Vol
        // 1）" becomes "Math(Vol 1)".
        try {
            bookName = bookName.replaceAll("（", "(");
            bookName = bookName.replaceAll("）", ")");
        } catch (Exception ex) {
            Logger.error(ex.getMessage(), ex);
        }
        // Using > 0 rather than >= 0 leaves a name that starts with "(" unsplit. For "Math(Vol
        // 1)", fname is "Math" in black and lname "(Vol 1)" is shown smaller.
        if (bookName.indexOf("(") > 0) {
            String fname = bookName.substring(0, bookName.indexOf("("));
            String lname = bookName.substring(bookName.indexOf("("));
            holder.bookName.setText(Html
                    .fromHtml("<font color=\"#000000\">" + fname + "</font>" + "<small>" + lname
                            + "</small>"));
        } else {
            holder.bookName.setText(Html.fromHtml("<font color=\"#000000\">" + bookName
                    + "</font>"));
        }

        // Progress is set even when the bar stays hidden, so it already holds the right value if
        // the state later shows it.
        holder.progressBar.setProgress(flipbook.getDownPecent());
        holder.statePic.setBackgroundResource(R.drawable.xuexiguiji_next);
        // State 0 shows a "查看" button, states 1 and 2 show the progress bar, state 3 shows the
        // percent on the button (45 gives "45%"), and state 4 shows the arrow icon. Any other
        // value leaves all three hidden.
        switch (flipbook.getDownState()) {
            case 0:
                holder.button.setText("查看");
                holder.button.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.progressBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.progressBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.button.setText(flipbook.getDownPecent() + "%");
                holder.button.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.statePic.setVisibility(View.VISIBLE);
                break;
        }
        return view;
    }

    /**
     * Loads the bundled picture from a classpath path on every call, scales it to the same target
     * size as real covers, and crops it to a circle.
     */
    private Bitmap getBookDefaultPic() {
        String path = "/res/drawable-mdpi/common_book_pic.png";
        return BitmapCache.getCirclePic(BitmapCache.getBitmapFromRes(path, DpUtilsUp.px2dip(100), DpUtilsUp.px2dip(100)));
    }

    private Bitmap getBookPic(String path) {
        return BitmapCache.getCirclePic(BitmapCache.getBitmapFromFile(path, DpUtilsUp.px2dip(100), DpUtilsUp.px2dip(100)));
    }

    /**
     * Returns the adapter's live list, so a caller that edits it must call notifyDataSetChanged
     * itself.
     */
    public List<NotBookInfo> getNotbookList() {
        return notbookList;
    }

    /**
     * A null argument keeps the current list, but the view is still told to refresh.
     */
    public void setNotbookList(List<NotBookInfo> notbookList) {
        if (notbookList != null) {
            this.notbookList = notbookList;
        }
        notifyDataSetChanged();
    }

}
