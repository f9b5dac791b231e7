/*
 * Shows the catalog of a speech book. It parses the book's XML into the static book and pages
 * fields and turns them into a flat list of tree nodes. That list goes to SpeechCatalogAdapter
 * together with the header view, and the header is filled with price, buy state, remaining days
 * and the last-watched tip. Item clicks check each node's download state, request downloads where
 * content is not complete, and open SpeechActivity at the chosen page once content is ready.
 * EventBus events for login, purchase results and chapter download notices refresh the
 * FlipBookInfo, the header and the adapter.
 */
package com.up366.mobile.ui.flipbook.speech.chapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.download.DownloadInfo;
import com.up366.common.download.DownloadMgr;
import com.up366.common.log.Logger;
import com.up366.common.task.DbTask;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.JumperUtils;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event_bus.AuthLoginSuccess;
import com.up366.mobile.common.event_bus.BuyResult;
import com.up366.mobile.common.event_bus.SpeechPagerAdapterNotify;
import com.up366.mobile.logic.http.HttpMgrUtils;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.common.utils.TimeUtils;
import com.up366.mobile.common.utils.ToastUtils;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.db.model.flipbook.FlipBookInfo;
import com.up366.mobile.db.model.mine.Product;
import com.up366.mobile.logic.account.buystate.BuyStateUtil;
import com.up366.mobile.logic.flipbook.common.IFlipbookMgr;
import com.up366.mobile.logic.flipbook.common.NotBookUtils;
import com.up366.mobile.logic.flipbook.speech.SpeechFileHelper;
import com.up366.mobile.logic.flipbook.speech.xmldata.SpeechBook;
import com.up366.mobile.logic.flipbook.speech.xmldata.SpeechContentSAX;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.ui.account.buy.BuyActivity;
import com.up366.mobile.ui.base.BaseActivity;
import com.up366.mobile.ui.flipbook.speech.pages.SpeechActivity;
import com.up366.mobile.ui.flipbook.speech.views.BookNameTextView;
import com.up366.mobile.ui.mine.login.LoginActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 影音馆 书目  目录 Activity
 */
@ContentView(R.layout.speech_chapter_main)
public class SpeechChapterActivity extends BaseActivity {

    /**
     * Static, so it outlives this instance; set in initData from the parsed XML and reset to null
     * in onDestroy.
     */
    public static SpeechBook book;                   // 书籍 XML model
    public static List<SpeechBook.Page> pages;       // XML 解析出的页面列表
    /**
     * Read from the "FlipBookInfo" intent extra. It is replaced by the database copy after login
     * and changed in place after a successful purchase.
     */
    private FlipBookInfo flipbook;                   // speech书籍数据
    @ViewInject(R.id.scm_book_info_pic)
    private final ImageView bookImg = null;          // 书籍封面
    @ViewInject(R.id.scm_book_name)
    private final BookNameTextView bookName = null;  // 书籍名称
    @ViewInject(R.id.scm_buy_button)
    private final TextView buyButton = null;         // 购买按钮

    /**
     * Removed from contentView in initData and handed to the adapter to show inside the list, so
     * list position 0 is the header in onItemClick.
     */
    @ViewInject(R.id.head_layout)
    private View headView;                // 书籍描述内容
    private SpeechCatalogAdapter adapter; // Adapter
    @ViewInject(R.id.scm_catalog_list)
    private ListView listView;            // 列表
    @ViewInject(R.id.content_layout)
    private FrameLayout contentView;      // 页面总布局,包含头和列表
    @ViewInject(R.id.scm_days)
    private TextView days;                // 剩余天数
    @ViewInject(R.id.scm_tip_content)
    private View tipContent;
    @ViewInject(R.id.scm_tip_hasbuy)
    private View hasBuyContent;           // 购买内容布局
    @ViewInject(R.id.scm_tip_nobuy)
    private TextView buyTip;              // 未购买状态提示
    @ViewInject(R.id.scm_last_watch_tip)
    private TextView lastWatchTip;        // 上次播放至
    @ViewInject(R.id.scm_last_watch_time)
    private TextView lastWatchTime;       // 上次播放时间
    /**
     * Built by ParseNodeUtil from book and read in onItemClick with the raw list position. It
     * stays null when XML parsing fails.
     */
    private List<TreeNode<SpeechBook.Page>> treeNodeList;  // 转换后的树节点列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initData, which uses listView, contentView and headView.
        ViewUtils.inject(this);           // view注入
        initData();                       // 初始化数据
        // XML 解析失败时页面已关闭
        if (treeNodeList == null) {
            return;
        }
        initViewData();                   // 初始化页面数据
        // Registered only after initialisation succeeds, so the event handlers can rely on
        // flipbook, book and treeNodeList.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        // The adapter was registered in initData before parsing, even if parsing later failed, so
        // it is unregistered here unconditionally.
        EventBusUtils.unregister(adapter);
        EventBusUtils.unregister(this);
        if (treeNodeList != null) {
            // Each node's links and payload are cleared before the static fields are reset.
            for (TreeNode<SpeechBook.Page> n : treeNodeList) {
                n.last = null;
                n.next = null;
                n.parent = null;
                n.obj = null;
            }
        }
        treeNodeList = null;
        // Static fields outlive the activity, so they are reset here.
        pages = null;
        book = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        DownloadMgr.onEventBusMode();
        // 友盟统计
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
        // 显示上次播放至提示
        final int stuId = ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentId();
        String tip = PreferenceUtils.getString("last_watch_" + stuId, "");
        int time = PreferenceUtils.getInt("last_speech_time_" + stuId, 0);
        if (StringUtils.isEmptyOrNull(tip)) {
            lastWatchTip.setText("从未观看过。");
            lastWatchTime.setText("");
        }
        else {
            // The stored time is read as seconds; a value of 0 leaves lastWatchTime as it was.
            if (time != 0)
                lastWatchTime.setText(TimeUtils.getTimeStringBySec(time,
                        "yyyy年MM月dd日 EEE HH:mm:ss"));
            lastWatchTip.setText(tip);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        flipbook = (FlipBookInfo) getIntent().getSerializableExtra("FlipBookInfo");
        //adapter
        adapter = new SpeechCatalogAdapter(this);
        EventBusUtils.register(adapter);
        listView.setAdapter(adapter);
        //解析XML
        final SpeechContentSAX contentSAX = new SpeechContentSAX();
        final String xmlPath = SpeechFileHelper.getSpeechXML(flipbook.getBookId());
        // Ensures the XML file's parent directory exists before parsing.
        FileHelper.mkdirParentDir(xmlPath);
        try {
            // The same SAX handler yields the book and then its pages; id and name from flipbook
            // overwrite the parsed ones.
            book = contentSAX.getSpeechBook(xmlPath);
            book.bookInfo = flipbook;
            book.bookId = flipbook.getBookId();
            book.name = flipbook.getBookName();
            pages = contentSAX.getPages();
        }
        catch (Exception e) {
            Logger.error("parse speech XML error! " + e.getMessage(), e);
            showToastMessage("解析speech.xml出错!");
            // On any parse error the activity finishes and treeNodeList stays null, which makes
            // onCreate return before initViewData.
            finish();
            return;
        }
        // 头布局移出总布局,交给Adapter显示
        contentView.removeView(headView);
        // 转化表为树状结构,并设置到Adapter
        treeNodeList = ParseNodeUtil.parse(book);
        adapter.setNotbookList(treeNodeList, headView);
    }

    /**
     * 初始化页面数据
     */
    private void initViewData() {
        bookName.setTitle(book.name);
        bookName.setPrice(flipbook.getPrice());

        // A price of exactly 0 gets the add-to-shelf label; any other price gets the buy label.
        if (flipbook.getPrice()==0f) {
            buyButton.setText("加入书架");
        }else {
            buyButton.setText("购买");
        }

        //按钮可见性
        if (!BuyStateUtil.hasBuy(flipbook)) {
            buyButton.setVisibility(View.VISIBLE);
            bookName.setNeedBuy(true);
        }
        else {
            buyButton.setVisibility(View.GONE);
            bookName.setNeedBuy(false);
        }

        // All three tip views are hidden first, so a repeat call after login or purchase starts
        // from hidden views.
        tipContent.setVisibility(View.GONE);
        hasBuyContent.setVisibility(View.GONE);
		buyTip.setVisibility(View.GONE);

        // validTime is in days, as the purchase handler multiplies it by 24*3600; a value of 0 or
        // less shows no time-limit tip.
        final int validTime = flipbook.getValidTime();
        if (validTime > 0) {
            tipContent.setVisibility(View.VISIBLE);
            if (BuyStateUtil.hasBuy(flipbook)) {
                // Remaining days are the seconds until endDate divided by 86400 and truncated. For
                // example, 200000 s left gives 200000/3600 = 55, then 55/24 = 2 days.
                final int sec = flipbook.getEndDate() - com.up366.common.utils.TimeUtils.getCurrentTimeInSeconds();
                final int day = sec / 3600 / 24;
                days.setText(String.valueOf(day));
                // The days row appears only when an end date is set.
                if (flipbook.getEndDate()>0) {
                    hasBuyContent.setVisibility(View.VISIBLE);
                }
            }
            else {
                // The valid_time string is formatted with validTime and rendered as HTML.
                buyTip.setText(Html.fromHtml(getString(R.string.valid_time, validTime)));
                buyTip.setVisibility(View.VISIBLE);
            }
        }
        showBookBlurImg();                            //模糊图片
    }

    /**
     * 返回、购买、继续观看
     */
    @OnClick({R.id.scm_title_back,
            R.id.scm_buy_button,
            R.id.scm_last_watch_tip_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scm_title_back:          //title 返回按钮
                finish();
                break;
            case R.id.scm_buy_button:
                // 友盟统计
                final HashMap<String, String> map = new HashMap<String, String>();
                map.put("bookId", flipbook.getBookId());
                map.put("bookName", flipbook.getBookName());
                UMeng.newEventValue("click_buy_book", map, (int) flipbook.getPrice());
                //购买按钮单击
                buyBook();
                break;
            case R.id.scm_last_watch_tip_layout:
                // 继续观看上次观看的位置
                final int stuId = ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentId();
                final Intent intent = new Intent(this, SpeechActivity.class);
                intent.putExtra("curPage", PreferenceUtils.getInt("last_speech_page_" + stuId, 0));
                startActivity(intent);
                break;
        }
    }

    /**
     * speech 列表中组/子 - 点击
     */
    @OnItemClick(R.id.scm_catalog_list)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug("SSSSS - position:" + position);

        // 去除 tips
        if (position == 0)return;

        // The row's tag is the adapter's holder; its page identifies the clicked entry.
        SpeechCatalogAdapter.SpeechCatalogHolder holder = (SpeechCatalogAdapter.SpeechCatalogHolder) view.getTag();
        SpeechBook.Page page = holder.page;
        // A page id of "-1" marks the play-all row. Every bought node not yet in state 4 is sent
        // to downloadChapter, and no page opens.
        if ("-1".equals(page.id)) {
            // 播放全部(下载)
            if (book.allDownOver)return;
            boolean tipFlag = false;
            for (TreeNode<SpeechBook.Page> node : treeNodeList) {
                // 4: 已下载完成
                if (node.obj.isHasBuy() && node.obj.getDownState() != 4) {
                    downloadChapter(node, true);
                    // tipFlag records that at least one chapter was requested, so the summary
                    // toast shows once rather than per chapter.
                    tipFlag = true;
                }
            }
            // 提示用户批量下载
            if (tipFlag) {
                ToastUtils.showToastMessage("已加入下载列表...");
            }
            return;
        }
        TreeNode<SpeechBook.Page> node = treeNodeList.get(position);
        // A node that is not downloaded gets a status toast and a download request, and the click
        // stops there.
        if (!handleDownloadNode(node, true)) {
            return;
        }

        // 设置展开/收缩
        adapter.onItemClick(position);
        if (!node.hasSub) {
            // 打开SpeechActivity
            Intent intent = new Intent(this, SpeechActivity.class);
            intent.putExtra("curPage", page.page);
            startActivity(intent);
        }
    }

    /**
     * 处理节点的下载状态
     *
     * @param node 目标节点
     * @param toast 是否提示
     * @return true,表示已经下载可用,继续操作; false,表示确限制操作
     */
    private boolean handleDownloadNode(TreeNode<SpeechBook.Page> node, boolean toast) {
        // Maps download state to playability: -1 and 0 mean not downloaded, 1 queued, 2
        // downloading, 3 unzipping, 4 done. Any other value is treated as playable.
        boolean canPlay = false;
        switch (node.obj.getDownState()) {
            case -1:
            case 0:
                if (toast)showToastMessage("章节内容还未下载.");
                break;
            case 1:
                if (toast)showToastMessage("排队中...");
                break;
            case 2:
                if (toast)showToastMessage("下载中...");
                break;
            case 3:
                if (toast)showToastMessage("解压中...");
                break;
            // 下载完成,继续
            case 4:
                canPlay = true;
                break;
            default:
                canPlay = true;
                break;
        }
        // Every non-playable state calls downloadChapter, so clicking a queued or downloading node
        // requests the download again.
        if (!canPlay) {
            downloadChapter(node, toast);
        }
        return canPlay;
    }

    /**
     * speech 列表中 组/子 - 长按
     */
    @OnItemLongClick(R.id.scm_catalog_list)
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // At position 1 the long press is not consumed and the adapter is not notified.
        if (position == 1)return false;
        adapter.onItemLongClick(position);
        return true;
    }

    /**
     * 下载章节内容
     *
     * @param node 目标节点
     * @param toast 是否提示
     */
    private void downloadChapter(TreeNode<SpeechBook.Page> node, boolean toast) {
        // 未购买
        if (!node.obj.isHasBuy()) {
            if (toast)showToastMessage(R.string.not_book_down_no_free_chapter);
            return;
        }
        // 校验下载地址
        final DownloadInfo info = node.obj.getDownloadInfo(book.bookId);
        final String resId = node.obj.getDownResId();
        if (resId == null) {
            if (toast)showToastMessage("下载地址为空...");
            return;
        }
        // 开始下载
        ContextMgr.getService(IFlipbookMgr.class).toDownloadFileByResId(resId, info);
    }

    /**
     * 显示模糊背景图片
     */
    private void showBookBlurImg() {
        // Without an image URL no cover image is shown.
        if (StringUtils.isEmptyOrNull(flipbook.getImgUrl())) {
            return;
        }
        final String blurImgUrl = flipbook.getImgUrl();
        final File file = BitmapMgr.getBitmapFileFromDiskCache(blurImgUrl);
        final BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
        // Decoded images are capped at 1000x1000.
        final BitmapSize bitmapMaxSize = new BitmapSize(1000, 1000);
        displayConfig.setBitmapMaxSize(bitmapMaxSize);
        // A cached file is shown at once. Otherwise NotBookUtils.createBlurPic runs in the
        // background and the disk cache is checked again afterwards.
        if (file != null && file.exists()) {
            BitmapMgr.display(bookImg, file.getAbsolutePath(), displayConfig);
        }
        else {
            DbTask.handle(new DbTask.DBNoParamHandler<Void>("") {
                @Override
                protected Void doInBackground(Void... params) {
                    NotBookUtils.createBlurPic(flipbook.getImgUrl());
                    return null;
                }

                @Override
                protected void onPostExecute(Void ret) {
                    final File file = BitmapMgr.getBitmapFileFromDiskCache(blurImgUrl);
                    // The image is displayed only if the second cache lookup returns a file.
                    if (file != null) {
                        BitmapMgr.display(bookImg, file.getAbsolutePath(), displayConfig);
                    }
                }
            });
        }
    }

    /**
     * 购买 Speech book
     */
    private void buyBook() {
        final IAuthMgr authMgr = ContextMgr.getService(IAuthMgr.class);
        // Users who are not logged in are sent to login; the AuthLoginSuccess handler later
        // reloads the book and redraws the header.
        if (!authMgr.getAuthInfo().isAuthed()) {
            showToastMessage("请先登录...");
            JumperUtils.JumpTo(this, LoginActivity.class);
        }
        else {
            // An empty order service address stops the purchase before BuyActivity opens.
            String service = HttpMgrUtils.getServiceAddress("getMobileCreateOrderUrl_AZV10");
            if (StringUtils.isEmptyOrNull(service)) {
                showToastMessage("购买地址为空,请稍后再试...");
                return;
            }
            Intent intent = new Intent(this, BuyActivity.class);
            Product product = new Product();
            // Spid "9" is the product type that the BuyResult handler checks before treating a
            // purchase as this book.
            product.setSpid("9");
            product.setProductId(flipbook.getProductId());
            product.setProduct_name(flipbook.getBookName());
            product.setProduct_price(flipbook.getPrice());
            intent.putExtra("product", product);
            startActivity(intent);
        }
    }

    /**
     * Reloads FlipBookInfo by id from the database in the background, keeping the old copy if none
     * is found, then redraws the header on the main thread.
     */
    public void onEventMainThread(AuthLoginSuccess e) {
        final String bookId = flipbook.getBookId();
        DbTask.handle(new DbTask.DBNoParamHandler<FlipBookInfo>("") {
            @Override
            protected FlipBookInfo doInBackground(Void... params) {
                return ContextMgr.getService(IFlipbookMgr.class).findById(
                        FlipBookInfo.class, bookId);
            }

            @Override
            protected void onPostExecute(FlipBookInfo ret) {
                if (ret != null) {
                    flipbook = ret;
                }
                initViewData();
            }
        });
    }

    /**
     * BuyEvent by EventBus
     * 监听购买结果
     */
    public void onEventMainThread(BuyResult e) {
        // Only result code 21 is acted on; other codes are ignored.
        switch (e.getCode()) {
            case 21:
                final Product info = e.getProduct();
                if (info == null || flipbook == null) {
                    Logger.info("BuyResult book : info == null || flipbook == null");
                    return;
                }
                // Results for products whose spid is not "9" are ignored.
                if (!"9".equals(info.getSpid())) {
                    Logger.info("BuyResult book : Product.FLIPBOOK_SPID.equals(info.getSpid()) = false");
                    return;
                }

                // The purchase is applied locally: flag becomes 1, and a time-limited book gets an
                // end date validTime days from now. For example, validTime 30 gives now +
                // 2,592,000 s.
                flipbook.setFlag(1);
                if (flipbook.getValidTime() > 0) {
                    final int endDate = com.up366.common.utils.TimeUtils.getCurrentTimeInSeconds() + flipbook.getValidTime() * 24 * 3600;
                    flipbook.setEndDate(endDate);
                    flipbook.setValid(1);
                }
                // Buy state is recomputed before book.hasBuy copies it and the header is redrawn.
                BuyStateUtil.initBuyState(flipbook);
                book.hasBuy = BuyStateUtil.hasBuy(flipbook);

                initViewData();

                // The book list is refetched from the network and the adapter refreshes its
                // download and buy states.
                ContextMgr.getService(IFlipbookMgr.class).getFlipBookListDataFromNet(null);
                adapter.refreshDownAndBuyState();
                break;
        }
    }

    /**
     * 章节下载状态通知
     */
    public void onEventMainThread(SpeechPagerAdapterNotify e) {
        // Each node whose page id equals the chapter id is handled. State 0 rechecks the download
        // state without toasts and requests a download if it is incomplete; state 1 requests a
        // download with toasts; other states are ignored.
        final String chapterId = e.getChapterId();
        for (TreeNode<SpeechBook.Page> node : treeNodeList) {
            if (chapterId.equals(node.obj.id)) {
                switch (e.getState()) {
                    case 0:
                        handleDownloadNode(node, false);
                        break;
                    case 1:
                        downloadChapter(node, true);
                        break;
                }
            }
        }
    }
}
