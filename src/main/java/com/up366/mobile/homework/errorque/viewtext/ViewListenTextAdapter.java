/*
 * Binds listening-text paragraphs into RecyclerView rows. Each row shows an optional prefix label
 * and the paragraph text, whose spans are built for the current playback time. setCurTime stores
 * the time and rebinds every row, so the text formatting follows playback.
 */
package com.up366.mobile.homework.errorque.viewtext;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.common.DpUtilsUp;
import com.up366.common.StringUtils;
import com.up366.mobile.R;

public class ViewListenTextAdapter extends RecyclerCommonAdpter<ViewTextAttachmentHandler.Attachment.Paragraph> {
    /**
     * Read by viewBindData for every row; change it only through setCurTime so the rows are
     * redrawn.
     */
    private int curTime;     //当前播放时间

    public ViewListenTextAdapter(Activity act) {
        super(act, R.layout.view_listen_text_adapter_item);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v, int viewType) {
        return new ViewTextHolder(v);
    }

    @Override
    public void viewBindData(RecyclerView.ViewHolder holder, ViewTextAttachmentHandler.Attachment.Paragraph data, int position) {
        ViewTextHolder textHolder = (ViewTextHolder) holder;
        // With no prefix the label column shrinks to 10dp; otherwise it goes back to the width
        // from the layout, because a recycled row may have been shrunk.
        if (StringUtils.isEmptyOrNull(data.pre)) {
            textHolder.headText.setText("");
            textHolder.headText.getLayoutParams().width = DpUtilsUp.dp2px(10);
        } else {
            textHolder.headText.setText(data.pre+": ");
            textHolder.headText.getLayoutParams().width = textHolder.headTextWidth;
        }
        // Rebuilt on every bind, so each setCurTime call regenerates the spans of the bound rows.
        textHolder.textItem.setText(data.getSpannableStringBuilder(curTime));
    }

    public void setCurTime(int curTime) {
        this.curTime = curTime;
        this.notifyDataSetChanged();
    }

    private class ViewTextHolder extends RecyclerCommonAdpter.BaseViewHolder<ViewTextAttachmentHandler.Attachment.Paragraph> {
        @ViewInject(R.id.view_listen_text_item)
        private TextView textItem;
        @ViewInject(R.id.view_listen_text_head)
        private ImageView textHead;
        @ViewInject(R.id.view_listen_text_head_text)
        private TextView headText;
        private final int headTextWidth;

        public ViewTextHolder(View itemView) {
            super(itemView);
            // Captured before any bind changes the width, so it keeps the layout's original value
            // for restoring later.
            headTextWidth = headText.getLayoutParams().width;
            textHead.setVisibility(View.GONE);
            // The link movement method makes clickable spans respond to taps, and the transparent
            // highlight hides the tap highlight.
            textItem.setMovementMethod(LinkMovementMethod.getInstance());
            textItem.setHighlightColor(Color.TRANSPARENT);
        }
    }
}
