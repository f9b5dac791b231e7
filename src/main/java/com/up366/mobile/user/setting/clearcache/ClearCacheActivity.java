/*
 * Shows the clear-cache screen: a homework row and book rows built from CacheMgr results. The user
 * ticks rows, the screen keeps a running byte count of what is ticked, and the ticked paths are
 * deleted after a confirmation dialog. Loading runs through a list controller whose local loader
 * is fetchCacheInfoList. Selection changes arrive as CacheSelectEvent on the main thread;
 * onMessageEvent keeps the total row and the single-book rows in step and refreshes the confirm
 * button. After a deletion the count is zeroed and the controller reloads the list.
 */
package com.up366.mobile.user.setting.clearcache;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up366.common.ByteUtilsUp;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.BaseRecyclerAdapter.DataHolder;
import com.up366.mobile.common.base.USV5ListViewDataController;
import com.up366.mobile.common.dialog.AppDialog;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.views.viewmodel.EmptyViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClearCacheActivity extends BaseActivity {

    RecyclerView mRecyclerView;
    TextView mConfirmBtn;

    ClearCacheAdapter mClearCacheAdapter;
    private USV5ListViewDataController<DataHolder> controller = new USV5ListViewDataController<>(this);

    /**
     * The list handed to the controller; it is cleared and rebuilt on each load.
     */
    private List<DataHolder> cacheInfoHolderList = new ArrayList<>();


    /**
     * Running byte count of ticked rows, changed only by selection events and zeroed after
     * deletion; the total-book row's own size is never added, only the sizes of its single books.
     */
    private long catchSizeToClear;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear_cache_activity_layout);
        // Registered before the list loads so selection events are received while the screen
        // lives; undone in onDestroy.
        EventBusUtilsUp.register(this);

        initView();
        initController();
        controller.loadLocalData();
    }

    private void initView() {
        mConfirmBtn = findViewById(R.id.clear_cache_confirm_btn);
        mRecyclerView = findViewById(R.id.clear_cache_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mClearCacheAdapter = new ClearCacheAdapter();
        mRecyclerView.setAdapter(mClearCacheAdapter);

        ViewUtil.bindOnClickListener(mConfirmBtn, view -> {
            clearCache();

        });

        // The loading popup is posted to the main queue and dismissed in fetchCacheInfoList once
        // the lists arrive.
        TaskUtils.postMainTask(() -> ToastPopupUtil.showLoading(this, getString(R.string.calculating_cache_size)));
    }

    private void initController() {
        controller.setLoadingView(datas -> {
        });
        controller.setNoDataView(datas -> {
            EmptyViewModel model = new EmptyViewModel.Builder()
                    .setTipImage(R.drawable.bg_empty_state3)
                    .setTipMessage(getString(R.string.no_download_content))
                    .build();
            datas.add(new DataHolder(BaseRecyclerAdapter.TYPE_NODATA, model));
        });
        // The confirm button is made visible only once data arrives.
        controller.setDataView((list, datas) -> {
            datas.addAll(list);
            mConfirmBtn.setVisibility(View.VISIBLE);
        });
        controller.setLocalLoader(this::fetchCacheInfoList);
        controller.setAdapter(mClearCacheAdapter);
        controller.setEnable(true);
    }


    /**
     * 获取要展示的缓存信息
     */
    private void fetchCacheInfoList() {
        Auth.cur().getCacheMgr().getBookCaches((code, info, bookCacheList) -> {
            cacheInfoHolderList.clear();
            // Runs inside the main-thread callback, so the homework folder is measured on the main
            // thread after the book lists arrive.
            CacheInfo homeworkCacheInfo = Auth.cur().getCacheMgr().getHomeWorkCache();

            // Homework shows only when its folder exists and holds bytes; it is followed by an
            // item of type -9993 built from the type alone.
            if(homeworkCacheInfo != null && homeworkCacheInfo.getCacheSize() > 0) {
                cacheInfoHolderList.add(new DataHolder(ClearCacheAdapter.VIEW_TYPE_HOMEWORK, homeworkCacheInfo));
                cacheInfoHolderList.add(new DataHolder(-9993));
            }

            if(bookCacheList != null && bookCacheList.size() > 0){
                for (CacheInfo cacheInfo : bookCacheList){
                    // Cache types 6 and 7 are turned into adapter view types; any other type is
                    // left out of the list.
                    if(cacheInfo.getCacheType() == CacheInfo.CACHE_TYPE_TOTAL_BOOK){
                        cacheInfoHolderList.add(new DataHolder(ClearCacheAdapter.VIEW_TYPE_TOTAL_BOOK, cacheInfo));
                    }else if(cacheInfo.getCacheType() == CacheInfo.CACHE_TYPE_SINGLE_BOOK){
                        cacheInfoHolderList.add(new DataHolder(ClearCacheAdapter.VIEW_TYPE_SINGLE_BOOK, cacheInfo));
                    }
                }
            }

            ToastPopupUtil.dismiss(this);
            controller.onLoadLocalData(cacheInfoHolderList);
        });
    }


    /**
     *  清理缓存
     */
    private void clearCache(){
        List<DataHolder> hoderDataList = mClearCacheAdapter.getDatas();

        for (DataHolder holder : cacheInfoHolderList) {
            CacheInfo cacheInfo = (CacheInfo) holder.o;

            if(cacheInfo == null || !cacheInfo.isSelected()){continue;}

            if (cacheInfo.getCacheType() == CacheInfo.CACHE_TYPE_HOMEWORK) {

            } else if (cacheInfo.getCacheType() == CacheInfo.CACHE_TYPE_TOTAL_BOOK) {

            }else if(cacheInfo.getCacheType() == CacheInfo.CACHE_TYPE_SINGLE_BOOK){

            }
        }


        // The title shows the running byte count; nothing is deleted until the right button is
        // pressed.
        AppDialog.create(this).title(String.format("确定要清理所选中的%s缓存？", ByteUtilsUp.bytesToMKB(catchSizeToClear)))
                .left(getString(R.string.cancel), v -> {})
                .right(getString(R.string.confirm), v -> {
                    Up366AppMonitor.onEvent(CustomEvent.我的_设置_下载管理_清除缓存_确定);
                    // Deletes each ticked row's path; when the total row is ticked, its path is
                    // the folder that the single-book paths lie inside.
                    for (DataHolder dataHoder : hoderDataList){
                        CacheInfo cacheInfo = (CacheInfo) dataHoder.o;
                        if(cacheInfo == null || !cacheInfo.isSelected()){continue;}
                        FileUtilsUp.deleteDirOrFile(cacheInfo.getCacheDir());
                    }
                    // Zeroed here because the reload builds new CacheInfo objects, all unticked.
                    catchSizeToClear = 0;
                    ToastPopupUtil.showLoading(ClearCacheActivity.this, getString(R.string.clearing));
                    // After a one-second delay the button is reset to its disabled default look
                    // and the list is reloaded from disk.
                    TaskUtils.postMainTaskDelay(1000, () -> {
                        ToastPopupUtil.dismiss(ClearCacheActivity.this);
                        mConfirmBtn.setVisibility(View.GONE);
                        mConfirmBtn.setText(getString(R.string.clear_cache_confirm));
                        mConfirmBtn.setTextColor(ContextCompat.getColor(ClearCacheActivity.this, R.color.c8));
                        mConfirmBtn.setEnabled(false);
                        ToastPopupUtil.show(ClearCacheActivity.this, "清除成功");
                        controller.reload();
                    });

                }).show();
    }


    /**
     * 当选中一个缓存时，决定是否也选中其它相关缓存
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CacheSelectEvent cacheSelectEvent){
        List<DataHolder> dataHolderList = mClearCacheAdapter.getDatas();
        CacheInfo cacheInfo = cacheSelectEvent.getCacheInfo();

        // Reads isSelected as the new state: ticked adds the row's size, unticked subtracts it.
        // Example: with homework 100 and books 300 and 200, ticking homework and then the total
        // row gives 100 + 300 + 200 = 600.
        switch (cacheInfo.getCacheType()){
            case CacheInfo.CACHE_TYPE_HOMEWORK:
                catchSizeToClear = cacheInfo.isSelected() ? catchSizeToClear + cacheInfo.getCacheSize() : catchSizeToClear - cacheInfo.getCacheSize();
                break;
            case CacheInfo.CACHE_TYPE_TOTAL_BOOK:
                //当选中了总缓存， 所有子缓存都被选中
                if(cacheInfo.isSelected()) {
                    for (DataHolder holder : dataHolderList) {
                        if(!(holder.o instanceof CacheInfo)){
                            continue;
                        }

                        CacheInfo selectedItem = (CacheInfo) holder.o;

                        // Only books whose flag actually changes are counted, so books already
                        // ticked are not added twice.
                        if (selectedItem.getCacheType() == CacheInfo.CACHE_TYPE_SINGLE_BOOK && !selectedItem.isSelected()) {
                            selectedItem.setSelected(true);
                            catchSizeToClear += selectedItem.getCacheSize();
                        }
                    }

                }else { //当反选了总缓存， 所有子缓存都被都被取消选中
                    for (DataHolder holder : dataHolderList) {
                        if(!(holder.o instanceof CacheInfo)){
                            continue;
                        }

                        CacheInfo selectedItem = (CacheInfo) holder.o;
                        if (selectedItem.getCacheType() == CacheInfo.CACHE_TYPE_SINGLE_BOOK && selectedItem.isSelected()) {
                            selectedItem.setSelected(false);
                            catchSizeToClear -= selectedItem.getCacheSize();
                        }
                    }

                }
                break;
            case CacheInfo.CACHE_TYPE_SINGLE_BOOK:
                if(cacheInfo.isSelected()){
                    //当缓存都被选中时， 把总缓存的选中状态改为已选中
                    boolean allBookBeChoice = true;
                    for (DataHolder holder : dataHolderList) {
                        if(!(holder.o instanceof CacheInfo)){
                            continue;
                        }

                        if(((CacheInfo)holder.o).getCacheType() == CacheInfo.CACHE_TYPE_SINGLE_BOOK && !((CacheInfo)holder.o).isSelected()){
                            allBookBeChoice = false;
                            break;
                        }
                    }

                    // The total row is ticked only when no single book is left unticked; its own
                    // size is not added to the count.
                    if(allBookBeChoice){
                        for (DataHolder holder : dataHolderList) {
                            if(!(holder.o instanceof CacheInfo)){
                                continue;
                            }
                            if(((CacheInfo)holder.o).getCacheType() == CacheInfo.CACHE_TYPE_TOTAL_BOOK){
                                ((CacheInfo)holder.o).setSelected(true);
                                break;
                            }
                        }
                    }
                }else {
                    //当缓存有个没有选中，则取消总缓存的选中状态
                    for (DataHolder holder : dataHolderList) {
                        if(!(holder.o instanceof CacheInfo)){
                            continue;
                        }

                        if(((CacheInfo)holder.o).getCacheType() == CacheInfo.CACHE_TYPE_TOTAL_BOOK && ((CacheInfo)holder.o).isSelected()){
                            ((CacheInfo)holder.o).setSelected(false);
                            break;
                        }
                    }
                }

                // This book's own size is applied after the total row is adjusted, in the same way
                // for both branches.
                catchSizeToClear = cacheInfo.isSelected() ? catchSizeToClear + cacheInfo.getCacheSize() : catchSizeToClear - cacheInfo.getCacheSize();
                break;
        }

        // The adapter is reset and given the same list so every row redraws with the changed
        // flags.
        mClearCacheAdapter.reset();
        mClearCacheAdapter.setDatas(dataHolderList);
        // The button is enabled only while the count is above zero; otherwise it shows the default
        // text in colour c8.
        mConfirmBtn.setText(catchSizeToClear <= 0 ? getString(R.string.clear_cache_confirm) : String.format("确认清理(%s)", ByteUtilsUp.bytesToMKB(catchSizeToClear)));
        mConfirmBtn.setTextColor(ContextCompat.getColor(ClearCacheActivity.this, catchSizeToClear <= 0 ? R.color.c8 : R.color.white));
        mConfirmBtn.setEnabled(catchSizeToClear > 0);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is destroyed and the bus unregistered so no event reaches a finished
        // screen.
        controller.destroy();
        EventBusUtilsUp.unregister(this);
    }
}
