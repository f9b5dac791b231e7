/*
 * Feeds message rows to a RecyclerView. setDatas tags each message with view type 1. A null or
 * empty list becomes a single placeholder tagged 3. getItemViewType returns that tag, and
 * getViewHolder picks a holder by it. viewBindData fills only type-1 rows: a plain-text preview of
 * the body, the subject, the send time, unread styling, and a checkbox. The checkbox is visible
 * only while editMode is set. editMode is read at bind time, so a change shows up only on rows
 * bound afterward.
 */
package com.up366.mobile.mine.user.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.common.StringUtils;
import com.up366.logic.mine.db.Messages;
import com.up366.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerCommonAdpter<Messages> {
    /**
     * Unread marker. setCompoundDrawables draws a drawable at its current bounds, which is why the
     * bounds are fixed once in the constructor.
     */
    private Drawable state ;
    private boolean editMode = false ;

    public MessageAdapter(Context ctx) {
        super(ctx,R.layout.message_list_view_row);
        this.noDataLayoutId = R.layout.void_message_list_layout ;
        state = ctx.getResources().getDrawable(R.drawable.new_message);
        state.setBounds(0, 0, state.getMinimumWidth(), state.getMinimumHeight()); // 设置边界
    }

    private static class MessageItemHolder extends BaseViewHolder<Messages>{
        @ViewInject(R.id.message_title)
        TextView title ;
        @ViewInject(R.id.message_sendtime)
        TextView date ;
        @ViewInject(R.id.message_check_button)
        ImageView checkBox ;
        @ViewInject(R.id.message_content)
        TextView content ;
        public MessageItemHolder(View view) {
            super(view);
        }
    }

    @Override
    public void setDatas(List<Messages> datas) {
        List<Messages> messageList = new ArrayList<>() ;
        // A null or empty list still yields one row, the type-3 placeholder, so the list never has
        // zero items.
        if(datas == null || datas.size() == 0) {
            Messages nodata = new Messages() ;
            nodata.setViewType(3) ;
            messageList.add(nodata) ;
        }

        if (datas != null) {
            for (Messages messages : datas) {
                // Tags the caller's own message objects in place.
                messages.setViewType(1);
            }

            // For an empty non-null list this adds nothing, leaving only the placeholder.
            messageList.addAll(datas) ;
        }
        super.setDatas(messageList);
    }

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        BaseViewHolder viewHolder;
        // Any type other than 3, including unknown ones, gets a full message holder.
        switch (viewType){
            case 3:
                viewHolder = new BaseViewHolder(view);
                break;
            case 1:
            default:
                viewHolder = new MessageItemHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void viewBindData(RecyclerView.ViewHolder viewHolder, Messages data, int position) {

        switch (data.getViewType()){
            case 1:
                MessageItemHolder itemHolder = (MessageItemHolder) viewHolder;
                Messages messages = data ;
                if(messages != null) {
                    String content = messages.getBody() ;
                    if(content == null) {
                        content = "" ;
                    }
                    // Script, link and style elements are removed before the generic tag pass,
                    // which would otherwise leave their inner text behind. Because "." does not
                    // match newlines, a tag that spans lines is not removed by these patterns.
                    content = content.replaceAll("<script .*?(/>|/script>)", " ") ;
                    content = content.replaceAll("<link .*?(/>|/link>)", " ") ;
                    content = content.replaceAll("<style .*?(/>|/style>)", " ") ;
                    // Each tag is replaced by one space, non-greedily. For example, "<p>Hi</p>"
                    // becomes " Hi ", and the next line collapses any run of spaces to one.
                    content = content.replaceAll("<.*?>", " ") ;
                    //去掉多余空格
                    content = content.replaceAll(" +", " ") ;
                    // The preview is capped at 80 characters. A 100-character body shows its first
                    // 80 characters followed by six dots.
                    if(content.length() > 80) {
                        content = content.substring(0,80) + "......" ;
                    }
                    // Html.fromHtml decodes entities such as &amp; that remain after the tags are
                    // stripped.
                    itemHolder.content.setText(Html.fromHtml(content));
                    itemHolder.title.setText(messages.getSubject());
                    // Both branches set the drawable because holders are reused. Without the else
                    // branch, a recycled row would keep a stale unread badge.
                    if(messages.getReadflag() == Messages.NO_READ) {
                        itemHolder.title.setCompoundDrawables(null,null,state,null);
                    } else {
                        itemHolder.title.setCompoundDrawables(null, null, null, null);
                    }

                    String sendtime = messages.getSendtime();
                    itemHolder.date.setText(StringUtils.isEmptyOrNull(sendtime) ? "" : sendtime);
                    itemHolder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
                    itemHolder.checkBox.setImageResource(messages.isChecked() ? R.drawable.ic_recharge_select : R.drawable.ic_recharge_notselect);
                    // Bold is likewise set in both branches so that a reused holder never carries
                    // bold over from an unread row.
                    if (messages.getReadflag() == Messages.NO_READ) {
                        itemHolder.title.getPaint().setFakeBoldText(true);
                        itemHolder.date.getPaint().setFakeBoldText(true);
                    } else {
                        itemHolder.title.getPaint().setFakeBoldText(false);
                        itemHolder.date.getPaint().setFakeBoldText(false);
                    }
                }
            default:break;
        }

    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
