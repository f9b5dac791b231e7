/*
 * Shows the user's flip books in a pull-to-refresh list under an auto-scrolling recommendation
 * banner, and opens, downloads or deletes a book when it is tapped. onCreate registers the
 * fragment on the event bus and starts a background DB load. An empty DB result falls back to a
 * web fetch, and both paths end in initFlipBookData. There the help entry is added, the list is
 * sorted and passed to the adapter. onCreateView injects the views, sizes the banner and loads
 * recommendations. Bus events for login, logout, purchase, class joining, recommendation fetches
 * and finished downloads trigger reloads or version writes. flipBookList is shared by the adapter
 * and the click handlers, which map list positions into it.
 */
package com.up366.mobile.ui.flipbook.bookshelf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.download.DownloadInfo;
import com.up366.common.download.DownloadMgr;
import com.up366.common.log.Logger;
import com.up366.common.task.DbTask;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.DeviceUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.JumperUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.config.LoadConfig;
import com.up366.mobile.common.event_bus.AuthLoginSuccess;
import com.up366.mobile.common.event_bus.AuthLogout;
import com.up366.mobile.common.event_bus.BuyResult;
import com.up366.mobile.common.event_bus.JoinClassSuccess;
import com.up366.mobile.common.event_bus.RecommendRollingPic;
import com.up366.mobile.common.utils.CuDialog;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.common.utils.ShareUtils;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.db.model.flipbook.FlipBookInfo;
import com.up366.mobile.db.model.flipbook.TreeChapterInfo;
import com.up366.mobile.db.model.mine.Product;
import com.up366.mobile.logic.flipbook.common.FlipbookFileHelper;
import com.up366.mobile.logic.flipbook.common.IFlipbookMgr;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.statistic.StatisticMgr;
import com.up366.mobile.logic.vcourse.IVCourseMgr;
import com.up366.mobile.logic.vcourse.bean.Recommend;
import com.up366.mobile.ui.base.BaseFragment;
import com.up366.mobile.ui.flipbook.chapter.ChapterActivity;
import com.up366.mobile.ui.flipbook.ldxfb.chapter.LDXChapterActivity;
import com.up366.mobile.ui.flipbook.speech.chapter.SpeechChapterActivity;
import com.up366.mobile.ui.mine.login.LoginActivity;
import com.up366.mobile.ui.mine.register.RegisterActivity;
import com.up366.mobile.ui.mine.user.message.MessageDetailActivity;
import com.up366.mobile.ui.vcourse.custom_views.FlowViewPager;
import com.up366.mobile.ui.vcourse.custom_views.PictureView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MainFlipBookFragment extends BaseFragment {
    @ViewInject(R.id.ads_flow_pager)
    private FlowViewPager adsPager;
    @ViewInject(R.id.login_bar)
    private View loginBar;
    @ViewInject(R.id.main_book_shelf_login)
    private Button login;
    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView pullToRefreshListView;
    @ViewInject(R.id.main_book_shelf_register)
    private Button register;
    @ViewInject(R.id.mbsa_head_layout)
    private FrameLayout adsLayout;
    @ViewInject(R.id.book_shelf_tip)
    private ImageView helpTip;
    @ViewInject(R.id.main_filpbook_nobook_tip)
    private View noBookTip;


    /**
     * Banner aspect ratio. Example: a 1080 px wide screen gives a banner height of (int)(1080 /
     * 2.2857) = 472 px.
     */
    private float w_h = 16 / 7f; // 宽:高

    private BookShelfAdapter bookShelfAdapter = null;

    /**
     * Stays null until the first non-empty load reaches initFlipBookData. The click handlers index
     * into this list, so it must match what the adapter shows.
     */
    private List<FlipBookInfo> flipBookList = null;

    /**
     * Cleared when a network refresh starts and set when the 10-second refresh timeout fires.
     */
    boolean refreshFailedState = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, and the xUtils injection that follows fills every @ViewInject
        // field from this view.
        View view = inflater.inflate(R.layout.main_book_shelf_activity_content, null);
        ViewUtils.inject(this, view);
        // The pager receives bus events itself. It is unregistered in onDestroyView together with
        // the adapter.
        EventBusUtils.register(adsPager);
        initPageHead();
        initView();
        initOnceData();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Registered before super.onCreate so that login, logout and purchase events reach the
        // fragment until onDestroy unregisters it.
        EventBusUtils.register(this);
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroy() {
        // Stops the banner's auto-scroll timer before the fragment goes away.
        adsPager.stopTimer();
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        DownloadMgr.onEventBusMode();
        // Paired with onPageEnd in onPause, so each visible period is reported as one page view.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    private void initPageHead() {
        // The login/register bar is shown only while the user is not authenticated, and it is
        // re-evaluated on each login or logout event.
        boolean isLogin = ContextMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed();
        loginBar.setVisibility(isLogin ? View.GONE : View.VISIBLE);
    }

    private void initData() {
        flipbookMgr = ContextMgr.getService(IFlipbookMgr.class);
        // The task is named so that onDestroyView can cancel a pending load by the same name.
        DbTask.handle(new DbTask.DBNoParamHandler<List<FlipBookInfo>>(DB_LOAD_FLIP_LIST) {
            @Override
            protected List<FlipBookInfo> doInBackground(Void... params) {
                return flipbookMgr.getFlipBookListDataFromDB();
            }

            @Override
            protected void onPostExecute(List<FlipBookInfo> result) {
                // A null or empty cache is not shown. Instead a web fetch runs, and its callback
                // also ends in initFlipBookData.
                if (result == null || result.size() == 0) {
                    loadDataFromWeb();
                } else {
                    initFlipBookData(result);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DbTask.cancleDBHandleByName(DB_LOAD_FLIP_LIST);
        EventBusUtils.unregister(adsPager);
        // The adapter was registered in initView, and both it and the pager are unregistered here
        // so that a destroyed view receives no further events.
        EventBusUtils.unregister(bookShelfAdapter);
    }

    private void initView() {
        bookShelfAdapter = new BookShelfAdapter(getActivity());
        EventBusUtils.register(bookShelfAdapter);
        pullToRefreshListView.setAdapter(bookShelfAdapter);
        Point p = DeviceUtils.getScreenSize(getActivity());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adsLayout.getLayoutParams();
        // The banner height is derived from the screen width, so the banner keeps its 16:7 shape
        // on any device.
        params.height = (int) (p.x / w_h);
        adsLayout.requestLayout();

        initRefreshListView();

        adsPager.hideCirclePageView(true);
        adsPager.setFullHeight(true);
        adsPager.setClickListener(new PictureView.OnClickListener() {

            @Override
            public void onClick() {
                if (rList == null || rList.size() < 1) {
                    return;
                }
                // The pager item id is the index that showRecommends gave each DataHolder, so it
                // maps straight back into rList.
                Recommend re = rList.get(adsPager.getCurrentItem().id);
                if (re == null) {
                    return;
                }
                if (!NetworkStatus.isConnected()) {
                    MainFlipBookFragment.this.showToastMessage("推荐信息仅支持在线浏览");
                    return;
                }

                // Only entries whose URL starts with "http" (this also covers https) open the
                // detail screen. Others do nothing on tap.
                if (StringUtils.isEmptyOrNull(re.getUrl())
                        || !re.getUrl().startsWith("http")) {
                    return;
                }
                Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                // fromType 2 and the serialized Recommend are the extras the message detail screen
                // receives for a banner tap.
                intent.putExtra("fromType", 2);
                intent.putExtra("recommend", re);
                startActivity(intent);
            }
        });
    }

    private IFlipbookMgr flipbookMgr;

    private List<Recommend> rList;

    /**
     * Set once a RecommendRollingPic event arrives. This keeps initOnceData from starting another
     * web fetch when the fetch returned no type 0 entries.
     */
    private boolean adsFetched = false;

    /**
     * Only type 0 recommendations are kept. If none are cached and no fetch result has arrived
     * yet, a web fetch is started, and the RecommendRollingPic event that follows calls this
     * method again.
     */
    private void initOnceData() {
        IVCourseMgr courseMgr = ContextMgr.getService(IVCourseMgr.class);
        rList = new ArrayList<Recommend>();
        List<Recommend> list = courseMgr.getRecommendAds();
        // Assumes getRecommendAds returns a list, since it is iterated directly.
        for (Recommend r : list) {
            if (r.getType() == 0)
                rList.add(r);
        }

        if ((rList == null || rList.size() < 1) && !adsFetched) {
            courseMgr.getRecommendAdsFromWeb();
        } else {
            showRecommends();
        }
    }

    private void showRecommends() {
        // With nothing to show, a single "nopic" placeholder is used so the pager still has one
        // page.
        if (rList == null || rList.size() < 1) {
            rList = new ArrayList<Recommend>();
            Recommend re = new Recommend("nopic");
            rList.add(re);
        }
        List<FlowViewPager.DataHolder> picDatas = new ArrayList<FlowViewPager.DataHolder>();
        int count = rList.size();
        for (int i = 0; i < count; i++) {
            picDatas.add(adsPager.new DataHolder(i,
                    rList.get(i).getPicPath()));
        }
        // Auto-scroll is enabled only for two or more pages, and the page indicator is hidden
        // below two pages.
        adsPager.setAutoScroll(count > 1 ? true : false);
        adsPager.setPicDatas(picDatas);
        if (count > 0)
            adsPager.gotoPage(1);
        adsPager.hideCirclePageView(picDatas.size() >= 2 ? false : true);
    }

    /**
     * Evaluated when the fragment object is constructed, so the refresh-time preference keys use
     * the student who was signed in at that moment.
     */
    private final String uuid = ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid();

    private void initRefreshListView() {
        // A stored 0 means the user has never pulled to refresh, so the hint image is shown until
        // the first pull writes 1.
        if (PreferenceUtils.getInt("main_filp_book_pull_refresh_tip", 0) == 0) {
            helpTip.setVisibility(View.VISIBLE);
            helpTip.setImageResource(R.drawable.shuaxin);
        }

        pullToRefreshListView.setScrollingWhileRefreshingEnabled(false);
        // Resets any refresh indicator left over before the listener is attached.
        refreshComplete();

        // The last refresh time is read per student in seconds, and 0 selects the "never
        // refreshed" label instead of a formatted time.
        int lastRefreshTime = PreferenceUtils.getInt("flip_book_refresh_time_" + uuid, 0);
        String label = "上次刷新时间  : " + TimeUtils.getDateTimeStringInSeconds(lastRefreshTime);
        if (lastRefreshTime == 0)
            label = "上次刷新时间 : 从未刷新过!";

        pullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                PreferenceUtils.putInt("main_filp_book_pull_refresh_tip", 1);
                helpTip.setVisibility(View.GONE);
                // Read again on each pull, so the label reflects any refresh time written since
                // the view was built.
                int lastRefreshTime = PreferenceUtils.getInt("flip_book_refresh_time_" + uuid, 0);
                String label = "上次刷新时间  : " + TimeUtils.getDateTimeStringInSeconds(lastRefreshTime);
                if (lastRefreshTime == 0)
                    label = "上次刷新时间 : 从未刷新过!";
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (isNetworkDisconnected()) {
                    MainFlipBookFragment.this.showToastMessage("请连网...");
                    MainFlipBookFragment.this.refreshComplete();
                } else {
                    refreshFailedState = false;
                    loadDataFromWeb();
                    // stop the refresh indicator after 10 s
                    TaskUtils.postMainTaskDelay(new Task() {
                        @Override
                        public void run() throws Exception {
                            refreshComplete();
                            refreshFailedState = true;
                        }
                    }, 10 * 1000);
                }
            }
        });
        // After 5 s the empty-shelf tip text becomes a pull-down hint. The cast requires the
        // main_filpbook_nobook_tip view to be a TextView.
        TaskUtils.postMainTaskDelay(new Task() {
            @Override
            public void run() throws Exception {
                ((TextView)noBookTip).setText("下拉刷新...");
            }
        }, 5*1000);
    }

    private void initFlipBookData(List<FlipBookInfo> list) {
        // Called even for an empty result so the refresh indicator always stops. A null or empty
        // list leaves the current shelf and tip unchanged.
        refreshComplete();
        if (list != null && list.size() > 0) {
            noBookTip.setVisibility(View.GONE);
            flipBookList = sortAndInsertHelpItem(list);
            bookShelfAdapter.setNotbookList(flipBookList);
        }
    }

    private void refreshComplete() {
        // Ends the list's refresh state 100 ms later through TaskUtils rather than directly. Every
        // code path that stops the indicator in this class goes through here.
        TaskUtils.postMainTaskDelay(new Task() {
            @Override
            public void run() throws Exception {
                pullToRefreshListView.onRefreshComplete();
            }
        },100);

    }

    private List<FlipBookInfo> sortAndInsertHelpItem(List<FlipBookInfo> books) {
        // The help entry is marked by the id and image URL "HELP". The click handlers check that
        // id to skip it.
        FlipBookInfo infoHelp = new FlipBookInfo();
        infoHelp.setBookId("HELP");
        infoHelp.setBookName(getString(R.string.user_manual_name));
        infoHelp.setImgUrl("HELP");

        List<FlipBookInfo> bookList = new ArrayList<FlipBookInfo>();
        bookList.add(infoHelp);
        bookList.addAll(books);
        // Weights must be set before sorting because the comparator reads them. The help entry is
        // included, and its weight decides where it ends up.
        initListFlag(bookList);

        // Higher weight comes first. Equal weights are ordered by updateTime string, greatest
        // first. Books with an empty updateTime come before those with one, and Collections.sort,
        // being stable, keeps the insertion order among them.
        Collections.sort(bookList, new Comparator<FlipBookInfo>() {
            @Override
            public int compare(FlipBookInfo lhs, FlipBookInfo rhs) {
                // Example: weights 5 and 3 give 3 - 5 = -2, so the weight-5 book sorts first.
                int result = rhs.getWeight() - lhs.getWeight();
                if (result == 0) {
                    boolean lEmpty = StringUtils.isEmptyOrNull(lhs.getUpdateTime());
                    boolean rEmpty = StringUtils.isEmptyOrNull(rhs.getUpdateTime());
                    if (lEmpty || rEmpty)
                        result = (lEmpty ? 0 : 1) - (rEmpty ? 0 : 1);
                    else
                        result = rhs.getUpdateTime().compareTo(lhs.getUpdateTime());
                }
                return result;
            }
        });
        return bookList;
    }

    private void initListFlag(List<FlipBookInfo> list) {
        for (FlipBookInfo bean : list) {
            // verify and initWeight run on every entry, the synthetic help entry included.
            bean.verify();
            bean.initWeight();
        }
    }

    private CuDialog dialog;

    @OnClick({R.id.main_book_shelf_login, R.id.main_book_shelf_register
            , R.id.title_share_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_share_button:
                // Shares the configured share URL to WeChat with the app name as title and the
                // share text from resources.
                new ShareUtils(getActivity()).shareURL(LoadConfig.getInstance().loadDataFromConfig(LoadConfig.KEY_SHARE_URL),
                        getString(R.string.app_name), getString(R.string.midui_share_text), 0, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.main_book_shelf_login:
                // Login and register clicks record a statistic entry and a UMeng event before the
                // screen is opened.
                StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_LOGIN_MANUALLY, "{enterbtn:1}");
                JumperUtils.JumpTo(getActivity(), LoginActivity.class);
                UMeng.newEvent("login_book");
                break;
            case R.id.main_book_shelf_register:
                StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_REGISTER, "{registerbtn:1}");
                JumperUtils.JumpTo(getActivity(), RegisterActivity.class);
                UMeng.newEvent("register_book");
                break;
            default:
                break;
        }
    }

    @OnItemLongClick(R.id.pull_refresh_list)
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // The list's header row shifts positions by one, so list position 1 maps to flipBookList
        // index 0.
        final FlipBookInfo flipBookinfo = flipBookList.get(position - 1);
        // Only downloaded books (state 4) can be deleted, and the help entry never can.
        if (!"HELP".equals(flipBookinfo.getBookId())
                && flipBookinfo.getDownState() == 4) {

            // The dialog is built once and reused. Its listener is replaced on each long click so
            // that OK acts on the book just pressed.
            if (dialog == null) {
                dialog = new CuDialog(getActivity())
                        .create(R.layout.dialog_del_file)
                        .setText(R.id.dialog_d_f_msg, "确定删除吗?");
            }
            dialog.setOnClickListener(new int[]{R.id.dialog_d_f_ok, R.id.dialog_d_f_cancel}, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.dialog_d_f_ok:
                            // Deleting removes the book's directory and resets its state to 0, so
                            // the next tap downloads it again. The state is saved and the adapter
                            // redrawn.
                            FileHelper.deleteDir(FlipbookFileHelper
                                    .getFlipBookDir(flipBookinfo.getBookId()));
                            flipBookinfo.setDownState(0);
                            flipbookMgr.update(flipBookinfo);
                            bookShelfAdapter.setNotbookList(flipBookList);
                            break;
                        case R.id.dialog_d_f_cancel:
                            break;
                    }
                }
            });
            if (!dialog.isShowing())
                dialog.show();
            // Returning true consumes the long press so the normal item click does not also fire.
            // Non-deletable items return false.
            return true;
        }
        return false;
    }

    @OnItemClick(R.id.pull_refresh_list)
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // 因刷新增加了刷新条目
        final FlipBookInfo flipBookBean = flipBookList.get(position - 1);
        if ("HELP".equals(flipBookBean.getBookId())) {
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("bookId", flipBookBean.getBookId());
        map.put("bookName", flipBookBean.getBookName());
        map.put("bookDownState", String.valueOf(flipBookBean.getDownState()));
        // Each tap on a real book is reported with its id, name and download state.
        UMeng.newEvent("click_book", map);

        int status = flipBookBean.getDownState();
        switch (status) {
            // State 1 shows the queued message and then shares the handling of -1 and 0, which
            // mark the book as queued and redraw the list.
            case 1:
                showToastMessage("排队中...");
                // 此处不用break顺序走到下一步
            case -1:
            case 0:
                flipBookBean.setDownState(1);
                bookShelfAdapter.setNotbookList(flipBookList);
                break;
            case 2:// 下载中...
                showToastMessage("下载中...");
                break;
            case 3:
                showToastMessage("解压中...");
                break;
            // A downloaded book opens at once and its chapter list is refreshed in the background.
            // This is the only state that skips the download request below.
            case 4:// 下载完成
                jumpChapterActivity(flipBookBean);
                getWebChapters(flipBookBean);// 后台从网络更新章节列表
                return;
            default:
                showToastMessage("??? #$%^&*(");
                break;
        }

        // All states except 4 reach this point, including 2, 3 and unknown states. Offline, no
        // download is requested.
        if (!NetworkStatus.isConnected()) {
            showToastMessage(R.string.no_network_prompt);
            return;
        }

        // Chapters are fetched only when none are stored for the book, and then the zip download
        // is requested through the manager.
        if (flipbookMgr.countChapters(flipBookBean.getBookId()) < 1)
            getWebChapters(flipBookBean);// 取章节信息

        ContextMgr.getService(IFlipbookMgr.class).toDownloadFileByResId(flipBookBean.getZipfileUrl(),
                flipBookBean.getDownloadInfo());

    }

    private void jumpChapterActivity(FlipBookInfo flipbook) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("FlipBookInfo", flipbook);
        // Type 1 and any unknown type open the standard chapter screen. Type 2 only shows an
        // unsupported message, 3 opens the speech screen and 4 the LDX screen.
        switch (flipbook.getBookType()) {
            case 1:
                JumperUtils.JumpTo(getActivity(), ChapterActivity.class, bundle);
                break;
            case 2:
                showToastMessage("不支持“听说”类型的飞书。。。");
                break;
            case 3:
                JumperUtils.JumpTo(getActivity(), SpeechChapterActivity.class, bundle);
                break;
            case 4:
                JumperUtils.JumpTo(getActivity(), LDXChapterActivity.class, bundle);
                break;
            default:
                JumperUtils.JumpTo(getActivity(), ChapterActivity.class, bundle);
                break;
        }
    }

    private void getWebChapters(FlipBookInfo flipbook) {
        flipbookMgr.getChaptersFromWeb(flipbook.getBookId());
    }


    /**
     * Task name shared by initData and onDestroyView, so a cancel matches the load that was
     * started.
     */
    private final String DB_LOAD_FLIP_LIST = "loadfliplist";

    /**
     * On logout the login bar returns and the shelf is reloaded from the DB.
     */
    public void onEventMainThread(AuthLogout e) {
        initPageHead();
        initData();
    }

    public void onEventMainThread(AuthLoginSuccess e) {
        // After login both a web fetch and a DB reload start. Whichever result arrives last at
        // initFlipBookData decides the shelf shown.
        loadDataFromWeb();
        initPageHead();
        initData();
    }

    private void loadDataFromWeb() {
        // The result arrives through the callback. The chapter check below runs right away against
        // the list currently shown, not the one being fetched.
        flipbookMgr.getFlipBookListDataFromNet(new IFlipbookMgr.flipBookListResult() {
            @Override
            public void onResult(List<FlipBookInfo> booklist) {
                initFlipBookData(booklist);
            }
        });
        if (flipBookList != null) {
            // 部分飞书没有拿到子章节信息
            for (FlipBookInfo info : flipBookList) {
                // Downloaded books with no stored chapters get their chapters requested, so they
                // can be opened.
                if (info.getDownState() == 4)
                    if (flipbookMgr.countChapters(info.getBookId()) < 1)
                        getWebChapters(info);
            }
        }
    }

    public void onEventMainThread(RecommendRollingPic e) {
        // Marks the fetch as done before rebuilding, so an empty fetch result shows the
        // placeholder instead of fetching again.
        adsFetched = true;
        initOnceData();
    }

    /**
     * Handled on a background thread. Only result code 21 for a product whose spid equals the
     * literal "9" reloads the shelf, and other codes are ignored.
     */
    public void onEventBackgroundThread(BuyResult e) {
        switch (e.getCode()) {
            case 21:
                Product info = e.getProduct();
                if (info == null) {
                    Logger.info("BuyResult book : info == null");
                    return;
                }
                if ("9".equals(info.getSpid()) == false) {
                    Logger.info("BuyResult book : Product.FLIPBOOK_SPID.equals(info.getSpid()) = false");
                    return;
                }
                loadDataFromWeb();
                break;
        }

    }

    public void onEventMainThread(JoinClassSuccess e) {
        // Joining a class reloads the shelf from the web.
        loadDataFromWeb();
    }

    public void onEventMainThread(DownloadEvent e) {
        // Only finished downloads (state 4) of download type 6 are handled, and their key is
        // looked up as a chapter id.
        if (e.getDownloadInfo().getState() == 4
                && e.getDownloadInfo().getDowntype() == 6) {
            DownloadInfo info = e.getDownloadInfo();
            TreeChapterInfo chapter = ContextMgr.getService(IFlipbookMgr.class).findById(
                    TreeChapterInfo.class, info.getKey());
            if (chapter == null
                    || !info.getKey().equals(chapter.getId())) {
                return;
            }
            try {
                // The float version is stored as its string form. For example, 2 becomes "2.0".
                float versionCode = chapter.getVersion();
                String version = String.valueOf(versionCode);
                String chapterId = chapter.getId();
                String bookId = chapter.getBookId();
                FlipbookFileHelper.setChapterVersion(bookId, chapterId, version);
            } catch (Exception e1) {
            }

        }
    }
}
