/*
 * Shows one book's catalog: a header with name, price and buy button, and a list of chapters whose
 * download state decides what a tap does. The book passed in the intent fills the header at once.
 * The detail reply from INotBookMgr then replaces bookInfo, builds chapterList and the
 * CatalogAdapter, and redraws the header. chapterList is shared by reference with the adapter, so
 * handlers that change a chapter's state or percent only need to notify the adapter. A chapter's
 * state goes 0 to 1 on tap, then 2, 3 and 4 through download notifications, and back to 0 when a
 * downloaded chapter is deleted; purchase, recharge, logout and next-unit notifications also
 * update or close this screen.
 */
package com.up366.mobile.activity.flipbook.catalog;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.R;
import com.up366.mobile.activity.buy.BuyBaseActivity;
import com.up366.mobile.activity.flipbook.exercise.ExerciseActivity;
import com.up366.mobile.activity.flipbook.exercise.ViewTextActivity;
import com.up366.mobile.activity.main.LoginActivity;
import com.up366.mobile.activity.register.RegisterActivity;
import com.up366.mobile.common.BitmapCache;
import com.up366.common.http.DataCache;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.mobile.common.download.DownloadInfo;
import com.up366.mobile.common.download.IDownloadMgr;
import com.up366.mobile.common.notification.NotificationCenter;
import com.up366.mobile.common.notification.NotificationHandler;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.buy.ProductCovertUtils;
import com.up366.mobile.logic.buy.ProductInfo;
import com.up366.mobile.logic.buy.RechargeInfo;
import com.up366.mobile.logic.learnrecorder.ILearnRecoderMgr;
import com.up366.mobile.logic.log.UMeng;
import com.up366.mobile.logic.notbook.INotBookMgr;
import com.up366.mobile.logic.notbook.catalog.ICatalogCallback;
import com.up366.mobile.logic.notbook.model.ChapterInfo;
import com.up366.mobile.logic.notbook.model.NotBookInfo;

import java.util.HashMap;
import java.util.List;

@TargetApi(16)
public class CatalogActivity extends BuyBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ICatalogCallback, AdapterView.OnItemLongClickListener {

    private ImageView bookImg = null;
    private TextView bookName = null;
    private TextView bookPrice = null;
    private TextView buyButton = null;
    private ListView catalog = null;

    private NotBookInfo bookInfo = null;
    private CatalogAdapter catalogAdapter = null;
    private INotBookMgr bookMgr = null;
    /**
     * Null until the first detail reply; the same list object is handed to catalogAdapter, so
     * changes made here to its chapters are what the rows display.
     */
    List<ChapterInfo> chapterList = null;
    /**
     * Set on every row tap and moved forward by handleNextUnit when the next chapter is opened.
     */
    private int position = 0; // 点击列表项的位置

    @Override
    protected void initContext() {
        curContext = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with NotificationCenter.clearHandlers in onDestroy.
        NotificationCenter.scanHandlers(this);
        setContentView(R.layout.catalog_activity_content);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮

        bookImg = (ImageView) findViewById(R.id.catalog_book_info_pic);
        bookName = (TextView) findViewById(R.id.catalog_book_name);
        bookPrice = (TextView) findViewById(R.id.catalog_book_price);
        buyButton = (TextView) findViewById(R.id.cataog_book_buy_button);
        catalog = (ListView) findViewById(R.id.catalog_list);
        findViewById(R.id.catalog_title_back).setOnClickListener(this);

        // The intent must carry a NotBookInfo under "bookInfo"; it is dereferenced right away and
        // shown before any network reply.
        bookInfo = (NotBookInfo) getIntent().getSerializableExtra("bookInfo"); // 图书信息
        initBookInfo(); // 初始化图书信息
        bookMgr = ServiceMgr.getService(INotBookMgr.class);
        // The listener is attached after the request is made; its reply replaces bookInfo with the
        // detailed copy.
        bookMgr.getFlipBookDetail(bookInfo.getBookId()); // 请求图书详细信息
        bookMgr.setOnFlipBookDetailListener(bookDetailListener);

        ServiceMgr.getService(ILearnRecoderMgr.class).openBook(bookInfo.getBookName()); // 消耗时长
    }

    @Override
    public void onResume() { // 友盟
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * The new book must be stored before initCatalogList and initBookInfo run, since both read
     * bookInfo; the header is redrawn because the chapter list now decides isNeedToBuy.
     */
    private INotBookMgr.OnFlipBookDetailListener bookDetailListener = new INotBookMgr.OnFlipBookDetailListener() {
        @Override
        public void onFlipBookAck(NotBookInfo book) { // 请求图书详细信息 后回调
            bookInfo = book;
            initCatalogList();
            initBookInfo();
        }
    };

    /**
     * 初始化图书信息
     */
    private void initBookInfo() {
        bookName.setText(bookInfo.getBookName());

        // Only a price of exactly 0 labels the book free with an add-to-shelf button; otherwise
        // the price gets a currency sign, e.g. 12 becomes "￥12".
        if (bookInfo.getPrice() == 0) {
            bookPrice.setText("免费");
            buyButton.setText("加入书架");
        } else {
            bookPrice.setText("￥" + bookInfo.getPrice());
            buyButton.setText("购买");
        }

        // If the book has no chapter list yet, isChapterAllFree counts it as all free, so the
        // button stays hidden until a chapter with isFree 0 turns up; the click listener is
        // attached only in the buy case.
        if (isNeedToBuy()) { // 是否需要购买：flag>2且有收费章节
            buyButton.setOnClickListener(this);
            buyButton.setVisibility(View.VISIBLE);
            bookPrice.setVisibility(View.VISIBLE);
        } else { // 不需要购买
            buyButton.setVisibility(View.GONE);
            bookPrice.setVisibility(View.GONE);
        }

        // Only the locally cached blurred image is read; no download is started here, so a missing
        // file or an empty URL falls back to the bundled default picture.
        if (!StringUtils.isEmptyOrNull(bookInfo.getImageUrl())) {
            String imagePath = FileHelper.getNotBookBlurImagePath(bookInfo.getImageUrl());
            if (FileHelper.isFileExists(imagePath)) { // 缓存文件存在
                bookImg.setImageBitmap(BitmapCache.getBitmapFromFile(imagePath));
            } else {
                bookImg.setImageBitmap(BitmapCache.getBitmapFromRes("/res/drawable-mdpi/morentu.png"));
            }
        } else {
            bookImg.setImageBitmap(BitmapCache.getBitmapFromRes("/res/drawable-mdpi/morentu.png"));
        }
    }

    /**
     * 返回是否需要购买
     *
     * @return 是否需要购买
     */
    private boolean isNeedToBuy() {
        // flag 大于 2 且存在收费章节时需要购买
        return bookInfo.getFlag() > 2 && !isChapterAllFree(bookInfo.getChapterList());
    }

    /**
     * 判断课本章节信息是否全部免费
     *
     * @param chapterInfo -- 指定课本的章节信息
     * @return 全部免费（或无章节）返回true，有收费章节返回false
     */
    private boolean isChapterAllFree(List<ChapterInfo> chapterInfo) {
        // Starts true, so a null or empty list returns true; the first chapter with isFree 0 sets
        // it false and stops the scan, e.g. isFree values 1, 1, 0 give false at the third chapter.
        boolean ischarge = true;
        if (chapterInfo == null || chapterInfo.size() < 1)
            return ischarge;
        for (ChapterInfo chapter : chapterInfo) {
            if (chapter.getIsFree() == 0) { // 是否免费:0:收费,1:免费
                ischarge = false;
                break;
            }
        }
        return ischarge;
    }

    /**
     * 初始化课本章节信息
     */
    private void initCatalogList() {
        // A flag below 3 unlocks every chapter by setting isFree to 1 on the book's own chapter
        // objects; this is what lets onItemClick queue them and the adapter draw them unlocked.
        if (bookInfo.getFlag() < 3) {
            List<ChapterInfo> chapterInfoList = bookInfo.getChapterList();
            for (ChapterInfo info : chapterInfoList)
                info.setIsFree(1);
        }
        chapterList = bookInfo.getChapterList();

        // A new adapter is created on each call, so a second detail reply or a purchase rebuilds
        // the list instead of updating the old adapter.
        catalogAdapter = new CatalogAdapter(this);
        catalog.setAdapter(catalogAdapter);
        catalogAdapter.setChapterInfos(chapterList);
        catalog.setOnItemClickListener(this);
        catalog.setOnItemLongClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Undoes the scanHandlers call made in onCreate, before the superclass teardown.
        NotificationCenter.clearHandlers(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.catalog_title_back:
                finish();
                break;
            case R.id.cataog_book_buy_button:
                // 友盟值统计
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("bookId", bookInfo.getBookId());
                map.put("bookName", bookInfo.getBookName());
                UMeng.newEventValue("click_buy_book", map, (int) bookInfo.getPrice());
                UMeng.buyLog(104, map, bookInfo.getPrice());
                // The listener is cleared here and restored once the branch below returns, all
                // within this one call.
                buyButton.setOnClickListener(null);// 防止重复点击
                if (NetworkStatus.getInstance().isConnected()) {// 网络连接
                    // Buying needs a logged-in user; otherwise the login screen is opened with
                    // this book as an extra.
                    if (ServiceMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed())// 已经登录
                        buyCatolog();
                    else
                        gotoLoginActivity();
                } else {
                    showToastMessage("请连接网络！！！");
                }
                buyButton.setOnClickListener(this);
                break;
        }
    }

    /**
     * 购买图书
     */
    private void buyCatolog() {
        // Converts the book with ProductCovertUtils and hands the product to the inherited
        // buyProduct.
        ProductInfo info = ProductCovertUtils.covertToProduct(bookInfo);
        buyProduct(info);
    }

    /**
     * 跳转到登录界面
     */
    private void gotoLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("bookInfo", bookInfo);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes chapterList directly, which matches the rows because the adapter holds
        // the same list.
        final ChapterInfo info = chapterList.get(position);
        // Only fully downloaded chapters (state 4) offer deletion; returning true marks the long
        // press consumed, while other states return false and leave it unhandled.
        if (info.getDownloadState() == 4) {
            // 删除缓存
            new AlertDialog.Builder(this).setTitle("提示!").setMessage("确定删除本章吗?")
                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes the chapter's whole directory and resets it to state 0, so
                            // the row shows "下载" again and a later tap queues a fresh download.
                            FileHelper.deleteDir(FileHelper.getChapterRootDir(info.getBookId(), info.getChapterId()));
                            info.setDownloadState(0);
                            catalogAdapter.notifyDataSetChanged();
                        }
                    }).setNegativeButton("取消", null).show();
            return true;
        }
        return false;
    }

    /**
     * 列表点击事件：根据章节下载状态进行下载或进入学习
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Remembered so handleNextUnit can step on from the chapter tapped here.
        this.position = position;
        ChapterInfo info = chapterList.get(position);//章节信息chapters
        // 友盟统计
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("bookId", info.getBookId());
        map.put("bookName", bookInfo.getBookName());
        map.put("chapterId", info.getChapterId());
        map.put("chapterName", info.getChapterName());
        map.put("chapterDownState", String.valueOf(info.getDownloadState()));
        UMeng.newEvent("click_chapter", map);
        // States match CatalogAdapter's rows: 0 not downloaded, 1 waiting, 2 downloading, 3
        // unpacking, 4 ready; any other value does nothing.
        switch (info.getDownloadState()) {
            case 0: //下载
                // Only unlocked chapters (isFree 1) can be queued, and a missing content URL stops
                // the download with a message.
                if (info.getIsFree() == 1) {
                    if (StringUtils.isEmptyOrNull(info.getContentUrl())) {
                        showToastMessage("内容包路径为空，暂时不能下载");
                        break;
                    }
                    ServiceMgr.getService(INotBookMgr.class).downloadChapterIntoQueue(info); // 下载指定章节
                    // Marked waiting at once so a second tap goes through the case 1 branch
                    // instead of queueing the chapter again; the row repaints when the adapter is
                    // next notified.
                    info.setDownloadState(1);
                    showToastMessage(R.string.pref_download_wait_down);// 进入下载等待
                } else {
                    showToastMessage(R.string.not_book_down_no_free_chapter);
                }
                break;
            case 1:// 进入下载等待,重新进入下载队列
                // Waiting and downloading chapters are both passed to continueDownData by chapter
                // id; only the message differs.
                ServiceMgr.getService(IDownloadMgr.class).continueDownData(info.getChapterId());
                showToastMessage(R.string.pref_download_wait_down);
                break;
            case 2: // 正在下载
                ServiceMgr.getService(IDownloadMgr.class).continueDownData(info.getChapterId());
                showToastMessage(R.string.pref_download_downing);
                break;
            case 3:// 正在解压
                showToastMessage(R.string.pref_download_handle);
                break;
            case 4:// 已下载可前往学习
                Intent intent = new Intent(this, ExerciseActivity.class);
                // Passes the same ChapterInfo object that was read at position above.
                intent.putExtra("chapterInfo", chapterList.get(position));
                startActivity(intent);
                break;
        }
    }

    @NotificationHandler(name = "ExerciseNextUnit") // 练习页面点击下一单元
    private void handleNextUnit(final Intent notification) {
        // position is advanced only when the next chapter is opened, e.g. it stays at 2 while
        // chapter 3 is not downloaded.
        int next = position + 1;
        // Example: with 5 chapters and position 4, next is 5, which is not below the size, so the
        // user is told there is no next unit.
        if (next >= chapterList.size()) {
            showToastMessage("没有下一单元了");
            return;
        }
        // The next chapter must be fully downloaded; otherwise position stays put and a message is
        // shown.
        if (chapterList.get(next).getDownloadState() != 4) {
            showToastMessage("章节内容还未下载");
            return;
        }
        position = next;

        Intent intent = new Intent(this, ExerciseActivity.class);
        intent.putExtra("chapterInfo", chapterList.get(position));
        startActivity(intent);
    }

    /**
     * 下载回调函数
     *
     * @param notification
     */
    @NotificationHandler(name = "FlipbookChapterNotification")
    public void handleOnDowningProgress(Intent notification) {
        // Download notifications can arrive before the detail reply builds chapterList; those are
        // dropped.
        if (chapterList == null)
            return;
        // The download's foreign key is matched against chapter ids; the first match gets state 2
        // and the reported percent, and re-setting the list on the adapter calls
        // notifyDataSetChanged.
        DownloadInfo downInfo = (DownloadInfo) notification.getSerializableExtra("downloadInfo");
        for (ChapterInfo info : chapterList) {
            if (downInfo.getForeignkey().equals(info.getChapterId())) {
                info.setDownloadState(2);
                info.setDownPecent(downInfo.getDownpercent());
                catalogAdapter.setChapterInfos(chapterList);
                break;
            }
        }
    }

    @NotificationHandler(name = "FlipbookChapterUncompressNotification")
    public void handleOnUncompressProgress(Intent notification) {
        if (chapterList == null)
            return;
        // Same matching as the download handler, but sets state 3, for which the adapter prints
        // the percent as text.
        DownloadInfo downInfo = (DownloadInfo) notification.getSerializableExtra("downloadInfo");
        for (ChapterInfo info : chapterList) {
            if (downInfo.getForeignkey().equals(info.getChapterId())) {
                info.setDownloadState(3);
                info.setDownPecent(downInfo.getDownpercent());
                catalogAdapter.setChapterInfos(chapterList);
                break;
            }
        }
    }

    @NotificationHandler(name = "FlipbookChapterUncompressCompleteNotification")
    public void handleOnUncompressed(Intent notification) {// 下载完成
        if (chapterList == null)
            return;
        // State 4 makes the row show its done icon and lets a tap open the exercise or a long
        // press delete the chapter.
        DownloadInfo downInfo = (DownloadInfo) notification.getSerializableExtra("downloadInfo");
        for (ChapterInfo info : chapterList) {
            if (downInfo.getForeignkey().equals(info.getChapterId())) {
                info.setDownloadState(4);
                info.setDownPecent(downInfo.getDownpercent());
                catalogAdapter.setChapterInfos(chapterList);
                break;
            }
        }
    }

    @NotificationHandler(name = "NetworkStatusChangeNotification")
    private void handleNetworkChange(final Intent notification) {
        if (!NetworkStatus.getInstance().isConnected()) {
        }
    }

    @NotificationHandler(name = "AuthLogoutNotification")
    private void handleLogout(Intent notification) {
        finish();
    }

    /**
     * 启动注册界面
     *
     * @param bookId
     */
    @Override
    public void startRegisterActivityActivity(String bookId) {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    /**
     * 启动登录界面
     */
    @Override
    public void startLoginActivityActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void startQuestionDetailActivity(String bookId, String chapterId, String questionId) {
        Intent intent = new Intent(this, ViewTextActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("questionId", questionId);
        startActivity(intent);
    }

    @NotificationHandler(name = "FinishCatalogNotification")
    private void finishedActivity(Intent notification) {
        finish();
    }

    @NotificationHandler(name = "buy_flipbook_success")
    private void hasBuyFinished(Intent notification) {
        // 变更用户下载的图书信息
        DataCache.addCacheFlag("queryFlipBooksToStorage", -1);
        // Called after the cache flag above is set under the same key name.
        ServiceMgr.getService(INotBookMgr.class).queryFlipBooksToStorage();
        // 变更当前图书的状态
        bookInfo.setFlag(1);
        // With the flag now 1, isNeedToBuy is false, so this hides the price and buy button.
        initBookInfo();
        // 购买完成后更新目录页面数据
        if (bookInfo.getFlag() < 3) {
            // The flag-below-3 check always passes here, so every chapter is unlocked before the
            // list and header are rebuilt.
            List<ChapterInfo> chapterInfoList = bookInfo.getChapterList();
            for (ChapterInfo chapterInfo : chapterInfoList)
                chapterInfo.setIsFree(1);
        }
        initCatalogList();
        initBookInfo();
    }

    @NotificationHandler(name = "recharge_flip_success")
    private void hasRechargeSuccess(Intent notification) {
        // Success carries a RechargeInfo under "rechargeInfo" and failure a message under "msg";
        // both are passed to inherited display methods.
        RechargeInfo chInfo = (RechargeInfo) notification.getSerializableExtra("rechargeInfo");
        showRechargeSuccess(chInfo);
    }

    @NotificationHandler(name = "recharge_flip_fail")
    private void hasRechargeFail(Intent notification) {
        String mes = notification.getStringExtra("msg");
        showRechargeFail(mes);
    }
}
