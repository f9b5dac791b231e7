/*
 * Lists the user's finished teaching classes in a pull-to-refresh list. A
 * USV5ListViewDataController gets local and web loaders from the teaching-class manager, and their
 * results come back as MeTeachingClassRefreshEvent on the main thread. Each result is filtered to
 * status 2 or above, sorted by end time and passed to the controller, which fills the adapter.
 * Creating the view starts a refresh, and pulling down reloads web data.
 */
package com.up366.mobile.me.teacherclass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class FinishedTeacherClassFragment extends BaseFragment {
    private MeTearchingClassFragmentLayoutBinding binding;
    private TeacherClassFragmentAdapter adapter;
    private USV5ListViewDataController<MeTeachingClass> controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtilsUp.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.me_tearching_class_fragment_layout, container, false);

        initView();
        // initController passes the adapter made in initView to the controller, so initView has to
        // run first.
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
        // Links the host MeTeachingClassActivity's app bar to this refresh layout; with no
        // activity attached, the link is skipped.
        MeTeachingClassActivity activity = (MeTeachingClassActivity) getActivity();
        if (activity == null) {
            return;
        }
        AppBarRefreshLayoutHelper helper = new AppBarRefreshLayoutHelper();
        helper.binding(activity.getBinding().appBar, binding.refreshLayout);
    }

    private void initView() {
        adapter = new TeacherClassFragmentAdapter();
        binding.recycleView.setAdapter(adapter);
        binding.recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.refreshLayout.setOnPullDownListener(() -> controller.loadWebData());
    }

    private void initController() {
        controller = new USV5ListViewDataController<>(getContext());
        controller.setNoDataView(datas -> {
            EmptyViewModel emptyViewModel = new EmptyViewModel.Builder()
                    .setTipMessage("你还没有教学班哦~")
                    .setTipImage(R.drawable.bg_empty_state2)
                    .build();
            datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_NODATA, emptyViewModel));
        });
        controller.setLocalLoader(() -> Auth.cur().teachingClassMgr().loadTeachingClass());
        controller.setWebLoader(() -> Auth.cur().teachingClassMgr().fetchTeachingClass());
        // Each class row is followed by a second holder of another view type.
        controller.setDataView((list, datas) -> {
            for (MeTeachingClass meTeachingClass : list) {
                datas.add(new BaseRecyclerAdapter.DataHolder(1, meTeachingClass));
                datas.add(new BaseRecyclerAdapter.DataHolder(-9993));
            }
        });
        controller.setOnCompleteCallback(() -> binding.refreshLayout.complete());
        // Two items count as the same entry when their course ids are equal.
        controller.setIsSameItem((o1, o2) -> o1.getCourseId() == o2.getCourseId());
        controller.setAdapter(adapter);
        controller.setEnable(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MeTeachingClassRefreshEvent event) {
        // A null response marks a local load, while a web result is passed on together with its
        // response.
        if (event.getResp() == null) {
            controller.onLoadLocalData(filterData(event.getDatas()));
        } else {
            controller.onLoadWebData(event.getResp(), filterData(event.getDatas()));
        }
    }

    private List<MeTeachingClass> filterData(List<MeTeachingClass> datas) {
        List<MeTeachingClass> teachingClasses = new ArrayList<>();
        if (datas == null || datas.size() == 0) {
            return teachingClasses;
        }
        // Sorts the incoming list in place so the earliest end time comes first.
        Collections.sort(datas, (o1, o2) -> Long.compare(o1.getEndTime(), o2.getEndTime()));
        for (MeTeachingClass data : datas) {
            // Keeps only classes with status 2 or higher; statuses 1, 2 and 3 keep the last two.
            if (data.getStatus() >= 2) {
                teachingClasses.add(data);
            }
        }
        return teachingClasses;
    }
}
