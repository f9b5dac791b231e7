/*
 * Screen listing the sources of one word note: a header row for the WordNoteInfo passed in the
 * intent, then one row per WordNoteFromInfo, with a dashed vertical timeline drawn behind the
 * list. onCreate reads the intent, builds the views, wires the USV5ListViewDataController and
 * starts a refresh. The controller's web loader asks Auth's wrongnote module for the sources, and
 * the result comes back as a WordNoteFromListRefresh event that is fed to
 * controller.onLoadWebData. Scrolling and WordSourceItemDetailShownChangedEvent recompute upY and
 * downY, which the background drawable reads when drawing. A successful
 * WordNoteKillMissingWordEvent closes the screen.
 */
package com.up366.mobile.course.unfamiliarWords;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up366.common.DpUtilsUp;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.NetworkUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.book.helper.CommonAudioHelper;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5ListViewDataController;
import com.up366.mobile.common.event.WordNoteFromListRefresh;
import com.up366.mobile.common.event.WordNoteKillMissingWordEvent;
import com.up366.mobile.common.event.WordSourceItemDetailShownChangedEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.views.viewmodel.EmptyViewModel;
import com.up366.mobile.course.wrongnote.modle.WordNoteFromInfo;
import com.up366.mobile.course.wrongnote.modle.WordNoteInfo;
import com.up366.mobile.databinding.ActivityWordSourceBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查看生词来源
 */
public class WordSourceActivity extends BaseActivity {

    //是否是查看不在本书中的生词
    private boolean killedWordSource;

    /**
     * Intent key for a boolean flag, default false, passed as the third argument of
     * fetchWordSourceList.
     */
    public final static String USED_KILLED_WORD = "used_killed_word";

    /**
     * Intent key for a Serializable WordNoteInfo. Its book id and word id drive the fetch, and the
     * object itself becomes the header row.
     */
    public final static String KEY_WORD_INFO = "key_word_info";

    private WordSourceAdapter mAdapter;

    private LinearLayoutManager mLayoutManager;

    private WordNoteInfo mWordNoteInfo;

    /**
     * Vertical pixel positions inside the RecyclerView where the dashed line starts and ends.
     * refreshTimeline writes them and the background drawable reads them.
     */
    private int upY, downY; //时间轴top和bottom

    private DisplayMetrics mOutMetrics;

    /**
     * Keeps the header row to one per load. refreshFromWeb clears it before each pull-down reload.
     */
    private boolean isHeaderItemAdded;

    private ActivityWordSourceBinding binding;

    private USV5ListViewDataController<WordNoteFromInfo> controller = new USV5ListViewDataController<>(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first refresh so the WordNoteFromListRefresh answer to that load
        // is not missed.
        EventBusUtilsUp.register(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_word_source);
        initIntentData();
        initView();
        // Must follow initView, because setAdapter passes mAdapter, which is only created in
        // initView. The other order would hand the controller null.
        initController();
        binding.refreshLayout.doRefresh();
    }

    private void initIntentData() {
        killedWordSource = getIntent().getBooleanExtra(USED_KILLED_WORD, false);
        mWordNoteInfo = (WordNoteInfo) getIntent().getSerializableExtra(KEY_WORD_INFO);
    }

    private void initController() {
        // Used when a load returns no sources: a single TYPE_NODATA row with the empty image and
        // the no-source message.
        controller.setNoDataView(datas -> {
            final EmptyViewModel model = new EmptyViewModel.Builder()
                    .setTipImage(R.drawable.bg_empty_state5)
                    .setTipMessage(getString(R.string.no_word_source_msg))
                    .build();
            datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_NODATA, model));
        });
        // Row types 0 (header) and 1 (source) must match the cases in WordSourceAdapter. The
        // header is added only when the intent supplied a WordNoteInfo.
        controller.setDataView((list, datas) -> {
            if (!isHeaderItemAdded && mWordNoteInfo != null) {
                datas.add(new BaseRecyclerAdapter.DataHolder(0, mWordNoteInfo));
                isHeaderItemAdded = true;
            }
            for (WordNoteFromInfo infos : list) {
                datas.add(new BaseRecyclerAdapter.DataHolder(1, infos));
            }
        });
        controller.setErrorViewClickAction(code -> {
            binding.refreshLayout.doRefresh();
        });
        controller.setWebLoader(() -> {
            // Only starts the request. The response arrives later as a WordNoteFromListRefresh
            // event rather than as a return value.
            Auth.cur().wrongnote().fetchWordSourceList(mWordNoteInfo.getBookId(), mWordNoteInfo.getWordId(), killedWordSource);
        });
        controller.setOnCompleteCallback(() -> {
            binding.refreshLayout.complete();
        });
        controller.setAdapter(mAdapter);
        controller.setEnable(true);
    }

    private void initView() {
        binding.refreshLayout.setOnPullDownListener(this::refreshFromWeb);
        mAdapter = new WordSourceAdapter();
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recycleView.setLayoutManager(mLayoutManager);
        binding.recycleView.setWillNotDraw(false);
        WindowManager manager = getWindowManager();
        mOutMetrics = new DisplayMetrics();
        // Screen metrics. heightPixels becomes the line's bottom while more rows lie below the
        // visible area.
        manager.getDefaultDisplay().getMetrics(mOutMetrics);
        binding.recycleView.setBackground(new Drawable() {
            @Override
            public void draw(@NonNull Canvas canvas) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setStrokeWidth(DpUtilsUp.dp2px(2));  //线宽
                paint.setColor(ContextCompat.getColor(WordSourceActivity.this, R.color.c7));
                paint.setPathEffect(new DashPathEffect(new float[]{DpUtilsUp.dp2px(7), DpUtilsUp.dp2px(7)}, 0));
                int startX = DpUtilsUp.dp2px(24);
                int stopX = DpUtilsUp.dp2px(24);
                canvas.drawLine(startX, upY, stopX, downY, paint);
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(@Nullable ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        });
        binding.recycleView.setAdapter(mAdapter);
        binding.recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recomputed on every scroll so the line's ends follow the rows as they move.
                refreshTimeline(recyclerView, mLayoutManager, mOutMetrics);
            }
        });
    }

    /**
     * Top: when position 0 (the header) is first visible, the line starts at child 1, the first
     * source row; when position 1 is first, at child 0. After scrolling further it starts at 0,
     * the top edge. Each anchor is the row's top plus 20dp and 7sp. Example: the header is visible
     * and the first source row's top is 300px, so upY = 300 + dp(20) + sp(7). A missing child
     * gives 0.
     */
    private void refreshTimeline(RecyclerView recyclerView, LinearLayoutManager layoutManager, DisplayMetrics metrics) {
        //如果recycleView滑到最上面
        int upIndex = layoutManager.findFirstVisibleItemPosition();
        if (upIndex == 0) {
            final View child = recyclerView.getChildAt(1);
            upY = child == null ? 0 : child.getTop() + DpUtilsUp.dp2px(20) + DpUtilsUp.sp2px(7);
        } else if (upIndex == 1) {
            final View child = recyclerView.getChildAt(0);
            upY = child == null ? 0 : child.getTop() + DpUtilsUp.dp2px(20) + DpUtilsUp.sp2px(7);
        } else {
            upY = 0;
        }

        //最后一个索引
        int lastIndex = layoutManager.findLastVisibleItemPosition();
        //如果最后一个索引不是itemcount-1则处于listview中间或靠近底部位置
        if (recyclerView.getAdapter() != null && lastIndex < recyclerView.getAdapter().getItemCount() - 1) {
            // The last item is not visible yet, so the line runs to the screen height, past the
            // visible bottom.
            downY = metrics.heightPixels;
        } else {
            // The last item is visible, so the line ends at the last child's top plus the same
            // 20dp + 7sp offset used for the start.
            final View child = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
            downY = child == null ? 0 : child.getTop() + DpUtilsUp.dp2px(20) + DpUtilsUp.sp2px(7);
        }
    }

    private void refreshFromWeb() {
        // Cleared so the header row is added again when the controller rebuilds the rows.
        isHeaderItemAdded = false;
        controller.loadWebData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WordNoteFromListRefresh event) {
        // The controller builds the rows through the data-view or no-data callbacks and then calls
        // the completion callback that stops the refresh spinner.
        controller.onLoadWebData(event.getResp(), event.getWordNoteFromInfos());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WordSourceItemDetailShownChangedEvent event) {
        // Row positions may have moved, so the line ends are recomputed and the list is redrawn to
        // repaint the background.
        refreshTimeline(binding.recycleView, mLayoutManager, mOutMetrics);
        binding.recycleView.invalidate();
    }

    //移除不在该book中的生词的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WordNoteKillMissingWordEvent event) {
        // Clears any popup already showing before the result is reported.
        ToastPopupUtil.dismiss(this);
        if (event.getResp().isError()) {
            // On error the server's message is shown when online, otherwise a generic no-network
            // message. On success a toast is shown and the screen closes.
            if (NetworkUtilsUp.isConnected()) {
                ToastPopupUtil.showInfo(this, event.getResp().getInfo());
            } else {
                ToastPopupUtil.showInfo(this, getString(R.string.no_network_try_later_again));
            }
        } else {
            ToastPopupUtil.show(this, R.string.delete_success);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio is shared under the "word_source" key. Playback stops whenever the screen leaves
        // the foreground.
        CommonAudioHelper.getInstance("word_source").stopPlayAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. The audio callbacks registered for this
        // activity are cleared as well.
        controller.destroy();
        EventBusUtilsUp.unregister(this);
        CommonAudioHelper.getInstance("word_source").cleanCallback(this);
    }
}
