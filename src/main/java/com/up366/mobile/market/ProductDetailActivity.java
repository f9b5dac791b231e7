/*
 * Shows a product's detail page: its image, name, purchase count, HTML description and buy,
 * preview or study buttons. onCreate reads the goods from the intent and starts two async fetches,
 * one for the description and one for the book detail. Their results come back as EventBus events
 * on the main thread, and each handler stores its result. Only when both desc and productInfo are
 * present does initViewData fill the page; otherwise it shows a retry state. A successful purchase
 * event fetches both again, and the preview and study buttons go through the GotoStudy handler,
 * which picks a course id and opens StudyActivity.
 */
package com.up366.mobile.market;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.up366.common.BitmapUtilsUp;
import com.up366.common.DpUtilsUp;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.model.BookDetailInfo;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.dialog.DialogOk;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.event.GoodsDescRefresh;
import com.up366.mobile.common.event.GotoStudy;
import com.up366.mobile.common.event.ProductInfoUpdate;
import com.up366.mobile.common.helper.BottomSheetHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.BuyGood;
import com.up366.mobile.common.logic.model.ProductInfo;
import com.up366.mobile.common.utils.AnimUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewDataInvalidRecord;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.views.ScrollViewWithScrollChangeListener;
import com.up366.mobile.common.views.bottomsheet.BottomSheetModel;
import com.up366.mobile.course.mgr.CourseBookInfo;
import com.up366.mobile.course.mgr.CourseInfo;
import com.up366.mobile.databinding.MarketProductActivityLayoutBinding;
import com.up366.mobile.me.balanceorder.MeConfirmBuyActivity;
import com.up366.mobile.user.setting.MeTeachingClass;
import com.up366.pay.eventbus.BuyResult;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductDetailActivity extends BaseActivity {
    private MarketProductActivityLayoutBinding binding;
    /**
     * Read from the "goodsInfo" intent extra; refreshWebData and initView use it without a null
     * check, so the extra must be present.
     */
    private GoodsInfo goodsInfo;
    /**
     * Null until a successful GoodsDescRefresh arrives; initViewData needs it together with
     * productInfo.
     */
    private GoodsDescInfo desc;
    /**
     * Set by a successful ProductInfoUpdate, then patched by initHasBuy with local ownership and
     * validity data before any rendering.
     */
    private BookDetailInfo productInfo;
    private int mFrom;
    /**
     * -1 when the caller gave no course; any other value makes GotoStudy look for the book inside
     * that course.
     */
    private int courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.market_product_activity_layout);
        // Registered before the fetches start, so no result event can be missed; unregistered in
        // onDestroy.
        EventBusUtilsUp.register(this);
        goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("goodsInfo");
        courseId = getIntent().getIntExtra("courseId", -1);
        mFrom = getIntent().getIntExtra("mFrom", 0);
        // The loading overlay stays up with its animation until onPageFinished fades it out, or
        // until initViewData switches it to the error and retry state.
        binding.loading.setVisibility(View.VISIBLE);
        binding.anim.setVisibility(View.VISIBLE);
        binding.error.setVisibility(View.INVISIBLE);
        binding.tip.setText("加载中");
        initView();
        // Runs after initView, so the WebViewClient that sizes the page and hides the overlay is
        // installed before any description can be loaded.
        refreshWebData();
    }

    /**
     * Both results arrive later as GoodsDescRefresh and ProductInfoUpdate events. The book type
     * comes from spId: 9 gives 1, 12 gives 2, and any other value keeps the default of 1.
     */
    private void refreshWebData() {
        Auth.cur().book().fetchGoodsDesc(goodsInfo.getGoodsId());
        int bookType = 1;
        if (goodsInfo.getSpId() == 9) {
            bookType = 1;
        } else if (goodsInfo.getSpId() == 12) {
            bookType = 2;
        }
        Auth.cur().book().fetchBookDetail(goodsInfo.getSpGoodsId(), bookType);
    }

    private void initView() {
        // The 10 ms delay lets the first layout pass assign heights. The overlay then fills the
        // space below the top section, e.g. a 1800 px scroll view with a 600 px top gives a 1200
        // px overlay.
        TaskUtils.postMainTaskDelay(10, () -> {
            int scrollViewHeight = binding.scrollView.getHeight();
            int topViewHeight = binding.top.getHeight();
            binding.loading.getLayoutParams().height = scrollViewHeight - topViewHeight;
            binding.loading.requestLayout();
        });
        BitmapUtilsUp.display(binding.image, goodsInfo.getGoodsBigImg(), R.drawable.default_book3);
        binding.name.setText(goodsInfo.getGoodsName());
        binding.buyCount.setText(goodsInfo.getBuyCount());
        binding.remain.setText("");
        gone(binding.tryIt, binding.buyIt, binding.studyIt, binding.rePay, binding.bottomBtnGroup);
        OverScrollDecoratorHelper.setUpOverScroll(binding.scrollView);
        // The purchase result comes back through the BuyResult handler, not through this click.
        ViewUtil.bindOnClickListener(binding.buyIt, v -> {
            Up366AppMonitor.onEvent(CustomEvent.我的_学习资源_课本详情_未购_购买);
            MeConfirmBuyActivity.startActivity(this, new BuyGood(goodsInfo));
        });
        ViewUtil.bindOnClickListener(binding.rePay, v -> {
            MeConfirmBuyActivity.startActivity(ProductDetailActivity.this, new BuyGood(goodsInfo));
        });
        View.OnClickListener listener = v -> {
            Up366AppMonitor.onEvent(CustomEvent.我的_学习资源_课本详情_已购_去学习);
            // The study buttons call the GotoStudy handler directly instead of posting an event.
            onMessageEvent(new GotoStudy());
        };
        ViewUtil.bindOnClickListener(binding.studyIt, v -> {
            Up366AppMonitor.onEvent(CustomEvent.我的_学习资源_课本详情_已购_去学习);
            onMessageEvent(new GotoStudy());
        });
        ViewUtil.bindOnClickListener(binding.tryIt, v -> {
            Up366AppMonitor.onEvent(CustomEvent.我的_学习资源_课本详情_未购_预览);
            onMessageEvent(new GotoStudy());
        });

        binding.scrollView.setScrollChangeListener(new ScrollViewWithScrollChangeListener.ScrollChangeListener() {
            // Scroll distance, in pixels, over which the title bar background fades.
            int range = DpUtilsUp.dp2px(100);

            @Override
            public void onScrollStateChange(int state) {

            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Alpha is 1 - t/range: with range 300 px, t = 0 gives 1 and t = 150 gives 0.5.
                // Offsets past range give negative values, which go to setBackgroundAlpha as they
                // are.
                if (t > range / 2) {
                    binding.titleBar.setBackgroundAlpha(1 - (t * 1.0f / range));
                } else {
                    binding.titleBar.setBackgroundAlpha(1 - (t * 1.0f / range));
                }

            }
        });

        binding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // getContentHeight is converted with dp2px and set as the WebView's own height, so
                // the whole page scrolls in the outer scroll view. The height is set again on
                // every resource load, so it grows as images arrive.
                binding.webview.getLayoutParams().height = DpUtilsUp.dp2px(binding.webview.getContentHeight());
                binding.webview.requestLayout();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                binding.webview.getLayoutParams().height = DpUtilsUp.dp2px(binding.webview.getContentHeight());
                binding.webview.requestLayout();
                // The content height may still change after onPageFinished, so it is measured once
                // more after 100 ms before the overlay fades out.
                TaskUtils.postMainTaskDelay(100, () -> {
                    binding.webview.getLayoutParams().height = DpUtilsUp.dp2px(binding.webview.getContentHeight());
                    binding.webview.requestLayout();
                    binding.loading.setVisibility(View.INVISIBLE);
                    AnimUtils.fadeOut(binding.loading);
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtilsUp.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GoodsDescRefresh event) {
        // On error initViewData finds a null field and shows the retry state. On success the page
        // renders only if the book detail has already arrived; otherwise the ProductInfoUpdate
        // handler renders it.
        if (event.getResp().isError()) {
            initViewData();
        } else {
            this.desc = event.getGoodsDesc();
            if (productInfo != null) {
                initViewData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProductInfoUpdate event) {
        if (event.getResp().isError()) {
            initViewData();
        } else {
            this.productInfo = event.getResult();
            // Ownership and dates are patched before rendering, so the buttons reflect local
            // purchase records.
            initHasBuy(productInfo);
            if (desc != null) {
                initViewData();
            }
        }
    }

    public void initHasBuy(BookDetailInfo bookDetailInfo) {
        // Overwrites isOwned with the locally known purchase state (1 or 0) for this spGoodsId,
        // whatever the server detail said.
        bookDetailInfo.setIsOwned(Auth.cur().book().hasBuy(0, this.goodsInfo.getSpGoodsId(), true) ? 1 : 0);
        ProductInfo productInfo = Auth.cur().book().getProductInfo(this.goodsInfo.getSpGoodsId());
        // Validity fields are copied only when a cached ProductInfo exists; otherwise the fetched
        // values stay.
        if (productInfo != null) {
            bookDetailInfo.setStartDate(productInfo.getStartDate());
            bookDetailInfo.setEndDate(productInfo.getEndDate());
            bookDetailInfo.setAddTime(productInfo.getAddTime());
            bookDetailInfo.setValidDays(productInfo.getValidDays());
        }
    }

    private void initViewData() {
        // If either result is missing, the overlay turns into a retry button. The tap first
        // unbinds itself so repeated taps cannot queue several fetches, then restores the loading
        // look and fetches again after 300 ms.
        if (productInfo == null || desc == null) {
            binding.loading.setVisibility(View.VISIBLE);
            binding.anim.setVisibility(View.INVISIBLE);
            binding.error.setVisibility(View.VISIBLE);
            binding.tip.setText("加载失败，请点击重试");
            ViewUtil.bindOnClickListener(binding.loading, v -> {
                ViewUtil.bindOnClickListener(binding.loading, null);
                binding.loading.setVisibility(View.VISIBLE);
                binding.anim.setVisibility(View.VISIBLE);
                binding.error.setVisibility(View.INVISIBLE);
                binding.tip.setText("加载中");
                TaskUtils.postMainTaskDelay(300, () -> refreshWebData());
            });
            return;
        }

        productInfo.getStartDate();
        int validDays = productInfo.getValidDays();
        String goodsDesc = desc.getGoodsDesc();
        int isOwned = productInfo.getIsOwned();
        productInfo.getFileId();
        // Rendering can happen again after a purchase, so the optional views are reset before each
        // pass.
        gone(binding.rePay, binding.daysTip);
        visible(binding.bottomBtnGroup);
        if (isOwned != 0) {
            visible(binding.studyIt);
            gone(binding.tryIt, binding.buyIt);
            // An owned product with an end date set and fewer than 10 remaining days, e.g.
            // getRemainDay() = 7, shows the remaining-days text and the re-pay button.
            if (productInfo.getEndDate() >= 1 && productInfo.getRemainDay() < 10) {
                binding.remain.setText("有效期剩余0" + productInfo.getRemainDay() + "天");
                visible(binding.rePay, binding.daysTip);
            }
        } else {
            visible(binding.daysTip);
            // Not owned: for example validDays = 365 gives "有效期365天", while 0 or less shows the
            // no-time-limit text.
            if (productInfo.getValidDays() > 0) {
                binding.remain.setText("有效期" + validDays + "天");
            } else {
                binding.remain.setText("没有时间限制");
            }
            // The price is formatted to two decimals, e.g. 29.9 gives "¥29.90 购买", and the span
            // shrinks only the first character, the currency sign, to 70%.
            SpannableString ss = new SpannableString(StringUtils.format("¥%.2f 购买", goodsInfo.getGoodsPrice()));
            ss.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.buyIt.setText(ss);
            visible(binding.tryIt, binding.buyIt);
            gone(binding.studyIt);
        }

        // The description is loaded as HTML with an about:blank base; onPageFinished then sizes
        // the WebView and removes the overlay.
        binding.webview.loadDataWithBaseURL("about:blank", goodsDesc, "text/html", "utf-8", "about:blank");

        // Group goods never show study or preview, even when owned.
        if (goodsInfo.isGroup()) {
            gone(binding.studyIt, binding.tryIt);
        }

        // Goods that are not on the shelf get a listener on buy and preview that shows a dialog
        // instead: isShelf 0 means not yet listed and 2 means removed, and any other value shows
        // nothing.
        if (productInfo.isGoods()) {
            if (productInfo.isShelf()) {
                // do nothing
            } else {
                View.OnClickListener listener = v -> {
                    if (productInfo.getIsShelf() == 0) {
                        DialogOk.showDialog("产品未上架");
                    } else if (productInfo.getIsShelf() == 2) {
                        DialogOk.showDialog("产品已下架");
                    }
                };
                ViewUtil.bindOnClickListener(binding.buyIt, listener);
                ViewUtil.bindOnClickListener(binding.tryIt, listener);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuyResult event) {
        // Only code 21 triggers a refresh. Fetching again makes initHasBuy re-read ownership, and
        // the learning-resource cache for this category, keyed "learn_res" plus the category id,
        // is marked invalid.
        if (event.getCode() == 21) {
            Up366AppMonitor.onEvent(CustomEvent.我的_学习资源_课本详情_未购_购买_购买成功);
            refreshWebData();
            // 获取学习资源列表的key
            if (goodsInfo != null) {
                String key = "learn_res" + goodsInfo.getCategoryId();
                ViewDataInvalidRecord.$(key).invalid();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GotoStudy event) {
        // Needs productInfo, which is safe here because the study and preview buttons become
        // visible only in initViewData after it is set.
        if (!productInfo.toMobile()) {
            ToastPopupUtil.show(this, R.string.go_to_pc_client_study);
            return;
        }

        // 主动提供课程信息, 直接跳转页面
        if (courseId != -1) {
            BookInfoStudy book = null;
            CourseInfo courseInfo = Auth.cur().course().getCourseInfo(courseId);
            List<CourseBookInfo> lists = courseInfo.getBooks();
            for (CourseBookInfo item : lists) {
                if (this.goodsInfo.getSpGoodsId().equals(item.getBookId())) {
                    book = new BookInfoStudy(item);
                    break;
                }
            }
            if (book == null) {
                return;
            } else {
                book.setValidDays(productInfo.getValidDays());
            }
            Intent intent = new Intent(this, StudyActivity.class);
            intent.putExtra("book", book);
            startActivity(intent);
            return;
        }

        // 未登录 直接打开图书详情
        if (!Auth.isAuth()) {
            openStudyPage(-1);
            return;
        }

        // The loading popup is posted under the key "loadBookCourseList" with a 300 ms delay. The
        // callback reuses that key with an empty task and then dismisses the popup.
        TaskUtils.postLazyTaskMain("loadBookCourseList", 300, () -> {
            ToastPopupUtil.showLoading(this, "加载中");
        });
        Auth.cur().course().loadBookCourseList(goodsInfo.getSpGoodsId(), (resp, result) -> {
            TaskUtils.postLazyTaskMain("loadBookCourseList", () -> {
            });
            ToastPopupUtil.dismiss(this);
            // A null resp is not treated as an error; only an error response stops here.
            if (resp != null && resp.isError()) {
                ToastPopupUtil.showError(this, "获取相关课程信息失败，请稍后重试");
                return;
            }
            // No related courses opens with -1, exactly one opens with its course id, and more
            // than one asks the user to pick a class.
            if (result.size() == 0) {
                openStudyPage(-1);
            } else if (result.size() == 1) {// 处理只有一个班级
                openStudyPage(result.get(0).getCourseId());
            } else {
                List<BottomSheetModel> models = new ArrayList<>();
                for (MeTeachingClass me : result) {
                    BottomSheetModel model = new BottomSheetModel();
                    model.setData(me);
                    model.setContent(me.getCourseName());
                    models.add(model);
                }

                if (models.size() == 1) {
                    //筛选结果只有一个班级，则打开此班级的书籍打开图书
                    BottomSheetModel bottomSheetModel = models.get(0);
                    MeTeachingClass meTeachingClass = (MeTeachingClass) bottomSheetModel.getData();
                    openStudyPage(meTeachingClass.getCourseId());
                } else {
                    // 选择班级
                    new BottomSheetHelper(this)
                            .setTitle("请选择班级")
                            .setContents(models)
                            .setItemClickListener((dialog, data) -> {
                                // The chosen class's course id is used 250 ms after the tap.
                                TaskUtils.postMainTaskDelay(250, () -> {
                                    MeTeachingClass meTeachingClass = (MeTeachingClass) data.getData();
                                    openStudyPage(meTeachingClass.getCourseId());
                                });
                            })
                            .show();
                }
            }
        });
    }

    /**
     * Builds the study book from the fetched detail, where course id -1 means no course, adds the
     * file id, and passes it to StudyActivity as the "book" extra.
     */
    private void openStudyPage(int courseId) {
        BookInfoStudy book = new BookInfoStudy(productInfo);
        book.setCourseId(courseId);
        book.setFileId(productInfo.getFileId());
        Intent intent = new Intent(ProductDetailActivity.this, StudyActivity.class);
        intent.putExtra("book", book);
        startActivity(intent);
    }
}
