/*
 * Shows one daily-interest book tile and opens the study page for it. setData fills the name,
 * mark, cover and new badge, and binds a tap that logs an analytics event chosen by book name. The
 * tap then loads the saved course choice from the user cache, and when none is saved it first asks
 * through InterestSelectCourseDialog. openStudyPage saves the chosen course, starts StudyActivity
 * with a BookInfoStudy and caches the book's revision. While attached, and only if the guide has
 * not been shown, the tile listens for the event that anchors the dubbing guide tip on it.
 */
package com.up366.mobile.common.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.BitmapUtilsUp;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.common.dialog.InterestSelectCourseDialog;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.event.ScrollBottomAndShowEvent;
import com.up366.mobile.common.helper.GuideDialogHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.course.mgr.CourseInfo;
import com.up366.mobile.course.mgr.DailyInterestInfo;
import com.up366.mobile.databinding.CourseUrgeBookItemViewBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseUrgeBookItemView extends FrameLayout {

    private final CourseUrgeBookItemViewBinding urgeBookBinding = DataBindingUtil
            .inflate(LayoutInflater.from(getContext()), R.layout.course_urge_book_item_view, this, true);

    /**
     * True only between an attach that registered with the event bus and the next detach.
     */
    private boolean registered;

    public CourseUrgeBookItemView(Context context) {
        this(context, null);
    }

    public CourseUrgeBookItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseUrgeBookItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (GuideDialogHelper.getInst().isHasShow()) {
            return;
        }
        EventBusUtilsUp.register(this);
        registered = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Mirrors onAttachedToWindow: unregisters whenever this view registered on attach.
        if (!registered) {
            return;
        }
        registered = false;
        EventBusUtilsUp.unregister(this);
    }

    public void setData(DailyInterestInfo data) {
        urgeBookBinding.name.setText(data.getBookName());
        urgeBookBinding.num.setText(data.getMark());
        BitmapUtilsUp.display(urgeBookBinding.icon, data.getCoverImg(), R.drawable.icon_dubbing);
        urgeBookBinding.iconNew.setVisibility(data.isNew() ? VISIBLE : INVISIBLE);
        ViewUtil.bindOnClickListener(this, v -> {
            // Only these three names map to an analytics event; other books log nothing here but
            // still open.
            if ("读一读".equals(data.getBookName())) {
                Up366AppMonitor.onEvent(CustomEvent.智能课堂_读一读);
            } else if ("写一写".equals(data.getBookName())) {
                Up366AppMonitor.onEvent(CustomEvent.智能课堂_写一写);
            } else if ("配音达人".equals(data.getBookName())) {
                Up366AppMonitor.onEvent(CustomEvent.智能课堂_配音达人);
            }
            Logger.info("TAG - CourseUrgeBookItemView - click - " + data.getBookName());
            // The result arrives in a callback, and a null result leads to the course selection
            // dialog.
            Auth.cur().cache().load("InterestSelectCourseActivity-sel-course", CourseInfo.class, courseInfo -> {
                if (courseInfo == null) {
                    // The view's context must be an Activity because it is cast for the dialog;
                    // only result code 0 continues to the study page, so cancelling opens nothing.
                    new InterestSelectCourseDialog((Activity) getContext()).show(InterestSelectCourseDialog.TYPE_FROM_COURSE, (code, info, course) -> {
                        if (code == 0) {
                            openStudyPage(data, course);
                        }
                    });
                } else {
                    openStudyPage(data, courseInfo);
                }
            });
        });
    }

    private void openStudyPage(DailyInterestInfo data, CourseInfo courseInfo) {
        // Saves the choice only for a positive course id, so a later tap skips the dialog; other
        // ids still open the page but are not remembered.
        if (courseInfo.getCourseId() > 0)
            Auth.cur().cache().put("InterestSelectCourseActivity-sel-course", courseInfo, 15552000000L);
        BookInfoStudy info = new BookInfoStudy();
        info.setBookId(data.getBookId());
        info.setCourseId(courseInfo.getCourseId());
        info.setBookName(data.getBookName());
        info.setBookType(data.getBookType());
        Intent intent = new Intent(getContext(), StudyActivity.class);
        intent.putExtra("book", info);
        getContext().startActivity(intent);
        // Clears the new flag on the model only; the badge is set in setData, so it changes on the
        // next bind.
        data.setNew(false);
        Auth.cur().cache().put("book-cached-version-" + info.getBookId(), data.getMobileRevision(), 7776000000L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScrollBottomAndShowEvent.ShowEvent event) {
        // Acts only for the tile whose displayed name is the dubbing book, read from the bound
        // text rather than from the model.
        if (!"配音达人".equals(urgeBookBinding.name.getText().toString())) {
            return;
        }

        GuideDialogHelper.getInst().addPeiyinTip(urgeBookBinding.focusView);

        // Sets the GUIDE_PEIYIN memory flag with a 2000 lifetime right after adding the tip.
        Auth.cur().cache().putMemorySync("GUIDE_PEIYIN", true, 2000);
    }

}
