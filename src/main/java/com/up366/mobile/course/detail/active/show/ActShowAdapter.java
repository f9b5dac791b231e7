/*
 * Feeds a RecyclerView with a show activity's header, its replies, and filler rows, all carried as
 * ActShowReplyInfo items tagged with a view type. setDatas wraps the reply list in a synthetic
 * header (type 0), a no-data row (type 3) when there are no replies, the replies retagged as type
 * 1, and a footer (type 2). getItemViewType reads that tag back, getViewHolder picks the holder
 * class from it, and viewBindData fills only headers and replies. The header reads the ActShowInfo
 * passed to setActShowInfo. One BitmapDisplayConfig is shared, and each bind path resets its
 * placeholder drawables just before loading an image.
 */
package com.up366.mobile.course.detail.active.show;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.common.utils.JumperUtils;
import com.up366.common.StringUtils;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.TimeUtils;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.course.db.show.ActShowInfo;
import com.up366.logic.course.db.show.ActShowReplyInfo;
import com.up366.logic.course.logic.detail.active.IActivityMgr;
import com.up366.mobile.R;
import com.up366.mobile.course.detail.addimg.activity.PreviewImgActivity;
import com.up366.mobile.course.detail.attachment.AttchmentView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActShowAdapter extends RecyclerCommonAdpter<ActShowReplyInfo> {

    /**
     * Shared by the header picture and the reply avatars, so each bind path sets its own loading
     * and failed drawables right before calling BitmapMgr.display.
     */
    private BitmapDisplayConfig displayConfig;
    /**
     * Null until setActShowInfo is called; while null, the header binds nothing, and the header
     * image click reads it directly.
     */
    private ActShowInfo actShowInfo;
    /**
     * Gets each reply holder the first time it is bound; the contains() check keeps one entry per
     * holder instance across rebinds.
     */
    private List<ActShowReplyHolder> replyHolders = new ArrayList<>();

    public ActShowAdapter(Context context) {
        super(context, R.layout.is_act_show_list_item);
        headerLayoutId = R.layout.is_act_show_head;
        noDataLayoutId = R.layout.void_reply_list_layout;
        displayConfig = new BitmapDisplayConfig();
        // default_picture serves as both the loading and the failed placeholder until a reply bind
        // swaps in the portrait drawable.
        Drawable drawble = BitmapMgr.getDrawable(R.drawable.default_picture);
        displayConfig.setLoadingDrawable(drawble);
        displayConfig.setLoadFailedDrawable(drawble);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        BaseViewHolder holder;
        // The cases match the tags set in setDatas: 0 is the header, and 2 (footer) and 3 (no
        // data) get a plain holder because viewBindData fills nothing for them. Any other value,
        // in practice 1, gets a reply holder.
        switch (viewType) {
            case 0:
                holder = new ActShowHolder(view);
                break;
            case 2:
                holder = new BaseViewHolder(view);
                break;
            case 3:
                holder = new BaseViewHolder(view);
                break;
            default:
                holder = new ActShowReplyHolder(view);
                break;
        }
        return holder;
    }

    private class ActShowReplyHolder extends BaseViewHolder<ActShowReplyInfo> {

        @ViewInject(R.id.is_act_show_head)
        ImageView ivHead;

        @ViewInject(R.id.is_act_show_name)
        TextView tvName;
        @ViewInject(R.id.is_act_show_flower)
        TextView tvFloor;
        @ViewInject(R.id.is_act_show_zan_num)
        TextView tvZanNum;
        @ViewInject(R.id.is_act_show_uptime)
        TextView tvUpTime;
        @ViewInject(R.id.is_act_show_dec)
        TextView tvDec;
        @ViewInject(R.id.attachment_view)
        AttchmentView attchmentView;
        /**
         * The reply last bound to this holder; viewBindData sets it so the like click acts on the
         * current row's data.
         */
        private ActShowReplyInfo reply;

        public ActShowReplyHolder(View view) {
            super(view);

        }

        /**
         * Adapter position of the bound row, set in viewBindData. Because the header takes
         * position 0, the first reply is at position 1.
         */
        int position = 0;

        @OnClick({R.id.is_act_show_zan_num})
        private void onClick(View v) {
            switch (v.getId()) {
                case R.id.is_act_show_zan_num:
                    // Sends the like to the server. Code 0 re-binds only this row, so updateZanNum
                    // reads the reply's like state and count again. Any other code leaves the row
                    // as it is and shows a failure toast.
                    ContextMgr.getService(IActivityMgr.class).updateLikedShowReplyCountToWeb(reply, new IActivityMgr.actShowReplyLikeResult() {
                        @Override
                        public void onResult(int code, ActShowReplyInfo reply) {
                            if (code == 0) {
                                notifyItemChanged(position);
                            } else {
                                ToastUtils.showToastMessage("点赞失败");
                            }
                        }
                    });
                    break;
            }
        }

    }

    public class ActShowHolder extends BaseViewHolder<ActShowReplyInfo> {
        @ViewInject(R.id.act_show_head_img)
        private ImageView voteHeadImg;

        @ViewInject(R.id.act_show_title)
        private TextView title;

        @ViewInject(R.id.act_show_state)
        private TextView state;

        @ViewInject(R.id.act_show_desc)
        private TextView desc;

        @ViewInject(R.id.act_show_teacher)
        private TextView teacher;

        @ViewInject(R.id.act_show_endtime)
        private TextView endTime;

        @ViewInject(R.id.act_show_rate)
        private TextView rate;

        @ViewInject(R.id.act_show_foot_progress)
        private View progress;

        @ViewInject(R.id.act_show_foot_text)
        private TextView noData;

        public ActShowHolder(View itemView) {
            super(itemView);
        }

        @OnClick({R.id.act_show_head_img})
        private void onClick(View v) {
            switch (v.getId()) {
                case R.id.act_show_head_img:
                    List<String> imgList = new ArrayList<>();
                    // The preview gets a one-element list holding the show picture. The cast to
                    // Serializable works because ArrayList implements it.
                    imgList.add(actShowInfo.getShowPictureUrl());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("imgUrlList", (Serializable) imgList);
                    bundle.putString("name", "展示内容");
                    // The cast requires the adapter to have been built with an ActShowActivity as
                    // its context.
                    JumperUtils.JumpTo((ActShowActivity) context, PreviewImgActivity.class, bundle);
                    break;
            }
        }
    }

    /**
     * Builds the list the base class actually holds. For example, two replies give [header, r1,
     * r2, footer], four rows in all, and an empty or null list gives [header, no-data, footer].
     * The caller's reply objects are retagged in place as type 1.
     */
    @Override
    public void setDatas(List<ActShowReplyInfo> datas) {
        List<ActShowReplyInfo> actShowList = new ArrayList<>();
        ActShowReplyInfo header = new ActShowReplyInfo();
        header.setViewType(0);
        actShowList.add(header);
        if (datas == null || datas.size() == 0) {
            ActShowReplyInfo nodata = new ActShowReplyInfo();
            nodata.setViewType(3);
            actShowList.add(nodata);
        }
        if (datas != null) {
            actShowList.addAll(datas);
            for (ActShowReplyInfo info : datas) {
                info.setViewType(1);
            }
        }

        ActShowReplyInfo footer = new ActShowReplyInfo();
        footer.setViewType(2);
        actShowList.add(footer);
        super.setDatas(actShowList);
    }

    @Override
    public void viewBindData(RecyclerView.ViewHolder viewHolder, ActShowReplyInfo data, int position) {
        // Types 2 and 3 match no case, so their rows keep their inflated layout unchanged.
        switch (data.getViewType()) {
            case 0:
                ActShowHolder headHolder = (ActShowHolder) viewHolder;
                showActShowInfoData(headHolder);
                break;
            case 1:
                ActShowReplyHolder holder = (ActShowReplyHolder) viewHolder;
                ActShowReplyInfo showReplyInfo = data;
                // Stored so the holder's click handler knows which reply to like and which
                // position to refresh.
                holder.position = position;
                holder.reply = showReplyInfo;
                // Avatars use the portrait placeholder; showActShowInfoData switches the shared
                // config back to default_picture for the header.
                Drawable drawble = BitmapMgr.getDrawable(R.drawable.login_defaultportrait);
                displayConfig.setLoadingDrawable(drawble);
                displayConfig.setLoadFailedDrawable(drawble);
                BitmapMgr.display(holder.ivHead, showReplyInfo.getUserPic(), displayConfig);
                // The floor number is shown with a leading '#', so floor 3 displays as "#3".
                holder.tvFloor.setText("#" + showReplyInfo.getFloor());
                holder.tvName.setText(showReplyInfo.getUserName());
                holder.tvUpTime.setText(TimeUtils.getCreateTime(showReplyInfo.getCreateTime()));
                holder.tvDec.setText(showReplyInfo.getContent());
                updateZanNum(holder, showReplyInfo);
                holder.attchmentView.setDatas(showReplyInfo.getAttachments());
                holder.attchmentView.setTitleName(showReplyInfo.getUserName() + "的展示");
                if (!replyHolders.contains(holder)) {
                    replyHolders.add(holder);
                }
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Relies on setDatas having tagged every row, including the synthetic header, no-data and
        // footer rows.
        ActShowReplyInfo info = datas.get(position);
        return info.getViewType();
    }

    /**
     * Rebinds every row, not just the header, so the header picks up the new info.
     */
    public void setActShowInfo(ActShowInfo actShowInfo) {
        this.actShowInfo = actShowInfo;
        notifyDataSetChanged();
    }

    /**
     * A hasLiked value of exactly 1 picks the selected icon; any other value shows the plain one.
     * The count is shown as plain text beside the icon.
     */
    private void updateZanNum(ActShowReplyHolder holder, ActShowReplyInfo likeReply) {
        Drawable drawable = context.getResources().getDrawable(likeReply.getHasLiked() == 1 ? R.drawable.zan_sel : R.drawable.zan);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first; without this the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.tvZanNum.setCompoundDrawables(drawable, null, null, null);
        holder.tvZanNum.setText(String.valueOf(likeReply.getLikeNum()));
    }

    private void showActShowInfoData(ActShowHolder showHolder) {
        // Resets the placeholder that reply binds switched to the portrait drawable.
        Drawable drawble = BitmapMgr.getDrawable(R.drawable.default_picture);
        displayConfig.setLoadingDrawable(drawble);
        displayConfig.setLoadFailedDrawable(drawble);
        if (actShowInfo != null) {
            showHolder.title.setText(actShowInfo.getName());
            showHolder.state.setText(getActivityStatus(actShowInfo.getStatus()));
            showHolder.desc.setText(actShowInfo.getContent());
            showHolder.teacher.setText(actShowInfo.getCreatorName());
            showHolder.endTime.setText(TimeUtils.getEndTime(actShowInfo.getEndTime()));
            // Shows participation as joined over total, for example 12 of 30 as "12/30".
            showHolder.rate.setText(actShowInfo.getJoinCount() + "/" + actShowInfo.getTotalCount());
            // An empty or null picture URL hides the image entirely instead of leaving an empty
            // placeholder.
            if (!StringUtils.isEmptyOrNull(actShowInfo.getShowPictureUrl())) {
                showHolder.voteHeadImg.setVisibility(View.VISIBLE);
                BitmapMgr.display(showHolder.voteHeadImg, actShowInfo.getShowPictureUrl(), displayConfig);
            } else {
                showHolder.voteHeadImg.setVisibility(View.GONE);
            }
        }
    }

    private String getActivityStatus(int fromType) {
        // Status 1 maps to "not submitted"; any other value, including 0, maps to "submitted".
        return fromType == 1 ? "未提交" : "已提交";
    }

}
