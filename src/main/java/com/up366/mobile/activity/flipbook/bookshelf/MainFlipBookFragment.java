/*
 * Shows the signed-in student's flip-book shelf in a pull-to-refresh list, with a login/register
 * header when no one is signed in and a share button in either header. onStart asks INotBookMgr
 * for books from storage, and its reply arrives in flipBooksListener. That reply adds a help
 * entry, sorts the list, hands it to BookShelfAdapter and requests cover images. Download, unzip
 * and auth notifications arrive through the annotated handler methods, which update each book's
 * download state in booksList and redraw. Item clicks move a book through states 0 to 4, from not
 * downloaded through queued, downloading and unzipping to ready, which opens its catalog.
 */
package com.up366.mobile.activity.flipbook.bookshelf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseFragment;
import com.up366.mobile.R;
import com.up366.mobile.Up366Application;
import com.up366.mobile.activity.flipbook.catalog.CatalogActivity;
import com.up366.mobile.activity.main.LoginActivity;
import com.up366.mobile.activity.register.RegisterActivity;
import com.up366.mobile.common.BitmapCache;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.common.utils.NetworkStatus;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.common.download.DownloadInfo;
import com.up366.mobile.common.download.IDownloadMgr;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.notification.NotificationHandler;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.LoadConfig;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.log.UMeng;
import com.up366.mobile.logic.notbook.INotBookMgr;
import com.up366.mobile.logic.notbook.model.ChapterInfo;
import com.up366.mobile.logic.notbook.model.NotBookInfo;
import com.up366.mobile.logic.statistic.StatisticMgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is its own click, item-click and long-click listener, so one onClick switches on
 * view id for the header buttons.
 */
public class MainFlipBookFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener{

    private BookShelfAdapter bookShelfAdapter = null;
    private List<NotBookInfo> booksList = null;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Read once when the fragment object is constructed, and used to build the per-student
     * last-refresh-time preference key.
     */
    private final String uuid = ServiceMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid();
    private Button login, register;
    private LinearLayout hasLogin, noLogin;
    private ImageView helpTip;
    private ProgressDialog progressDialog;
    private View v;
    private View noBookTip;

    private static final String FILE_NAME = "/share_pic.png";
    /**
     * Static, so every instance of this fragment shares it; onCreate fills it only while it is
     * empty, and showShare passes it as the share image path.
     */
    public static String TEST_IMAGE;
    /**
     * Set when the 10-second refresh timeout ends a pull before any reply arrives; the next
     * onFlipBooksAck then clears it and drops that reply, so a late answer does not overwrite the
     * list.
     */
    boolean refreshFailedState = false;
    private File file;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers this object's @NotificationHandler methods; onDestroy clears them, so the
        // handlers run only between onCreate and onDestroy.
        NotificationCenter.scanHandlers(this);
        super.onCreate(savedInstanceState);
        // The share image path is prepared off the main thread, and only the first time in the
        // process, because TEST_IMAGE is static.
        if (StringUtils.isEmptyOrNull(TEST_IMAGE)) {
            TaskUtils.getGlobalExecutor().post(new Task() {

                @Override
                public void run() throws Exception {
                    initImagePath();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics library records how long this page
        // stays visible.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        NotificationCenter.clearHandlers(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so returning to the shelf re-reads the stored
        // book list.
        initBookShelfList();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.main_book_shelf_activity_content, null);
        bookShelfAdapter = new BookShelfAdapter(getActivity());
        login = (Button) v.findViewById(R.id.main_book_shelf_login);
        register = (Button) v.findViewById(R.id.main_book_shelf_register);
        pullToRefreshListView = (PullToRefreshListView) v
                .findViewById(R.id.pull_refresh_list);
        hasLogin = (LinearLayout) v.findViewById(R.id.main_book_shelf_has_login);
        noLogin = (LinearLayout) v.findViewById(R.id.main_book_shelf_no_login);
        noBookTip = v.findViewById(R.id.main_filpbook_nobook_tip);
        helpTip = (ImageView)v.findViewById(R.id.book_shelf_tip);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("加载中 . . . ");
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        // Chooses the header first; the list setup that follows does not depend on login state.
        initPageHead();
        initRefreshListView();
        return v;
    }

    private void initPageHead(){
        // Only one of the two header layouts is visible, and each has its own share button id, so
        // the click listener goes on the one that matches the current login state.
        boolean authed = ServiceMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed();
        if(authed){
            hasLogin.setVisibility(View.VISIBLE);
            noLogin.setVisibility(View.GONE);
            v.findViewById(R.id.title_share_button_login).setOnClickListener(this);
        }else{
            hasLogin.setVisibility(View.GONE);
            noLogin.setVisibility(View.VISIBLE);
            v.findViewById(R.id.title_share_button).setOnClickListener(this);
        }
    }

    private void initBookShelfList() {
        // The listener is set before the storage read so the reply from getFlipBooksFromStorage
        // has somewhere to go.
        ServiceMgr.getService(INotBookMgr.class).setOnFlipBooksListener(flipBooksListener);
        ServiceMgr.getService(INotBookMgr.class).getFlipBooksFromStorage();
    }

    private void initRefreshListView(){
        // A stored value of 0 means the user has never pulled to refresh, so the refresh hint
        // image is shown; onRefresh stores 1 and hides it for good.
        if(PreferenceUtils.getInt("main_filp_book_pull_refresh_tip", 0) == 0){
            helpTip.setVisibility(View.VISIBLE);
            helpTip.setImageBitmap(BitmapCache.getBitmapFromRes("/res/drawable-ldpi/shuaxin.png", helpTip.getWidth(), helpTip.getHeight()));
        }
        pullToRefreshListView.setAdapter(bookShelfAdapter);
        pullToRefreshListView.setOnItemClickListener(this);
        pullToRefreshListView.setOnItemLongClickListener(this);
        // Blocks scrolling during a refresh, and onRefreshComplete clears any refreshing state
        // left on the view.
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(false);
        pullToRefreshListView.onRefreshComplete();
        // The stored time is in seconds and keyed per student; 0 means no refresh was ever
        // recorded, which swaps in the never-refreshed label.
        int lastRefreshTime = PreferenceUtils.getInt("flip_book_refresh_time_"+uuid, 0);
        String label = "上次刷新时间  : "+TimeUtils.getDateTimeStringInSeconds(lastRefreshTime);
        if(lastRefreshTime == 0){
            label = "上次刷新时间 : 从未刷新过!";
        }
        pullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                PreferenceUtils.putInt("main_filp_book_pull_refresh_tip", 1);
                helpTip.setVisibility(View.GONE);
                // The label is rebuilt on each pull because the stored time can change between
                // pulls.
                int lastRefreshTime = PreferenceUtils.getInt("flip_book_refresh_time_"+uuid, 0);
                String label = "上次刷新时间  : "+TimeUtils.getDateTimeStringInSeconds(lastRefreshTime);
                if(lastRefreshTime == 0){
                    label = "上次刷新时间 : 从未刷新过!";
                }
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // Offline, the pull ends at once with a toast and no query, so the spinner never
                // hangs.
                if(isNetworkDisconnected()){
                    showToastMessage("请连网...");
                    pullToRefreshListView.onRefreshComplete();
                }else{
                    refreshFailedState = false;
                    // The reply comes back through flipBooksListener; refreshFailedState is reset
                    // first so that reply is not dropped.
                    ServiceMgr.getService(INotBookMgr.class).queryFlipBooksToStorage();
                    // Ten seconds later, if the list still shows refreshing, the refresh is ended
                    // and refreshFailedState is set so the late reply is ignored.
                    TaskUtils.getMainExecutor().postDelayed(new Task(){

                        @Override
                        public void run() throws Exception {
                            if(pullToRefreshListView.isRefreshing()){
                                pullToRefreshListView.onRefreshComplete();
                                refreshFailedState = true;
                            }
                        }

                    }, 10*1000);
                }
            }
        });



        // Five seconds after setup, the empty-shelf tip text changes to a pull-to-refresh prompt.
        TaskUtils.getMainExecutor().postDelayed(new Task(){
            @Override
            public void run() throws Exception {
                ((TextView)noBookTip).setText("下拉刷新...");
            }

        }, 5*1000);
    }

    /**
     * Receives book lists from both the storage read and the network query, plus one callback per
     * downloaded cover image.
     */
    private INotBookMgr.OnFlipBooksListener flipBooksListener = new INotBookMgr.OnFlipBooksListener() {

        @Override
        public void onFlipBooksAck(List<NotBookInfo> books) {

            // Every reply ends the pull animation, including a reply that is then discarded.
            pullToRefreshListView.onRefreshComplete();
            // Drops exactly one reply after a timeout; the flag is cleared so the following reply
            // is handled normally.
            if(refreshFailedState){
                refreshFailedState = false;
                return;
            }
            if(books != null && books.size() > 0){
                noBookTip.setVisibility(View.GONE);
            }else{
                noBookTip.setVisibility(View.VISIBLE);
                ((TextView)noBookTip).setText("下拉刷新列表...");
            }
            // Only an empty list that is not null, received while offline, gets the
            // connect-to-update toast.
            if(books != null && books.size() == 0 && !NetworkStatus.getInstance().isConnected()){
                showToastMessage("请联网更新列表 . . .");
            }
            // Runs before sorting, so chapter queries are issued for the raw list, and the help
            // entry is not included.
            checkBooksChaptersState(books);
            // booksList becomes the sorted copy with the help entry, which is the list that the
            // click handlers and notification handlers index and scan.
            booksList = sortAndInsertHelpItem(books);
            bookShelfAdapter.setNotbookList(booksList);
            // Covers are requested for the received books only, not for the inserted help entry.
            ServiceMgr.getService(INotBookMgr.class).downloadBooksImage(books);
        }

        @Override
        public void onBookImageDownloaded(String bookid) {
            // Hands the adapter null instead of booksList; what appears next depends on how the
            // adapter handles null.
            bookShelfAdapter.setNotbookList(null);
        }

    };

   @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_share_button:
                showShare();
                break;
            case R.id.main_book_shelf_login :
                // Records the manual login entry before opening LoginActivity; register does the
                // same with its own log type.
                StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_LOGIN_MANUALLY, "{enterbtn:1}");
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
                UMeng.newEvent("login_book");
                break;
            case R.id.main_book_shelf_register:
                StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_REGISTER, "{registerbtn:1}");
                Intent intent1 = new Intent(getActivity(), RegisterActivity.class);
                getActivity().startActivity(intent1);
                UMeng.newEvent("register_book");
                break;
           case R.id.title_share_button_login:
                showShare();
               break;
            default:break;
        }
    }



    private void showShare() {
        // The same configured URL is used as the title link, the page link and the site link
        // below.
        final String share_url = LoadConfig.getInstance().loadDataFromConfig(
                "KEY_SHARE_URL");
        ShareSDK.initSDK(Up366Application.getGlobalContext());
        OnekeyShare oks = new OnekeyShare();

        oks.disableSSOWhenAuthorize();
        // 通知栏图标，即启动你应用程序时的图标
        oks.setNotification(R.drawable.ic_launcher,
                getString(R.string.app_name));
        // 分享的标题
        oks.setTitle(getString(R.string.share));
        // 所分享标题的地址（标题可填写）
        oks.setTitleUrl(share_url);
        // 分享的文本
        oks.setText(getString(R.string.share_content1));
        // 图片路径地址
        oks.setImagePath(TEST_IMAGE);
        // 网址地址
        oks.setUrl(share_url);
        // 我的评论
        oks.setComment(getString(R.string.share_content1));
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(share_url);
        // Only for the platform named "SinaWeibo" is the URL appended to the share text; other
        // platforms get the text and URL as separate fields.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform,
                    Platform.ShareParams paramsToShare) {
                if ("SinaWeibo".equals(platform.getName())) {

                    paramsToShare.setText(getString(R.string.share_content1)
                            + share_url);
                }
            }
        });
        oks.setSilent(false);
        oks.setDialogMode();
        // Shown with the application context, not the activity.
        oks.show(Up366Application.getGlobalContext());
    }

    /**
     * Makes sure a PNG exists at FileHelper's share icon path, creating it from the launcher icon
     * when it is missing.
     */
    private void initImagePath() {
        try {
            TEST_IMAGE = FileHelper.getShareIconPath();
            file = new File(TEST_IMAGE);

            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                // available() is used as the file length; a result of 0 marks the file as empty,
                // and it is deleted.
                int fileLen = fis.available();
                fis.close();
                if (fileLen == 0) {
                    file.delete();
                }
            } else {
                // When the file is missing, it is created and the launcher icon is written into it
                // as a PNG; for PNG the quality argument of 100 has no effect, since PNG is
                // lossless.
                file.createNewFile();
                Bitmap pic = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_launcher);
                FileOutputStream fos = new FileOutputStream(file);
                pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            // On any failure TEST_IMAGE is set to null, so showShare passes a null image path and
            // a later onCreate will try again.
            TEST_IMAGE = null;
            file.delete();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
            long id) {
        boolean handled = false;
        // Positions include the pull-to-refresh header row, so position 1 is booksList index 0.
        final NotBookInfo bookInfo = booksList.get(position - 1);
        // Returning false leaves the long press on the help entry unhandled.
        if("HELP".equals(bookInfo.getBookId())){
            return false;
        }
        // Only books in state 4 (downloaded and unzipped) offer deletion; for any other state the
        // long press is not handled.
        if (bookInfo.getDownState() == 4) {
            handled = true;
            new AlertDialog.Builder(getActivity())
                    .setTitle("提示!")
                    .setMessage("确定删除吗?")
                    .setPositiveButton("删除",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    FileHelper.deleteDir(FileHelper
                                            .getNotBookRootPath(bookInfo
                                                    .getBookId()));
                                    // After the book's folder is deleted, the entry goes back to
                                    // state 0 in memory so its row shows as not downloaded.
                                    bookInfo.setDownState(0);
                                    bookShelfAdapter.notifyDataSetChanged();
                                }
                            }).setNegativeButton("取消", null).show();
        }

        return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        NotBookInfo bookInfo = booksList.get(position - 1);
        if("HELP".equals(bookInfo.getBookId())){
            return;
        }
        // Each click sends an analytics event carrying the book id, name and current download
        // state.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("bookId", bookInfo.getBookId());
        map.put("bookName", bookInfo.getBookName());
        map.put("bookDownState", String.valueOf(bookInfo.getDownState()));
        UMeng.newEvent("click_book", map);
        // States follow the handlers below: 0 not downloaded, 1 queued (set here), 2 downloading,
        // 3 unzipping, 4 ready.
        switch (bookInfo.getDownState()) {
            case 0:
                TextView textView = (TextView) view
                        .findViewById(R.id.book_shelf_download_button);
                // When the row's button still shows the view label, the click only relabels it to
                // download; the next click reaches the else branch and queues the download.
                if ("查看".equals(textView.getText())) {
                    textView.setText("下载");
                } else {
                    // A book with an empty or null package URL cannot be queued, so the state
                    // stays 0.
                    if (StringUtils.isEmptyOrNull(bookInfo.getFileurl())) {
                        showToastMessage("目录包路径为空，暂时不能下载");
                        return;
                    }
                    ServiceMgr.getService(INotBookMgr.class)
                            .toDownloadFlipbookIntoQueue(bookInfo);
                    // State 1 is set locally right after queueing; the download notifications then
                    // move it to 2, 3 and 4.
                    bookInfo.setDownState(1);
                    showToastMessage(R.string.pref_download_wait_down);
                }
                break;
            // A queued book is nudged by asking the download manager to continue its data.
            case 1:
                ServiceMgr.getService(IDownloadMgr.class).continueDownData(
                        bookInfo.getBookId());
                showToastMessage(R.string.pref_download_wait_down);
                break;
            // While downloading, a click shows the in-progress message and also asks for the
            // download to continue.
            case 2:
                showToastMessage(R.string.pref_download_downing); ;
                ServiceMgr.getService(IDownloadMgr.class).continueDownData(
                        bookInfo.getBookId());
                break;
            case 3:
                // During unzipping, a click only shows a message.
                showToastMessage(R.string.pref_download_handle);
                break;
            case 4:
                // A ready book opens CatalogActivity, with the whole NotBookInfo passed as an
                // extra.
                Intent intent = new Intent(getActivity(), CatalogActivity.class);
                intent.putExtra("bookInfo", bookInfo);
                getActivity().startActivity(intent);
                break;

        }
    }
    /**
     * A book in state 4 with an empty chapter list gets a chapter query, so its catalog can be
     * filled.
     */
    private void checkBooksChaptersState(List<NotBookInfo> books){
        for (NotBookInfo info : books) {
            if(info.getDownState() == 4 && info.getChapterList().size() == 0){
                ServiceMgr.getService(INotBookMgr.class).queryChaptersToStorage(info.getBookId());
            }
        }
    }

    /**
     * Builds a new list: the help entry, then every received book, sorted by _compare in reverse.
     * For received books with flag below 3, every chapter is marked free first. The sort calls
     * isBuy, which can also change flags.
     */
    private List<NotBookInfo> sortAndInsertHelpItem(List<NotBookInfo> books){
        NotBookInfo infoHelp = new NotBookInfo();
        infoHelp.setBookId("HELP");
        infoHelp.setBookName(Up366Application.getGlobalContext().getResources().getString(R.string.user_manual_name));
        infoHelp.setImageUrl("HELP");
        // The help entry has flag 3 and state 4. isBuy treats it as not bought unless its chapter
        // list is non-empty and all free.
        infoHelp.setFlag(3);
        infoHelp.setDownState(4);
        List<NotBookInfo> bookList = new ArrayList<NotBookInfo>();
        bookList.add(infoHelp);

        for (NotBookInfo info : books) {
            if(info.getFlag() < 3){
                List<ChapterInfo> chapterInfoList = info.getChapterList();
                for (ChapterInfo chapter : chapterInfoList) {
                    chapter.setIsFree(1);
                }
            }
        }

        for (NotBookInfo info : books) {
            bookList.add(info);
        }

        // Negating _compare sorts in descending order: bought books first, those with higher
        // download states earlier, and not-bought books after them.
        Collections.sort(bookList, new Comparator<NotBookInfo>(){

            @Override
            public int compare(NotBookInfo lhs, NotBookInfo rhs) {
                return _compare(lhs, rhs)*-1;
            }
        });
        return bookList;
    }

    /**
     * Worked case: bought A against not-bought B gives 1, which becomes -1 after negation, so A
     * sorts before B. Not-bought A against the help entry gives -1, which becomes 1, so A sorts
     * after it. When both are bought, or both are not bought with neither being the help entry,
     * compareWithDownState decides.
     */
    private int _compare(NotBookInfo info1, NotBookInfo info2){
        int result = 1;
        if(isBuy(info1)){
            if(isBuy(info2)){
                if("HELP".equals(info1.getBookId())){
                    result = -1;
                }else if("HELP".equals(info2.getBookId())){
                    result = 1;
                }else{
                    result = compareWithDownState(info1, info2);
                }
            }else{
                result = 1;
            }
        }else{
            if("HELP".equals(info2.getBookId())){
                result = -1;
            }else if(isBuy(info2)){
                result = -1;
            }else{
                result = compareWithDownState(info1, info2);
            }
        }
        return result;
    }

    /**
     * Has a side effect: a book whose chapters are all free gets flag 1, so it counts as bought.
     * Otherwise a flag of 3 or more means not bought.
     */
    private boolean isBuy(NotBookInfo info){
        boolean isBuy = true;
        if(isChapterAllFree(info.getChapterList())){
            info.setFlag(1);
        }
        if(info.getFlag() >= 3){
            isBuy = false;
        }
        return isBuy;
    }

    /**
     * States 4 and above count as equal and rank highest. Below 4 the lower state ranks lower: 1
     * against 2 gives -1, and 2 against 1 keeps the default 1. After the caller negates the
     * result, state 2 sorts before state 1.
     */
    private int compareWithDownState(NotBookInfo info1, NotBookInfo info2){
        int result = 1;
        if(info1.getDownState() >= 4){
            if(info2.getDownState() >= 4){
                result = 0;
            }else{
                result = 1;
            }
        }else{
            if(info2.getDownState() >= 4){
                result = -1;
            }else{
                if(info1.getDownState() <= info2.getDownState()){
                    result = info1.getDownState() < info2.getDownState() ? -1 : 0;
                }
            }
        }
        return result;
    }

    /**
     * A null or empty chapter list counts as not all free, so an empty list never turns a book
     * into a bought one.
     */
    private boolean isChapterAllFree(List<ChapterInfo> chapterInfo){
        boolean allFree = false;
        if(chapterInfo==null||chapterInfo.size()<1){
            return allFree;
        }
        for(ChapterInfo chapter : chapterInfo){//如果存在某个章节不是免费试读直接返回false.
            if(chapter.getIsFree()==0){
                return allFree;
            }
        }
        allFree = true;
        return allFree;
    }

    /**
     * Download progress for a book: matches the notification's foreign key to a book id, sets
     * state 2 with the new percent, and stops at the first match.
     */
    @NotificationHandler(name="FlipbookChapterNotification")
    private void handleFlipbookDownloadStateChange(Intent intent){
        DownloadInfo downloadInfo = (DownloadInfo) intent
                .getSerializableExtra("downloadInfo");
        if (booksList != null) {
            for (NotBookInfo info : booksList) {
                if (downloadInfo.getForeignkey().equals(info.getBookId())) {
                    info.setDownState(2);
                    info.setDownPecent(downloadInfo.getDownpercent());
                    bookShelfAdapter.setNotbookList(booksList);
                    break;
                }
            }
        }
    }

    /**
     * Unzip start: the matching book moves to state 3 with the reported percent.
     */
    @NotificationHandler(name="FlipbookUncompressNotification")
    private void handleFlipbookDownloadUnzip(Intent intent){
        DownloadInfo downloadInfo = (DownloadInfo) intent
                .getSerializableExtra("downloadInfo");
        if (booksList != null) {

            for (NotBookInfo info : booksList) {
                if (downloadInfo.getForeignkey().equals(info.getBookId())) {
                    info.setDownPecent(downloadInfo.getDownpercent());
                    info.setDownState(3);
                    bookShelfAdapter.setNotbookList(booksList);
                    break;
                }
            }
        }
    }

    /**
     * Unzip finished: the matching book moves to state 4, which makes it openable and deletable.
     */
    @NotificationHandler(name="FlipbookUncompressCompleteNotification")
    private void handleFlipbookDownloadUnzipComplate(Intent intent){
        DownloadInfo downloadInfo = (DownloadInfo) intent
                .getSerializableExtra("downloadInfo");
        if (booksList == null) {
            return;
        }
        for (NotBookInfo info : booksList) {
            if (downloadInfo.getForeignkey().equals(info.getBookId())) {
                info.setDownPecent(downloadInfo.getDownpercent());
                info.setDownState(4);
                bookShelfAdapter.setNotbookList(booksList);
                break;
            }
        }
    }

    /**
     * After logout, the header is switched back and the shelf is reloaded from storage for the now
     * signed-out state.
     */
    @NotificationHandler(name="AuthLogoutNotification")
    private void handleLogout(Intent notification){
        initPageHead();
        initBookShelfList();
    }

    @NotificationHandler(name="AuthResultNotification")
    private void handleLoginSuccess(Intent notification){
        // The empty-shelf tip is shown while the reloaded list is pending; after five seconds its
        // text changes to a pull-to-refresh prompt, the same as during first setup.
        noBookTip.setVisibility(View.VISIBLE);
        initPageHead();
        initBookShelfList();
        TaskUtils.getMainExecutor().postDelayed(new Task(){
            @Override
            public void run() throws Exception {
                ((TextView)noBookTip).setText("下拉刷新...");
            }

        }, 5*1000);
    }

}
