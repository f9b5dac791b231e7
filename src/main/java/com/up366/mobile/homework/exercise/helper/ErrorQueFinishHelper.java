/*
 * Builds a hidden finish panel inside the given container and, when its button is tapped, posts a
 * finished notification on the event bus for another screen to handle. The constructor empties the
 * container, inflates the panel into it and hides it; show() reveals it and isShow() reports
 * whether it is visible.
 */
package com.up366.mobile.homework.exercise.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.up366.common.utils.EventBusUtils;
import com.up366.logic.common.event_bus.NotifityDetailMainActivity;
import com.up366.logic.common.ui.ViewUtil;
import com.up366.mobile.R;

public class ErrorQueFinishHelper {

    private final View root;
    private final View button;
    private final Context context;

    public ErrorQueFinishHelper(ViewGroup layout) {
        // Clearing first leaves the inflated panel as the container's only content.
        layout.removeAllViews();
        context = layout.getContext();
        // Inflating with a parent attaches the layout and returns that parent, so root is the
        // container itself and hiding or showing root toggles the whole container.
        root = View.inflate(context, R.layout.error_que_finish_que, layout);
        button = root.findViewById(R.id.btn_error_que);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                EventBusUtils.post(new NotifityDetailMainActivity(NotifityDetailMainActivity.FLAG_NOTIFITY_FINISHED));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        ViewUtil.gone(root);
    }

    public void show() {
        ViewUtil.visible(root);
    }

    public boolean isShow() {
        return root.getVisibility() == View.VISIBLE;
    }
}
