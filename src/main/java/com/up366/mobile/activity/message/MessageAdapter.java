/*
 * Backs the message ListView with an in-memory list of Messages and an edit-mode flag that
 * MessageActivity toggles. Each row, built through a view holder, shows the subject with an icon
 * and bold text when readflag is 0, a date cut from sendtime, and a plain-text preview of the HTML
 * body. The check image appears only in edit mode, and its picture follows each message's checked
 * flag.
 */
package com.up366.mobile.activity.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.up366.mobile.R;
import com.up366.common.StringUtils;
import com.up366.mobile.logic.message.Messages;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private Drawable state;
    /**
     * getView reads this flag for check-image visibility. setEditMode does not redraw, so callers
     * must call notifyDataSetChanged afterwards.
     */
    private boolean editMode = false;

    private ArrayList<Messages> messagesList = new ArrayList<Messages>();

    public MessageAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        state = context.getResources().getDrawable(R.drawable.new_message);
        // setBounds is required because setCompoundDrawables draws with the drawable's own bounds,
        // which would otherwise be empty.
        state.setBounds(0, 0, state.getMinimumWidth(),
                state.getMinimumHeight());
    }

    public void appendList(ArrayList<Messages> messagesList) {
        this.messagesList.addAll(messagesList);
        notifyDataSetChanged();
    }

    /**
     * The adapter keeps the caller's list object itself rather than a copy, so later edits to it
     * by either side are shared.
     */
    public void setMessagesList(ArrayList<Messages> messagesList) {
        this.messagesList = messagesList;
        notifyDataSetChanged();
    }

    public ArrayList<Messages> getMessagesList() {
        return this.messagesList;
    }

    /**
     * removeAll drops every element that equals, by Messages.equals, any element of the given
     * list, then redraws.
     */
    public void deleteMessagesFromList(ArrayList<Messages> messageList) {
        messagesList.removeAll(messageList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messagesList.size();
    }

    @Override
    public Object getItem(int i) {
        return messagesList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MessageItemHolder holder;
        // A recycled row reuses the cached views from its tag, so every field below is set again
        // on each bind to clear the previous message's state.
        if (view == null) {
            view = inflater.inflate(R.layout.message_list_view_row, null);
            holder = new MessageItemHolder();
            holder.title = (TextView) view.findViewById(R.id.message_title);
            holder.date = (TextView) view.findViewById(R.id.message_sendtime);
            holder.content = (TextView) view.findViewById(R.id.message_content);
            holder.checkBox = (ImageView)view.findViewById(R.id.message_check_button);
            view.setTag(holder);
        } else {
            holder = (MessageItemHolder) view.getTag();
        }
        Messages messages = messagesList.get(i);
        if (messages != null) {
            String content = messages.getBody();
            // Script, link and style blocks go first, then any remaining tag, and runs of spaces
            // collapse. "<p>Hi <b>all</b></p>" becomes " Hi all ". The dot does not match line
            // breaks, so a tag split across lines is not removed.
            content = content.replaceAll("<script .*?(/>|/script>)", " ");
            content = content.replaceAll("<link .*?(/>|/link>)", " ");
            content = content.replaceAll("<style .*?(/>|/style>)", " ");
            content = content.replaceAll("<.*?>", " ");
            content = content.replaceAll(" +", " ");
            // A 100-character preview keeps its first 80 characters plus "......", giving 86;
            // Html.fromHtml then decodes entities in what is left.
            if(content.length() > 80) {
                content = content.substring(0, 80);
                content = content + "......";
            }
            holder.content.setText(Html.fromHtml(content));
            holder.title.setText(messages.getSubject());
            if (messages.getReadflag() == 0)
                holder.title.setCompoundDrawables(null, null, state, null);
            else
                holder.title.setCompoundDrawables(null, null, null, null);
            String sendtime = messages.getSendtime();
            // Keeps the first 10 characters of sendtime; a non-empty value must have at least 10
            // of them.
            holder.date.setText(StringUtils.isEmptyOrNull(sendtime)?"":sendtime.substring(0,10));
            holder.checkBox.setVisibility(editMode?View.VISIBLE:View.GONE);
            holder.checkBox.setImageResource(messages.isChecked()?R.drawable.cz_xz_sel:R.drawable.cz_xz_nor);
            if (messages.getReadflag() == 0) {
                holder.title.getPaint().setFakeBoldText(true);
                holder.date.getPaint().setFakeBoldText(true);
            } else {
                holder.title.getPaint().setFakeBoldText(false);
                holder.date.getPaint().setFakeBoldText(false);
            }
        }
        return view;
    }

    private static class MessageItemHolder {
        ImageView checkBox;
        TextView title;
        TextView date;
        TextView content;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
