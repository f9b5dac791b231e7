/*
 * One row in the message list. setData fills the icon, time, subject, first content line and
 * unread dot from a Messages object. Tapping the row marks it read, posts an UpdateMessageReadFlag
 * event with it and opens the detail screen with the message as an extra. setData must run before
 * a click, since the click handler uses the stored message.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.global.GB;
import com.up366.mobile.R;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.event.UpdateMessageReadFlag;
import com.up366.mobile.common.logic.model.Messages;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.UserMessageItemViewBinding;
import com.up366.mobile.user.message.UserMessageDetailActivity;

public class UserMessageItemView extends LinearLayout {
    private UserMessageItemViewBinding binding;
    private Messages messages;

    public UserMessageItemView(Context context) {
        super(context);
        init();
    }

    public UserMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserMessageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflates with the current activity's layout inflater taken from GB, not with the
        // constructor's context.
        binding = DataBindingUtil.inflate(GB.get().getCurrentActivity().getLayoutInflater(), R.layout.user_message_item_view,this,true);
        ViewUtil.bindOnClickListener(this,v -> {
            Up366AppMonitor.onEvent(CustomEvent.智能课堂_消息_消息详情);
            // The local object is flagged read before the event is posted, so subscribers receive
            // it already marked.
            messages.setReadFlag(1);
            EventBusUtilsUp.post(new UpdateMessageReadFlag(messages));
            Intent intent = new Intent(v.getContext(), UserMessageDetailActivity.class);
            // The same Messages object travels in the intent under the key message.
            intent.putExtra("message",messages);
            v.getContext().startActivity(intent);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Forces full width whatever layout params the parent supplied; the params must already be
        // set by attach time.
        getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        requestLayout();
    }

    public void setData(Messages messages){
        this.messages = messages;
        // Comments on personal or class homework get the task icon, other comments the plain
        // comment icon, and non-comments the notice icon.
        if(messages.getExt().isComment()){
            if(messages.getExt().isPersonHomeworkComment() || messages.getExt().isClassHomeworkComment()){
                binding.ivMsgIcon.setImageResource(R.drawable.icon_msg_comment_task);
            }else{
                binding.ivMsgIcon.setImageResource(R.drawable.icon_msg_comment);
            }
        }else{
            binding.ivMsgIcon.setImageResource(R.drawable.icon_message_notice);
        }
        binding.tvMsgEndTime.setText(messages.getFormatSendTime());
        binding.tvMsgTitle.setText(messages.getSubject());
        // Only the first line is shown. The -1 limit keeps empty pieces, and an empty or
        // newline-free string still yields one element: "a\nb" shows a, and "abc" shows abc.
        String[] content = messages.getContent().split("\n", -1);
        binding.tvMsgContent.setText(content[0]);
        // Read flag 0 means unread, the same test TitleMessageView uses for its badge count.
        if(messages.getReadFlag() == 0 ){
            binding.civMsgNoRead.setVisibility(VISIBLE);
        }else{
            binding.civMsgNoRead.setVisibility(GONE);
        }
    }
}
