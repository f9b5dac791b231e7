/*
 * Runs the sliding teacher-ask panel in the task screen. It shows a list of tasks, and it is
 * opened by moving its top margin from the value the layout gives it to zero. open() fills the
 * list with a header row plus one row per task and animates the panel in. A scroll-exit listener
 * then lets the user drag the panel and releases it either closed or back open. Two lifecycles
 * each close an open panel on any event other than ON_RESUME. The opened flag is shared by both
 * observers and the listener, which keeps them from animating a panel that is already closed.
 */
package com.up366.mobile.course.task;

import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.views.UpScrollExitFrameLayout;
import com.up366.mobile.databinding.ActivityTaskBinding;

import java.util.ArrayList;
import java.util.List;

public class TaskTeacherAskViewHelper {

    private ActivityTaskBinding binding;
    /**
     * Top margin that the layout gives the panel in its closed position; it is read once in the
     * constructor and restored on every close.
     */
    private int mTopMargin;
    private boolean opened;
    private TaskAskAdpater askAdapter;

    public TaskTeacherAskViewHelper(ActivityTaskBinding binding, Lifecycle currentLifecycle, Lifecycle historyLifecycle) {
        this.binding = binding;
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.llTeacherAsk.getLayoutParams();
        this.mTopMargin = layoutParams.topMargin;
        this.askAdapter = new TaskAskAdpater();
        this.binding.rvAsk.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext()));
        this.binding.rvAsk.setAdapter(this.askAdapter);
        // Any event except ON_RESUME on either lifecycle, such as ON_PAUSE, closes the open panel
        // with a 200 ms bounds animation.
        currentLifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {

            } else if (opened) {
                opened = false;
                final Transition closeTransition = new ChangeBounds();
                closeTransition.setDuration(200);
                TransitionManager.beginDelayedTransition(binding.llTeacherAsk, closeTransition);
                final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) binding.llTeacherAsk.getLayoutParams();
                lp.topMargin = mTopMargin;
                binding.llTeacherAsk.setLayoutParams(lp);
            }
        });
        historyLifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {

            } else if (opened) {
                opened = false;
                final Transition closeTransition = new ChangeBounds();
                closeTransition.setDuration(200);
                TransitionManager.beginDelayedTransition(binding.llTeacherAsk, closeTransition);
                final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) binding.llTeacherAsk.getLayoutParams();
                lp.topMargin = mTopMargin;
                binding.llTeacherAsk.setLayoutParams(lp);
            }
        });
    }

    /**
     * Does nothing for a null or empty list, so the panel stays in whatever state it was in.
     */
    public void open(List<TaskInfoV2> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        final List<BaseRecyclerAdapter.DataHolder> data = new ArrayList<>();
        // type 0: header, type 1: item
        data.add(new BaseRecyclerAdapter.DataHolder(0, tasks.get(0)));
        for (TaskInfoV2 info : tasks) {
            data.add(new BaseRecyclerAdapter.DataHolder(1, info));
        }
        // Scrolls back to the top and resets the adapter before loading, so a reopened panel does
        // not keep the old position or data.
        binding.rvAsk.scrollToPosition(0);
        askAdapter.reset();
        askAdapter.setDatas(data);

        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.llTeacherAsk.getLayoutParams();
        final Transition openTransition = new ChangeBounds();
        openTransition.setDuration(200);
        TransitionManager.beginDelayedTransition(binding.llTeacherAsk, openTransition);
        layoutParams.topMargin = 0;
        binding.llTeacherAsk.setLayoutParams(layoutParams);
        opened = true;
        binding.btClose.setExitListener(new UpScrollExitFrameLayout.ExitListener() {
            @Override
            public void exit(boolean isClock) {
                final Transition closeTransition = new ChangeBounds();
                closeTransition.setDuration(200);
                TransitionManager.beginDelayedTransition(binding.llTeacherAsk, closeTransition);
                final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) binding.llTeacherAsk.getLayoutParams();
                // Closes on a click or when the drag has moved at least a third of the closed
                // margin; otherwise it snaps back open. For example, with a closed margin of -600
                // the threshold is 200, so a margin of -250 closes and -100 reopens.
                if (isClock || Math.abs(lp.topMargin) >= (Math.abs(mTopMargin) / 3)) {
                    layoutParams.topMargin = mTopMargin;
                    binding.llTeacherAsk.setLayoutParams(layoutParams);
                    opened = false;
                } else {
                    layoutParams.topMargin = 0;
                    binding.llTeacherAsk.setLayoutParams(layoutParams);
                    opened = true;
                }
            }

            @Override
            public void scrollY(int y) {
                // Moves the panel by each drag delta.
                final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) binding.llTeacherAsk.getLayoutParams();
                // A downward delta while the panel is at or below its open position is ignored, so
                // it cannot be pulled past a margin of 0. Starting from 0, a delta of -30 gives
                // -30.
                if (lp.topMargin >= 0 && y >= 0) {
                    return;
                }
                lp.topMargin += y;
                binding.llTeacherAsk.setLayoutParams(lp);
            }
        });
    }
}
