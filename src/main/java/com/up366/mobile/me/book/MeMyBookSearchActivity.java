/*
 * Searches the user's books by name. Books arrive as local data through MyBookListEvent on the
 * main thread; each text change calls controller.refresh. The filter keeps books whose
 * countCosDistance score against the trimmed query is not zero, and the data view sorts the kept
 * books by that score, highest first. The no-data row depends on the raw query: a blank white
 * placeholder when the box is empty, and a tip message otherwise.
 */
package com.up366.mobile.me.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5ListViewDataController;
import com.up366.mobile.common.event.MyBookListEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.AccountOrganInfo;
import com.up366.mobile.common.logic.model.MyBook;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.views.viewmodel.EmptyViewModel;
import com.up366.mobile.databinding.MeMyBookSearchAcivityLayoutBinding;
import com.up366.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的课本搜索页面
 */
public class MeMyBookSearchActivity extends BaseActivity {
    private MeMyBookSearchAcivityLayoutBinding binding;
    private MeMyBookActivityAdapter adapter;
    private USV5ListViewDataController<MyBook> controller = new USV5ListViewDataController<>(this);
    /**
     * Last book list from an accepted event; it is kept when a later event carries an error
     * response.
     */
    private List<MyBook> books = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.me_my_book_search_acivity_layout);
        EventBusUtilsUp.register(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initView();
        initController();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtilsUp.unregister(this);
    }

    private void initView() {
        adapter = new MeMyBookActivityAdapter();
        binding.recycleView.setAdapter(adapter);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recycleView.setLayoutManager(layoutManager);
        // The keyboard is opened after a 300 delay instead of right away in onCreate.
        TaskUtils.postMainTaskDelay(300, () -> {
            binding.searchText.showSoftInput(true);
        });
        binding.searchText.setOnChangeListener((it) -> {
            controller.refresh();
        });
        binding.searchCancel.setOnClickListener((it) -> {
            finish();
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Taps outside the search box hide the keyboard; normal dispatch still follows.
        ViewUtil.hideSoftInputOnTouchOutside(ev, binding.searchText);
        return super.dispatchTouchEvent(ev);
    }

    private void initController() {
        controller.setNoDataView((dataS) -> {
            EmptyViewModel emptyViewModel;
            // This checks the untrimmed text while the filter uses trimmed text, so a query of two
            // spaces shows the search message with no results.
            if (binding.searchText.getText().length() > 0) {
                emptyViewModel = new EmptyViewModel.Builder()
                        .setTipImage(R.drawable.bg_empty_state5)
                        .setTipMessage("没有与您搜索内容相关的课本哦！")
                        .build();
            } else {
                emptyViewModel = new EmptyViewModel.Builder()
                        .setTipImage(R.color.white)
                        .build();
            }
            dataS.add(new BaseRecyclerAdapter.DataHolder<>(BaseRecyclerAdapter.TYPE_NODATA, emptyViewModel));
        });
        controller.setLocalLoader(() -> Auth.cur().meBookMgr().loadMyBooks());

        // A single AccountOrganInfo instance scores both the filter and the sort.
        AccountOrganInfo tool = new AccountOrganInfo();
        controller.setFilterData((data) -> {
            String search = binding.searchText.getTrimText();
            if (search.length() > 0) {
                float score = tool.countCosDistance(search, data.getBookName());
                return score != 0;
            }
            // An empty trimmed query rejects every book, so the list stays empty until something
            // is typed.
            return false;
        });
        controller.setDataView((list, dataS) -> {
            String search = binding.searchText.getTrimText();
            // Comparing l before h sorts by descending score; scores 0.8 and 0.3 put the 0.8 book
            // first. Scores are recomputed on each comparison, and the list is sorted in place.
            Collections.sort(list, (h,l) -> Float.compare(tool.countCosDistance(search, l.getBookName()), tool.countCosDistance(search, h.getBookName())));
            // The -9994 header row is added before the book rows, as on the main list.
            dataS.add(new BaseRecyclerAdapter.DataHolder<>(-9994));
            for (MyBook itemInfo : list) {
                dataS.add(new BaseRecyclerAdapter.DataHolder<>(1, itemInfo));
            }
        });
        controller.setOnCompleteCallback(() -> binding.pullRefreshLayout.complete());
        controller.setIsSameItem((o1, o2) -> o1.getBookId().equals(o2.getBookId()) && o1.getLastStudyTime() == o2.getLastStudyTime());
        controller.setAdapter(adapter);
        controller.setEnable(true);
    }

    public static void openPage(Context context) {
        Intent intent = new Intent(context, MeMyBookSearchActivity.class);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MyBookListEvent event) {
        if (event == null) {
            Logger.error("onMessageEvent error event is null ");
            finish();
            return;
        }
        if (event.resp == null || !event.resp.isError()) {
            if (event.books == null) {
                books = new ArrayList<>();
            } else {
                books = event.books;
            }
        }
        // Forwards the kept list as local data even after an error response.
        controller.onLoadLocalData(books);
    }
}
