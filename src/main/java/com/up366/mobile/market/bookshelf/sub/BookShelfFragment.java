/*
 * Shows the user's bookshelf. Book lists are requested from the web, read back from the local
 * database in the background, reshaped into header, section-title, placeholder and book rows, and
 * handed to BookShelfAdapter. onCreate registers this fragment and the adapter on the event bus
 * and requests permissions; onCreateView injects views, wires up the list and pull-to-refresh, and
 * starts both a web load and a database load. Bus events for login, logout, refresh results,
 * purchases, cache clearing and platform config changes trigger further web loads or database
 * reloads. Tapping a book starts its download, or opens it after a file check; a long press on a
 * downloaded book deletes its files.
 */
package com.up366.mobile.market.bookshelf.sub;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.download.DownloadInfo;
import com.up366.common.log.Logger;
import com.up366.common.recyclerview.RecycleViewDivider;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.common.task.DbTask;
import com.up366.common.DpUtilsUp;
import com.up366.common.utils.EncryptUtil;
import com.up366.common.utils.EventBusUtils;
import com.up366.mobile.common.event_bus.AuthLoginSuccess;
import com.up366.mobile.common.event_bus.AuthLogout;
import com.up366.logic.common.event_bus.BookInfoRefresh;
import com.up366.logic.common.event_bus.ClearCacheEvent;
import com.up366.logic.common.event_bus.NotifityRefreshBookShelf;
import com.up366.logic.common.event_bus.NotifyOnThirdPlatformConfigChange;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.logic.gjsbook.GJSFileHelper;
import com.up366.logic.flipbook.logic.gjsbook.IGJSFlipbookMgr;
import com.up366.logic.flipbook.logic.listenbook.FlipbookFileHelper;
import com.up366.logic.market.logic.IMarketMgr;
import com.up366.logic.mine.logic.account.buystate.BuyStateUtil;
import com.up366.logic.mine.logic.authlogin.AuthInfo;
import com.up366.logic.mine.logic.authlogin.ThirdPlatformHelper;
import com.up366.mobile.R;
import com.up366.mobile.common.DownloadHelper;
import com.up366.mobile.common.ui.RefreshViewUtil;
import com.up366.mobile.common.ui.baseui.BaseFragment;
import com.up366.mobile.common.ui.baseui.IPermissionsCallback;
import com.up366.mobile.common.utils.CuDialog;
import com.up366.mobile.common.utils.PermissionUtils;
import com.up366.pay.eventbus.BuyResult;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 我的图书
 */
public class BookShelfFragment extends BaseFragment {

    @ViewInject(R.id.is_market_bookself_refresh_list)
    private RecyclerView recyclerView;

    @ViewInject(R.id.is_market_bookself_pull_layout)
    private PullRefreshLayout pullRefreshLayout;

    private IGJSFlipbookMgr bookMgr;

    private IMarketMgr marketMgr;

    private BookShelfAdapter adapter;
    /**
     * Written by the background task in initViewData and handed to the adapter in that task's
     * post-execute step.
     */
    private List<BookInfo> bookList;
    /**
     * Category passed to the database query. Changing it through setBookCategoryType reloads the
     * list.
     */
    private int bookCategoryType = 0;

    private RecyclerCommonAdpter.OnItemClickListener<BookInfo> onItemClickListener = new RecyclerCommonAdpter.OnItemClickListener<BookInfo>() {
        @Override
        public void onClick(View v, final BookInfo bookInfo, int position) {
            // Only book rows (type 1) react to taps. Header, title and placeholder rows ignore
            // them.
            if (bookInfo.getViewType() == 1) {
                final DownloadInfo dInfo = bookInfo.getDownloadInfo();
                // The download branch runs when the files are not fully downloaded or an update is
                // pending. Otherwise the book is opened.
                if (!dInfo.isSuccess() || bookInfo.isNeedUpdate()) {

                    // For an update on an already downloaded book, the state is reset to 0 on both
                    // the item and its download info. The row then shows the download button again
                    // before the download is queued.
                    if (dInfo.isSuccess() && bookInfo.isNeedUpdate()) {
                        bookInfo.setDownState(0);
                        dInfo.setState(0);

                        adapter.notifyDataSetChanged();
                    }

                    // Chapter data is fetched from the web only when none is stored for this book.
                    if (bookMgr.countChapters(bookInfo.getBookId()) < 1)
                        bookMgr.getChaptersFromWeb(bookInfo, "labelId");

                    DownloadHelper.addToDownload(getActivity(), dInfo);
                } else {
                    // Even a successful download is checked on disk before the book opens. A
                    // failed check logs the error and asks whether to download again.
                    if (EncryptUtil.valid(FlipbookFileHelper.getFlipBookDir(bookInfo.getBookId()))) {
                        new MarketBookSelectCourse(getActivity()).open(bookInfo);
                    } else {
                        Logger.error("文件校验错误：" + EncryptUtil.errMsg());
                        new AlertDialog.Builder(getActivity()).setTitle("提示")
                                .setMessage("检测到文件丢失，是否重新下载？")
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Accepting repeats the download path: reset the state,
                                        // fetch chapters if none are stored, then queue the
                                        // download.
                                        bookInfo.setDownState(0);
                                        dInfo.setState(0);

                                        if (bookMgr.countChapters(bookInfo.getBookId()) < 1)
                                            bookMgr.getChaptersFromWeb(bookInfo, "labelId");

                                        DownloadHelper.addToDownload(getActivity(), dInfo);
                                    }
                                }).setNegativeButton("否", null).show();
                    }
                }
            }
        }
    };

    /**
     * A long press deletes only books in state 4, the finished state that shows the loaded or
     * update icon.
     */
    private RecyclerCommonAdpter.OnItemLongClickListener onItemLongClickListener = new RecyclerCommonAdpter.OnItemLongClickListener<BookInfo>() {
        @Override
        public void onLongClick(View v, final BookInfo bookInfo, int position) {
            if (bookInfo.getViewType() == 1) {
                if (bookInfo.getDownState() == 4) {
                    CuDialog.showDialog(getActivity(), getResources().getString(R.string.delete_mine_book), new CommonCallBack<String>() {
                        @Override
                        public void onResult(int code) {
                            // After the book's root directory is deleted, state 0 makes the row
                            // show the download button on the full refresh.
                            FileHelper.deleteDir(GJSFileHelper.getBookRootPath(bookInfo.getBookId()));
                            bookInfo.setDownState(0);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, so the fragment receives
        // events from creation until it is destroyed.
        EventBusUtils.register(this);
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.is_market_main_list, null);
        ViewUtils.inject(this, view);
        initView();
        initViewData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        RefreshViewUtil.completeOnlyPullDown(pullRefreshLayout);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    /**
     * Both subscribers registered in onCreate and initData, the fragment and the adapter, are
     * unregistered here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBusUtils.unregister(this);
        EventBusUtils.unregister(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The adapter is created once per fragment instance. It therefore outlives view recreation and
     * keeps receiving download events until onDestroy.
     */
    private void initData() {
        bookMgr = ContextMgr.getService(IGJSFlipbookMgr.class);
        marketMgr = ContextMgr.getService(IMarketMgr.class);

        adapter = new BookShelfAdapter(getActivity(), this);
        EventBusUtils.register(adapter);

        adapter.setOnItemClickListener(onItemClickListener);
        adapter.setOnItemLongClickListener(onItemLongClickListener);

        // The index count is set before the request. The callback loads books when it reports
        // permission 2.
        PermissionUtils.permisionIndexCount = 2;
        PermissionUtils.requestToUserPermission(getActivity(), permissionsCallback);
    }

    private void initView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity()).height(DpUtilsUp.dp2px(1)).color(0xFFF0F0F0));
        recyclerView.addItemDecoration(new FloatBookShelfItem());

        // Pull-down refresh reloads the books for the label and also refreshes the header pictures
        // from the web.
        RefreshViewUtil.initRefreshView("BookShelfFragment", pullRefreshLayout, null, new RefreshViewUtil.OnRefresh() {
            @Override
            public void onRefresh(String labelId) {
                loadBooksData(labelId);
                ContextMgr.getService(IMarketMgr.class).getFlowPicsFromWeb();
            }
        });
        // Starts a web load as soon as the view is built, using the label name kept for this
        // screen.
        loadBooksData(RefreshViewUtil.getLabelName("BookShelfFragment"));
    }

    /**
     * The user's own book list is requested only when authenticated. The market list and the book
     * types are requested every time.
     */
    private void loadBooksData(String labelId) {
        bookMgr.getMarketBookListFromWeb(labelId);
        if (AuthInfo.isAuth())
            bookMgr.getMarketBookListOfMineFromWeb(labelId);

        marketMgr.getBookTypesFromWeb();
    }

    /**
     * Reads and reshapes the list off the main thread, then sets it on the adapter in the
     * post-execute step. The Integer result is unused and always null.
     */
    private void initViewData(){
        DbTask.handleSafe(new DbTask.SafeHandle<Integer>("initViewData"){
            @Override
            public Integer doInBackground() {

                List<BookInfo> temList = bookMgr.getBookListFromDB(bookCategoryType);

                bookList = sortAndInsertHelpItem(temList);
                return null;
            }

            @Override
            public void onPostExecute(Integer integer) {
                adapter.setDatas(bookList);
            }
        });
    }

    private List<BookInfo> sortAndInsertHelpItem(List<BookInfo> books) {

        List<BookInfo> bookList = null;

        // Platform filtering runs before the empty check, so a list that the filter empties still
        // gets the placeholder.
        if (books != null)
            ThirdPlatformHelper.filterBookList(books);

        // Empty shelf: an optional header (only when ads are shown), then the no-book placeholder,
        // with no sorting.
        if (books == null || books.size() == 0) {
            books = new ArrayList<BookInfo>();
            BookInfo infoHelp = new BookInfo();
            infoHelp.setViewType(0);
            if (ThirdPlatformHelper.isShowAds()) {
                books.add(infoHelp);
            }

            infoHelp = new BookInfo();
            infoHelp.setViewType(BookShelfAdapter.TYPE_NOBOOK_VIEW);
            books.add(infoHelp);
            bookList = books;
        } else {

            // Every stored book becomes a book row. A single bought book is enough to add the
            // bought-section title.
            boolean haveHasBuyBook = false;
            for (BookInfo bean : books) {
                bean.setViewType(1);
                if (BuyStateUtil.hasBuy(bean)) {
                    haveHasBuyBook = true;
                }
            }

            // The header is put into the book list before merging, so it takes part in the sort
            // below.
            BookInfo infoHelp = new BookInfo();
            infoHelp.setViewType(0);

            if (ThirdPlatformHelper.isShowAds())
                books.add(infoHelp);

            // Titles are added first, then all the books. Their final order comes only from the
            // sort.
            bookList = new ArrayList<>();
            infoHelp = new BookInfo();
            if (haveHasBuyBook) {
                infoHelp.setViewType(BookShelfAdapter.TYPE_HAS_BUY_VIEW);
                bookList.add(infoHelp);
            }

            infoHelp = new BookInfo();
            infoHelp.setViewType(BookShelfAdapter.TYPE_RECOMMON_VIEW);
            bookList.add(infoHelp);

            bookList.addAll(books);

            // initWeight sets each item's base weight. The header and the bought title are then
            // forced to the two highest values, 9999999 above 9999998, so they sort first.
            for (BookInfo bean : bookList) {
                bean.initWeight();

                if (bean.getViewType() == 0) {
                    bean.setWeight(9999999);
                }

                if (bean.getViewType() == BookShelfAdapter.TYPE_HAS_BUY_VIEW) {
                    bean.setWeight(9999998);
                }
            }

            // Sorts by descending weight, with ties broken by descending display order. For
            // example, comparing an item of weight 3 (lhs) with one of weight 5 (rhs) gives 5 - 3
            // = 2, which puts the weight-5 item first.
            Collections.sort(bookList, new Comparator<BookInfo>() {
                @Override
                public int compare(BookInfo lhs, BookInfo rhs) {
                    int result = rhs.getWeight() - lhs.getWeight();
                    if (result == 0)
                        result = rhs.getDisplayOrder() - lhs.getDisplayOrder();

                    return result;
                }
            });

            // A recommend title left at the end has no rows below it, so it is dropped.
            if (bookList.get(bookList.size() - 1).getViewType() == BookShelfAdapter.TYPE_RECOMMON_VIEW) {
                bookList.remove(bookList.size() - 1);
            }
        }

        return bookList;
    }

    /**
     * On login, the services are looked up again, the list is reloaded from the database and a web
     * fetch starts, so the shelf follows the current account.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(AuthLoginSuccess e) {

        bookMgr = ContextMgr.getService(IGJSFlipbookMgr.class);
        marketMgr = ContextMgr.getService(IMarketMgr.class);

        initViewData();
        loadBooksData(RefreshViewUtil.getLabelName("BookShelfFragment"));
    }

    /**
     * Logout runs the same steps as login, so the shelf drops the previous account's books.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(AuthLogout e) {

        bookMgr = ContextMgr.getService(IGJSFlipbookMgr.class);
        marketMgr = ContextMgr.getService(IMarketMgr.class);

        initViewData();
        loadBooksData(RefreshViewUtil.getLabelName("BookShelfFragment"));
    }


    /**
     * Only flag 1 is handled. A successful result reloads from the database, and the pull-down
     * indicator stops whether the refresh failed or not.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(BookInfoRefresh e) {

        if (e.getFlag() == 1) {
            if (!e.isError()) {
                initViewData();
            }
            RefreshViewUtil.completeOnlyPullDown(pullRefreshLayout);
        }
    }

    /**
     * Reloads from the database because the filtering and the header both depend on the
     * third-party platform settings.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(NotifyOnThirdPlatformConfigChange e){
        initViewData();
    }

    /**
     * Reloads only when the category actually changes; setting the same value does nothing.
     */
    public void setBookCategoryType(int bookCategoryType) {
        if (this.bookCategoryType != bookCategoryType) {
            this.bookCategoryType = bookCategoryType;
            initViewData();
        }
    }

	/**============================= 购买结果相应处理 ------------------------------------------------------ */
	@SuppressWarnings("unused")
	public void onEventMainThread(BuyResult e){
		// Only result codes 21 and 31 trigger a web reload. Other purchase results are ignored.
		if (e.getCode() == 21 || e.getCode() == 31) {
			loadBooksData(RefreshViewUtil.getLabelName("BookShelfFragment"));
		}
	}

    @SuppressWarnings("unused")
    public void onEventMainThread(ClearCacheEvent event) {
        // Reacts only when the bit with value 8 is set in the status. For example, status 9 gives
        // 9 & 8 = 8 and reloads, while status 7 gives 0 and is ignored.
        if ((event.getStatus() & 8) != 0) {
            initViewData();
        }
    }

	@SuppressWarnings("unused")
	public void onEventMainThread(NotifityRefreshBookShelf e) {
        onRefreshBookShelf();
    }

    /**
     * Public entry point for a web reload. Unlike the login handlers, it does not reread the
     * database itself.
     */
    public void onRefreshBookShelf() {
		loadBooksData(RefreshViewUtil.getLabelName("BookShelfFragment"));
    }

    private IPermissionsCallback permissionsCallback = new IPermissionsCallback() {
        @Override
        public void onResult(int permission) {
            // Only permission result 2 starts a web load; other values are ignored.
            switch (permission) {
                case 2: {
                    loadBooksData(RefreshViewUtil.getLabelName("BookShelfFragment"));
                    break;
                }
            }
        }
    };
}
