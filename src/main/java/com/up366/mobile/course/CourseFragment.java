/*
 * Builds the course home tab: a collapsing header showing the user's names and private-cloud
 * state, above a RecyclerView filled through a USV5ListViewDataController. The controller runs a
 * local loader for the cached daily-interest list, then a web loader that fires six fetches in
 * parallel plus a separate daily-interest fetch. Each load that finishes calls onLoadWebData, and
 * the data-view callback rebuilds the whole item list from the fields bannerList and
 * dailyInterestInfos and from CoursePageCountHolder. initView must run before initController and
 * checkUpdate, because it creates the controller and adapter they use. EventBus handlers,
 * registered in onCreate and removed in onDestroy, refresh the header, reset or reload the daily
 * list, and step through guide dialogs.
 */
package com.up366.mobile.course;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.TimeUtils;
import com.up366.common.global.GB;
import com.up366.common.http.Response;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.cloud.PrivateCloudViewShowHelper;
import com.up366.mobile.common.base.BaseFragment;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5ListViewDataController;
import com.up366.mobile.common.event.AppFuncReloadEvent;
import com.up366.mobile.common.event.AuthLoginSuccess;
import com.up366.mobile.common.event.AuthLoginout;
import com.up366.mobile.common.event.AutoLoginSuccess;
import com.up366.mobile.common.event.FinishGuideEvent;
import com.up366.mobile.common.event.OnBottomTabSelected;
import com.up366.mobile.common.event.PrivateCloudCheckEvent;
import com.up366.mobile.common.event.RefreshUserInfo;
import com.up366.mobile.common.event.ScrollBottomAndShowEvent;
import com.up366.mobile.common.helper.AppBarOffsetChangeHelper;
import com.up366.mobile.common.helper.AppBarRefreshLayoutHelper;
import com.up366.mobile.common.helper.AppConfigHelper;
import com.up366.mobile.common.helper.AppResourceUpdateHelper;
import com.up366.mobile.common.helper.GuideDialogHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.AppConfigBanner;
import com.up366.mobile.common.utils.AppFuncController;
import com.up366.mobile.common.utils.PlatformUtils;
import com.up366.mobile.common.utils.TaskChainTool;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.UpdateModule;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.course.mgr.DailyInterestInfo;
import com.up366.mobile.course.task.TaskDataHelper;
import com.up366.mobile.course.task.TaskFilterHelper;
import com.up366.mobile.course.task.TaskInfoV2;
import com.up366.mobile.course.task.model.CompletedTaskAndStudyPlan;
import com.up366.mobile.course.task.model.CoursePageCountHolder;
import com.up366.mobile.databinding.CourseMainFragmentLayoutBinding;
import com.up366.mobile.main.AppResourceUpdateActivity;
import com.up366.mobile.main.MainActivity;
import com.up366.organize.PageTaskManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseFragment extends BaseFragment {
    private CourseMainFragmentLayoutBinding binding;
    private Context context;
    private USV5ListViewDataController<Object> controller;
    private CourseAdapter adapter;
    /**
     * Assigned only when the web chain succeeds and func_banner runs, so a failed load keeps the
     * previous list. Null or empty leaves the banner out of the list.
     */
    private List<AppConfigBanner> bannerList;
    /**
     * Filled by the local loader, the web fetch or reloadDailyInterest, and set to null on logout
     * or blacklisting. A non-empty list adds a titled section with one urge row per entry.
     */
    private  List<DailyInterestInfo> dailyInterestInfos;
    private PrivateCloudViewShowHelper cloudViewShowHelper;
    /**
     * Set on both success and error of the web chain. It only decides whether a missing banner is
     * reported to GuideDialogHelper as shown.
     */
    private boolean dataLoadSuccess = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.course_main_fragment_layout, container, false);
        // The guide is told data is not loaded until the controller's complete callback sets this
        // back to true.
        GuideDialogHelper.getInst().setDataLoadSuccess(false);
        initView();
        initController();
        checkUpdate(getActivity());
        return binding.getRoot();
    }

    /**
     * This is the entry point for the first web load: loadWebData runs inside the fetchAll
     * callback, whatever its response, so list data waits for the config fetch.
     */
    private void checkUpdate(Activity activity) {
        AppResourceUpdateHelper resourceUpdateHelper = new AppResourceUpdateHelper();
        Auth.cur().config().fetchAll(((response, configUpdateModel) -> {
            Auth.cur().config().fetchModelMap(AppConfigHelper.getInst().getAppModel(),
                    127, (r, m) -> {
                        // Example: a model version of 128 is above 127 and takes the app-version
                        // branch. A version of 127, or a null model, takes the resource-check
                        // branch.
                        boolean isFrontUpdate = m != null && m.getVersion() > 127;
                        if (isFrontUpdate) {
                            // Resources are not checked on this branch, so their page task is
                            // released for the queued dialogs.
                            PageTaskManager.getInst().cancel("资源升级");
                            UpdateModule.getInstance().checkNewVersion(getActivity());
                        } else {
                            resourceUpdateHelper.checkResources(true, (result) -> {
                                // Result 0 releases the page task. Any other result opens the
                                // update screen only for an authenticated user; otherwise the task
                                // is left pending.
                                if (result == 0) {
                                    PageTaskManager.getInst().cancel("资源升级");
                                } else if (Auth.isAuth()) {
                                    AppResourceUpdateActivity.open(activity);
                                }
                            });
                        }
                    });
            // This runs as soon as fetchModelMap has been issued, not after its callback, so the
            // update check and the list load overlap.
            controller.loadWebData();
            Auth.cur().config().fetchMiniCloudList((res, list) -> {
                if (res.isError()) {
                    // On an error the private-cloud manager is started with null instead of a
                    // list.
                    Auth.cur().getPrivateCloudMgr().startPrivateCloudModel(null);
                } else {
                    Auth.cur().getPrivateCloudMgr().startPrivateCloudModel(list);
                }
            });
        }));
    }

    private void initController() {
        // The loading view is a no-op, so nothing is drawn while loading.
        controller.setLoadingView(datas ->{
        });
        controller.setLocalLoader(()->{
            // The local load is reported from inside the daily-interest callback. A list is kept
            // only when code is 0, but the load completes in either case.
            AppFuncController.func("func_daily").run(()->{
                Auth.cur().course().loadDailyInterest((code, info, infos)->{
                    if (code == 0){
                        dailyInterestInfos = infos;
                    }
                    controller.onLoadLocalData(new Object());
                });
            });

        });
        controller.setWebLoader(() -> {
            final TaskChainTool tool = new TaskChainTool();
            // Results come back in params in query order: index 2 holds the course jobs, 3 the
            // completed tasks and study plans, and 5 the banners.
            tool.query(s -> Auth.cur().taskMgr().fetchStudyTaskPercent(s::onResponse));
            tool.query(s -> Auth.cur().liveMgr().fetchLiveListFromWeb(1, s::onResponse));
            tool.query(s -> Auth.cur().taskMgr().fetchAllCourseJob(s::onResponse));
            tool.query(s -> Auth.cur().taskMgr().getAllCompletedTaskAndStudyPlan(s::onResponse));
            tool.query(s -> Auth.cur().wrongnote().fetchNoteCount(s::onResponse));
            tool.query(s -> Auth.cur().config().fetchBannerList(s::onResponse));
            tool.doQueryParallel();
            tool.onSuccess((code, info, params) -> {
                dataLoadSuccess = true;
                AppFuncController.func("func_banner").run(()->{
                    // When func_banner does not run, bannerList keeps its earlier value rather
                    // than being cleared.
                    bannerList = (List<AppConfigBanner>) params[5];
                });
                TaskFilterHelper helper = new TaskFilterHelper();
                TaskFilterHelper.FilterResult result = helper.filter((List<TaskInfoV2>) params[2],(CompletedTaskAndStudyPlan) params[3]);
                // The filter result is also cached in memory for one hour under this key, for
                // other screens that read it.
                Auth.cur().cache().putMemorySync("task-helper-cache-key", result, TimeUnit.HOURS.toMillis(1));
                CoursePageCountHolder.update(countHolder -> {
                    countHolder.setCurrentTaskNum(TaskDataHelper.filterCurrentTask(result.currentTasks).size());
                    countHolder.setHistoryTaskNum(result.historyTasks.size());
                    int willExpireTaskNum = 0;
                    long currentMills = TimeUtils.getCurrentNtpTimeInMillisecond();
                    long halfDayMills = TimeUnit.HOURS.toMillis(12);
                    for (TaskInfoV2 taskInfo : result.currentTasks){
                        // A task counts as about to expire if it has begun and ends within 12
                        // hours of NTP time. Example: at now, a task with begin now-1h and end
                        // now+10h counts; one ending at now+13h, or beginning at now+1h, does not.
                        if (taskInfo.getEndTime() < (currentMills + halfDayMills) && taskInfo.getBeginTime() < currentMills){
                            willExpireTaskNum++;
                        }
                    }
                    countHolder.setWillExpireTaskNum(willExpireTaskNum);
                });
                Response response = new Response();
                response.setCode(code);
                response.setInfo(info);
                // The payload object is a placeholder. The data-view callback reads the fields and
                // the count holder, not this object.
                controller.onLoadWebData(response, new Object());
            });
            // Errors still report to the controller, so the refresh completes and the list is
            // rebuilt from whatever the fields hold.
            tool.onError((code,info)->{
                dataLoadSuccess = true;
                Response response = new Response();
                response.setCode(code);
                response.setInfo(info);
                controller.onLoadWebData(response, new Object());
            });
            AppFuncController.func("func_daily").run(()->{
                // Sent apart from the chain, so the list may be rebuilt twice. This fetch reports
                // a load only when it succeeds.
                Auth.cur().course().fetchDailyInterest((response, dailyInterestInfos1) -> {
                    if (!response.isError()) {
                        dailyInterestInfos = dailyInterestInfos1;
                        controller.onLoadWebData(response, new Object());
                    }
                });
            });
        });
        // Rebuilt on every load in a fixed order: rate row, optional banner, homework title and
        // tip, optional live spacer and tip, optional daily section (title, spacer, rows), then a
        // trailing spacer.
        controller.setDataView((success, datas) -> {
            CoursePageCountHolder pageCountHolder = CoursePageCountHolder.load();
            datas.add(new BaseRecyclerAdapter.DataHolder(CourseAdapter.TYPE_RATE, pageCountHolder));
            // The banner is left out when the list is null or empty or PlatformUtils.isNeedClose()
            // is true. After a web load has ended, that case is still reported to the guide as
            // banner shown.
            if (bannerList != null && bannerList.size() != 0 && !PlatformUtils.isNeedClose()) {
                datas.add(new BaseRecyclerAdapter.DataHolder(CourseAdapter.TYPE_BANNER, bannerList));
            }else {
                if (dataLoadSuccess){
                    GuideDialogHelper.getInst().setBannerShowSuccess(true);
                }
            }
            //作业tip
            datas.add(new BaseRecyclerAdapter.DataHolder(CourseAdapter.TYPE_TITLE, "作业"));
            datas.add(new BaseRecyclerAdapter.DataHolder(CourseAdapter.TYPE_HOMEWORK_TIP, pageCountHolder));
            //直播tip
            if (pageCountHolder.getLiveNum() > 0 && !PlatformUtils.isPadOkay()) {
                datas.add(new BaseRecyclerAdapter.DataHolder(-9994, 4));
                datas.add(new BaseRecyclerAdapter.DataHolder(CourseAdapter.TYPE_LIVE_TIP, pageCountHolder));
            }
            if (dailyInterestInfos !=null && dailyInterestInfos.size() > 0 ){
                // The title goes in before its spacer here, while the live section adds only a
                // spacer before its tip.
                datas.add(new BaseRecyclerAdapter.DataHolder(CourseAdapter.TYPE_TITLE, "同学都在学"));
                datas.add(new BaseRecyclerAdapter.DataHolder(-9994, 5));
                for (DailyInterestInfo info : dailyInterestInfos){
                    datas.add(new BaseRecyclerAdapter.DataHolder(CourseAdapter.TYPE_URGE, info));
                }
            }
            //最后留的空间
            datas.add(new BaseRecyclerAdapter.DataHolder(-9994, 5));
        });
        controller.setAdapter(adapter);
        // Ends the pull-to-refresh animation and tells the guide helper the data has loaded.
        controller.setOnCompleteCallback(()->{
            binding.refreshLayout.complete();
            GuideDialogHelper.getInst().setDataLoadSuccess(true);
        });
        controller.setEnable(true);
        // The first local load starts right away; the web load starts later from checkUpdate.
        controller.onLoadLocalData(new Object());
        // Hides the splash background 10 ms later, and only when the host is MainActivity.
        TaskUtils.postMainTaskDelay(10, () -> {
            Activity activity = getActivity();
            if (activity instanceof MainActivity) ((MainActivity)activity).hideSplashBackground();
        });
    }

    private void initView() {
        ViewUtil.invisible(binding.message);
        binding.titleNo.setText(Auth.getUserInfo().getUsername());
        // Created here rather than in initController because that method and checkUpdate both use
        // it.
        controller = new USV5ListViewDataController<>(getActivity());
        final AppBarRefreshLayoutHelper refreshHelper = new AppBarRefreshLayoutHelper();
        refreshHelper.binding(binding.appBar, binding.refreshLayout, binding.recycleView);
        final AppBarOffsetChangeHelper appBarOffsetChangeHelper = new AppBarOffsetChangeHelper().with(binding.appBar, binding.toolbarLayout);
        // percent is how far the bar has collapsed. Example: 0.5 gives title alpha 0.5, and since
        // it is at least 0.36, the toolbar message shows and the header message is gone.
        appBarOffsetChangeHelper.onOffsetChange((off, percent) -> {
            binding.llTitle.setAlpha(1 - percent);
            if (percent >= .36) {
                gone(binding.message);
                visible(binding.messageToolbar);
            } else {
                visible(binding.message);
                gone(binding.messageToolbar);
            }
        });
        // Pull-down only triggers a web load; the local loader does not run again.
        binding.refreshLayout.setOnPullDownListener(() -> controller.loadWebData());
        adapter = new CourseAdapter();
        // context is set in onCreate, which runs before onCreateView, so it is not null here.
        binding.recycleView.setLayoutManager(new LinearLayoutManager(context));
        binding.recycleView.setAdapter(adapter);
        cloudViewShowHelper = new PrivateCloudViewShowHelper(binding.ivPrivateCloudState, getLifecycle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtilsUp.register(this);
        context = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Header text is refreshed on every resume, so name changes made on other screens show up.
        binding.title.setText(String.format("Hi~%s", Auth.getRealName()));
        binding.titleNo.setText(Auth.getUserInfo().getUsername());
        cloudViewShowHelper.setPrivateCloudState(Auth.cur().getPrivateCloudMgr().postPrivateCloudState());
        controller.refresh();
        // The controller refreshes first, then the daily list may be reloaded, which can rebuild
        // the list a second time.
        reloadDailyInterest();
    }

    private void reloadDailyInterest() {
        // Does nothing until a daily list has been loaded at least once, so after logout no fetch
        // happens here.
        if (dailyInterestInfos != null){
            if (AppFuncController.func("func_daily").isInBlackList()){
                // When func_daily is blacklisted, the list is cleared and a success code 0 is
                // reported so the rebuild drops the daily section.
                dailyInterestInfos = null;
                Response response = new Response();
                response.setCode(0);
                controller.onLoadWebData(response, new Object());
            }
            AppFuncController.func("func_daily").run(()->{
                Auth.cur().course().fetchDailyInterest((response, dailyInterestInfos1) -> {
                    if (!response.isError()){
                        dailyInterestInfos = dailyInterestInfos1;
                        controller.onLoadWebData(response, new Object());
                    }
                });
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports isVisible() instead of the hidden flag, so the state also depends on whether the
        // view is attached and shown.
        GuideDialogHelper.getInst().setCourseFragmentShowing(isVisible());
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtilsUp.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthLoginout event){
        // Clearing the list hides the daily section on the next rebuild and stops
        // reloadDailyInterest until a loader fills it again.
        dailyInterestInfos = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishGuideEvent event){
        // Expands the header and jumps to the first item so the top of the list is in view once
        // the guide finishes.
        binding.appBar.setExpanded(true,true);
        binding.recycleView.scrollToPosition(0);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthLoginSuccess event){
        // After a login the update check runs again, which also starts a fresh web load.
        checkUpdate(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScrollBottomAndShowEvent event){
        binding.appBar.setExpanded(false);
        // Collapses the header and jumps to the last item, which is the trailing spacer.
        binding.recycleView.scrollToPosition(adapter.getItemCount() - 1);
        // Timeline: the nested event is posted at 150 ms. At 300 ms the GUIDE_PEIYIN cache flag
        // picks the next guide. When the flag is missing or false, the user tab is selected and
        // the head-photo guide follows at about 420 ms.
        TaskUtils.postMainTaskDelay(150,()->{
            EventBusUtilsUp.post(event.showEvent);
        });
        TaskUtils.postMainTaskDelay(300,()->{
            Boolean b = (Boolean) Auth.cur().cache().loadMemorySync("GUIDE_PEIYIN");
            if (b != null && b){
                GuideDialogHelper.getInst().show(GuideDialogHelper.TYPE_PEI_YIN);
            }else {
                EventBusUtilsUp.post(new OnBottomTabSelected(OnBottomTabSelected.USER));
                TaskUtils.postMainTaskDelay(120 ,() -> {
                    GuideDialogHelper.getInst().show(GuideDialogHelper.TYPE_HEAD_PHOTO);
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppFuncReloadEvent event){
        reloadDailyInterest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PrivateCloudCheckEvent event) {
        cloudViewShowHelper.setPrivateCloudState(event);
        if (event.getState() == PrivateCloudCheckEvent.STATE_OK) {
            if (GB.get().getCurrentActivity() instanceof MainActivity) {
                // The toast shows only when MainActivity is the current activity and this fragment
                // is added, not hidden and has a visible view.
                if (isAdded() && !isHidden() && getView() != null && getView().getVisibility() == View.VISIBLE) {
                    ToastPopupUtil.show(GB.get().getCurrentActivity(), "当前是校内极速模式\n" + event.getIp());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshUserInfo event) {
        binding.titleNo.setText(Auth.getUserInfo().getUsername());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AutoLoginSuccess event) {
        // Updates both header lines, since an auto-login can change the real name and the
        // username.
        binding.title.setText(String.format("Hi~%s", Auth.getRealName()));
        binding.titleNo.setText(Auth.getUserInfo().getUsername());
    }
}
