/*
 * Builds the "Me" tab: a collapsing profile header, a list of entries that each log an analytics
 * event and open a screen, and a cached-then-network refresh of books, profile and bound parents.
 * onCreateView wires the views, shows locally cached books, then starts loadWebData, whose three
 * fetches end in showData. The fragment registers on the event bus in onCreate and unregisters in
 * onDestroy. Its bus handlers refresh the header on login, photo and name events, start the QR
 * scanner and stage the guide tips. Scan results are offered to a chain of maintenance handlers
 * before being treated as a jump link.
 */
package com.up366.mobile.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.global.GB;
import com.up366.common.http.Response;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseFragment;
import com.up366.mobile.common.compat.CopyAppDataToSdcardCompat;
import com.up366.mobile.common.compat.CopyUserAppDataCompat;
import com.up366.mobile.common.compat.OpenDebugLogCompat;
import com.up366.mobile.common.compat.ShareUserFileCompat;
import com.up366.mobile.common.compat.UploadOralResultCompat;
import com.up366.mobile.common.compat.ValidZipFileCompat;
import com.up366.mobile.common.event.AddAndShowGuideDialogEvent;
import com.up366.mobile.common.event.AuthLoginSuccess;
import com.up366.mobile.common.event.AuthLoginout;
import com.up366.mobile.common.event.AutoLoginSuccess;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.event.MeHeadPhotoUpdateEvent;
import com.up366.mobile.common.event.MeRealNameUpdateEvent;
import com.up366.mobile.common.event.MyBookListEvent;
import com.up366.mobile.common.event.StartScanQREvent;
import com.up366.mobile.common.helper.AppBarRefreshLayoutHelper;
import com.up366.mobile.common.helper.AppConfigHelper;
import com.up366.mobile.common.helper.GuideDialogHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.AppConfigLastVersion;
import com.up366.mobile.common.logic.model.UserParent;
import com.up366.mobile.common.utils.PermissionUtils;
import com.up366.mobile.common.utils.PlatformUtils;
import com.up366.mobile.common.utils.ScreenUtils;
import com.up366.mobile.common.utils.TaskChainTool;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewDataInvalidRecord;
import com.up366.mobile.commonui.CommonWebViewActivity;
import com.up366.mobile.course.live.LiveCourseListActivity;
import com.up366.mobile.databinding.MeMainFragmentLayoutBinding;
import com.up366.mobile.jump.JumpProxyActivity;
import com.up366.mobile.jump.JumpUtils;
import com.up366.mobile.me.balanceorder.MeBalanceOrderActivity;
import com.up366.mobile.me.bindingparent.MeBindingParentActivity;
import com.up366.mobile.me.market.MarketActivity;
import com.up366.mobile.me.teacherclass.MeAddTeachingClassActivity;
import com.up366.mobile.me.teacherclass.MeTeachingClassActivity;
import com.up366.mobile.me.userinfo.MeUserInfoActivity;
import com.up366.mobile.me.views.MeItemData;
import com.up366.mobile.user.setting.UserSettingActivity;
import com.up366.qrcode.view.activity.CaptureActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment {
    /**
     * Assigned in onCreateView; every view access, including in the bus handlers, goes through it.
     */
    private MeMainFragmentLayoutBinding binding;
    /**
     * Filled only by the binding-parent fetch in loadWebData; while null or empty, showData shows
     * the "not bound" style.
     */
    private List<UserParent> parents;
    /**
     * Passed to startActivityForResult in gotoScanQr and matched again in onActivityResult.
     */
    private static final int REQUEST_QR_SCAN = 10024;
    /**
     * Set by AuthLoginout so that the next AuthLoginSuccess reloads network data once and then
     * clears it.
     */
    private boolean logoutState = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtilsUp.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before either load so the pull-down listener and the click handlers exist
        // before any data arrives.
        binding = DataBindingUtil.inflate(inflater, R.layout.me_main_fragment_layout, container, false);
        new AppBarRefreshLayoutHelper().binding(binding.appBar, binding.refreshLayout);
        initView();
        loadLocalData();
        loadWebData();
        return binding.getRoot();
    }

    private void initView() {
        // Fade the head view out as the app bar collapses (verticalOffset is negative)
        binding.appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // minHeight is the distance the app bar can collapse before only the toolbar and
            // status bar are left.
            int minHeight = binding.toolbarLayout.getHeight() - ScreenUtils.getStatusBarHeight(getContext()) - binding.toolbar.getHeight();
            // verticalOffset runs from 0 down to minus the collapse range, so with minHeight 300
            // an offset of 0 gives alpha 1, -150 gives 0.5 and -300 gives 0.
            binding.headView.setAlpha(verticalOffset * 1.0f / minHeight + 1);
        });
        // Pull-to-refresh reuses the same network reload as creation and resume.
        binding.refreshLayout.setOnPullDownListener(this::loadWebData);
        // Both title colours are transparent, so the real name set in showData never shows as a
        // title on screen.
        binding.toolbarLayout.setCollapsedTitleTextColor(Color.TRANSPARENT);
        binding.toolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
        binding.headView.setOnClickListener((v) -> {
            Up366AppMonitor.onEvent(CustomEvent.我的_个人资料);
            MeUserInfoActivity.openPage(getActivity());
        });
        binding.meLearningResources.setOnClickListener((v) ->
        {
            Up366AppMonitor.onEvent(CustomEvent.我的_学习资源);
            startActivity(new Intent(getContext(), MarketActivity.class));
        });
        binding.meBoundParents.setOnClickListener((v) ->
        {
            Up366AppMonitor.onEvent(CustomEvent.我的_绑定家长);
            startActivity(new Intent(getContext(), MeBindingParentActivity.class));
        });
        binding.meBalance.setOnClickListener((v) ->
        {
            Up366AppMonitor.onEvent(CustomEvent.我的_余额订单);
            startActivity(new Intent(getContext(), MeBalanceOrderActivity.class));
        });
        binding.meTeachingClass.setOnClickListener((v) ->
        {
            Up366AppMonitor.onEvent(CustomEvent.我的_我的教学班);
            startActivity(new Intent(getContext(), MeTeachingClassActivity.class));
        });
        binding.meScanIt.setOnClickListener((v) ->
        {
            Up366AppMonitor.onEvent(CustomEvent.我的_扫一扫);
            // The scan is not started directly: the posted event comes back to this fragment's
            // StartScanQREvent handler, which runs gotoScanQr.
            EventBusUtilsUp.post(new StartScanQREvent());
        });
        binding.meHelp.setOnClickListener((v) ->
        {
            Up366AppMonitor.onEvent(CustomEvent.我的_帮助与反馈);
            Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
            intent.putExtra("url", GB.get().getServerUrl("https://me.learning.example/app/newHelp/index.html"));
            intent.putExtra("TYPE", 1);
            startActivity(intent);
        });
        binding.meSetUp.setOnClickListener((v) ->
        {
            Up366AppMonitor.onEvent(CustomEvent.我的_设置);
            UserSettingActivity.startUserSettingActivity(v.getContext());
        });
        // On pads the live-history entry is hidden and never gets a listener; the guide dialog
        // code skips its tip on pads to match.
        if (PlatformUtils.isPadOkay()) {
            binding.meLive.setVisibility(View.GONE);
        } else {
            binding.meLive.setOnClickListener((v) ->
            {
                Up366AppMonitor.onEvent(CustomEvent.我的_直播课历史);
                LiveCourseListActivity.startLiveCourseHistoryListActivity(v.getContext());
            });
        }
    }

    /**
     * Ends the refresh indicator and redraws the header, the name, the cached book list and the
     * parent entry; it is called after the local load and after every network outcome.
     */
    private void showData() {
        binding.refreshLayout.complete();
        binding.headView.setData(Auth.getUserInfo());
        binding.toolbarLayout.setTitle(Auth.getRealName());
        // Book data comes from the in-memory cache under the key "MINE_BOOK_LIST_EVENT", not from
        // the callback arguments.
        binding.meCourseView.setData((MyBookListEvent) Auth.cur().cache().loadMemorySync("MINE_BOOK_LIST_EVENT"));
        MeItemData boundParents = new MeItemData(R.drawable.icon_bound_parents, "绑定家长", "去关联", 0xFF5C7CFF);
        // A non-empty list switches the entry from the blue "去关联" style to the grey "已绑定" one;
        // null and empty both keep the blue style.
        if (parents != null && parents.size() > 0) {
            boundParents = new MeItemData(R.drawable.icon_bound_parents, "绑定家长", "已绑定", 0xFF999999);
        }
        binding.meBoundParents.setData(boundParents);
    }

    private void loadLocalData() {
        // The callback arguments are ignored; showData reads what it needs from Auth and its
        // cache.
        Auth.cur().meBookMgr().loadMyBooks((curPageIdx, totalCount, objects) -> showData());
    }

    private void loadWebData() {
        TaskChainTool chain = new TaskChainTool();
        // Each query hands its callback to the chain, so the chain can tell when the books,
        // profile and parent-list requests have all answered.
        chain.query(ret -> Auth.cur().meBookMgr().fetchMyBooks(ret::onResponse));
        chain.query(ret -> Auth.cur().info().fetchPersonInfo(ret::onResponse));
        chain.query(ret -> Auth.cur().info().fetchBindingParentList((resp, result) -> {
            // parents is stored before the chain is told of the response, so showData on success
            // already sees the new list.
            parents = result;
            ret.onResponse(resp, result);
        }));
        chain.doQueryParallel();
        chain.onSuccess((curPageIdx, totalCount, objects) -> {
            Response resp = new Response();
            resp.setCode(curPageIdx);
            showData();
        });
        // On error a toast shows the code and message, then showData still runs with whatever is
        // cached, which also ends the refresh spinner.
        chain.onError((errCode, errMsg) -> {
            Response resp = new Response();
            resp.setCode(errCode);
            resp.setInfo(errMsg);
            ToastPopupUtil.showInfo(getActivity(), resp);
            resp = new Response();
            resp.setCode(0);
            resp.setInfo(errMsg);
            showData();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadWebData is passed to the record under the key "me_fragment_book_study" instead of
        // being called directly.
        ViewDataInvalidRecord.$("me_fragment_book_study").run(this::loadWebData);
        Auth.cur().config().fetchModelMap(AppConfigHelper.getInst().getAppModel(), 127, (resp, result) -> {
            // A null result leaves the red point as it is.
            if (result == null) {
                return;
            }
            AppConfigLastVersion data = result;
            // Only a version above 127 marks the settings entry: 128 shows the red point, 127 does
            // not. Nothing here ever clears it.
            if (data.getVersion() > 127){
                binding.meSetUp.showRedPoint(true);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate, so the handlers below stay subscribed from
        // creation until destruction, beyond the view's lifetime.
        EventBusUtilsUp.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MeHeadPhotoUpdateEvent event) {
        // A failed photo upload leaves the header unchanged.
        if (event.response.isError())
            return;
        binding.headView.setData(Auth.getUserInfo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartScanQREvent event) {
        gotoScanQr();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthLoginSuccess event) {
        binding.headView.setData(Auth.getUserInfo());
        binding.toolbarLayout.setTitle(Auth.getRealName());
        // An ordinary login only redraws the header; a login after a logout also reloads all
        // network data.
        if (logoutState) {
            logoutState = false;
            loadWebData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MeRealNameUpdateEvent event) {
        binding.headView.setData(Auth.getUserInfo());
        binding.toolbarLayout.setTitle(Auth.getRealName());
    }

    private void gotoScanQr() {
        PermissionUtils.checkPermission(getContext(),
                new String[]{"相机权限"},
                new String[]{Manifest.permission.CAMERA},
                "扫一扫", (code, info) -> {
                    // Code 0 launches the scanner; for any other code nothing happens.
                    if (code == 0) {
                        startActivityForResult(new Intent(getContext(), CaptureActivity.class), REQUEST_QR_SCAN);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Activity context = getActivity();
        // The failure branch below also catches any other request code and any cancelled scan, and
        // logs each as a failed recognition.
        if (requestCode == REQUEST_QR_SCAN && resultCode == Activity.RESULT_OK) {
            Up366AppMonitor.onEvent(CustomEvent.我的_扫一扫_识别成功);
            String result = data.getStringExtra("result_string");
            // Special maintenance QR codes are handled first; anything else is treated as a jump link
            if (new ValidZipFileCompat().handle(context, result))
                return;
            if (new CopyUserAppDataCompat().handle(context, result))
                return;
            if (new CopyAppDataToSdcardCompat().handle(context, result))
                return;
            if (new UploadOralResultCompat().handle(context, result))
                return;
            if (new ShareUserFileCompat().handle(context, result))
                return;
            if (new OpenDebugLogCompat().handle(context, result))
                return;
            int type = JumpUtils.judgeUrlType(result);
            // Type 5 links open the add-teaching-class page with the course code from the URL;
            // every other type goes to the generic jump proxy.
            if (5 == type) {
                MeAddTeachingClassActivity.openPage(context, JumpUtils.getCourseCodeFromUrl(result));
                return;
            }
            // The jump starts from the current foreground activity, not from this fragment's
            // activity.
            JumpProxyActivity.skip(GB.get().getCurrentActivity(), result);
        } else {
            Up366AppMonitor.onEvent(CustomEvent.我的_扫一扫_识别失败);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddAndShowGuideDialogEvent event) {
        // The guide is staged at most once while the helper reports it as already shown.
        if (GuideDialogHelper.getInst().isHasShow()) {
            return;
        }
        // After 280 ms the head-photo tip is added and the dialog shown; 220 ms later the book,
        // teaching-class and, off pads, live-history tips are added, so those tips join a dialog
        // that is already showing.
        TaskUtils.postMainTaskDelay(280, () -> {
            GuideDialogHelper.getInst().addHeadPhotoTip(binding.headView.getHeadPhotoView());
            GuideDialogHelper.getInst().show(event.type);
            TaskUtils.postMainTaskDelay(220, () -> {
                GuideDialogHelper.getInst().addMyBookTip(binding.meCourseView);
                GuideDialogHelper.getInst().addMyCourseTip(binding.meTeachingClass);
                if (!PlatformUtils.isPadOkay()) {
                    GuideDialogHelper.getInst().addLiveHistoryTip(binding.meLive);
                }
            });
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthLoginout event) {
        logoutState = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AutoLoginSuccess event) {
        binding.headView.setData(Auth.getUserInfo());
        binding.toolbarLayout.setTitle(Auth.getRealName());
        loadWebData();
    }
}
