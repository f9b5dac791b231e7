/*
 * Manages a bottom bar whose button opens a separate activity showing a question's attachment. The
 * constructor inflates the bar into the container without clearing it and hides it; setHasSubmit
 * toggles the whole bar, and setAttachmentData picks the current page's attachment and shows the
 * button only after submission when an attachment exists. Because setHasSubmit does not re-check
 * the button, call it before setAttachmentData so the button reflects the submitted state.
 */
package com.up366.mobile.homework.exercise.helper;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.up366.common.utils.WeakRefUtil;
import com.up366.logic.common.ui.ViewUtil;
import com.up366.logic.homework.logic.engine.page.PageData;
import com.up366.logic.homework.logic.markservice.util.StringUtil;
import com.up366.mobile.R;
import com.up366.mobile.homework.errorque.ViewListenTextActivity;

import java.util.List;

public class ErrorQueViewBottomButtonHelper {

    private final View root;
    private final View button;
    private final Context context;
    private String attachmentStr;
    private String pathPrefix;
    private boolean hasSubmit;

    public ErrorQueViewBottomButtonHelper(ViewGroup layout) {
        context = layout.getContext();
        // With a parent given, inflate returns that parent, so root is the container and hiding
        // root hides everything in it.
        root = View.inflate(context, R.layout.error_que_review_bottom_button_layout, layout);
        button = root.findViewById(R.id.view_origin_text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The intent carries no extras; the attachment and path prefix travel through
                // these keyed entries, read at click time from the last setAttachmentData call.
                WeakRefUtil.put("ViewListenTextAttachmentStr", attachmentStr);
                WeakRefUtil.put("ViewListenTextPathPrefix", pathPrefix);
                context.startActivity(new Intent(context, ViewListenTextActivity.class));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        ViewUtil.gone(root);
    }

    public void setHasSubmit(boolean hasSubmit) {
        this.hasSubmit = hasSubmit;
        if (hasSubmit) {
            ViewUtil.visible(root);
        } else {
            ViewUtil.gone(root);
        }
    }

    /**
     * Hides the whole bar without changing hasSubmit.
     */
    public void gongViewListen() {
        ViewUtil.gone(root);
    }

    public void setAttachmentData(String pathPrefix, List<PageData> dataList, int position) {
        this.pathPrefix = pathPrefix;
        // Reset so a page without top data does not keep the previous page's attachment.
        attachmentStr = null;
        if (dataList.get(position).getTopData() != null)
            attachmentStr = dataList.get(position).getTopData().getQuestion().gainAttachment();
        // For example, hasSubmit false hides the button even with an attachment, and hasSubmit
        // true with an empty attachment also hides it.
        if (hasSubmit && !StringUtil.isEmptyOrNull(attachmentStr)) {
            ViewUtil.visible(button);
        } else {
            ViewUtil.gone(button);
        }
    }
}
