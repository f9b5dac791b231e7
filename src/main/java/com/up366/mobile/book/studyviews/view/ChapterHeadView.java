/*
 * Header above a book's chapter list showing the cover, purchase or remaining-time details and a
 * "continue learning" entry. setData stores the TreeBookChapter and fills the views from its book
 * and from the user's saved progress in Auth.cur().bookProgress(). Both click handlers set in the
 * constructor read that stored data, so setData must run before either button is tapped. The buy
 * button opens purchase confirmation for the book's product id; continue resolves the saved
 * chapter or page and asks StudyActivity to open it.
 */
package com.up366.mobile.book.studyviews.view;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.BitmapUtilsUp;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.BookScheduleInfo;
import com.up366.mobile.book.model.CatalogChapter;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.model.OpenConfigInfo;
import com.up366.mobile.book.model.TreeBookChapter;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.BuyGood;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.BookChapterHeadLayoutBinding;
import com.up366.mobile.me.balanceorder.MeConfirmBuyActivity;

public class ChapterHeadView extends FrameLayout {
    private BookChapterHeadLayoutBinding b;
    private TreeBookChapter data;

    public ChapterHeadView(Context context) {
        this(context, null);
    }

    /**
     * Kept for the toast and for the StudyActivity cast in the continue handler.
     */
    private final Context context;

    public ChapterHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChapterHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setWillNotDraw(false);
        b = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.book_chapter_head_layout, this, true);
        // The numeric product id is turned into a string for BuyGood.
        ViewUtil.bindOnClickListener(b.buyBtn, v -> MeConfirmBuyActivity.startActivity(getContext(), new BuyGood(String.valueOf(data.getBook().getProductId()))));
        ViewUtil.bindOnClickListener(b.continueLearn, v -> {
            BookInfoStudy book = data.getBook();
            BookScheduleInfo bookScheduleInfo = Auth.cur().bookProgress().get(book.getBookId());
            // By default the chapter is looked up by the saved chapter id. Book type 2 looks it up
            // by the saved page id instead. Pack type 6 uses the page id only if that id resolves
            // to a chapter, and otherwise keeps the chapter-id result.
            CatalogChapter chapter = data.getChapter(bookScheduleInfo.getChapterId());
            if (book.getBookType() == 2) {
                chapter = data.getChapter(bookScheduleInfo.getPageId());
            } else if (book.getPackType() == 6 && data.getChapter(bookScheduleInfo.getPageId()) != null) {
                chapter = data.getChapter(bookScheduleInfo.getPageId());
            }
            // The page is looked up on its own. When both are found, the page's pageNo and title
            // overwrite the chapter's, while chapterId still comes from the chapter.
            CatalogPage page = data.getPage(bookScheduleInfo.getPageId());
            if (chapter == null && page == null) {
                ToastPopupUtil.show((Activity) context, "章节内容不存在");
            } else {
                OpenConfigInfo cfg = new OpenConfigInfo();
                if (chapter != null) {
                    cfg.chapterId = chapter.obj.getId();
                    cfg.pageNo = chapter.getPageNo();
                    cfg.title = chapter.obj.getName();
                }
                if (page != null) {
                    cfg.pageId = page.obj.getId();
                    cfg.pageNo = page.getPageNo();
                    cfg.title = page.obj.getName();
                }
                ((StudyActivity) context).openPage(cfg);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Forces full width once attached; this needs layout params to exist by then.
        getLayoutParams().width = LayoutParams.MATCH_PARENT;
        requestLayout();
    }

    public void setData(TreeBookChapter data) {
        this.data = data;
        initViewData();
    }

    private void initViewData() {
        BookInfoStudy book = data.getBook();
        boolean hasBuy = book.isHasBuy();
        long endTime = book.getEndTime();
        boolean isShelf = book.isShelf();
        int bookType = book.getBookType();
        BitmapUtilsUp.display(b.bookPic, book.getBigPicture(), R.drawable.default_book3);
        // When bought, all purchase widgets are hidden first. With endTime 0 nothing more is
        // shown; otherwise fewer than 15 remaining days sets renewal texts, and 15 or more shows
        // the remaining-day count.
        if(hasBuy) {
            ViewUtil.gone(b.timeTip, b.price, b.buyBtn, b.hasBuyTipContent, b.noBuyText);
            if(endTime != 0) {
                if(book.getRemainDay() < 15) {
                    ViewUtil.visible(b.noBuyText);
                    b.timeTip.setText(StringUtils.format("使用倒计时%d天", book.getRemainDay()));
                    b.buyBtn.setText("续费");
                } else {
                    b.hasBuyTipContent.setVisibility(View.VISIBLE);
                    b.remainTime.setText(String.valueOf(book.getRemainDay()));
                }
            }
        }else{
            ViewUtil.visible(b.timeTip, b.price, b.buyBtn, b.noBuyText);
            ViewUtil.gone(b.hasBuyTipContent);
            // Not bought: for example, 30 valid days gives "购买后可以使用30天", and 0 or less hides the
            // tip.
            if (book.getValidDays() > 0) {
                b.timeTip.setText(StringUtils.format("购买后可以使用%d天", book.getValidDays()));
            } else {
                ViewUtil.gone(b.timeTip);
            }
            // For example, price 12.5 becomes "¥12.50", and the 0.7 span shrinks only the first
            // character, the yen sign.
            SpannableString ss = new SpannableString(StringUtils.format("\u00A5%.2f", book.getPrice()));
            ss.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            b.price.setText(ss);
        }
        BookScheduleInfo bookScheduleInfo = Auth.cur().bookProgress().get(book.getBookId());
        // The continue entry appears only when a last study time above 0 is recorded.
        if (bookScheduleInfo.getLastStudyTime() > 0) {
            ViewUtil.visible(b.continueLearn);
            b.lastTime.setText(bookScheduleInfo.getLastStudyTimeStr());
            b.lastPosition.setText(bookScheduleInfo.getShortSchedule());
        } else {
            ViewUtil.gone(b.continueLearn);
        }
    }
}
