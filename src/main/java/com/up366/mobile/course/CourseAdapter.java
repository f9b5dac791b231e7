/*
 * Turns the course home list's typed items into views and fills them. For each view type, creation
 * builds a matching custom view and wraps it in a BaseViewHolder. Binding casts the item's payload
 * to what that view's setData accepts. Any type without a case, in either switch, goes to the base
 * class's defaultHandler, so other item kinds can share the list without code here.
 */
package com.up366.mobile.course;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.base.USV5RecyclerAdapter;
import com.up366.mobile.common.logic.model.AppConfigBanner;
import com.up366.mobile.common.views.CourseBannerView;
import com.up366.mobile.common.views.CourseHomeworkTipItemView;
import com.up366.mobile.common.views.CourseLiveTipItemView;
import com.up366.mobile.common.views.CourseRateItemView;
import com.up366.mobile.common.views.CourseTitleTextView;
import com.up366.mobile.common.views.CourseUrgeBookItemView;
import com.up366.mobile.course.mgr.DailyInterestInfo;
import com.up366.mobile.course.task.model.CoursePageCountHolder;

import java.util.List;

public class CourseAdapter extends USV5RecyclerAdapter {
    /**
     * View-type ids that CourseFragment stamps on each DataHolder. They must stay distinct from
     * one another and from the -9994 items the fragment also adds, because both switches dispatch
     * on these values alone.
     */
    static final int TYPE_RATE             = 5;
    static final int TYPE_BANNER           = 6;
    static final int TYPE_TIP              = 7;
    static final int TYPE_TITLE            = 8;
    static final int TYPE_HOMEWORK_TIP     = 9;
    static final int TYPE_LIVE_TIP         = 10;
    static final int TYPE_URGE             = 11;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case TYPE_RATE:
                // Every custom view is built in code from the parent's context with no layout
                // params, so its size comes from the view's own defaults.
                return new BaseRecyclerAdapter.BaseViewHolder(new CourseRateItemView(parent.getContext()));
            case TYPE_BANNER:
                return new BaseRecyclerAdapter.BaseViewHolder(new CourseBannerView(parent.getContext()));
            case TYPE_TIP:
                // This is the only type built from an XML layout, through the base class's inflate
                // helper.
                return new BaseRecyclerAdapter.BaseViewHolder(inflate(R.layout.course_tip_view_layout));
            case TYPE_TITLE:
                return new BaseRecyclerAdapter.BaseViewHolder(new CourseTitleTextView(parent.getContext()));
            case TYPE_LIVE_TIP:
                return new BaseRecyclerAdapter.BaseViewHolder(new CourseLiveTipItemView(parent.getContext()));
            case TYPE_HOMEWORK_TIP:
                return new BaseRecyclerAdapter.BaseViewHolder(new CourseHomeworkTipItemView(parent.getContext()));
            case TYPE_URGE:
                return new BaseRecyclerAdapter.BaseViewHolder(new CourseUrgeBookItemView(parent.getContext()));
        }
        // TYPE_TIP is created above but has no bind case below, so binding it also goes through
        // defaultHandler.
        return defaultHandler(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding switches on the stored viewType, and each cast must match what CourseFragment
        // put in data.o: a CoursePageCountHolder for rate, live and homework items, the banner
        // list for the banner, a String for titles, and a DailyInterestInfo for urge items. A
        // mismatch throws ClassCastException.
        BaseRecyclerAdapter.DataHolder data = datas.get(position);
        switch (data.viewType) {
            case TYPE_RATE:
                ((CourseRateItemView) holder.itemView).setData((CoursePageCountHolder) data.o);
                break;
            case TYPE_BANNER:
                ((CourseBannerView) holder.itemView).setData((List<AppConfigBanner>) data.o);
                break;
            case TYPE_TITLE:
                ((CourseTitleTextView) holder.itemView).setData((String) data.o);
                break;
            case TYPE_LIVE_TIP:
                ((CourseLiveTipItemView) holder.itemView).setData((CoursePageCountHolder) data.o);
                break;
            case TYPE_URGE:
                ((CourseUrgeBookItemView)holder.itemView).setData((DailyInterestInfo) data.o);
                break;
            case TYPE_HOMEWORK_TIP:
                ((CourseHomeworkTipItemView)holder.itemView).setData((CoursePageCountHolder) data.o);
                break;
            // The fragment's -9994 items have no case here or in creation. Both their holder and
            // their binding come from the base class.
            default:
                defaultHandler(holder, position);
        }
    }
}
