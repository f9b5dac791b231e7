/*
 * Lists the teaching classes that have not ended. The controller's loaders ask the teaching-class
 * manager to load from local storage or fetch from the web. Results come back as
 * MeTeachingClassRefreshEvent on the main thread, where they are filtered and passed to the
 * controller, which fills the adapter and then ends the refresh. The fragment is registered with
 * the event bus from onCreate until onDestroy.
 */
package com.up366.mobile.me.teacherclass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.up366.common.EventBusUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseFragment;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5ListViewDataController;
import com.up366.mobile.common.event.MeTeachingClassRefreshEvent;
import com.up366.mobile.common.helper.AppBarRefreshLayoutHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.views.viewmodel.EmptyViewModel;
import com.up366.mobile.databinding.MeTearchingClassFragmentLayoutBinding;
import com.up366.mobile.user.setting.MeTeachingClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnGoingTeacherClassFragment extends BaseFragment {
    private MeTearchingClassFragmentLayoutBinding binding;
    private TeacherClassFragmentAdapter adapter;
    private USV5ListViewDataController<MeTeachingClass> controller;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtilsUp.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initController, because the controller is handed the adapter
        // that initView creates. doRefresh starts the first load only after everything is wired.
        binding = DataBindingUtil.inflate(inflater, R.layout.me_tearching_class_fragment_layout, container, false);
        initView();
        initController();
        initAppBarRefresh();
        binding.refreshLayout.doRefresh();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtilsUp.unregister(this);
    }

    private void initAppBarRefresh() {
        // Attaches the refresh layout to the host activity's app bar. It is skipped when no
        // activity is attached, and the cast assumes the host is MeTeachingClassActivity.
        MeTeachingClassActivity activity = (MeTeachingClassActivity) getActivity();
        if (activity == null) {
            return;
        }
        AppBarRefreshLayoutHelper appBarRefreshLayoutHelper = new AppBarRefreshLayoutHelper();
        appBarRefreshLayoutHelper.binding(activity.getBinding().appBar, binding.refreshLayout);
    }

    private void initView() {
        adapter = new TeacherClassFragmentAdapter();
        binding.recycleView.setAdapter(adapter);
        binding.recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.refreshLayout.setOnPullDownListener(() -> {
            controller.loadWebData();
        });
    }

    private void initController() {
        controller = new USV5ListViewDataController<MeTeachingClass>(getContext());
        // Used when the filtered list is empty: one no-data row with a hint message and image.
        controller.setNoDataView((datas) -> {
            EmptyViewModel emptyViewModel = new EmptyViewModel.Builder().setTipMessage("你还没有教学班哦~").setTipImage(R.drawable.bg_empty_state2).build();
            datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_NODATA, emptyViewModel));
        });
        controller.setLocalLoader(() -> {
            Auth.cur().teachingClassMgr().loadTeachingClass();
        });
        controller.setWebLoader(() -> {
            Auth.cur().teachingClassMgr().fetchTeachingClass();
        });
        // Each class becomes a type-1 row followed by a -9993 holder that the adapter's default
        // handler draws; for example, 3 classes give 6 holders.
        controller.setDataView((list, datas) -> {
            for (MeTeachingClass data : list) {
                datas.add(new BaseRecyclerAdapter.DataHolder(1, data));
                datas.add(new BaseRecyclerAdapter.DataHolder(-9993));
            }
        });
        controller.setOnCompleteCallback(() -> binding.refreshLayout.complete());
        // Two entries with the same course id count as the same item when the controller compares
        // lists.
        controller.setIsSameItem((o1, o2) -> o1.getCourseId() == o2.getCourseId());
        controller.setAdapter(adapter);
        controller.setEnable(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MeTeachingClassRefreshEvent event) {
        // A null response marks a local load, and a non-null one marks a web fetch; both lists are
        // filtered the same way first.
        if (event.getResp() == null) {
            controller.onLoadLocalData(filterData(event.getDatas()));
        } else {
            controller.onLoadWebData(event.getResp(), filterData(event.getDatas()));
        }

    }


    /**
     * Returns a new list, which is empty for null or empty input. It sorts the caller's list in
     * place by end time, earliest first, and keeps only entries with status below 2. For example,
     * statuses 0, 1, 2 and 3 keep the first two.
     */
    private List<MeTeachingClass> filterData(List<MeTeachingClass> datas) {
        List<MeTeachingClass> filterDatas = new ArrayList<>();
        if (null == datas || datas.size() == 0) {
            return filterDatas;
        }
        Collections.sort(datas, (o1, o2) -> Long.compare(o1.getEndTime(), o2.getEndTime()));
        for (MeTeachingClass data : datas) {
            if (data.getStatus() >= 2) {
                continue;
            }
            filterDatas.add(data);
        }
        return filterDatas;
    }
}
