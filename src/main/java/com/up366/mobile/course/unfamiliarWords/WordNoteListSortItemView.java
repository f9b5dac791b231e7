/*
 * Sort and filter bar shown above one page of the word-note list. The two text toggles post
 * show/hide events for the Chinese and English text. The third button opens a bottom sheet built
 * around WordNoteSelectSortContentView, seeded with this view's SelectAndSortModel. When that
 * sheet posts a WordNoteSortAndSelectChangeEvent for the same page and the selection differs, this
 * view copies the new values into its model and posts WordNoteNeedRefreshListEvent so the list
 * reloads. setCurPage must be called so events from other pages' bars are ignored. Event bus
 * registration follows window attach and detach.
 */
package com.up366.mobile.course.unfamiliarWords;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.up366.common.EventBusUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.common.event.WordNoteDetailShowTxt;
import com.up366.mobile.common.event.WordNoteNeedRefreshListEvent;
import com.up366.mobile.common.event.WordNoteSortAndSelectChangeEvent;
import com.up366.mobile.common.views.bottomsheet.BottomSheetHeaderView;
import com.up366.mobile.databinding.WordNoteListSortItemBinding;
import com.up366.qmui.widget.dialog.QMUIBottomSheet;
import com.up366.qmui.widget.dialog.QMUIBottomSheetRootLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WordNoteListSortItemView extends FrameLayout {

    private Context mContext;
    private boolean mIsChineseHidden;
    private boolean mIsEnglishHidden;
    /**
     * Stays 0 until setCurPage is called. It tags every event this view posts and filters every
     * event it receives.
     */
    private int curPage;

    /**
     * Kept as the same instance for the view's life. onMessageEvent overwrites its fields rather
     * than replacing the reference, and showBottomSheet hands it to the sheet's setModel.
     */
    private SelectAndSortModel mStateModel;
    private WordNoteListSortItemBinding binding;

    public WordNoteListSortItemView(@NonNull Context context) {
        this(context, null);
    }

    public WordNoteListSortItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordNoteListSortItemView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.word_note_list_sort_item, this, true);
        this.mContext = context;
        init();
    }

    private void init() {
        binding.tvHideChinese.setOnClickListener(v -> {
            mIsChineseHidden = !mIsChineseHidden;
            // Type 1 marks the Chinese text and type 2 the English text. The event carries the new
            // hidden flag and the page. The label turns color c1 while the text is hidden and c5
            // while it is shown.
            EventBusUtilsUp.post(new WordNoteDetailShowTxt(1, mIsChineseHidden, curPage));
            binding.tvHideChinese.setTextColor(ContextCompat.getColor(mContext, mIsChineseHidden ? R.color.c1 : R.color.c5));
        });
        binding.tvHideEnglish.setOnClickListener(v -> {
            mIsEnglishHidden = !mIsEnglishHidden;
            EventBusUtilsUp.post(new WordNoteDetailShowTxt(2, mIsEnglishHidden, curPage));
            binding.tvHideEnglish.setTextColor(ContextCompat.getColor(mContext, mIsEnglishHidden ? R.color.c1 : R.color.c5));
        });
        //初始化状态
        mStateModel = new SelectAndSortModel("wordTimes", true, 0);
        //选择及排序弹窗显示
        binding.tvSelectAndSort.setOnClickListener(v -> showBottomSheet());
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    /**
     * A new sheet is built on every tap: a header titled with the sort string and a close button,
     * then the content view. setBottomSheet is needed because the content view's confirm button
     * dismisses through it and throws without it.
     */
    private void showBottomSheet() {
        QMUIBottomSheet bottomSheet = new QMUIBottomSheet(mContext, R.style.QMUI_BottomSheet);
        final QMUIBottomSheetRootLayout rootView = bottomSheet.getRootView();
        // Empties the sheet's root layout so only the header and content view added below appear.
        rootView.removeAllViews();
        final BottomSheetHeaderView headerView = new BottomSheetHeaderView(mContext);
        headerView.setTitleText(mContext.getString(R.string.sort));
        headerView.setCloseClickListener(v -> {
            bottomSheet.dismiss();
        });
        bottomSheet.addContentView(headerView);
        final WordNoteSelectSortContentView contentView = new WordNoteSelectSortContentView(mContext);
        contentView.setBottomSheet(bottomSheet);
        contentView.setCurPage(curPage);
        contentView.setModel(mStateModel);
        bottomSheet.addContentView(contentView);
        bottomSheet.show();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attach and detach, so a view that is off screen stops reacting
        // to sort events.
        EventBusUtilsUp.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtilsUp.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WordNoteSortAndSelectChangeEvent event) {
        // Several bars may exist, one per page. An event carrying another page number is dropped
        // here.
        if (event.getCurPage() != curPage) {
            return;
        }
        final SelectAndSortModel model = event.getData();
        // Only a real change triggers a reload, judged by SelectAndSortModel.equals. Example: the
        // state is wordTimes, descending, degree 0 and the user picks degree 3, so the fields are
        // copied and a refresh is posted. Confirming without changes posts nothing.
        if (!mStateModel.equals(model)) {
            mStateModel.setOrderField(model.getOrderField());
            mStateModel.setOrderDesc(model.isOrderDesc());
            mStateModel.setDegree(model.getDegree());
            EventBusUtilsUp.post(new WordNoteNeedRefreshListEvent(curPage, mStateModel));
        }
    }
}
