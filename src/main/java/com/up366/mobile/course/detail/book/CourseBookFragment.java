/*
 * Shows a course's book list and a banner for the course's first live session, and opens,
 * downloads or deletes books from that list. onCreate registers for events and makes the Handler;
 * onCreateView injects the views, shows a progress dialog and calls initView. initView builds the
 * adapter, starts a web refresh and then reads cached books and lives from the database in the
 * background. CourseBookRefresh events for this course and every LivesUpdateEvent re-read the
 * database and redraw the list and banner. The banner's Handler ticks a countdown once a second,
 * and a click on it opens the live room after a permission request.
 */
package com.up366.mobile.course.detail.book;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.download.DownloadInfo;
import com.up366.common.log.Logger;
import com.up366.common.recyclerview.RecycleViewDivider;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.common.task.DbTask;
import com.up366.common.DpUtilsUp;
import com.up366.common.utils.EncryptUtil;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.FileUtils;
import com.up366.common.utils.JumperUtils;
import com.up366.live.LiveRoomActivity;
import com.up366.live.utils.RequestProxy;
import com.up366.logic.common.event_bus.CourseBookRefresh;
import com.up366.logic.common.event_bus.LivesUpdateEvent;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.PreferenceUtils;
import com.up366.logic.common.utils.TimeUtils;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.course.db.CourseLive;
import com.up366.logic.course.logic.detail.book.ICourseBookMgr;
import com.up366.logic.course.logic.detail.live.ICourseLiveMgr;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.logic.gjsbook.GJSFileHelper;
import com.up366.logic.flipbook.logic.listenbook.FlipbookFileHelper;
import com.up366.logic.homework.logic.markservice.util.StringUtil;
import com.up366.logic.live.ILiveRoomMgr;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;
import com.up366.logic.mine.logic.personalinfo.UserInfo;
import com.up366.mobile.R;
import com.up366.mobile.common.DownloadHelper;
import com.up366.mobile.common.ui.RefreshViewUtil;
import com.up366.mobile.common.ui.baseui.IPermissionsCallback;
import com.up366.mobile.common.utils.CuDialog;
import com.up366.mobile.common.utils.PermissionUtils;
import com.up366.mobile.course.detail.BaseCourseFragment;
import com.up366.mobile.flipbook.gjsbook.BookData;
import com.up366.mobile.flipbook.gjsbook.chapter.GjsChapterActivity;
import com.up366.mobile.flipbook.htmlbook.HtmlBookActivityV1;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

import java.util.Collections;
import java.util.List;

@NBSInstrumented
public class CourseBookFragment extends BaseCourseFragment {
    @ViewInject(R.id.iscb_refresh_list)
    private RecyclerView listView;
    @ViewInject(R.id.title_text)
    private TextView tvTitle;
    /**
     * Written on the database thread in doInBackground and read on the main thread in
     * onPostExecute; once a load has finished it is never null, because an empty list replaces a
     * null result.
     */
    private List<BookInfo> bookList;
    @ViewInject(R.id.iscb_pull_layout)
    private PullRefreshLayout pullRefreshLayout;
    private ICourseBookMgr courseBookMgr;
    private CourseBookAdapter adapter;

    /**
     * First live row from the database for this course; null makes initLiveViewData hide the
     * banner.
     */
    private CourseLive courseLive;// 直播对应对象
    @ViewInject(R.id.live_layout)
    private View live_layout;// 整个-直播-布局

    @ViewInject(R.id.is_live_tv_name)
    private TextView is_live_tv_name;// 直播名称
    @ViewInject(R.id.is_live_tv_starttime)
    private TextView is_live_tv_starttime;// 直播时间、状态
    private boolean onCreate = true;

    /**
     * Recreated by initData in onCreate and on every onResume; countdown ticks are posted to it,
     * and onDestroy drops pending callbacks from whichever instance is current.
     */
    Handler mHandler;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the view is returned as the fragment's root.
        View v = inflater.inflate(R.layout.is_course_book, null);
        ViewUtils.inject(this, v);
        onCreate = true;
        // The dialog stays up until initViewData finds at least one book or a CourseBookRefresh
        // for this course arrives.
        showProgressDialog();
        // Must follow ViewUtils.inject, because initView writes to the injected views at once.
        initView();
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the fragment receives events through its two
        // onEventMainThread methods.
        EventBusUtils.register(this);
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Ends any pull-down animation left running when the fragment is shown or hidden.
        RefreshViewUtil.completeOnlyPullDown(pullRefreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // The adapter was registered in initView, so it has to be unregistered here as well.
        EventBusUtils.unregister(adapter);
    }

    @OnClick({R.id.iscdm_title_back})
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iscdm_title_back:
                getActivity().finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Loads the books and the first live for the course from the database in the background. Then,
     * on the main thread, it hides the progress dialog only when books exist and passes them to
     * the adapter and the banner. It runs at the end of initView and on each matching
     * CourseBookRefresh, and it also sets the courseId field used by the countdown and by the live
     * event.
     */
    private void initViewData() {
        courseBookMgr = ContextMgr.getService(ICourseBookMgr.class);
        courseId = getCourseId();
        DbTask.handle(new DbTask.DBNoParamHandler<String>() {
            @Override
            protected String doInBackground(Void... params) {
                bookList = courseBookMgr.getBookListFromDB(courseId);
                // Without this, bookList.size() in onPostExecute would throw when the database
                // returns null.
                if (bookList == null) bookList = Collections.emptyList();
                List<CourseLive> lives = ContextMgr.getService(ICourseLiveMgr.class).getLivesFromDB(courseId + "");
                // Only the first live is shown; any others are ignored.
                if (lives != null && lives.size() > 0) {
                    courseLive = lives.get(0);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                // With an empty list the dialog stays up, so the later refresh event can close it.
                if (bookList.size() > 0)
                    dismissProgressDialog();
                if (null != adapter) {
                    adapter.setDatas(bookList);
                    initLiveViewData();
                }
            }
        });

    }

    /**
     * Holds 0 until initViewData runs; the countdown refresh and the LivesUpdateEvent lookup both
     * read this field rather than getCourseId().
     */
    int courseId = 0;

    private void initView() {
        tvTitle.setText(getCourseInfo().getCourseName());
        // When the view is recreated, the old adapter stops receiving events before a new one
        // replaces it.
        if (adapter != null) {
            EventBusUtils.unregister(adapter);
        }
        adapter = new CourseBookAdapter(getActivity());
        EventBusUtils.register(adapter);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Draws a 1dp divider in colour 0xFFF0F0F0 between rows.
        listView.addItemDecoration(new RecycleViewDivider(getActivity()).height(DpUtilsUp.dp2px(1.0F)).color(0xFFF0F0F0));
        listView.setAdapter(adapter);
        // The label "CourseBookFragment" matches the one loadWebData passes to getLabelName, so
        // both the pull and the first load use the same refresh label.
        RefreshViewUtil.initRefreshView("CourseBookFragment", pullRefreshLayout, null, new RefreshViewUtil.OnRefresh() {
            @Override
            public void onRefresh(String labelId) {
                loadWebData();
            }
        });
        // Starts the web request first; the cached database rows are shown by initViewData at the
        // end of this method while the request is in flight.
        loadWebData();

        adapter.setOnItemClickListener(new RecyclerCommonAdpter.OnItemClickListener<BookInfo>() {
            @Override
            public void onClick(View v, final BookInfo book, final int position) {
                // Only rows with viewType 1 are books; any other row ignores taps.
                if (book.getViewType() != 1)
                    return;
                if (!book.canUseByMobile()) {
                    String tip = book.getCanUseTip();
                    CuDialog.showOkDialog(getActivity(), tip);
                } else {
                    // Books of type 2 are marked with down state 4 before their download info is
                    // read.
                    if (book.getBookType() == 2) {
                        book.setDownState(4);
                    }
                    DownloadInfo info = book.getDownloadInfo();
                    // A type 1 book that downloaded but needs an update has both its book state
                    // and its info state reset to 0, and its row is redrawn before the success
                    // check below.
                    if (info.isSuccess() && book.getBookType() == 1 && book.isNeedUpdate()) {
                        book.setDownState(0);
                        info.setState(0);
                        adapter.notifyItemChanged(position);
                    }
                    if (info.isSuccess()) {
                        Bundle bundle = new Bundle();
                        BookData bookData = new BookData();
                        bookData.bookId = book.getBookId();
                        bookData.courseId = book.getCourseId();
                        bookData.castFrom("course");
                        bundle.putSerializable("bookData", bookData);
                        // Type 1 books have their flipbook directory checked with EncryptUtil. If
                        // the check fails, the error is logged and the user is asked whether to
                        // download again; answering yes resets the state to 0 and queues the
                        // download.
                        if (book.getBookType() == 1 && !EncryptUtil.valid(FlipbookFileHelper.getFlipBookDir(book.getBookId()))) {
                            Logger.error("文件校验错误：" + EncryptUtil.errMsg());
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("提示")
                                    .setMessage("检测到文件丢失，是否重新下载？")
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            book.setDownState(0);
                                            downloadBookCatalog(book);
                                        }
                                    }).setNegativeButton("否", null).show();
                        } else {
                            // If the catalog HTML file exists, the HTML reader opens; otherwise
                            // the chapter screen opens. Both receive the same "bookData" bundle.
                            String displayPath = FlipbookFileHelper.getCatalogHtmlPath(book);
                            if(FileUtils.isFileExists(displayPath)){
                                JumperUtils.JumpTo(getActivity(), HtmlBookActivityV1.class, bundle);
                            }else {
                                JumperUtils.JumpTo(getActivity(), GjsChapterActivity.class, bundle);
                            }
                            // Stores the id of the last opened book under the key
                            // "RaletiveBookId".
                            PreferenceUtils.putString("RaletiveBookId", book.getBookId());
                        }
                    } else {
                        downloadBookCatalog(book);
                    }
                }
            }
        });
        // A long press acts only on book rows in down state 4. Type 2 books are only logged. For
        // other books, the user confirms, and then the book's root directory is deleted, its state
        // is reset to 0 and its row is redrawn.
        adapter.setOnItemLongClickListener(new RecyclerCommonAdpter.OnItemLongClickListener<BookInfo>() {
            @Override
            public void onLongClick(View v, final BookInfo book, final int position) {
                if (book.getViewType() != 1)
                    return;
                if (book.getDownState() == 4) {
                    // 删除本地课本操作
                    if (book.getBookType() == 2)
                        Logger.debug("校本教材不需要删除");
                    else
                        CuDialog.showDialog(getActivity(), getResources().getString(R.string.delete_mine_book), new CommonCallBack<String>() {
                            @Override
                            public void onResult(int code) {// 删除目录数据
                                FileHelper.deleteDir(GJSFileHelper.getBookRootPath(book.getBookId()));// 1.
                                // 删除
                                // 文件
                                book.setDownState(0);// 2.
                                // 更新
                                // 本地
                                // 课本状态
                                adapter.notifyItemChanged(position);// 3.更新UI
                            }
                        });
                }
            }
        });

        initViewData();
    }

    /**
     * 章节数为空时先获取课本目录，再加入下载
     */
    private void downloadBookCatalog(BookInfo book) {
        // Requests the chapters from the web only when the database has none for this book; the
        // download is queued in either case.
        courseBookMgr = ContextMgr.getService(ICourseBookMgr.class);
        if (courseBookMgr.countChapters(book.getBookId()) < 1) {
            courseBookMgr.getChaptersFromWeb(book, "labelId");
        }
        DownloadHelper.addToDownload(getActivity(), book.getDownloadInfo());
    }


    /**
     * 目录数据
     */
    private void loadWebData() {
        // Fires the book-list request under the fragment's refresh label, along with a reload of
        // the course's live list; results come back through the event handlers below.
        courseBookMgr = ContextMgr.getService(ICourseBookMgr.class);
        courseBookMgr.getCourseBookList(RefreshViewUtil.getLabelName("CourseBookFragment"), getCourseId());
        ContextMgr.getService(ICourseLiveMgr.class).loadCourseLiveList(getCourseId() + "");// 主动刷新直播

    }


    private void initData() {
        // Called from onCreate and onResume, so the Handler is bound to the main thread's looper.
        mHandler=new Handler();
    }

    /**
     * 刷新直播
     */
    private void initLiveViewData() {
        // Hides the banner when there is no live. Otherwise it fills in the name and the start
        // text from TimeUtils.getBeginTime and sets up the click handler.
        if (courseLive == null) {
            live_layout.setVisibility(View.GONE);
        } else {
            live_layout.setVisibility(View.VISIBLE);
            is_live_tv_name.setText(courseLive.getLcName());
            String startTime = TimeUtils.getBeginTime(courseLive.getBeginTime(), courseLive.getStatus());
            is_live_tv_starttime.setText(startTime);
            // 倒计时
            if(startTime.contains("倒计时")){
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // courseLive can be cleared by a LivesUpdateEvent between ticks; the tick
                        // then stops.
                        if (courseLive == null) {
                            return;
                        }
                        String startTime = TimeUtils.getBeginTime(courseLive.getBeginTime(), courseLive.getStatus());
                        is_live_tv_starttime.setText(startTime);
                        if(startTime.contains("倒计时")){
                            mHandler.postDelayed(this, 1000);
                        }else {
                            // 发起刷新请求
                            ContextMgr.getService(ICourseLiveMgr.class).loadCourseLiveList(courseId + "");// 主动刷新直播
                        }
                    }
                }, 1000);
            }
            // 监听-进入观看直播
            live_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Checks run in order: status 2 means ended; a non-empty Gensee code means
                    // web-only; status 1 means not started. Any other status goes on to the
                    // permission request.
                    if (courseLive.getStatus() == 2) {
                        showToastMessage("直播已结束,不能进入!");
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    if(!StringUtil.isEmptyOrNull(courseLive.getGenseeCode())){
                        showToastMessage("此直播请在web端观看！！！");
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    if (courseLive.getStatus() == 1) {
                        showToastMessage("直播尚未开始，请耐心等待...");
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    } else {
                        // Sets the static index to 6 before the request; the callback acts only
                        // when it reports 6 back.
                        PermissionUtils.permisionIndexCount = 6;
                        PermissionUtils.requestToUserPermission(getActivity(), new IPermissionsCallback() {
                            @Override
                            public void onResult(int permisionIndexCount) {
                                switch (permisionIndexCount) {
                                    case 6:

                                        // Installs a static proxy on LiveRoomActivity that
                                        // forwards its user-info lookup to ILiveRoomMgr and relays
                                        // the result string back through the live module's
                                        // callback type.
                                        LiveRoomActivity.setRequestProxy(new RequestProxy() {
                                            @Override
                                            public void request(String roomId, String userId, String accessToken, final com.up366.live.utils.CommonCallBack callBack) {
                                                ContextMgr.getService(ILiveRoomMgr.class).getLiveRoomUserInfo(roomId, userId, accessToken, new CommonCallBack() {
                                                    @Override
                                                    public void onResult(String result) {
                                                        callBack.onResult(result);
                                                    }
                                                });
                                            }
                                        });
                                        // The room id, real name, username, uid as text and room
                                        // name are passed as extras, with IS_HUAWEI_PAD always
                                        // false.
                                        Intent intent = new Intent(getActivity(), LiveRoomActivity.class);
                                        intent.putExtra("roomId", courseLive.getRoomId());
                                        UserInfo userInfo = ContextMgr.getService(IAuthMgr.class).getUserInfo();
                                        intent.putExtra("nickname", userInfo.getRealname());
                                        intent.putExtra("username", userInfo.getUsername());
                                        intent.putExtra("userId", userInfo.getUid() + "");
                                        intent.putExtra("roomName", courseLive.getLcName());
                                        intent.putExtra("IS_HUAWEI_PAD", false);
                                        startActivity(intent);
                                        break;
                                }
                            }
                        });
                        // Every return path calls onClickEventExit once, matching the single enter
                        // call above.
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }
            });
        }
    }

    /**
     * Ignores events for other courses. Only a negative code shows the failure toast, and only
     * while the fragment is visible. Any matching event, success or failure, re-reads the
     * database, closes the dialog and ends the pull-down.
     */
    public void onEventMainThread(CourseBookRefresh e) { // 教材列表刷新
        if (e.getCourseId() == getCourseId()) {
            if (e.getCode() != 0 && isVisible() && e.getCode() < 0)
                showToastMessage("刷新失败！" + e.getInfo());
            initViewData();
            dismissProgressDialog();
            RefreshViewUtil.completeOnlyPullDown(pullRefreshLayout);
        }
    }

    /**
     * 直播更新后重新读取直播数据
     */
    public void onEventMainThread(LivesUpdateEvent e) {
        // Re-reads the lives on the database thread and sets courseLive to null when none remain,
        // so that initLiveViewData hides the banner on the main thread.
        DbTask.handle(new DbTask.DBNoParamHandler<String>() {
            @Override
            protected String doInBackground(Void... params) {
                List<CourseLive> lives = ContextMgr.getService(ICourseLiveMgr.class).getLivesFromDB(courseId + "");
                if (lives != null && lives.size() != 0) {
                    courseLive = lives.get(0);
                } else {
                    if (onCreate) {
                        onCreate = false;
                    }
                    courseLive = null;
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                initLiveViewData();
            }
        });
    }
}
