/*
 * Shows a flip-book's catalog: a header with name, price, buy button and validity period, a
 * blurred cover image, and the chapter list backed by CatalogAdapter. onCreate reads the book from
 * the intent, creates and registers the adapter, fills the header, then loads chapters from the
 * local database through a named DbTask. If none are stored it only toasts when offline, or asks
 * the web for them when the database count is below 1, and a ChaptersUpdate event for this book
 * later rebuilds the list. Tapping a chapter opens it once downloaded or requests its download,
 * and long-pressing a downloaded one offers to delete it. Bus events close the screen on logout,
 * mark the book bought after a purchase and open the next unit.
 */
package com.up366.mobile.ui.flipbook.chapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.download.DownloadMgr;
import com.up366.common.log.Logger;
import com.up366.common.task.DbTask;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.JumperUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.AuthLogout;
import com.up366.mobile.common.event_bus.BuyResult;
import com.up366.mobile.common.event_bus.ChaptersUpdate;
import com.up366.mobile.common.event_bus.ExerciseNextUnit;
import com.up366.mobile.logic.http.HttpMgrUtils;
import com.up366.mobile.common.utils.ActivityUtil;
import com.up366.mobile.common.utils.CuDialog;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.db.model.flipbook.FlipBookInfo;
import com.up366.mobile.db.model.flipbook.TreeChapterInfo;
import com.up366.mobile.db.model.mine.Product;
import com.up366.mobile.logic.account.buystate.BuyStateUtil;
import com.up366.mobile.logic.flipbook.common.FlipbookFileHelper;
import com.up366.mobile.logic.flipbook.common.IFlipbookMgr;
import com.up366.mobile.logic.flipbook.common.NotBookUtils;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.ui.account.buy.BuyActivity;
import com.up366.mobile.ui.base.BaseActivity;
import com.up366.mobile.ui.flipbook.exercise.ExerciseActivity;
import com.up366.mobile.ui.flipbook.speech.views.BookNameTextView;
import com.up366.mobile.ui.mine.login.LoginActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

@ContentView(R.layout.catalog_activity_content)
public class ChapterActivity extends BaseActivity {
    @ViewInject(R.id.catalog_book_info_pic)private final ImageView bookImg = null;// 绘本图片
    @ViewInject(R.id.cataog_book_name)private final BookNameTextView bookName = null;// 绘本名称
    @ViewInject(R.id.cataog_book_buy_button)private final TextView buyButton = null;// 购买按钮
    @ViewInject(R.id.catalog_list)private final ListView lv_catalog = null;// 绘本ListView
    @ViewInject(R.id.catalog_tip_nobuy)private TextView buyTip;//展示书籍有效期
    @ViewInject(R.id.catalog_tip_content)private View tipContent;//章节有效期
    @ViewInject(R.id.catalog_tip_hasbuy)private View hasBuyContent;//章节有效期展示内容
    @ViewInject(R.id.catalog_days)private TextView days;//章节有效期展示内容

    @ViewInject(R.id.catalog_view_report)private TextView reportButton; // 报告按钮

    /**
     * Null until chapters load; the click handlers index it by row position, which matches the
     * adapter because the same list object is handed to setData.
     */
    private List<TreeChapterInfo> chapterList;  //ListView数据.
    private CatalogAdapter catalogAdapter = null;   //ListView适配器.
    private FlipBookInfo flipbook;//绘本信息,来自上一个界面.
    private CuDialog dialog;

    /**
     * Tag the chapter load is queued under, so onDestroy can cancel it by name.
     */
    private final String DB_LOAD_FLIP_BOOK = "loadflipbook";
    /**
     * Index of the last chapter tapped or opened by the next-unit event; the next-unit handler
     * counts forward from it.
     */
    private int position = 0;
    /**
     * Mirrors the adapter's report mode; switchReportState flips both together.
     */
    private boolean isReportState = false;

    private IFlipbookMgr flipbookMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug("CCCCC - activity in");
        super.onCreate(savedInstanceState);
        // When the main activity is gone the screen closes at once, skipping all setup and event
        // registration.
        if (ActivityUtil.isMainActivityDied()) {
            finish();
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            flipbookMgr = ContextMgr.getService(IFlipbookMgr.class);

            EventBusUtils.register(this);
            // Injection must come before initData, which sets the adapter on the injected list
            // view.
            ViewUtils.inject(this);

            // initData runs first because initViewData and loadFlipBookData both read the flipbook
            // it takes from the intent.
            initData();
            initViewData();
            loadFlipBookData();
            Logger.debug("CCCCC - activity init over");
        }
    }

    private void initData() {
        // The starting intent is expected to carry the book under this key; most later methods use
        // flipbook without a null check.
        flipbook = (FlipBookInfo)getIntent().getSerializableExtra("FlipBookInfo");

        catalogAdapter = new CatalogAdapter(this, flipbook);
        // The adapter receives download events itself, so it is registered apart from the activity
        // and unregistered in onDestroy.
        EventBusUtils.register(catalogAdapter);

        lv_catalog.setAdapter(catalogAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBusUtils.unregister(this);
        EventBusUtils.unregister(catalogAdapter);
        // Cancels the chapter load queued under DB_LOAD_FLIP_BOOK if it is still pending.
        DbTask.cancleDBHandleByName(DB_LOAD_FLIP_BOOK);
    }

    @Override
    public void onResume() {
        super.onResume();

        DownloadMgr.onEventBusMode();

        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void initViewData() {
        bookName.setTitle(flipbook.getBookName());
        bookName.setPrice(flipbook.getPrice());

        // A price of exactly 0 labels the button for adding the book to the shelf instead of
        // buying it.
        if(flipbook.getPrice() == 0.0f){
            buyButton.setText("加入书架");
        } else {
            buyButton.setText("购买");
        }

        // An unbought book shows the buy button and marks the title as needing purchase; a bought
        // one hides the button.
        if (!BuyStateUtil.hasBuy(flipbook)) {
            buyButton.setVisibility(View.VISIBLE);
            bookName.setNeedBuy(true);
        } else {
            bookName.setNeedBuy(false);
            buyButton.setVisibility(View.GONE);
        }

        // The three validity views are hidden first, then only those that fit the book's validity
        // period and purchase state are shown again.
        tipContent.setVisibility(View.GONE);
        hasBuyContent.setVisibility(View.GONE);
        buyTip.setVisibility(View.GONE);

        int validTime = flipbook.getValidTime();
        if(validTime > 0){
            tipContent.setVisibility(View.VISIBLE);
            if(BuyStateUtil.hasBuy(flipbook)){
                // Remaining whole days, truncated by integer division: an end date 172800 s after
                // now gives 172800/3600/24 = 2, and 100000 s gives 1.
                int sec = flipbook.getEndDate()-TimeUtils.getCurrentTimeInSeconds();
                int day = sec/3600/24;
                days.setText(String.valueOf(day));
                // The days block is shown only when the book has a positive end date.
                if(flipbook.getEndDate() > 0){
                    hasBuyContent.setVisibility(View.VISIBLE);
                }
            } else {
                //未购买,展示有效期
                buyTip.setText(Html.fromHtml(getString(R.string.valid_time,validTime)));
                buyTip.setVisibility(View.VISIBLE);
            }
        }

        //加载书籍模糊图片
        showBookBlurImg();

        // 报告按钮
        IAuthMgr authMgr = ContextMgr.getService(IAuthMgr.class);
        if (authMgr.getAuthInfo().isAuthed()
                && authMgr.getStudentInfo().getUserType() == 1030420) {
            reportButton.setVisibility(View.VISIBLE);
            reportButton.setText("报告");
        } else {
            reportButton.setVisibility(View.GONE);
        }
        reportButton.setVisibility(View.GONE); // 屏蔽报告按钮。
    }

    /**
     * 加载本地数据库信息
     */
    private void loadFlipBookData() {
        // The database read happens in doInBackground and getListViewData runs only afterwards in
        // onPostExecute, so it always sees the chapters just stored on flipbook.
        DbTask.handle(new DbTask.DBNoParamHandler<Void>(DB_LOAD_FLIP_BOOK) {
            @Override
            protected Void doInBackground(Void... params) {
                List<TreeChapterInfo> chapters = flipbookMgr.getTreeChaptersFromDB(flipbook.getBookId());
                flipbook.setChapters(chapters);
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                getListViewData();
            }
        });
    }

    /**
     * 获取目录数据.
     */
    private void getListViewData() {
        List<TreeChapterInfo> chapters = flipbook.getChapters();
        // A missing or empty chapter list leaves the adapter as it is.
        if(chapters == null || chapters.size() == 0) {
            if(!NetworkStatus.isConnected()) {
                showToastMessage("请连网...");
            } else if (flipbookMgr.countChapters(flipbook.getBookId()) < 1) {
                flipbookMgr.getChaptersFromWeb(flipbook.getBookId());
            }
        } else{
            chapterList = chapters;
            initChapterListView();
        }

    }

    /**
     * 展示绘本模糊化后的图片.
     * */
    private void showBookBlurImg() {
        if(StringUtils.isEmptyOrNull(flipbook.getImgUrl())){
            return;
        }
        // The blurred cover is cached under the image URL plus "_blur"; a cached file is shown at
        // once, otherwise a task builds the blurred image and then looks the cache up again to
        // show it.
        File file = BitmapMgr.getBitmapFileFromDiskCache(flipbook.getImgUrl()+ "_blur");
        if(file != null && file.exists()){
            BitmapMgr.display(bookImg, file.getAbsolutePath());
        } else {
            // This task is not queued under DB_LOAD_FLIP_BOOK, the only name onDestroy cancels.
            DbTask.handle(new DbTask.DBNoParamHandler<Void>("") {
                @Override
                protected Void doInBackground(Void... params) {
                    NotBookUtils.createBlurPic(flipbook.getImgUrl());
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    File file = BitmapMgr.getBitmapFileFromDiskCache(flipbook.getImgUrl()+ "_blur");
                    if (file != null) {
                        BitmapMgr.display(bookImg, file.getAbsolutePath());
                    }
                }
            });
        }
    }

    /**
     * 初始化ChapterListView数据.
     */
    private void initChapterListView() {
        // Before the list reaches the adapter, every chapter not bought is set to state 0, so its
        // row shows the download label instead of stored progress or the done mark.
        if(chapterList !=null && chapterList.size()>0){
            for(TreeChapterInfo chapterInfo : chapterList){
                if(!BuyStateUtil.hasBuy(flipbook, chapterInfo)){
                    chapterInfo.setDownState(0);
                }
            }
            // The same list object is passed, keeping row positions aligned with chapterList.
            catalogAdapter.setData(chapterList);
        }
    }

    @OnItemLongClick(R.id.catalog_list)
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final TreeChapterInfo info = chapterList.get(position);
        // Only downloaded chapters (state 4) can be deleted; for any other state it returns false,
        // leaving the long press unconsumed.
        if (info.getDownState() == 4) {
            // The dialog is built once and reused, but its listener is replaced on each long press
            // so OK acts on the chapter just pressed.
            if (dialog == null) {
                dialog = new CuDialog(this).create(R.layout.dialog_del_file)
                        .setText(R.id.dialog_d_f_msg, "确定删除本章吗?");
            }
            dialog.setOnClickListener(new int[]{R.id.dialog_d_f_ok, R.id.dialog_d_f_cancel}, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.dialog_d_f_ok:
                            // Deleting removes the chapter's directory and resets its state to 0,
                            // and the full refresh then redraws that row with the download label.
                            String dir = FlipbookFileHelper.getChapterDir(info.getBookId(), info.getId());
                            FileHelper.deleteDir(dir);
                            info.setDownState(0);
                            catalogAdapter.notifyDataSetChanged();
                            break;
                        case R.id.dialog_d_f_cancel:
                            break;
                    }
                }
            });
            if (!dialog.isShowing()) {
                dialog.show();
            }
            return true;
        }
        return false;
    }

    /**
     * ChapterListView点击事件,校验绘本是否购买,下载,进入答题界面.
     */
    @OnItemClick(R.id.catalog_list)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Saved before any check, so the next-unit handler counts from this row even when the
        // chapter does not open.
        this.position = position;
        final TreeChapterInfo chaptersBean = chapterList.get(position);

        // Analytics record the book, the chapter and its download state as they were at the moment
        // of the tap.
        HashMap<String,String> map = new HashMap<>();
        map.put("bookId",chaptersBean.getBookId());
        map.put("bookName", flipbook.getBookName());
        map.put("chapterId",chaptersBean.getId());
        map.put("chapterName",chaptersBean.getName());
        map.put("chapterDownState", String.valueOf(chaptersBean.getDownState()));
        UMeng.newEvent("click_chapter",map);

        // Checks run in order: purchase first, then a downloaded chapter (state 4) opens, then an
        // empty zip URL is reported; only past all three is a download requested.
        if (!BuyStateUtil.hasBuy(flipbook, chaptersBean)) {
            showToastMessage(R.string.not_book_down_no_free_chapter);
            return;
        }
        if (chaptersBean.getDownState() == 4) {
            jumpChapterActivity(chaptersBean);

        } else if(StringUtils.isEmptyOrNull(chaptersBean.getZipUrl())){
            showToastMessage("下载失败,文件下载地址为空.");
        } else {
            // States 2 and 3 only add a toast; the download request is still made for them, as for
            // states -1, 0 and 1.
            if (chaptersBean.getDownState() == 2) {
                showToastMessage("下载中...");
            }
            if (chaptersBean.getDownState() == 3) {
                showToastMessage("解压中...");
            }
            flipbookMgr.toDownloadFileByResId(chaptersBean.getZipUrl(), chaptersBean.getDownloadInfo());
        }
    }

    /**
     * onClick 方法
     * @param view 被点击的控件.
     */
    @OnClick({R.id.catalog_title_back, R.id.catalog_view_report, R.id.cataog_book_buy_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.catalog_title_back:
                finish();
                break;
            case R.id.catalog_view_report:
                switchReportState();
                break;
            case R.id.cataog_book_buy_button:
                HashMap<String,String> map = new HashMap<>();
                map.put("bookId",flipbook.getBookId());
                map.put("bookName",flipbook.getBookName());
                // The price is cast to int as the event value, so 12.9 is recorded as 12.
                UMeng.newEventValue("click_buy_book", map, (int) flipbook.getPrice());
                buyBook();
                break;
        }

    }

    private void switchReportState() {
        // The button is relabelled with the other mode's name and the new mode is pushed to the
        // adapter, which switches every row's panel.
        isReportState = !isReportState;
        if (isReportState) {
            reportButton.setText("习题");
        } else {
            reportButton.setText("报告");
        }
        catalogAdapter.notifyDataSetChanged(isReportState);
    }

    /**
     * 购买绘本.
     */
    private void buyBook() {
        IAuthMgr authMgr = ContextMgr.getService(IAuthMgr.class);
        // A user who is not logged in is sent to the login screen instead of the purchase.
        if(!authMgr.getAuthInfo().isAuthed()) {
            showToastMessage("请先登录...");
            JumperUtils.JumpTo(this, LoginActivity.class);
        }else{
            String AZV10Url = HttpMgrUtils.getServiceAddress("getMobileCreateOrderUrl_AZV10");
            // The order service address must be configured; an empty one stops the purchase with a
            // toast.
            if (StringUtils.isEmptyOrNull(AZV10Url)) {
                showToastMessage("购买地址为空,请稍后再试...");
            } else {
                Intent intent = new Intent(ChapterActivity.this,BuyActivity.class);
                Product product = new Product();
                // Spid "9" matches the value the BuyResult handler requires before it marks this
                // book bought.
                product.setSpid("9");
                product.setProductId(flipbook.getProductId());//商品id
                product.setProduct_name(flipbook.getBookName());//设置商品名字
                product.setProduct_price(flipbook.getPrice());//设置商品价格
                intent.putExtra("product",product);
                startActivity(intent);
            }
        }
    }

    /**
     * 跳转至答题界面.
     */
    private void jumpChapterActivity(TreeChapterInfo chapterBean) {
        Bundle bundle = new Bundle();
        // The chapter goes to ExerciseActivity serialized under the key "chapterBean".
        bundle.putSerializable("chapterBean", chapterBean);
        JumperUtils.JumpTo(this, ExerciseActivity.class, bundle);
    }

    /**
     * 登出时关闭当前页面.
     */
    public void onEventMainThread(AuthLogout e) {
        // Closes the catalog when a logout event arrives.
        finish();
    }
    //进入下一单元,未下载时提示
    public void onEventMainThread(ExerciseNextUnit e) {
        // The position advances from the last clicked or opened chapter only when the next chapter
        // is opened.
        int next = position + 1;
        // Example: with 5 chapters and position 4, next is 5, so the end-of-list toast shows and
        // nothing opens.
        if(next >= chapterList.size()) {
            showToastMessage("没有下一单元了");
        }else{
            // 是否已经下载
            if(chapterList.get(next).getDownState() != 4) {
                showToastMessage("章节内容还未下载");
            }else{
                position = next;
                jumpChapterActivity(chapterList.get(position));
            }
        }
    }

    public void onEventMainThread(BuyResult e) {
        // Only result code 21 is handled; a null product or book, or a spid other than "9", is
        // logged and the event ignored.
        switch (e.getCode()) {
            case 21:
                Product info = e.getProduct();
                if (info == null || flipbook == null) {
                    Logger.info("BuyResult book : info == null || flipbook == null");
                    return;
                }
                if (!"9".equals(info.getSpid())) {
                    Logger.info("BuyResult book : Product.FLIPBOOK_SPID.equals(info.getSpid()) = false");
                    return;
                }
                // A book with a validity period gets an end date validTime days from now in
                // seconds, e.g. validTime 30 gives now + 30*24*3600 = now + 2592000.
                flipbook.setFlag(1);
                if(flipbook.getValidTime()>0) {
                    int endDate = TimeUtils.getCurrentTimeInSeconds()  +  flipbook.getValidTime() * 24 * 3600;
                    flipbook.setEndDate(endDate);
                    flipbook.setValid(1);
                }
                // The buy state is recomputed and saved, then the header and chapter list are
                // rebuilt so locks and buttons reflect the purchase.
                BuyStateUtil.initBuyState(flipbook);
                ContextMgr.getService(IFlipbookMgr.class).saveOrUpdate(flipbook);
                initViewData();
                initChapterListView();
                break;
        }
    }

    public void onEventMainThread(ChaptersUpdate e) {
        // Only updates for this book count; the chapters are reread from the database and the new
        // list replaces the old one in both this screen and the adapter.
        if(flipbook.getBookId().equals(e.getBookId())){
            chapterList = flipbookMgr.getTreeChaptersFromDB(flipbook.getBookId());
            initChapterListView();
        }
    }
}
