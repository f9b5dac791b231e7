/*
 * Builds a hidden finish panel inside a given container, whose button posts the finished
 * notification to the detail screen through the event bus; callers reveal it with show and query
 * it with isShow.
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

public class WordFinishHelper {

    private final Context context;
    private final View root;
    private final View button;

    public WordFinishHelper(ViewGroup layout) {
        layout.removeAllViews();
        context = layout.getContext();
        // A parent is passed, so View.inflate attaches the layout to it and returns the parent.
        // root is therefore the container itself, and hiding or showing it toggles everything
        // inside.
        root = View.inflate(context, R.layout.word_finish_que, layout);
        button = root.findViewById(R.id.btn_error_que);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                EventBusUtils.post(new NotifityDetailMainActivity(NotifityDetailMainActivity.FLAG_NOTIFITY_FINISHED));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        ViewUtil.gone(root);
    }

    public void show() {
        ViewUtil.visible(root);
    }

    public boolean isShow(){
        return root.getVisibility() == View.VISIBLE;
    }

}
