/*
 * Loads a show activity's description and its pages of replies from the web through IActivityMgr
 * and hands both to ActShowAdapter, which also backs a pull-to-refresh list. Pulling down, or
 * receiving an ActShowSubmitEvent, reloads the description and page 1; pulling up asks for the
 * next page based on the count already held. The replies list mirrors the last result received,
 * and the paging request is worked out from it.
 */
package com.up366.mobile.course.detail.active.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.common.utils.EventBusUtils;
import com.up366.logic.common.event_bus.ActShowSubmitEvent;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.ui.RefreshViewLogicUtil;
import com.up366.logic.course.db.show.ActShowInfo;
import com.up366.logic.course.db.show.ActShowReplyInfo;
import com.up366.logic.course.logic.detail.active.IActivityMgr;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.RefreshViewUtil;
import com.up366.mobile.common.ui.baseui.BaseActivity;
import com.up366.mobile.course.detail.question.publish.QuestionPublishActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A show activity of a course: what the teacher asks for, then the learners' shows (text and
 * pictures) that the others may like. "我要展示" opens the publish page for this activity; after a
 * show is sent the list is read again. The caller passes "activityId", "courseId" and
 * "courseName".
 */
@ContentView(R.layout.act_show_activity)
public class ActShowActivity extends BaseActivity {
    @ViewInject(R.id.act_show_title_text)
    private TextView titleText;
    @ViewInject(R.id.act_show_list)
    private RecyclerView recyclerView;
    @ViewInject(R.id.act_show_pull_layout)
    private PullRefreshLayout pullLayout;

    private ActShowAdapter adapter;
    /**
     * Holds the most recent result; its size and its last item set the next pull-up request.
     */
    private final List<ActShowReplyInfo> replies = new ArrayList<ActShowReplyInfo>();
    private String activityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Registered here and unregistered in onDestroy, so submit events reach this screen only
        // while it exists.
        EventBusUtils.register(this);
        activityId = getIntent().getStringExtra("activityId");
        titleText.setText(getIntent().getStringExtra("courseName"));
        adapter = new ActShowAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Starts the adapter with no replies before any request returns.
        adapter.setDatas(null);
        // The list pulls down to load again and up for the next page, with the adapter's footer.
        RefreshViewUtil.initRefreshLayoutDownUp("ActShowActivity", pullLayout, adapter, null, new RefreshViewUtil.OnRefresh2() {
            @Override
            public void pullDown(String labelName) {
                loadData();
            }

            @Override
            public void pullUp(String labelName) {
                // Page is the held count / 10 + 1, with the last reply as anchor: 10 held gives
                // page 2, and none held gives page 1 with no anchor.
                loadReplies(replies.isEmpty() ? null : replies.get(replies.size() - 1), replies.size() / 10 + 1);
            }
        });
        loadData();
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    private void loadData() {
        IActivityMgr actMgr = ContextMgr.getService(IActivityMgr.class);
        actMgr.getActShowInfoFromWeb(activityId, new IActivityMgr.actShowInfoResult() {
            @Override
            public void onResult(int code, String info, ActShowInfo showInfo) {
                // A success that carries no info leaves the adapter as it was; only a failing code
                // shows a toast.
                if (code == 0 && showInfo != null) {
                    adapter.setActShowInfo(showInfo);
                } else if (code != 0) {
                    showToastMessage("获取展示内容失败：" + info);
                }
            }
        });
        // A reload always starts again from page 1 with no anchor.
        loadReplies(null, 1);
    }

    /** One page of the works, after the last one held (none for the first page). */
    private void loadReplies(ActShowReplyInfo last, int page) {
        ContextMgr.getService(IActivityMgr.class).getActShowReplyListFromWeb(activityId, last, 0, page,
                RefreshViewLogicUtil.getLabelName("ActShowActivity"),
                new IActivityMgr.actShowReplyListResult() {
                    @Override
                    public void onResult(int code, String info, List<ActShowReplyInfo> replyInfo) {
                        // Each result replaces the held replies and the adapter's data, whatever
                        // the page; a null list empties the held replies.
                        replies.clear();
                        if (replyInfo != null) {
                            replies.addAll(replyInfo);
                        }
                        adapter.setDatas(replyInfo);
                        // Ends the pull-down or pull-up in progress, passing the result code.
                        RefreshViewUtil.complete(pullLayout, code);
                    }
                });
    }

    @OnClick({R.id.act_show_title_back, R.id.act_show_publish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_show_title_back:
                finish();
                break;
            case R.id.act_show_publish:
                Intent intent = new Intent(this, QuestionPublishActivity.class);
                // The publish screen gets the title shown here as its "name".
                intent.putExtra("name", titleText.getText().toString());
                // courseId is read as an int extra, 0 if it is absent.
                intent.putExtra("courseId", getIntent().getIntExtra("courseId", 0));
                intent.putExtra("activityId", activityId);
                intent.putExtra("fromType", QuestionPublishActivity.SHOW_FLAG);
                startActivity(intent);
                break;
        }
    }

    /**
     * Called on the main thread for each submitted show; it reloads the description and the first
     * page.
     */
    public void onEventMainThread(ActShowSubmitEvent e) {
        loadData();
    }
}
