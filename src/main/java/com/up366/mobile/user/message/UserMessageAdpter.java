/*
 * Adapts the message list for the recycler view: error and no-data rows get empty-state views, and
 * every other row gets a swipeable message item view. Every message row carries the same delete
 * swipe action, and UserMessageActivity handles its clicks.
 */
package com.up366.mobile.user.message;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5RecyclerAdapter;
import com.up366.mobile.common.logic.model.Messages;
import com.up366.mobile.common.views.EmptyStateView;
import com.up366.mobile.common.views.UserMessageItemView;
import com.up366.mobile.common.views.viewmodel.EmptyViewModel;
import com.up366.qmui.recyclerView.QMUISwipeAction;
import com.up366.qmui.recyclerView.QMUISwipeViewHolder;
import com.up366.qmui.util.QMUIDisplayHelper;

public class UserMessageAdpter extends USV5RecyclerAdapter {
    public UserMessageAdpter(Context context) {
        super();
        // Builds the delete action once, sized from the context's display metrics, and shares it
        // across all message holders.
        mDeleteAction = new QMUISwipeAction.ActionBuilder()
                .textSize(QMUIDisplayHelper.sp2px(context, 14))
                .textColor(Color.WHITE)
                .paddingStartEnd(QMUIDisplayHelper.dp2px(context, 21))
                .text("删除")
                .backgroundColor(context.getResources().getColor(R.color.c3))
                .build();
    }

    final QMUISwipeAction mDeleteAction;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Error and no-data rows use a plain holder rather than a swipe holder, which is what
        // keeps them from being swiped in UserMessageActivity.
        if (viewType == TYPE_ERROR || viewType == TYPE_NODATA) {
            return new BaseRecyclerAdapter.BaseViewHolder(new EmptyStateView(parent.getContext()));
        } else {

            QMUISwipeViewHolder holder = new QMUISwipeViewHolder(new UserMessageItemView(parent.getContext()));
            holder.addSwipeAction(mDeleteAction);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerAdapter.DataHolder dataHolder = datas.get(position);
        // Binding follows the data holder's view type: error rows take an EmptyViewModel, no-data
        // rows show a fixed empty message, and type 1 rows take a Messages object. Any other type
        // is left unbound.
        switch (dataHolder.viewType) {
            case TYPE_ERROR:
                ((EmptyStateView) holder.itemView).setData((EmptyViewModel) datas.get(position).o);
                break;
            case TYPE_NODATA:
                ((EmptyStateView) holder.itemView).showEmptyState("什么消息都没有哎");
                break;
            case 1: // holder viewType ==1;
                UserMessageItemView itemView = (UserMessageItemView) holder.itemView;
                itemView.setData((Messages) datas.get(position).o);
                break;
        }
    }


}
