/*
 * Builds the answer-card grid from a list of AnswerCardData, colours each cell by submit, mark and
 * answer state, and turns taps into GotoQuestionEvent posts. The submit button posts a
 * NotifityDetailMainActivity flag picked from the model and whether the work is submitted. The
 * card view is moved between an overlay container and a FrameLayout meant for a pager, and only
 * one of them holds it at a time. onEventMainThread takes answer updates, redraws the cells and,
 * after 200 ms, auto-advances with nextPager. setAnswerCardData must run before any method that
 * walks cardList.
 */
package com.up366.mobile.homework.exercise.helper;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.DpUtilsUp;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.logic.common.event_bus.GotoQuestionEvent;
import com.up366.logic.common.event_bus.NotifityDetailMainActivity;
import com.up366.logic.common.event_bus.UserAnswerUpdate;
import com.up366.logic.common.ui.ViewUtil;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.homework.AnswerCardData;
import com.up366.logic.homework.HWEngineModel;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.widget.ErrorQueHalfRightDrawable;
import com.up366.mobile.common.utils.AnimUtils;
import com.up366.mobile.homework.views.AnswerCardLayoutV2;

import java.util.List;

/**
 * 答题卡布局管理
 * 1. 答题卡布局显示或隐藏
 * 2. 答题卡格子的数据绑定
 * 3. 提交按钮事件的处理
 */
@NBSInstrumented
public class AnswerCardHelperNew {
    private final Context context;                   //上下文
    private List<AnswerCardData> cardList;          //答题卡数据列表
    private final ViewGroup cardViewRoot; //页面布局
    /**
     * Created empty here and handed out by getAnswerCardViewInpager; setCardViewShowInPager
     * decides whether the card view sits in it.
     */
    private final ViewGroup cardViewRootInPager;
    private final View answerCardView;   //答题卡布局
    /**
     * Result colours are used only when both flags are true; hasMarked starts true, so only
     * hasSubmit decides until setHasMarked(false) is called.
     */
    private boolean hasSubmit = false;
    private boolean hasMarked = true;  //是否查看报告的标志位
    @ViewInject(R.id.hw_answer_card_layout)
    private AnswerCardLayoutV2 cardLayout;
    @ViewInject(R.id.hw_answer_card_layout_scroll_view)
    private ScrollView scrollView;
    @ViewInject(R.id.btn_submit_question)
    private Button submitBtn;
    /**
     * While set, a submit tap shows disableTip as a toast instead of posting anything.
     */
    private boolean disableBtn = false;
    private String disableTip;
    /**
     * Selects the submit button text and the event flag that onSubmitButtonClick posts.
     */
    private int model;

    public AnswerCardHelperNew(Context context, ViewGroup cardViewRoot, int model) {
        this.context = context;
        this.model = model;
        this.cardViewRoot = cardViewRoot;
        cardViewRootInPager = new FrameLayout(context);

        // The card layout is inflated once and its fields injected, so submitBtn and cardLayout
        // exist before setAnswerCardData; the view has no parent until setCardViewShowInPager adds
        // it.
        answerCardView = View.inflate(context, R.layout.answer_card_layout_new, null);
        ViewUtils.inject(AnswerCardHelperNew.this, answerCardView);
    }

    public void setAnswerCardData(List<AnswerCardData> cardList) {
        this.cardList = cardList;
        initViewData();
    }

    //初始化视图数据
    private void initViewData() {
        // One square LayoutParams (side from resources, 20 dp left margin, 5 px elsewhere) is
        // shared by every cell. Existing cells are removed first so a redraw doesn't duplicate
        // them.
        int side = (int) cardLayout.getResources().getDimension(R.dimen.report_answer_card_item_side);
        FrameLayout.LayoutParams paramsAnswer = new FrameLayout.LayoutParams(side, side);
        paramsAnswer.setMargins(DpUtilsUp.dp2px(20), 5, 5, 5);
        cardLayout.removeAllViews();
        for (final AnswerCardData data : cardList) {
            // Entries of type 0 get no cell; getNoAnswerNum and gotoPageByFirstNoAnswer also count
            // only type 1.
            if (data.getType() == 0) {
                continue;
            }
            TextView child = (TextView) LayoutInflater.from(context).inflate(R.layout.report_answer_card_item, null);
            cardLayout.addView(child);
            child.setText(Html.fromHtml(data.getName()));
            child.setTextColor(Color.WHITE);
            // Cell id is bigPos * 1000 + smallPos, so big 3, small 2 becomes 3002;
            // updateSelectAnswerCardItem looks cells up with the same formula.
            child.setId(data.getBigPos() * 1000 + data.getSmallPos());
            child.setLayoutParams(paramsAnswer);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The helper only posts the target positions; whoever receives
                    // GotoQuestionEvent turns the page.
                    EventBusUtils.post(new GotoQuestionEvent(data.getBigPos(), data.getSmallPos()));
                }
            });
            // After submit and marking, result 1 is green, result 2 is red, and any other result
            // is drawn half-right if the question was answered (state 1) and red otherwise.
            if (hasSubmit && hasMarked) {
                if (data.getResult() == 1) {
                    child.setBackgroundResource(R.drawable.circle_vocabulary_right);
                    child.setTextColor(0xff50cc98);
                } else if (data.getResult() == 2) {
                    child.setBackgroundResource(R.drawable.circle_vocabulary_wrong);
                    child.setTextColor(0xffFB6565);
                } else {
                    if (data.getState() == 1) {
                        // Rate is an integer percent: 3 right of 4 gives 75. A zero total, or zero
                        // right, falls back to 50, so the drawable still shows a split.
                        int rightRate = 0;
                        if (data.getSheetData().getTotalNum() != 0) {
                            rightRate = (data.getSheetData().getRightNum() * 100) / data.getSheetData().getTotalNum();
                        }
                        if (rightRate == 0) {
                            rightRate = 50;
                        }
                        // View.setBackground exists only from API 16, so older devices use the
                        // deprecated setBackgroundDrawable.
                        if (android.os.Build.VERSION.SDK_INT >= 16)
                            child.setBackground(new ErrorQueHalfRightDrawable(rightRate));
                        else
                            child.setBackgroundDrawable(new ErrorQueHalfRightDrawable(rightRate));
                        child.setTextColor(0xfff47920);

                    } else {
                        child.setBackgroundResource(R.drawable.circle_vocabulary_wrong);
                        child.setTextColor(0xffFB6565);
                    }
                }
            } else {
                // Before submit or marking, answered cells are orange and unanswered ones grey.
                if (data.getState() == 1) {
                    child.setBackgroundResource(R.drawable.circle_vocabulary_has_done);
                    child.setTextColor(0xffFCAF66);
                } else {
                    child.setBackgroundResource(R.drawable.circle_vocabulary_no_done);
                    child.setTextColor(0xffaaaaaa);
                }
            }
        }
    }

    public View getAnswerCardViewInpager() {
        return cardViewRootInPager;
    }

    public void fixCardHeight() {
    }

    /**
     * Only the listed models get new button text; other models keep the layout's label. Cell
     * colours change only at the next initViewData, through setAnswerCardData or an answer update.
     */
    public void setHasSubmit(boolean hasSubmit) {
        this.hasSubmit = hasSubmit;
        switch (model) {
            case HWEngineModel.MODEL_FINISH_HOMEWORK:
            case HWEngineModel.MODEL_COURSE_BOOK:
            case HWEngineModel.MODEL_ISMART_MYLAB:
            case HWEngineModel.MODEL_BOOK_TEST_CHAPTER:
                submitBtn.setText(hasSubmit ? "查看报告" : "提交试卷");
                break;
            case HWEngineModel.MODEL_SIMILAR_QUESTION:
            case HWEngineModel.MODEL_SELF_STUDY:
            case HWEngineModel.MODEL_ERROR_QUE:
            case HWEngineModel.MODEL_WORD_NOTE:
                submitBtn.setText(hasSubmit ? "查看报告" : "提交");
                break;
        }
    }

    /**
     * Like setHasSubmit, this doesn't redraw; it affects the next initViewData.
     */
    public void setHasMarked(boolean hasMarked) {
        this.hasMarked = hasMarked;
    }


    public void setCardViewShowInPager(boolean sure) {
        // Both containers are cleared first so the card view is never added while it still has a
        // parent, which Android rejects. This also removes anything else in cardViewRoot, and
        // isShow reads that container's child count.
        cardViewRootInPager.removeAllViews();
        cardViewRoot.removeAllViews();
        if (sure)
            cardViewRootInPager.addView(answerCardView);
        else
            cardViewRoot.addView(answerCardView);
    }

    /**
     * Only stores the state and tip; it is checked on the next submit tap.
     */
    public void disableSubmit(boolean state, String tip) {
        disableTip = tip;
        disableBtn = state;
    }

    @OnClick(R.id.btn_submit_question)
    public void onClick(final View view) {
        // When disabled, the toast shows for any click routed here, before the id is looked at.
        if (disableBtn) {
            ToastUtils.showToastMessage(disableTip);
        } else {
            switch (view.getId()) {
                case R.id.btn_submit_question:
                    onSubmitButtonClick();
                    break;
            }
        }
    }

    /**
     * 根据题号跳转到指定题目
     */
    public void gotoPageByQuestionNo(String qNo) {
        // Matches qNo against each entry's name with equals and jumps to the first hit, type 0
        // entries included. Empty or null input, or no match, only logs a warning.
        if (StringUtils.isEmptyOrNull(qNo)) {
            Logger.warn("gotoPageByQuestionNo questionNo is null...");
            return;
        }
        for (AnswerCardData data : cardList) {
            if (qNo.equals(data.getName())) {
                EventBusUtils.post(new GotoQuestionEvent(data.getBigPos(), data.getSmallPos()));
                return;
            }
        }
        Logger.warn("gotoPageByQuestionNo not found questionNo : " + qNo);
    }

    /**
     * For models with two flags, hasSubmit picks report over submit: MODEL_SELF_STUDY after submit
     * posts FLAG_VIEW_SELF_STUDY_REPORT, before it FLAG_SUBMIT_SELF_STUDY. The other models post
     * one flag regardless, and an unlisted model throws IllegalStateException.
     */
    private void onSubmitButtonClick() {
        switch (model) {
            case HWEngineModel.MODEL_CUR_HOMEWORK: {
                EventBusUtils.post(new NotifityDetailMainActivity(NotifityDetailMainActivity.FLAG_SUBMIT_HOME_WORK));
                break;
            }
            case HWEngineModel.MODEL_FINISH_HOMEWORK: {
                EventBusUtils.post(new NotifityDetailMainActivity(NotifityDetailMainActivity.FLAG_VIEW_HOME_WORK_REPORT));
                break;
            }
            case HWEngineModel.MODEL_ERRORNOTE: {
                EventBusUtils.post(new NotifityDetailMainActivity(NotifityDetailMainActivity.FLAG_NOTIFITY_FINISHED));
                break;
            }
            case HWEngineModel.MODEL_ERROR_SIMILIRA: {
                EventBusUtils.post(new NotifityDetailMainActivity(NotifityDetailMainActivity.FLAG_NOTIFITY_FINISHED));
                break;
            }
            case HWEngineModel.MODEL_COURSE_BOOK:
                if (hasSubmit)
                    EventBusUtils.post(new NotifityDetailMainActivity(NotifityDetailMainActivity.FLAG_VIEW_COURSE_BOOK_REPORT));
                else
                    EventBusUtils.post(new NotifityDetailMainActivity(NotifityDetailMainActivity.FLAG_SUBMIT_COURSE_BOOK));
                break;
            case HWEngineModel.MODEL_SIMILAR_QUESTION:
                if (hasSubmit)
                    EventBusUtils.post(new NotifityDetailMainActivity(NotifityDetailMainActivity.FLAG_VIEW_SIMILAR_QUESTION_REPORT));
                else
                    EventBusUtils.post(new NotifityDetailMainActivity(NotifityDetailMainActivity.FLAG_SUBMIT_SIMILAR_QUESTION));
                break;
            case HWEngineModel.MODEL_SELF_STUDY:
                if (hasSubmit)
                    EventBusUtils.post(new NotifityDetailMainActivity(NotifityDetailMainActivity.FLAG_VIEW_SELF_STUDY_REPORT));
                else
                    EventBusUtils.post(new NotifityDetailMainActivity(NotifityDetailMainActivity.FLAG_SUBMIT_SELF_STUDY));
                break;
            case HWEngineModel.MODEL_ISMART_MYLAB: {
                EventBusUtils.post(new NotifityDetailMainActivity(NotifityDetailMainActivity.FLAG_SUBMIT_MY_LAB));
                break;
            }
            case HWEngineModel.MODEL_BOOK_TEST_CHAPTER:
                if (hasSubmit)
                    EventBusUtils.post(new NotifityDetailMainActivity(NotifityDetailMainActivity.FLAG_VIEW_TEST_REPORT));
                else
                    EventBusUtils.post(new NotifityDetailMainActivity(NotifityDetailMainActivity.FLAG_SUBMIT_TEST_CHAPTER));
                break;
            case HWEngineModel.MODEL_ERROR_QUE:
                if (hasSubmit)
                    EventBusUtils.post(new NotifityDetailMainActivity(NotifityDetailMainActivity.FLAG_ERROR_QUE_REPORT));
                else
                    EventBusUtils.post(new NotifityDetailMainActivity(NotifityDetailMainActivity.FLAG_ERROR_QUE));
                break;
            case HWEngineModel.MODEL_WORD_NOTE:
                if (hasSubmit)
                    EventBusUtils.post(new NotifityDetailMainActivity(NotifityDetailMainActivity.FLAG_WORD_NOTE_REPORT));
                else
                    EventBusUtils.post(new NotifityDetailMainActivity(NotifityDetailMainActivity.FLAG_WORD_NOTE));
                break;
            default:
                throw new IllegalStateException("未定义这种类型的key： - "+ model);
        }
    }

    public List<AnswerCardData> getCardList() {
        return cardList;
    }

    //获取未答题目数
    public int getNoAnswerNum() {
        // Counts type 1 entries still in state 0; a null or empty list gives 0. Five gradable
        // entries with two unanswered return 2.
        int noAnswerNum = 0;
        if (cardList == null || cardList.size() == 0)
            return noAnswerNum;
        for (AnswerCardData data : cardList) {
            if (data.getType() == 1 && data.getState() == 0) {
                noAnswerNum++;
            }
        }
        return noAnswerNum;
    }

    /**
     * True when the current entry is a sub-question (smallPos not -1) and the next entry belongs
     * to another big question, meaning it was the last one in its group.
     */
    private boolean isComplexLastQuestion(AnswerCardData cardData, AnswerCardData nextData) {
        return (cardData.getSmallPos() != -1 && cardData.getBigPos() != nextData.getBigPos());
    }

    /**
     * 自定翻页事件
     */
    private void nextPager(String key) {
        // Only an entry whose key matches and whose sheet data is a plain question starts a scan.
        // The inner loop returns on every path, including reaching the end, so at most one match
        // is handled.
        for (int i = 0; i < cardList.size(); i++) {
            AnswerCardData c = cardList.get(i);
            if (!key.equals(c.getKey()) || !c.getSheetData().isPlainQuestion()) {
                continue;
            }
            //遍历下一题找到大题的最后一题
            for (int j = i + 1; j <= cardList.size(); j++) {
                // j runs up to size so the end of the list is handled inside the loop. Past the
                // last entry, only a top-level question (smallPos -1) moves on to bigPos + 1; the
                // last sub-question stays put.
                if (j == cardList.size()) {
                    if (c.getSmallPos() == -1) {
                        EventBusUtils.post(new GotoQuestionEvent(c.getBigPos() + 1, c.getSmallPos()));
                    }
                    return;
                }
                AnswerCardData nextData = cardList.get(j);
                //如果是复杂题的最后一小题
                boolean isLast = isComplexLastQuestion(c, nextData);
                if (isLast) {
                    return;
                }
                // A gap in big positions moves to the first big question after the current one:
                // from (2,-1) with next at big 4, it posts (3, 0).
                if (nextData.getBigPos() - c.getBigPos() > 1) {
                    EventBusUtils.post(new GotoQuestionEvent(c.getBigPos() + 1, 0));
                    return;
                }
                //如果同属一大题，有小题空了，直接跟进到空题
                if ((nextData.getBigPos() - c.getBigPos()) == 0 && (nextData.getSmallPos() - c.getSmallPos()) > 1) {
                    EventBusUtils.post(new GotoQuestionEvent(c.getBigPos(), c.getSmallPos() + 1));
                    return;
                }
                // Type 0 entries are stepped over, so the scan continues to the next gradable
                // entry.
                if (nextData.getType() == 1) {
                    EventBusUtils.post(new GotoQuestionEvent(nextData.getBigPos(), nextData.getSmallPos()));
                    return;
                }
            }

        }
    }

    public void onEventMainThread(UserAnswerUpdate message) {
        final String key = message.getKey();
        // Updates with an empty or null key are ignored entirely.
        if (!StringUtils.isEmptyOrNull(key)) {
            //处理数据，根据key找到当前答题的题目
            if (message.isHasAnswerd())
            TaskUtils.postMainTaskDelay(new Task() {

                @Override
                public void run() throws Exception {
                    // Runs 200 ms later on the main thread, so the auto-advance happens after the
                    // status change and redraw below.
                    nextPager(key);
                }
            }, 200);
            // This loop runs for every non-empty key; the if above guards only the delayed
            // nextPager call.
            for (AnswerCardData c : cardList) {
                if (key.equals(c.getKey())) {
                    // An entry already at status 1 that is answered again needs no redraw, so the
                    // loop stops without touching the grid.
                    if (c.getSheetData().getStatus() == 1 && message.isHasAnswerd())
                        break;
                    c.getSheetData().setStatus(message.isHasAnswerd() ? 1 : 0);
                    //更新视图数据
                    initViewData();
                    break;
                }
            }
        }
    }


    public void handleAnswerCardBtnClick(final View answerCardView) {
        // Calls made while a previous fade is still running are ignored, which stops overlapping
        // toggles.
        if (answerCardView.getAnimation() == null || answerCardView.getAnimation().hasEnded()) {
            final Animation.AnimationListener animListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ViewUtil.gone(answerCardView);
                    setCardViewShowInPager(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };

            if (answerCardView.getVisibility() == View.VISIBLE) {
                AnimUtils.fadeOut(answerCardView);
                answerCardView.getAnimation().setAnimationListener(animListener);
            } else {
                // Showing moves the card into cardViewRoot before fading it in, which makes isShow
                // true.
                setCardViewShowInPager(false);
                ViewUtil.visible(answerCardView);
                AnimUtils.fadeIn(answerCardView);
                fixCardHeight();
            }
            // Any touch-down on the card fades it out with the same listener; returning true
            // consumes the touch.
            answerCardView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        AnimUtils.fadeOut(answerCardView);
                        answerCardView.getAnimation().setAnimationListener(animListener);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * 跳转到第一道未答的题目
     */
    public void gotoPageByFirstNoAnswer() {
        // Jumps to the first unanswered type 1 entry in list order; if all are answered, nothing
        // is posted.
        for (AnswerCardData data : cardList) {
            if (data.getType() == 1 && data.getState() == 0) {
                EventBusUtils.post(new GotoQuestionEvent(data.getBigPos(), data.getSmallPos()));
                break;
            }
        }
    }

    public boolean isShow() {
        // True only while the card sits in cardViewRoot, after setCardViewShowInPager(false).
        return this.cardViewRoot.getChildCount() > 0;
    }


    public void updateSelectAnswerCardItem(int position, int smallPos) {
        // Uses the same id formula as initViewData; when the cell is found it only writes a debug
        // log and its look stays as it is.
        TextView item = (TextView) cardLayout.findViewById(position * 1000 + smallPos);
        if (item != null) {
            Logger.debug("这里可以改变当前题号的颜色，暂时不需要实现。");
        }
    }


}
