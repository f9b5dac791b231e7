/*
 * Renders a list of message records as rows for an Android list view, showing each message's
 * subject, a short plain-text preview of its body, the first ten characters of its send time, an
 * unread marker with bold text, and a selection image. Callers swap the backing list with
 * setMessagesList or shrink it with deleteMessagesFromList, and both refresh the list. setEditMode
 * only flips the flag that getView reads to show or hide the selection image, and it triggers no
 * refresh itself.
 */
package com.up366.mobile.ui.mine.user.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.common.DpUtilsUp;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.db.model.mine.Messages;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private List<Messages> messagesList = new ArrayList<Messages>();
    private final LayoutInflater inflater;
    private boolean editMode = false;
    /**
     * Set once in the constructor and shared by every unread row, so all unread titles show the
     * same marker instance.
     */
    private Drawable state; //未读关联的Drawable

    public MessageAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        state = context.getResources().getDrawable(R.drawable.new_message);
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds are fixed here to
        // the drawable's minimum size.
        state.setBounds(0, 0, state.getMinimumWidth(), state.getMinimumHeight());

    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later removals through
     * deleteMessagesFromList also change that list.
     */
    public void setMessagesList(List<Messages> messagesList) {
        this.messagesList = messagesList;
        notifyDataSetChanged();
    }

    public ArrayList<Messages> getMessagesList() {
        return (ArrayList<Messages>) messagesList;
    }

    /**
     * removeAll drops every element equal to any given message, so duplicates of a removed message
     * disappear too.
     */
    public void deleteMessagesFromList(ArrayList<Messages> messages) {
        this.messagesList.removeAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messagesList.size();
    }

    @Override
    public Object getItem(int position) {
        return messagesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes after an earlier item is deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MessageItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_list_view_row, null);
            holder = new MessageItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MessageItemHolder) convertView.getTag();
        }

        // The first row gets top padding and the last row gets bottom padding, so the list has a
        // 10dp margin at both ends. With three rows, row 0 gets top 10dp, row 2 gets bottom 10dp
        // and row 1 gets neither. With one row, only the position 0 branch runs.
        int padding = DpUtilsUp.dp2px(10);
        if (position == 0) {
            ((FrameLayout) convertView).setPadding(padding, padding, padding, 0);
        } else if (position == (messagesList.size() - 1)) {
            ((FrameLayout) convertView).setPadding(padding, 0, padding, padding);
        } else {
            ((FrameLayout) convertView).setPadding(padding, 0, padding, 0);
        }

        Messages messages = messagesList.get(position);
        if (messages != null) {
            String content = messages.getBody();
            if (content == null) content = "";
            // Removes script, link and style elements, then every remaining tag, and collapses
            // runs of spaces. For example, "<p>Hi <b>there</b></p>" becomes " Hi there ". Because
            // "." does not match newlines here, a tag split across lines is left in place.
            content = content.replaceAll("<script .*?(/>|/script>)"," ");
            content = content.replaceAll("<link .*?(/>|/link>)"," ");
            content = content.replaceAll("<style .*?(/>|/style>)", " ");
            content = content.replaceAll("<.*?>", " ");
            content = content.replaceAll(" +", " ");
            // Longer previews are cut to 80 characters plus "......". Html.fromHtml then decodes
            // any entities left in the text.
            if(content.length() > 80) content = content.substring(0, 80) + "......";
            holder.content.setText(Html.fromHtml(content));
            holder.title.setText(messages.getSubject());
            // Both branches are needed because a recycled row may still carry the marker from an
            // earlier unread message.
            if (messages.getReadflag() == Messages.NO_READ) {
                holder.title.setCompoundDrawables(null, null, state, null);
            } else {
                holder.title.setCompoundDrawables(null, null, null, null);
            }
            String sendtime = messages.getSendtime();
            holder.date.setText(StringUtils.isEmptyOrNull(sendtime) ? "" : sendtime.substring(0, 10));
            // The selection image is visible only in edit mode, and its picture follows the
            // message's own checked flag.
            holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
            holder.checkBox.setImageResource(messages.isChecked() ? R.drawable.cz_xz_sel : R.drawable.cz_xz_nor);
            // 已读 / 未读
            if (messages.getReadflag() == Messages.NO_READ) {
                // 未读，粗体显示
                holder.title.getPaint().setFakeBoldText(true);
                // The date's boldness follows the title's. It is set both ways so that reused rows
                // don't keep a previous row's weight.
                holder.date.getPaint().setFakeBoldText(true);
            } else {
                // 已读，
                holder.title.getPaint().setFakeBoldText(false);
                holder.date.getPaint().setFakeBoldText(false);
            }
        }
        return convertView;
    }

    private static class MessageItemHolder {
        public MessageItemHolder(View view) {
            ViewUtils.inject(this, view);
        }

        @ViewInject(R.id.message_content)
        TextView content;
        @ViewInject(R.id.message_title)
        TextView title;
        @ViewInject(R.id.message_sendtime)
        TextView date;
        @ViewInject(R.id.message_check_button)
        ImageView checkBox;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * No notifyDataSetChanged call here, so visible rows change only when the list next redraws
     * them.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
