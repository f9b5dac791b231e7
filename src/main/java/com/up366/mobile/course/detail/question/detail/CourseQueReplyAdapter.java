/*
 * Adapts a question's reply list for a RecyclerView. setDatas wraps the given replies in a header
 * row (type 0), an optional no-data row (type 3), the reply rows (type 1) and a footer row (type
 * 2). getItemViewType and getViewHolder map those types to holders, and viewBindData fills only
 * the header and reply rows. The header shows the CourseQuestionInfo set through setQueShowInfo.
 * Clicking the header's path opens that book page unless it is already open. Clicking a reply's
 * like count sends the like through ICourseQuestionMgr and rebinds that row when it succeeds.
 */
package com.up366.mobile.course.detail.question.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.DpUtilsUp;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.common.utils.WeakRefUtil;
import com.up366.logic.common.event_bus.OnQueOpenHasExistsPage;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.TimeUtils;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.course.db.question.CourseQuestionInfo;
import com.up366.logic.course.db.question.CourseQuestionReply;
import com.up366.logic.course.logic.detail.question.ICourseQuestionMgr;
import com.up366.logic.course.logic.imgupload.ImageAttachInfo;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.JumpSkipUtils2;
import com.up366.mobile.course.detail.attachment.AttchmentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复列表的适配
 */
public class CourseQueReplyAdapter extends RecyclerCommonAdpter<CourseQuestionReply> {

    /**
     * The constructor's context cast to Activity. It is used for drawable resources and for
     * JumpSkipUtils2 navigation.
     */
    Activity context ;
    private BitmapDisplayConfig displayConfig;
    /**
     * The question shown in the header row. It stays null until setQueShowInfo is called.
     */
    private CourseQuestionInfo showInfo;

    /**
     * The context passed in must be an Activity; otherwise the cast at the end throws
     * ClassCastException. The default portrait drawable is used both while an avatar loads and
     * when loading fails.
     */
    public CourseQueReplyAdapter(Context context) {
        super(context, R.layout.course_que_list_item);
        super.headerLayoutId = R.layout.is_act_question_head;
        super.noDataLayoutId = R.layout.void_reply_list_layout;
        displayConfig = new BitmapDisplayConfig();
        Drawable drawble = BitmapMgr.getDrawable(R.drawable.login_defaultportrait);
        displayConfig.setLoadingDrawable(drawble);
        displayConfig.setLoadFailedDrawable(drawble);
        this.context = (Activity) context ;
    }

    /**
     * Returns the type that setDatas stamped on each row rather than one worked out from the
     * position.
     */
    public int getItemViewType(int position) {
        CourseQuestionReply info = datas.get(position);
        return info.getViewType();
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {

        // Types 2 (footer) and 3 (no data) get a plain BaseViewHolder because viewBindData binds
        // nothing for them. Any unknown type is treated as a reply.
        BaseViewHolder holder;
        switch (viewType) {
            case 0 :
                holder = new QueShowHolder(view);
                break;
            case 1 :
                holder = new QueReplyHolder(view);
                break;
            case 2 :
            case 3 :
                holder = new BaseViewHolder(view) ;
                break;
            default:
                holder = new QueReplyHolder(view);
        }
        return holder;
    }

    @Override
    public void setDatas(List<CourseQuestionReply> datas) {
        // The list is rebuilt on every call. For example, two replies give [header, r1, r2,
        // footer], and null or empty input gives [header, no-data, footer].
        List<CourseQuestionReply> actShowList = new ArrayList<>();
        CourseQuestionReply header = new CourseQuestionReply();
        header.setViewType(0);
        actShowList.add(header);

        if (datas == null || datas.size() == 0) {
            CourseQuestionReply nodata = new CourseQuestionReply();
            nodata.setViewType(3);
            actShowList.add(nodata);
        }

        if (datas != null) {
            actShowList.addAll(datas);
            // Marks the caller's reply objects themselves as type 1, so the list passed in is
            // changed.
            for (CourseQuestionReply reply : datas) {
                reply.setViewType(1);
            }
        }

        CourseQuestionReply footer = new CourseQuestionReply();
        footer.setViewType(2);
        actShowList.add(footer);

        super.setDatas(actShowList);
    }

    @Override
    public void viewBindData(RecyclerView.ViewHolder holder_, final CourseQuestionReply data, final int position) {

        // Rows of type 2 and 3 match no case and are left as inflated.
        switch (data.getViewType()) {
            case 0 :
                // 显示问答的内容
                QueShowHolder headHolder = (QueShowHolder) holder_ ;
                showActShowInfoData(headHolder);
                break;
            case 1 :
                QueReplyHolder replyHolder = (QueReplyHolder) holder_ ;
                // 绑定位置信息
                replyHolder.reply = data;
                // Stores the reply and its adapter position so the like click can send this reply
                // and refresh this row. Index 0 is always the header, so the first reply sits at
                // position 1.
                replyHolder.position = position ;

                // 显示回复信息
                final CourseQuestionReply reply = data;
                BitmapMgr.display(replyHolder.ivHead, reply.getHeadPhoto(), displayConfig);
                replyHolder.tvFloor.setText("#" + reply.getFloor());
                replyHolder.tvName.setText(reply.getReplyName());
                final List<ImageAttachInfo> attachments = reply.getAttachments();

                // Holders are reused, so each branch sets visibility explicitly. A deleted reply
                // hides its attachments, like count and time and shows placeholder text, while a
                // normal reply shows them again.
                if (reply.getDelFlag() == 1) { // 1 -> 已经被删除
                    replyHolder.attchmentView.setVisibility(View.GONE);
                    replyHolder.tvZanNum.setVisibility(View.GONE);
                    replyHolder.tvUpTime.setVisibility(View.GONE);
                    replyHolder.tvDec.setText("本条信息已被删除");
                } else { // 正常显示
                    replyHolder.tvZanNum.setVisibility(View.VISIBLE);
                    replyHolder.tvUpTime.setVisibility(View.VISIBLE);
                    replyHolder.tvUpTime.setText(TimeUtils.getCreateTime(reply.getReplyTime()));
                    updateZanNum(replyHolder, reply); // 更新 点赞数
                    replyHolder.tvDec.setText(reply.getContent());

                    // 显示附件，图片，视频列表 同时显示 附件的标题
                    if (attachments.size() > 0) {
                        replyHolder.attchmentView.setDatas(attachments);
                        replyHolder.attchmentView.setTitleName(reply.getReplyName() + "的回复");
                        replyHolder.attchmentView.setVisibility(View.VISIBLE);
                    } else {
                        replyHolder.attchmentView.setVisibility(View.GONE);
                    }
                }

                // Returning false leaves the long click unconsumed.
                replyHolder.llayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return false;
                    }
                });
                break;
        }
    }



    /**
     * Notifies the whole data set because the header row is bound from showInfo, not from the row
     * data.
     */
    public void setQueShowInfo(CourseQuestionInfo showInfo) {
        this.showInfo = showInfo;
        notifyDataSetChanged();
    }

    /**
     * If showInfo is still null, the header's views are left as they are.
     */
    private void showActShowInfoData(QueShowHolder showHolder) {
        CourseQuestionInfo queShow = showInfo ;

        if (queShow != null) {
            showHolder.title.setText(queShow.getSubject());
            showHolder.time.setText(TimeUtils.getCreateTime(queShow.getCreateTime()));

            /**
             * 显示完整的路径
             */
            if (!StringUtils.isEmptyOrNull(queShow.getFullPath())) {
                showHolder.leve.setVisibility(View.VISIBLE);
                showHolder.leve.setText(queShow.getFullPath());
            } else {
                showHolder.leve.setVisibility(View.GONE);
            }

            showHolder.desc.setText(queShow.getContent());
            // 老师
            showHolder.teacher.setText(queShow.getRealName());
            // Appending an empty string turns the numeric counts into text.
            showHolder.seeNum.setText(queShow.getViewNum() + "");
            showHolder.replyNum.setText(queShow.getReplyNum() + "");

            // 显示附件，图片，视频列表 同时显示 附件的标题
            final List<ImageAttachInfo> attachments  = queShow.getAttachmentUrl();
            if (attachments.size() > 0) {
                showHolder.attachmentView.setDatas(attachments);
                showHolder.attachmentView.setTitleName("提问问题");
                showHolder.attachmentView.setVisibility(View.VISIBLE);
            } else {
                showHolder.attachmentView.setVisibility(View.GONE);
            }

            showHolder.headLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
        }
    }

    class QueShowHolder extends BaseViewHolder<CourseQuestionReply> {
        @ViewInject(R.id.course_que_info_title)
        private TextView title ;

        @ViewInject(R.id.course_que_info_leve) // 路径，也可以点击
        private TextView leve ;

        // 问答的描述
        @ViewInject(R.id.course_que_info_content)
        private TextView desc ;

        // 老师
        @ViewInject(R.id.course_que_info_username)
        private TextView teacher ;

        // 头部的问答信息
        @ViewInject(R.id.is_que_head_ll)
        private LinearLayout headLayout ;

        // 课程问答发布的时间
        @ViewInject(R.id.course_que_info_datetime)
        private TextView time ;

        // 观看的人数
        @ViewInject(R.id.course_info_item_viewnum)
        private TextView seeNum ;

        // 回复的数量
        @ViewInject(R.id.course_info_item_replynum)
        private TextView replyNum ;

        // 提问的附件
        @ViewInject(R.id.attachment_view)
        AttchmentView attachmentView ;

        public QueShowHolder(View view) {
            super(view);
        }

        /**
         * 跳转到指定的页面
         */
        @OnClick({R.id.course_que_info_leve})
        private void onClick(View v) {
            switch (v.getId()) {
                case R.id.course_que_info_leve:
                    // 1, 防止多次点击，2，打开的页码是否和现在的一致，3 解决 迟钝的响应
                    if (thePageHasOpen(showInfo.getPageId())) {
                        EventBusUtils.post(new OnQueOpenHasExistsPage());
                        return;
                    }
                    // Disabling the path view for 2500 ms means any further clicks within 2.5 s
                    // are ignored. A delayed main-thread task enables it again.
                    leve.setEnabled(false);
                    TaskUtils.postMainTaskDelay(new Task() {
                        @Override
                        public void run() throws Exception {
                            leve.setEnabled(true);
                        }
                    }, 2500); // 2.5s
                    // 需要知道 bookid  , chapterid , pageid
                    String bookId = showInfo.getBookId();
                    String pageId = showInfo.getPageId();
                    String chapterId = showInfo.getChapterId();
                    // Opens the book page from the question with the question flag, using the
                    // question's book, chapter and page ids.
                    JumpSkipUtils2 jsu2 = new JumpSkipUtils2(context, JumpSkipUtils2.FLAG_FROM_QUESTION);
                    jsu2.jump(bookId, chapterId, pageId);
            }
        }
    }



    /**
     * Q & A List View
     */
    class QueReplyHolder extends BaseViewHolder<CourseQuestionReply> {

        @ViewInject(R.id.is_act_que_name)
        TextView tvName ; // 用户名

        @ViewInject(R.id.is_act_que_floor)
        TextView tvFloor ; // 楼层

        @ViewInject(R.id.is_act_que_uptime)
        TextView tvUpTime ; // 上传时间

        @ViewInject(R.id.is_act_que_dec)
        TextView tvDec ; // 上传内容

        @ViewInject(R.id.is_act_que_head)
        ImageView ivHead ; // 头像信息

        @ViewInject(R.id.is_que_list_item)
        LinearLayout llayout ; // 一整条回复内容
        CourseQuestionReply reply ;
        int position = 0 ; // 位置

        @ViewInject(R.id.attachment_view)
        AttchmentView attchmentView ;

        @ViewInject(R.id.que_zan_num) // 点赞
        TextView tvZanNum ;

        public QueReplyHolder(View itemView) {
            super(itemView);
            // Adds 8 dp of horizontal padding on each side of every reply row.
            itemView.setPadding(DpUtilsUp.dp2px(8), 0, DpUtilsUp.dp2px(8), 0);
        }

        /**
         * 点赞 点击
         */
        @OnClick({R.id.que_zan_num}) // 点赞
        private void onClick(View v) {
            switch (v.getId()) {
                case R.id.que_zan_num :
                    // Sends the reply bound most recently to this holder. A result code of 0 means
                    // success and rebinds the row at the stored position so updateZanNum redraws
                    // the icon and count. Any other code shows a failure toast.
                    ContextMgr.getService(ICourseQuestionMgr.class).setCourseQuestionReplyLike(reply, new ICourseQuestionMgr.queShowReplyLikeResult() {
                        @Override
                        public void onResult(int code, CourseQuestionReply reply) {
                            if (code == 0) {
                                notifyItemChanged(position);
                            } else {
                                ToastUtils.showToastMessage("点赞失败");
                            }
                        }
                    });
                    break;
                default :
                    break;
            }
        }
    }

    /**
     * 判断要访问的页面是否已经开启
     */
    private boolean thePageHasOpen(String pageId_) {
        // 判断当前跳转的页面是否在
        String pageId = (String) WeakRefUtil.get("CurAnswerActivityOpendPageId");
        if (pageId == null) {
            return false ;
        }
        // 重新赋值
        WeakRefUtil.put("CurAnswerActivityOpendPageId", pageId);
        return pageId.equals(pageId_) ;
    }

    private void updateZanNum(QueReplyHolder holder, CourseQuestionReply likeReply) {
        Drawable drawable ;
        // A like flag of 1 selects the highlighted thumb icon; any other value uses the plain one.
        if (likeReply.getIsLike() == 1) {
            drawable = context.getResources().getDrawable(R.drawable.zan_sel);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.zan);
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to the
        // minimum size first, or the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.tvZanNum.setCompoundDrawables(drawable, null, null, null);
        holder.tvZanNum.setText(String.valueOf(likeReply.getLikeNum()));
    }
}
