/*
 * A screen that shows one word-note summary followed by per-subject wrong-question summaries in a
 * pull-to-refresh list. On view creation it injects the views, registers for bus events and fills
 * the list at once from a JSON cache kept in preferences under the current user id. Resuming,
 * being shown again, pulling down, logging in and logging out each start two independent service
 * requests. Each successful reply stores its list and rebuilds the combined list, which is then
 * written back to the same cache. Taps on rows are routed by each item's view type.
 */
package com.up366.mobile.errorque;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.recyclerview.RecycleViewDivider;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.common.DpUtilsUp;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.JumperUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.mobile.common.event_bus.AuthLoginSuccess;
import com.up366.mobile.common.event_bus.AuthLogout;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.ui.RefreshViewLogicUtil;
import com.up366.logic.common.utils.PreferenceUtils;
import com.up366.logic.errorque.logic.IErrorQueMgr;
import com.up366.logic.errorque.model.ErrorQueSubjectData;
import com.up366.logic.mine.logic.authlogin.AuthInfo;
import com.up366.logic.wordnote.logic.IWordNoteMgr;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.RefreshViewUtil;
import com.up366.mobile.common.ui.baseui.BaseFragment;
import com.up366.mobile.errorque.errorquedetail.ErrorQueDetailActivity;
import com.up366.mobile.mine.login.LoginActivity;
import com.up366.mobile.wordnote.wordlist.WordNoteListActivity;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ErrorQueFragment extends BaseFragment {

    @ViewInject(R.id.title_bar)
    private RelativeLayout titleBar;
    @ViewInject(R.id.is_error_que_title_text)
    private TextView titleText;
    @ViewInject(R.id.is_error_que_pull_layout)
    private PullRefreshLayout pullLayout;
    @ViewInject(R.id.is_error_que_pull_refresh_list)
    private RecyclerView listView;
    @ViewInject(R.id.ll_error_que_no_login)
    private LinearLayout noLogin;
    private ErrorQueListAdapter adapter;
    /**
     * Combined list handed to the adapter, reused and cleared on every rebuild: at most one
     * word-note entry first, then all subject entries.
     */
    private List<ErrorQueSubjectData> dataList;
    /**
     * Latest subject list from the wrong-question service or from the cache; null means nothing to
     * show.
     */
    private List<ErrorQueSubjectData> wrongList;
    /**
     * Latest list from the word-note service or from the cache; only its first element is ever
     * displayed.
     */
    private List<ErrorQueSubjectData> wordList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.is_error_que_main, null);
        // Must run before initView, which reads the injected fields.
        ViewUtils.inject(this, view);
        // Paired with the unregister call in onDestroy.
        EventBusUtils.register(this);
        initView();
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshWebData();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing a hidden fragment does not call onResume, so this branch refreshes when the
            // fragment is shown again.
            refreshWebData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    private void initView() {
        dataList = new ArrayList<>();
        adapter = new ErrorQueListAdapter(getActivity());
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.addItemDecoration(new RecycleViewDivider(getActivity()).column(1).height(DpUtilsUp.dp2px(10)));
        listView.setAdapter(adapter);
        // The same label is read in initListData to record the last refresh time.
        RefreshViewUtil.initRefreshViewAndCallBack("ErrorQueFragment", pullLayout, null, new RefreshViewUtil.OnRefresh() {
            @Override
            public void onRefresh(String labelId) {
                refreshWebData();
            }
        });
        // Must run after the adapter is set, because it ends in initListData, which calls
        // adapter.setDatas.
        initViewData();

        adapter.setOnItemClickListener(new RecyclerCommonAdpter.OnItemClickListener<ErrorQueSubjectData>() {
            @Override
            public void onClick(View v, ErrorQueSubjectData obj, int position) {
                // View type 0 is the word-note row and 1 is a subject row; the placeholder of type
                // 3 matches neither branch, so tapping it does nothing.
                if (obj.getViewType() == 0) {
                    if (!NetworkStatus.isConnected()) {
                        showToastMessage("网络未连接...");
                    } else {
                        JumperUtils.JumpTo(getActivity(), WordNoteListActivity.class);
                    }
                } else if (obj.getViewType() == 1) {
                    if (!NetworkStatus.isConnected()) {
                        showToastMessage("网络未连接...");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("subject", obj);
                        // Wrong-note type 0 opens the detail screen with the item passed under the
                        // key "subject"; any other type opens the word-note list instead.
                        if (obj.getWrongNoteType() == 0) {
                            JumperUtils.JumpTo(getActivity(), ErrorQueDetailActivity.class, bundle);
                        } else {
                            JumperUtils.JumpTo(getActivity(), WordNoteListActivity.class, null);
                        }
                    }
                }
            }
        });
    }

    private void refreshWebData() {
        // The two requests finish in no fixed order, and each success rebuilds the list, so the
        // first rebuild may pair a fresh result with the older other list. complete is called even
        // on failure so the spinner stops, while the previous data stays on screen.
        ContextMgr.getService(IErrorQueMgr.class).getSubjectListOfStudent(new CommonCallBack<List<ErrorQueSubjectData>>() {

            @Override
            public void onResult(int code, String info, List<ErrorQueSubjectData> result) {
                if (code == 0) {
                    wrongList = result;
                    initListData();
                }
                RefreshViewUtil.complete(pullLayout);
            }
        });
        ContextMgr.getService(IWordNoteMgr.class).getSubjectListOfStudent("0", new CommonCallBack<List<ErrorQueSubjectData>>() {

            @Override
            public void onResult(int code, String info, List<ErrorQueSubjectData> result) {
                if (code == 0) {
                    wordList = result;
                    initListData();
                }
                RefreshViewUtil.complete(pullLayout);
            }
        });
    }

    /**
     * Builds the combined list and retags the items themselves. For example, wordList [w1, w2] and
     * wrongList [a, b] give [w1(0), a(1), b(1)]. The saved JSON keeps viewType, which initViewData
     * relies on.
     */
    private void initListData() {
        // Read before the refresh time is updated for that label.
        String labelId = RefreshViewLogicUtil.getLabelName("ErrorQueFragment");
        dataList.clear();
        if (null != wordList && wordList.size() != 0) {
            ErrorQueSubjectData data = wordList.get(0);
            data.setViewType(0);
            dataList.add(data);
        }
        if (null != wrongList && wrongList.size() != 0) {
            for (ErrorQueSubjectData data : wrongList) {
                data.setViewType(1);
            }
            dataList.addAll(wrongList);
        }
        adapter.setDatas(dataList);
        RefreshViewUtil.updateRefreshTimeByLabel(labelId);
        // The cache key is the user id plus a fixed suffix, so each user has a separate cache.
        PreferenceUtils.putText(AuthInfo.getUID() + "getSubjectListOfStudent", JSON.toJSONString(dataList));
    }

    private void initViewData() {
        // The not-logged-in panel is visible only while no user is authenticated.
        noLogin.setVisibility(AuthInfo.isAuth() ? View.GONE : View.VISIBLE);
        // With no cache, the default "[]" parses to an empty list.
        String jsonData = PreferenceUtils.getText(AuthInfo.getUID() + "getSubjectListOfStudent", "[]");
        List<ErrorQueSubjectData> datas = JSON.parseArray(jsonData,ErrorQueSubjectData.class);
        // Cleared first so lists from a previously logged-in user are not mixed into this user's
        // view.
        wordList = null;
        wrongList = null;
        // For example, a cache [w(0), a(1), b(1)] gives wordList [w] and wrongList [a, b], while
        // [a, b] leaves wordList null. An empty cache leaves both null, and the adapter then shows
        // its placeholder.
        if(datas.size()>0) {
            // a cached word note entry is always stored first
            if (datas.get(0).getViewType() == 0) {
                ErrorQueSubjectData data = datas.remove(0);
                wordList = new ArrayList<>();
                wordList.add(data);
            }
            wrongList = new ArrayList<>();
            wrongList.addAll(datas);
        }
        initListData();
    }


    @OnClick({R.id.ll_error_que_no_login, R.id.btn_error_que, R.id.btn_error_que_one, R.id.rl_errorque_subject})
    public void onClick(View view) {
        // The tracing enter and exit calls wrap the switch; among these ids, only the login button
        // does anything.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ll_error_que_no_login:
                break;
            case R.id.btn_error_que:
                JumperUtils.JumpTo(getActivity(), LoginActivity.class);
                break;
            case R.id.btn_error_que_one:
                break;
            case R.id.rl_errorque_subject:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 用户登录
     */
    public void onEventMainThread(AuthLoginSuccess e) {
        // Reloads from the new user's cache first, so the screen updates before the network
        // replies arrive.
        initViewData();
        refreshWebData();
    }

    /**
     * 用户登出
     */
    public void onEventMainThread(AuthLogout e) {
        initViewData();
        refreshWebData();
    }
}
