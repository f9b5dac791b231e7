/*
 * Shows the chapter catalog of one flipbook received in the intent: a header with price, buy
 * button, validity days and a blurred cover, above a grid of chapters. onCreate injects views,
 * reads the book and services, fills the header, then loads chapters from the database on a
 * background task into the shared static tree and chapterList; the main thread then marks unbought
 * chapters as not downloaded and hands the list to the adapter. refreshMedal recomputes medal and
 * update flags for downloaded chapters off the main thread. Taps open, download, update or (in
 * edit mode) delete chapters. Event-bus handlers reload the list, move to the next unit, refresh
 * after downloads and apply purchases.
 */
package com.up366.mobile.ui.flipbook.ldxfb.chapter;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.download.DownloadMgr;
import com.up366.common.log.Logger;
import com.up366.common.task.DbTask;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.JumperUtils;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.AuthLogout;
import com.up366.mobile.common.event_bus.BuyResult;
import com.up366.mobile.common.event_bus.ChaptersUpdate;
import com.up366.mobile.common.event_bus.ExerciseNextUnit;
import com.up366.mobile.common.event_bus.LDXPagerAdapterNotify;
import com.up366.mobile.logic.http.HttpMgrUtils;
import com.up366.mobile.common.utils.ActivityUtil;
import com.up366.mobile.common.utils.CuDialog;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.db.model.flipbook.FlipBookInfo;
import com.up366.mobile.db.model.flipbook.LDXChapter;
import com.up366.mobile.db.model.mine.Product;
import com.up366.mobile.logic.account.buystate.BuyStateUtil;
import com.up366.mobile.logic.flipbook.common.FlipbookFileHelper;
import com.up366.mobile.logic.flipbook.common.IFlipbookMgr;
import com.up366.mobile.logic.flipbook.common.NotBookUtils;
import com.up366.mobile.logic.flipbook.ldxbook.LDXFileHelper;
import com.up366.mobile.logic.flipbook.speech.ISpeechMgr;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.ui.account.buy.BuyActivity;
import com.up366.mobile.ui.base.BaseActivity;
import com.up366.mobile.ui.flipbook.ldxfb.chapter.TreeBookChapter.Chapter;
import com.up366.mobile.ui.flipbook.ldxfb.exercise.LDXActivity;
import com.up366.mobile.ui.flipbook.speech.views.BookNameTextView;
import com.up366.mobile.ui.mine.login.LoginActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Every field marked with ViewInject is null until ViewUtils.inject runs in onCreate, so no method
 * that touches a view may run before that call.
 */
@ContentView(R.layout.ldx_catalog_activity_content)
public class LDXChapterActivity extends BaseActivity {

    @ViewInject(R.id.ldx_tip_content)
    private View tipContent;

    @ViewInject(R.id.ldx_c_tip)
    private TextView tipBtn;

    @ViewInject(R.id.ldx_days)
    private TextView days;

    @ViewInject(R.id.ldx_tip_hasbuy)
    private View hasBuyContent;

    @ViewInject(R.id.ldx_tip_nobuy)
    private TextView buyTip;

    @ViewInject(R.id.ldx_c_report)
    private TextView reportButton;

    @ViewInject(R.id.ldx_c_book_pic)
    private final ImageView bookImg = null;

    @ViewInject(R.id.ldx_c_book_name)
    private final BookNameTextView bookName = null;

    @ViewInject(R.id.ldx_c_buy_button)
    private final TextView buyButton = null;

    @ViewInject(R.id.ldx_catalog_grid)
    private final GridView lv_catalog = null;

    /**
     * Used on the background thread to read this book's chapters from the database.
     */
    protected IFlipbookMgr bookMgr;

    /**
     * Queried in refreshMedal for each downloaded chapter's medal state.
     */
    private ISpeechMgr speechMgr;

    /**
     * Read from the intent in initData; after a purchase it is changed in place and saved back
     * through the flipbook manager.
     */
    private FlipBookInfo flipbook;

    private LDXCatalogAdapter catalogAdapter = null;

    /**
     * Written on a background thread in loadFlipBookData and read on the main thread; it stays
     * null until a load finds at least one chapter, and grid positions index into it because the
     * adapter is given this same list.
     */
    protected List<Chapter> chapterList;

    /**
     * Task name shared by loadFlipBookData and onDestroy, so a pending chapter load can be
     * cancelled by name.
     */
    private final String DB_LOAD_FLIP_BOOK = "loadflipbook";

    /**
     * Public static tree that outlives a single load: a later load re-initializes the existing
     * instance instead of building a new one, and onDestroy sets it back to null.
     */
    public static TreeBookChapter bookChapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips all setup, so the activity finishes without views, data or
        // event-bus registration.
        if (ActivityUtil.isMainActivityDied()) {
            finish();
            return;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Paired with the unregister in onDestroy; without it none of the onEventMainThread
        // handlers below would be called.
        EventBusUtils.register(this);

        // Order matters: initData needs the injected grid, and both initViewData and
        // loadFlipBookData need the flipbook that initData reads from the intent.
        ViewUtils.inject(this);
        initData();
        initViewData();
        loadFlipBookData();

        initTipView();
    }

    /**
     * Hides the tip link when the book has no description; showBookTipDialog checks the same
     * condition again.
     */
    private void initTipView() {
        String desc = flipbook.getDescription();
        if (StringUtils.isEmptyOrNull(desc)) {
            tipBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Index of the last tapped chapter; the ExerciseNextUnit handler moves it forward to open the
     * following unit.
     */
    private int position = 0;

    private void initData() {
        bookMgr = ContextMgr.getService(IFlipbookMgr.class);
        speechMgr = ContextMgr.getService(ISpeechMgr.class);
        flipbook = (FlipBookInfo) this.getIntent().getSerializableExtra("FlipBookInfo");
        catalogAdapter = new LDXCatalogAdapter(this, flipbook);
        // The adapter has its own event-bus registration, released separately in onDestroy.
        EventBusUtils.register(catalogAdapter);
        lv_catalog.setAdapter(catalogAdapter);
        lv_catalog.setOnScrollListener(onScrollListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBusUtils.unregister(this);
        if (catalogAdapter != null) {
            EventBusUtils.unregister(catalogAdapter);
        }
        DbTask.cancleDBHandleByName(DB_LOAD_FLIP_BOOK);

        // Drops the shared static tree so the next catalog starts by building a fresh one.
        bookChapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        DownloadMgr.onEventBusMode();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(LDXChapterActivity.this);

        // Re-reads medal and update flags whenever the screen returns, for example after leaving a
        // chapter; on the first resume chapterList is usually still null, so nothing happens then.
        refreshMedal();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(LDXChapterActivity.this);
    }

    private void initViewData() {
        bookName.setTitle(flipbook.getBookName());
        bookName.setPrice(flipbook.getPrice());
        // A free book shows "add to bookshelf" on the button, any other price shows "buy".
        if (flipbook.getPrice() == 0) {
            buyButton.setText("加入书架");
        } else {
            buyButton.setText("购买");
        }

        if (!BuyStateUtil.hasBuy(flipbook)) {
            buyButton.setVisibility(View.VISIBLE);
            bookName.setNeedBuy(true);
        } else {
            buyButton.setVisibility(View.GONE);
            bookName.setNeedBuy(false);
        }

        // Every tip view is hidden first and then shown again as needed, so calling this again
        // after a purchase leaves no stale tip visible.
        tipContent.setVisibility(View.GONE);
        hasBuyContent.setVisibility(View.GONE);
        buyTip.setVisibility(View.GONE);
        // validTime counts days (the purchase handler multiplies it by 24 * 3600); a value of zero
        // or less hides the whole tip block.
        int validTime = flipbook.getValidTime();
        if (validTime > 0) {
            tipContent.setVisibility(View.VISIBLE);
            if (BuyStateUtil.hasBuy(flipbook)) {
                // Remaining days use integer division: an end date 200000 seconds ahead gives
                // 200000 / 3600 = 55, then 55 / 24 = 2 days.
                int sec = flipbook.getEndDate() - TimeUtils.getCurrentTimeInSeconds();
                int day = sec / 3600 / 24;
                days.setText(String.valueOf(day));
                // The remaining-days block appears only when an end date has been set; an end date
                // of zero keeps it hidden.
                if (flipbook.getEndDate() > 0) {
                    hasBuyContent.setVisibility(View.VISIBLE);
                }
            } else {
                // Formats the validity days into a string resource and renders its HTML markup.
                buyTip.setText(Html.fromHtml(getString(R.string.valid_time, validTime)));
                buyTip.setVisibility(View.VISIBLE);
            }
        }

        showBookBlurImg();
        tipBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tipBtn.getPaint().setAntiAlias(true);

        IAuthMgr authMgr = ContextMgr.getService(IAuthMgr.class);
        if (authMgr.getAuthInfo().isAuthed() && authMgr.getStudentInfo().getUserType() == 1030420) {
            reportButton.setVisibility(View.VISIBLE);
            reportButton.setText("报告");
        } else {
            reportButton.setVisibility(View.GONE);
        }
        reportButton.setVisibility(View.GONE);
    }

    /**
     * Reads this book's chapters off the main thread; an empty or null result leaves chapterList
     * as it was, and onPostExecute then rebuilds the grid on the main thread.
     */
    private void loadFlipBookData() {
        DbTask.handle(new DbTask.DBNoParamHandler<Void>(DB_LOAD_FLIP_BOOK) {

            @Override
            protected Void doInBackground(Void... params) {
                List<LDXChapter> list = bookMgr.getLDXChaptersFromDB(flipbook.getBookId());
                if (list != null && list.size() != 0) {
                    if (bookChapter == null) {
                        bookChapter = new TreeBookChapter(flipbook, list);
                    } else {
                        // A shared tree that already exists is re-filled with this book's chapters
                        // rather than replaced.
                        bookChapter.init(flipbook, list);
                    }
                    chapterList = bookChapter.getChapters();
                }

                // Runs after chapterList is set so the medal pass can see the new chapters;
                // refreshMedal posts its own task and does not block this one.
                refreshMedal();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                initChapterListView();
            }

        });
    }

    /**
     * Shows a blurred copy of the cover cached under the image URL plus "_blur"; if the file is
     * missing it is created in the background and displayed afterwards, and with no image URL
     * nothing is shown.
     */
    private void showBookBlurImg() {
        if (!StringUtils.isEmptyOrNull(flipbook.getImgUrl())) {
            File file = BitmapMgr.getBitmapFileFromDiskCache(flipbook.getImgUrl() + "_blur");
            if (file == null || !file.exists()) {
                // This task has an empty name, so the cancel by name in onDestroy does not reach
                // it.
                DbTask.handle(new DbTask.DBNoParamHandler<Void>("") {
                    @Override
                    protected Void doInBackground(Void... params) {
                        NotBookUtils.createBlurPic(flipbook.getImgUrl());
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        File f = BitmapMgr.getBitmapFileFromDiskCache(flipbook.getImgUrl() + "_blur");
                        if (f != null) {
                            BitmapMgr.display(bookImg, f.getAbsolutePath());
                        }
                    }
                });
            } else {
                BitmapMgr.display(bookImg, file.getAbsolutePath());
            }
        }
    }

    /**
     * For each chapter in download state 4 (the state this class treats as fully downloaded),
     * reads the medal state and whether its files need an update, then redraws the grid on the
     * main thread; other chapters keep their flags.
     */
    private void refreshMedal() {
        if (chapterList != null && chapterList.size() > 0) {
            DbTask.handle(new DbTask.DBNoParamHandler<Void>("refreshMedal") {
                @Override
                protected Void doInBackground(Void... params) {
                    for (TreeBookChapter.Chapter c : chapterList) {
                        if (c.getDownState() == 4) {
                            String dataId = c.getId();
                            int state = speechMgr.getMedalState(dataId);
                            c.setMedalState(state);

                            // 是否更新/下载
                            boolean update = FlipbookFileHelper.isNeedUpdate(c);
                            c.setUpdate(update);
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    catalogAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Chapters the user has not bought are forced to download state 0, so they are never shown as
     * downloaded and tapping them only reaches the not-bought message in openChapter.
     */
    private void initChapterListView() {
        if (chapterList != null && chapterList.size() > 0) {
            for (Iterator<Chapter> iterator = chapterList.iterator(); iterator.hasNext();) {
                Chapter chapter = iterator.next();
                if (!BuyStateUtil.hasBuy(flipbook, chapter)) {
                    chapter.setDownState(0);
                }
            }

            catalogAdapter.setData(chapterList);
        }
    }

    /**
     * Edit mode is kept only if at least one chapter is downloaded; returning true consumes the
     * long press, so no item click follows it.
     */
    @OnItemLongClick(R.id.ldx_catalog_grid)
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        catalogAdapter.setEditMode(true);
        boolean hasDownloaded = false;
        for (TreeBookChapter.Chapter cInfo : chapterList) {
            if (cInfo.getDownState() == 4) {
                hasDownloaded = true;
            }
        }
        if (!hasDownloaded) {
            catalogAdapter.setEditMode(false);
        }
        return true;
    }

    @OnItemClick(R.id.ldx_catalog_grid)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before branching, so the next-unit handler counts from this chapter even if it is
        // not opened.
        this.position = position;
        TreeBookChapter.Chapter info = chapterList.get(position);
        Logger.debug("LLLLL - onItemClick : isEditMode = " + catalogAdapter.isEditMode());
        // In edit mode a tap on a downloaded chapter deletes its folder and resets it to state 0,
        // and edit mode ends once no downloaded chapter is left; a tap on any other chapter just
        // leaves edit mode.
        if (catalogAdapter.isEditMode()) {
            if (info.getDownState() == 4) {
                FileHelper.deleteDir(LDXFileHelper.getLDXChapterRootDir(info.getBookId(), info.getId()));
                info.setDownState(0);
                info.setUpdate(false);
                catalogAdapter.notifyDataSetChanged();

                boolean hasDownloaded = false;
                for (TreeBookChapter.Chapter cInfo : chapterList) {
                    if (cInfo.getDownState() == 4) {
                        hasDownloaded = true;
                    }
                }
                if (!hasDownloaded) {
                    catalogAdapter.setEditMode(false);
                }

            } else {
                catalogAdapter.setEditMode(false);
            }
        } else {
            // isUpdate is only set by refreshMedal for downloaded chapters; when the chapter also
            // still needs an update the user is asked first, otherwise the local copy opens
            // directly.
            if (info.isUpdate()) {
                if (info.isNeedUpdate()) {
                    showUpdateDialog(info);
                    Logger.debug("LLLLL - needUpdate showUpdateDialog(info)");
                } else {
                    boolean result = openChapter(info);
                    Logger.debug("LLLLL - needUpdate open chapter ... " + result);
                }
            } else {

                // openChapter returns true only for a bought chapter that is not downloaded yet,
                // and that case starts a download with on-screen messages.
                if (openChapter(info)) {
                    downloadChapter(info, true);
                }
            }
        }
    }

    /**
     * Logs an analytics event, then either shows the not-bought message, opens a downloaded
     * chapter, or reports that a download is needed; the return value is true only in that last
     * case.
     */
    private boolean openChapter(final TreeBookChapter.Chapter info) {
        boolean needDownload = false;
        Logger.debug("LLLLL - openChapter");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("bookId", info.getBookId());
        map.put("bookName", flipbook.getBookName());
        map.put("chapterId", info.getId());
        map.put("chapterName", info.getName());
        map.put("chapterDownState", String.valueOf(info.getDownState()));
        UMeng.newEvent("click_chapter", map);

        if (!BuyStateUtil.hasBuy(flipbook, info)) {
            showToastMessage(R.string.not_book_down_no_free_chapter);
            Logger.debug("LLLLL - openChapter no buy");
        } else {
            if (info.getDownState() == 4) {
                jumpChapterActivity(info);
                Logger.debug("LLLLL - openChapter open chapter");
            } else {
                Logger.debug("LLLLL - openChapter not download ...");
                needDownload = true;
            }
        }
        return needDownload;
    }

    private final AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The grid is redrawn once scrolling stops.
            if (scrollState == SCROLL_STATE_IDLE) {
                catalogAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * Back first leaves edit mode; only a second press closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (catalogAdapter.isEditMode()) {
            catalogAdapter.setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({ R.id.ldx_c_title_back, R.id.ldx_c_buy_button, R.id.ldx_c_tip, R.id.ldx_c_report })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ldx_c_buy_button:
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("bookId", flipbook.getBookId());
                map.put("bookName", flipbook.getBookName());
                UMeng.newEventValue("click_buy_book", map, (int) flipbook.getPrice());
                buyBook();
                break;
            case R.id.ldx_c_title_back:
                finish();
                break;
            case R.id.ldx_c_tip:
                showBookTipDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a logged-out user to login; otherwise needs the order service address before opening
     * the purchase screen. The outcome comes back later as a BuyResult event.
     */
    private void buyBook() {
        IAuthMgr authMgr = ContextMgr.getService(IAuthMgr.class);
        if (!authMgr.getAuthInfo().isAuthed()) {
            showToastMessage("请先登录...");
            JumperUtils.JumpTo(this, LoginActivity.class);
        } else {
            String service = HttpMgrUtils.getServiceAddress("getMobileCreateOrderUrl_AZV10");
            if (StringUtils.isEmptyOrNull(service)) {
                showToastMessage("购买地址为空,请稍后再试...");
            } else {
                Intent intent = new Intent(this, BuyActivity.class);
                Product product = new Product();

                // The spid "9" here is the same value the BuyResult handler checks before applying
                // a purchase.
                product.setSpid("9");
                product.setProductId(flipbook.getProductId());
                product.setProduct_name(flipbook.getBookName());
                product.setProduct_price(flipbook.getPrice());
                intent.putExtra("product", product);
                this.startActivity(intent);
            }
        }
    }

    /**
     * Only the chapter's page number is passed, under the key "page".
     */
    private void jumpChapterActivity(TreeBookChapter.Chapter chapterBean) {
        Bundle bundle = new Bundle();
        bundle.putInt("page", chapterBean.getPageNo());
        JumperUtils.JumpTo(this, LDXActivity.class, bundle);
    }

    /**
     * An empty zip URL stops here with an optional message; for states 1 to 3 the matching status
     * is shown, yet the download request is still posted as a global task, and completion comes
     * back as a DownloadEvent.
     */
    private void downloadChapter(final TreeBookChapter.Chapter c, final boolean notify) {
        if (StringUtils.isEmptyOrNull(c.getZipUrl())) {
            if (notify) {
                showToastMessage("下载失败,文件下载地址为空.");
            }

            Logger.debug("download error! - " + c.toString());
        } else {
            if (c.getDownState() == 1 && notify)
                showToastMessage("等待中...");
            if (c.getDownState() == 2 && notify)
                showToastMessage("下载中...");
            if (c.getDownState() == 3 && notify)
                showToastMessage("解压中...");
            TaskUtils.postGlobleTask(new Task() {

                @Override
                public void run() throws Exception {

                    Logger.debug("LLLLL - downloadChapter - addNewDownload(info)");
                    IFlipbookMgr mgr = ContextMgr.getService(IFlipbookMgr.class);
                    mgr.toDownloadFileByResId(c.getZipUrl(), c.getDownloadInfo());
                }
            });
        }
    }

    /**
     * Cancel keeps the old files (needUpdate is cleared and the chapter opens); OK clears the
     * update flag and posts a notify event with state 1, which this activity's own handler turns
     * into downloadChapter with messages.
     */
    private void showUpdateDialog(final Chapter info) {
        new CuDialog(this).create(R.layout.ldx_c_d_update)
                .setOnClickListener(new int[] { R.id.ldx_cd_ok, R.id.ldx_cd_cancel }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.ldx_cd_cancel:
                                info.setNeedUpdate(false);
                                openChapter(info);
                                catalogAdapter.notifyDataSetChanged();
                                break;
                            case R.id.ldx_cd_ok:
                                info.setUpdate(false);
                                EventBusUtils.post(new LDXPagerAdapterNotify(info.getId(), 1));
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Splits the description at its first colon into dialog title and content, after turning the
     * first full-width colon into an ASCII one; "Tip：read daily" gives title "Tip" and content
     * "read daily", while text with no colon keeps the book name as title and the whole
     * description as content.
     */
    private void showBookTipDialog() {
        if (flipbook == null) {
            showToastMessage("书籍信息错误!!!");
        } else {
            String desc = flipbook.getDescription();
            if (StringUtils.isEmptyOrNull(desc)) {
                showToastMessage("没有提示信息！！！");
            } else {
                String title = flipbook.getBookName();
                String content = desc;
                desc = desc.replaceFirst("：", ":");
                if (desc.contains(":")) {
                    // keep trailing empty parts so a description ending in ':' still has a content part
                    String[] tips = desc.split(":", -1);
                    // With several colons only the part between the first and second is used, so
                    // "a:b:c" gives content "b".
                    title = tips[0];
                    content = tips[1];
                }

                new CuDialog(this).create(R.layout.ldx_c_d_tip).setText(R.id.ldx_cd_t_title, title)
                        .setText(R.id.ldx_cd_t_content, content)
                        .setOnClickListener(new int[] { R.id.ldx_cd_t_colse }, null).show();
            }

        }
    }

    /**
     * Logging out closes this catalog.
     */
    public void onEventMainThread(AuthLogout e) {
        finish();
    }

    public void onEventMainThread(ExerciseNextUnit e) {
        // The position is advanced only when the next chapter is opened.
        int next = position + 1;
        // With 5 chapters and position 4, next is 5, equal to the size, so only the "no next unit"
        // message is shown.
        if (next == chapterList.size()) {
            showToastMessage("没有下一单元了");
        } else {
            // A next chapter that is not downloaded shows a message and leaves position unchanged,
            // so a later event tries the same chapter again.
            if (chapterList.get(next).getDownState() != 4) {
                showToastMessage("章节内容还未下载");
                return;
            }
            position = next;
            jumpChapterActivity(chapterList.get(position));
        }
    }

    /**
     * Chapter updates for other books are ignored; a match reloads the list from the database.
     */
    public void onEventMainThread(ChaptersUpdate e) {
        if (flipbook.getBookId().equals(e.getBookId())) {
            loadFlipBookData();
        }
    }

    /**
     * Only download events whose state and download type equal the two checked values trigger a
     * medal and update refresh.
     */
    public void onEventMainThread(DownloadEvent e) {
        if (e.getDownloadInfo().getState() == 4
                && e.getDownloadInfo().getDowntype() == 6) {
            refreshMedal();
        }
    }

    /**
     * Every chapter with the given id is checked; state 1 starts its download with messages, and
     * any other state does nothing.
     */
    public void onEventMainThread(LDXPagerAdapterNotify e) {
        String chapterId = e.getChapterId();
        for (Chapter c : chapterList) {
            if (chapterId.equals(c.getId())) {
                switch (e.getState()) {
                    case 1:
                        downloadChapter(c, true);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Code 21 is applied only when the product spid is "9", the value buyBook sets, and the book
     * is known.
     */
    public void onEventMainThread(BuyResult e) {
        switch (e.getCode()) {
            // 书购买成功
            case 21:
                Product info = e.getProduct();
                if (info != null && flipbook != null) {
                    if ("9".equals(info.getSpid())) {
                        flipbook.setFlag(1);
                        int flipbookDay = flipbook.getValidTime();
                        if (flipbookDay > 0) {
                            // A validity of 30 days sets the end date to now plus 30 * 24 * 3600 =
                            // 2592000 seconds and marks the book valid; books with no validity
                            // days keep their end date.
                            int endDate = TimeUtils.getCurrentTimeInSeconds() + flipbookDay * 24 * 3600;
                            flipbook.setEndDate(endDate);
                            flipbook.setValid(1);
                        }
                        // Buy state is recalculated, then the book is saved, before the header and
                        // the chapter list are redrawn from the new state.
                        BuyStateUtil.initBuyState(flipbook);
                        IFlipbookMgr fbMgr = ContextMgr.getService(IFlipbookMgr.class);
                        fbMgr.saveOrUpdate(flipbook);
                        initViewData();
                        initChapterListView();
                    } else {
                        Logger.info("BuyResult book : Product.FLIPBOOK_SPID.equals(info.getSpid()) = false");
                    }
                } else {
                    Logger.info("BuyResult book : info == null || flipbook == null");
                }
                break;
        }
    }

}
