/*
 * Shows the user's message list with pull-to-refresh, swipe-to-delete and a mark-all-read action,
 * and shows a banner when system notifications are off. Loading is driven by events: pull-down and
 * the delayed reloads ask the account info layer for messages, and the list arrives through a
 * MessageLoad event on the main thread. That event replaces the local list and the adapter data.
 * Read-state changes arrive as UpdateMessageReadFlag events or come from mark-all-read; each
 * updates the local list and the stored messages, then schedules a reload. The activity registers
 * on the event bus in onCreate and unregisters in onDestroy.
 */
package com.up366.mobile.user.message;

import android.os.Bundle;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.event.MessageLoad;
import com.up366.mobile.common.event.UpdateMessageReadFlag;
import com.up366.mobile.common.helper.AppBarRefreshLayoutHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.Messages;
import com.up366.mobile.common.utils.DataHolderUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.views.viewmodel.EmptyViewModel;
import com.up366.mobile.databinding.UserMessageActivityLayoutBinding;
import com.up366.qmui.recyclerView.QMUIRVItemSwipeAction;
import com.up366.qmui.recyclerView.QMUISwipeAction;
import com.up366.qmui.recyclerView.QMUISwipeViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserMessageActivity extends BaseActivity {

    private final static String TAG = "UserMessageActivity";
    private UserMessageActivityLayoutBinding binding;
    private UserMessageAdpter messageAdpter;
    /**
     * Backing list for the adapter rows, replaced whole by each successful MessageLoad event.
     * Adapter positions index it directly.
     */
    private List<Messages> messages = new ArrayList<>();
    /**
     * Stays true until the first MessageLoad event that carries a response has been handled; while
     * true it suppresses the no-unread toast.
     */
    private boolean firstPullDown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtilsUp.register(this);
        binding = DataBindingUtil.setContentView(this, R.layout.user_message_activity_layout);
        new AppBarRefreshLayoutHelper().binding(binding.appBar, binding.refreshLayout, binding.recycleView);

        messageAdpter = new UserMessageAdpter(this);
        binding.recycleView.setLayoutManager(new LinearLayoutManager(this));
        binding.recycleView.setAdapter(messageAdpter);
        // UserMessageAdpter builds only message rows as swipe view holders, so only message rows
        // can be swiped. Direction 0 turns swiping off for the empty and error rows.
        swipeAction = new QMUIRVItemSwipeAction(false, new QMUIRVItemSwipeAction.Callback() {
            @Override
            public int getSwipeDirection(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if (viewHolder instanceof QMUISwipeViewHolder) {
                    return 1;
                }
                return 0;
            }

            @Override
            public void onClickAction(QMUIRVItemSwipeAction swipeAction, RecyclerView.ViewHolder selected, QMUISwipeAction action) {
                super.onClickAction(swipeAction, selected, action);
                if (selected instanceof QMUISwipeViewHolder) {
                    handleDeleteClick(selected.getAdapterPosition());
                }
            }
        });
        swipeAction.attachToRecyclerView(binding.recycleView);

        // A pull-down only requests the list; the MessageLoad event signals completion. The
        // doRefresh call below starts the first load the same way.
        binding.refreshLayout.setOnPullDownListener(() ->
                Auth.cur().info().fetchUserMessageList());
        binding.ivMsgUnread.setOnClickListener(v -> {
            handleSetAllReadClick();
        });
        binding.refreshLayout.doRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the banner updates after the user returns from system
        // settings.
        boolean requestResult = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (requestResult) {
            binding.noNotification.setVisibility(View.GONE);
        } else {
            binding.noNotification.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter position indexes messages directly, so rows must be in the same order as the
     * list. The removed message is handed to the account info layer for deletion.
     */
    private void handleDeleteClick(int position) {
        Messages msg = messages.remove(position);
        Auth.cur().info().deleteMessages(msg);
        Logger.info("UserMeessageActivity handleDeleteClick position=" + position + "  message=" + msg.toString());
    }

    /**
     * The server call is made only when at least one message has read flag 0; otherwise only a
     * toast is shown.
     */
    private void handleSetAllReadClick() {
        boolean hasUnread = false;
        for (Messages messages : messages) {
            if (messages.getReadFlag() == 0) {
                hasUnread = true;
            }
        }
        if (hasUnread) {
            updateReadMessageToWeb();
        } else {
            ToastPopupUtil.show(this, "消息已全部已读");
        }
    }

    private void updateReadMessageToWeb() {
        ToastPopupUtil.showLoading(this, "设置全部已读中");
        Auth.cur().info().updateMarkReadAllMessage((resp, result) -> {
            ToastPopupUtil.dismiss(this);
            if (resp.isError()) {
                Logger.error("UserMessageActivity handleSetAllReadClick set all message readed error " + resp.toString());
                ToastPopupUtil.showError(this, getResources().getString(R.string.live_course_net_error));
            } else {
                Logger.info("UserMessageActivity HandleSetAllReadClick set all message readed success");
                ToastPopupUtil.show(this, "消息已全部已读");

                // Only messages that were unread are set to read and passed to updateAll. The list
                // is reloaded after 500 ms and comes back through a MessageLoad event.
                List<Messages> upList = new ArrayList<>();
                for (Messages msg : messages) {
                    if (msg.getReadFlag() == 0) {
                        msg.setReadFlag(1);
                        upList.add(msg);
                    }
                }

                Auth.cur().info().updateAll(upList);
                TaskUtils.postMainTaskDelay(500, () -> Auth.cur().info().loadMessageList());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtilsUp.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateMessageReadFlag event) {
        // Marks the first local message with the same id as read. It then stores the event's
        // message and schedules the same delayed reload as mark-all-read.
        for (Messages m : messages) {
            if (m.getMsgId().equals(event.m.getMsgId())) {
                m.setReadFlag(1);
                break;
            }
        }
        Auth.cur().info().updateMessage(event.m);
        TaskUtils.postMainTaskDelay(500, () -> Auth.cur().info().loadMessageList());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageLoad event) {
        // Only events that carry a response stop the refresh indicator. An event with a null
        // response is handled as a success using its result.
        if (event.resp != null) {
            binding.refreshLayout.complete();
        }
        if (event.resp != null && event.resp.isError()) {
            Logger.info("UserMessageActivity onMessageEvent resp error code=" + event.resp.getCode() + " info=" + event.resp.getInfo() + " messages size=" + messages.size());
            showNetErrorView();
        } else {
            // On success the list is replaced and the adapter rebuilt from scratch. On error the
            // previous list is kept, and either the error row or a toast is shown.
            messages = event.result;
            showNoReadNumber(event.resp);
            messageAdpter.reset();
            messageAdpter.setDatas(DataHolderUtils.convertToDataHolder(messages));

            // Flipped after showNoReadNumber has run, so the toast check there still treats this
            // load as the first.
            if (event.resp != null && firstPullDown) {
                firstPullDown = false;
            }
        }
    }

    /**
     * With an empty list, the list becomes a single error row whose retry button starts a new
     * refresh. Otherwise the existing messages stay and only a toast reports the failure.
     */
    private void showNetErrorView() {
        if (messages.size() == 0) {
            EmptyViewModel model = new EmptyViewModel.Builder().
                    setType(EmptyViewModel.TYPE_NO_NETWORK).setRightBtnListener(v -> {
                binding.refreshLayout.doRefresh();
            }).build();
            messageAdpter.reset();
            List<BaseRecyclerAdapter.DataHolder> list = new ArrayList<>();
            list.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_ERROR, model));
            messageAdpter.setDatas(list);
        } else {
            ToastPopupUtil.showError(this, getResources().getString(R.string.live_course_net_error));
        }
    }

    /**
     * Counts messages with read flag 0. With none unread, the icon switches to the cleared image,
     * and the toast appears only for a load that has a response, is not the first and is not
     * empty. For example, a first pull with three read messages shows no toast, but the next
     * identical pull does. The count text is set in every case.
     */
    private void showNoReadNumber(Response response) {
        int num = 0;
        for (Messages msg : messages) {
            if (msg.getReadFlag() != 0) continue;
            num++;
        }
        if (num == 0) {
            binding.ivMsgUnread.setImageResource(R.drawable.message_already_clean);
            if (response != null && !firstPullDown && !messages.isEmpty()) {
                ToastPopupUtil.show(this, "没有未读的消息");
            }
        } else {
            binding.ivMsgUnread.setImageResource(R.drawable.message_clean);
        }
        binding.tvMsgUnreadNumber.setText(num + "条消息未读");
    }

    /**
     * Created in onCreate and attached to the recycler view; its callback sends delete taps to
     * handleDeleteClick.
     */
    QMUIRVItemSwipeAction swipeAction;
}
