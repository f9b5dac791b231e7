/*
 * Binds the header row of the chapter list: cover image, price, purchase state, validity period,
 * last study position and last study time. The constructor creates the image display config and
 * attempts a bind, which returns early because no book is set yet. setBook then stores the book
 * and rebinds every header view. The continue button posts a BookContinueLearn event on the bus.
 * The buy button goes to the login screen, a no-network toast or the purchase screen, depending on
 * login state and connectivity.
 */
package com.up366.mobile.flipbook.gjsbook.chapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.logic.common.event_bus.BookContinueLearn;
import com.up366.logic.common.ui.ViewUtil;
import com.up366.logic.common.utils.TimeUtils;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.logic.gjsbook.TreeNode;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogPage;
import com.up366.mobile.db.model.mine.Product;
import com.up366.logic.mine.logic.account.buystate.BuyStateUtil;
import com.up366.logic.mine.logic.authlogin.AuthInfo;
import com.up366.mobile.R;
import com.up366.mobile.mine.login.LoginActivity;
import com.up366.mobile.ui.account.buy.BuyActivity;

import java.util.Locale;

@NBSInstrumented
public class ChapterHeadHolder extends RecyclerCommonAdpter.BaseViewHolder<TreeNode<CatalogPage>> {

    /**
     * initView must run before any real bind because it creates displayConfig, which initViewData
     * passes to the image loader.
     */
    public ChapterHeadHolder(View itemView) {
        super(itemView);
        initView();
        initData();
    }
    @ViewInject(R.id.icbch_book_pic)          private ImageView bookPic;
    @ViewInject(R.id.icbch_price)             private TextView  bookPrice;
    @ViewInject(R.id.icbch_last_position)     private TextView  lastPos;
    @ViewInject(R.id.icbch_last_time)         private TextView  lastTime;
    @ViewInject(R.id.icbch_buy_btn)           private TextView  buyBtn;
    @ViewInject(R.id.icbch_continue_learn)    private View      continueLearn;
    @ViewInject(R.id.icbch_download_all_btn)  private View      downAllBtn;
    @ViewInject(R.id.icbch_download_all_line) private View      downAllBtnLine;
    @ViewInject(R.id.icbch_remain_time)       private TextView  remainTime;
    @ViewInject(R.id.icbch_use_time)          private TextView  useTime;
    @ViewInject(R.id.icbch_time_tip)          private TextView  useTimeTip;
    @ViewInject(R.id.icbch_has_buy_tip_content) private View    hasBuyContent;
    @ViewInject(R.id.icbch_no_buy_text) private View noBuyContent1;
    @ViewInject(R.id.icbch_buy_content_line) private View noBuyContent2;

    private BookInfo book;
    private BitmapDisplayConfig displayConfig;

    @OnClick({R.id.icbch_continue_learn, R.id.icbch_buy_btn})
    public void onClick(View v) {
        //统计按钮
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.icbch_continue_learn:
                EventBusUtils.post(new BookContinueLearn());
                break;
            case R.id.icbch_buy_btn:

                // Login is checked before connectivity, so a user who is offline and not logged in
                // is sent to the login screen rather than shown the network toast.
                if (!AuthInfo.isAuth()){
                    ToastUtils.showToastMessage("请登录后购买...");
                    Intent intent = new Intent(v.getContext(), LoginActivity.class);
                    v.getContext().startActivity(intent);
                }else if(!NetworkStatus.isConnected()){
                    ToastUtils.showToastMessage("请联网后购买...");
                } else {
                    // Builds a Product from the current book and passes it to the purchase screen
                    // as the "product" extra, with spid fixed to "9". This relies on setBook
                    // having been called with a non-null book.
                    Intent intent = new Intent(v.getContext(), BuyActivity.class);
                    Product product = new Product();
                    product.setSpid("9");
                    product.setProductId(book.getProductId());
                    product.setProduct_name(book.getBookName());
                    product.setProduct_price(book.getPrice());
                    intent.putExtra("product", product);
                    v.getContext().startActivity(intent);
                }
                break;
        }
        //统计按钮
        NBSEventTraceEngine.onClickEventExit();
    }

    private void initViewData(){
        // Binding waits until both the book is set and bookPic has been injected, so the call made
        // from the constructor does nothing.
        if (this.book == null || bookPic == null) {
            return;
        }
        BitmapMgr.display(bookPic, book.getImgUrl(), displayConfig);
        lastPos.setText("第一节");
        // Only a price of exactly 0 counts as free and relabels the button. Any other price is
        // formatted to two decimals in the default locale, e.g. 12.5 shows as ￥12.50.
        if (book.getPrice() == 0) {
            bookPrice.setText("免费");
            buyBtn.setText("加入书架");
        } else {
            bookPrice.setText(String.format(Locale.getDefault(), "￥%.2f", book.getPrice()));
            buyBtn.setText("购买");
        }

        if (!BuyStateUtil.hasBuy(book)) {
            noBuyContent1.setVisibility(View.VISIBLE);
            noBuyContent2.setVisibility(View.VISIBLE);
        } else {
            noBuyContent1.setVisibility(View.GONE);
            noBuyContent2.setVisibility(View.GONE);
        }

        // The download-all button is always hidden here. hasBuyContent starts hidden and is shown
        // only for a bought book that has a validity period and a positive end time.
        downAllBtn.setVisibility(View.GONE);
        hasBuyContent.setVisibility(View.GONE);
        if (book.getValidTime() > 0) {
            if (BuyStateUtil.hasBuy(book)) {
                // 有效期
                long day = (book.getEndTime() - TimeUtils.getCurrentTimeNtpInMillis()) / 1000 / 3600 / 24;
                remainTime.setText(String.valueOf(day));
                if (book.getEndTime() > 0) {
                    hasBuyContent.setVisibility(View.VISIBLE);
                }
            } else {
                // Not yet bought, so the label shows the validity length in days instead, e.g. 365
                // becomes "365天".
                useTime.setText(String.format("%s天", String.valueOf(book.getValidTime())));
            }
        } else {
            // A validity of zero or less hides both the tip and the value.
            useTimeTip.setVisibility(View.GONE);
            useTime.setVisibility(View.GONE);
        }

        lastPos.setText(book.getShortSchedule());

        // 上次学习时间
        long time = book.getStudyTime();
        lastTime.setText(TimeUtils.castTime(time));
        if (time == 0) {
            continueLearn.setVisibility(View.GONE);
        } else {
            continueLearn.setVisibility(View.VISIBLE);
        }
        if (book instanceof BookInfo) {
            ViewUtil.visible(continueLearn);
            lastPos.setText(book.getShortSchedule());
            // The page id is kept as the view's tag, next to the schedule text shown in the same
            // view.
            lastPos.setTag(book.getPageId());
        }
        // This check is repeated after the block above, which makes the button visible. Without
        // it, a book that has never been studied (time 0) would still show the button.
        if (time == 0) {
            continueLearn.setVisibility(View.GONE);
        }
    }

    private void initView() {
        displayConfig = new BitmapDisplayConfig();
        initViewData();
    }

    private void initData() {

    }

    /**
     * Stores the book and rebinds at once; GjsChapterAdapter calls this when the header is created
     * and again whenever the book changes.
     */
    public void setBook(BookInfo book) {
        this.book = book;
        initViewData();
    }
}
