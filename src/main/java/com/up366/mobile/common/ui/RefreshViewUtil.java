/*
 * Connects PullRefreshLayout instances to caller callbacks. It also stores two values in
 * preferences under a key made of the label plus AuthInfo.getUUID(): the last refresh time in
 * seconds, and a help-tip-seen flag. Every init method stores a ListFooter as the layout's tag.
 * The complete, setOver and scroll handlers then use that footer's hasComplate, endPage,
 * isShowFooterView and code fields to track refresh state and to set footer text. On each
 * pull-down, initTip refreshes the time label. Offline, it ends the refresh at once. Online, it
 * schedules a forced completion after 10 seconds, which is skipped if complete() has already set
 * hasComplate. complete(layout, code), setOver and complete(layout, list) cast the tag without a
 * null check, so an init method must run first.
 */
package com.up366.mobile.common.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.up366.common.log.Logger;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.utils.TimeUtils;
import com.up366.logic.common.ui.ViewUtil;
import com.up366.logic.common.utils.PreferenceUtils;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.mine.logic.authlogin.AuthInfo;
import com.up366.mobile.R;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

import java.util.List;

public class RefreshViewUtil {
    /**
     * Variant with no help tip and no empty-state text view.
     */
    public static void initRefreshView(String labelName, PullRefreshLayout pullToRefreshLayout, final OnRefresh onRefresh) {
        initRefreshView(labelName, pullToRefreshLayout, null, null, onRefresh);
    }

    public static void initRefreshView(String labelName, PullRefreshLayout pullToRefreshLayout, TextView noItemTip, final OnRefresh onRefresh) {
        initRefreshView(labelName, pullToRefreshLayout, null, noItemTip, onRefresh);
    }

    /**
     * Also fires onRefresh immediately with the full label. This first load bypasses initTip, so
     * it gets no network check and no 10-second timeout.
     */
    public static void initRefreshViewAndCallBack(String labelName, PullRefreshLayout pullToRefreshLayout, TextView noItemTip, final OnRefresh onRefresh) {
        initRefreshView(labelName, pullToRefreshLayout, null, noItemTip, onRefresh);
        onRefresh.onRefresh(getLabelName(labelName));
    }

    /**
     * Appends the current user's UUID, so each account keeps its own refresh time and tip flag,
     * for example "home" plus the UUID.
     */
    public static String getLabelName(String labelName) {
        return labelName + AuthInfo.getUUID();
    }

    /**
     * The call to completeOnlyPullDown passes isOnlyPullDown = true, so any earlier footer text is
     * left alone. The tag is later replaced with a bare ListFooter that has no footer widgets.
     * Footer-text calls such as setOver therefore change nothing visible for layouts set up here.
     */
    public static void initRefreshView(String labelName, PullRefreshLayout pullToRefreshLayout, final ImageView helpTip, TextView noItemTip, final OnRefresh onRefresh) {
        completeOnlyPullDown(pullToRefreshLayout);
        final String helpTipTag;
        final String fullLabelName = getLabelName(labelName);
        int cCount = pullToRefreshLayout.getChildCount();
        for (int i = 0; i < cCount; i++) {
            View view = pullToRefreshLayout.getChildAt(i);
            // Only the first RecyclerView child gets the custom animator; the loop stops there.
            if (view instanceof RecyclerView) {
                RecyclerView mRecyclerView = (RecyclerView) view;
                mRecyclerView.setItemAnimator(new DefaultItemAnimator() {
                    @Override
                    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
                        // The default change animation starts the new item view transparent.
                        // Setting its alpha back to 1 makes a changed row show fully opaque at
                        // once instead of fading in.
                        boolean result = super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY);
                        ViewCompat.setAlpha(newHolder.itemView, 1);
                        return result;
                    }
                });
                break;
            }
        }
        helpTipTag = fullLabelName + "tip";
        if (helpTip != null) {
            // A stored value of 0, or no value at all, shows the tip. initTip writes 1 on the
            // first pull, so the tip stays hidden from then on for this label and user.
            if (PreferenceUtils.getInt(helpTipTag, 0) == 0) {
                helpTip.setVisibility(View.VISIBLE);
                helpTip.setImageResource(R.drawable.shuaxin);
            } else {
                helpTip.setVisibility(View.GONE);
            }
        }
        // The time is stored in seconds, and 0 means no refresh was ever recorded; that case gets
        // the "never refreshed" text instead of a formatted date.
        int lastRefreshTime = PreferenceUtils.getInt(getLabelName(labelName), 0);
        String label = TimeUtils.getDateTimeStringInSeconds(lastRefreshTime);
        if (lastRefreshTime == 0) {
            label = "从未刷新过!";
        }
        pullToRefreshLayout.getRefreshView().setRefreshTime(label);
        // This bare footer is kept only for its hasComplate flag, which initTip's timer and the
        // complete methods read and write.
        final ListFooter listFooter = new ListFooter(pullToRefreshLayout);
        pullToRefreshLayout.setTag(listFooter);
        pullToRefreshLayout.setOnPullDownListener(new PullRefreshLayout.OnPullDownListener() {
            @Override
            public void onRefresh() {
                // Clears hasComplate so that the 10-second timer treats this refresh as pending
                // until a complete call sets the flag again.
                listFooter.hasComplate = false;
                if (initTip(helpTip, helpTipTag, getLabelName(labelName), pullToRefreshLayout)) {
                    onRefresh.onRefresh(getLabelName(labelName));
                }
            }
        });
        // After 5 seconds the empty-state text is set, whether or not any data has arrived by
        // then.
        TaskUtils.postMainTaskDelay(new Task() {
            @Override
            public void run() throws Exception {
                if (noItemTip != null) {
                    noItemTip.setText("暂无内容");
                }
            }
        }, 5 * 1000);
    }

    /**
     * ListView variant: adds an inflated footer view to the list and reports pull-up through
     * OnScrollBottomListener and OnRefresh2.pullUp.
     */
    public static void initRefreshLayoutDownUp(String labelName, Context context,
                                               final PullRefreshLayout pullToRefreshLayout, ListView listView,
                                               final View helpTip, final OnRefresh2 onRefresh) {
        final String fullLabelName = labelName + AuthInfo.getUUID();
        final String helpTipTag = fullLabelName + "tip";
        if (helpTip != null) {
            if (PreferenceUtils.getInt(helpTipTag, 0) == 0) {
                helpTip.setVisibility(View.VISIBLE);
            } else {
                helpTip.setVisibility(View.GONE);
            }
        }
        int lastRefreshTime = PreferenceUtils.getInt(fullLabelName, 0);
        String label = TimeUtils.getDateTimeStringInSeconds(lastRefreshTime);
        if (lastRefreshTime == 0) {
            label = " 从未刷新过!";
        }
        pullToRefreshLayout.getRefreshView().setRefreshTime(label);
        // The listener reads the tag when it fires, so it sees the ListFooter that is set further
        // down in this method.
        pullToRefreshLayout.setOnPullDownListener(new PullRefreshLayout.OnPullDownListener() {
            @Override
            public void onRefresh() {
                ((ListFooter) pullToRefreshLayout.getTag()).hasComplate = false;
                if (initTip(helpTip, helpTipTag, fullLabelName, pullToRefreshLayout)) {
                    onRefresh.pullDown(fullLabelName);
                }
            }
        });
        // The constructor casts context to Activity to inflate the footer, so the caller must pass
        // an Activity.
        final ListFooter listFooter = new ListFooter(context, pullToRefreshLayout);
        pullToRefreshLayout.setTag(listFooter);
        listView.addFooterView(listFooter.footer);
        pullToRefreshLayout.setOnScrollBottomListener(new PullRefreshLayout.OnScrollBottomListener() {
            @Override
            public void onScrollBottom() {
                // Shows the loading footer and then always calls pullUp. Unlike the adapter
                // variant, this path does not check endPage.
                listFooter.setView();
                onRefresh.pullUp(fullLabelName);
            }
        });
    }

    /**
     * 隐藏帮助提示并刷新时间标签；未联网时立即结束刷新并返回 false，
     * 否则 10 秒后仍未完成则强制结束，返回 true
     */
    private static boolean initTip(View helpTip, String helpTipTag, String fullLabelName, final PullRefreshLayout pullToRefreshLayout) {
        // The timer completes the refresh only if hasComplate is still false at that point. For
        // example, with a pull at t=0 and complete() at t=3, the check at t=10 finds the flag true
        // and does nothing.
        boolean canRefresh = false;
        if (helpTip != null) {
            // Stores 1 so that the init methods hide the tip from now on.
            PreferenceUtils.putInt(helpTipTag, 1);
            helpTip.setVisibility(View.GONE);
        }
        int lastRefreshTime = PreferenceUtils.getInt(fullLabelName, 0);
        String label = TimeUtils.getDateTimeStringInSeconds(lastRefreshTime);
        if (lastRefreshTime == 0) {
            label = "从未刷新过!";
        }
        pullToRefreshLayout.getRefreshView().setRefreshTime(label);

        // Offline, complete(true, false) switches the footer to the end text, marks the refresh
        // done and stops the layout, and the caller's refresh callback is skipped.
        if (!NetworkStatus.isConnected()) {
            ToastUtils.showToastMessage("请联网...");
            complete(pullToRefreshLayout, true, false);
        } else {
            TaskUtils.postMainTaskDelay(new Task() {
                @Override
                public void run() throws Exception {
                    if (pullToRefreshLayout.getTag() != null && !((ListFooter) pullToRefreshLayout.getTag()).hasComplate) {
                        complete(pullToRefreshLayout, true, false);
                    }
                }
            }, 10 * 1000);
            canRefresh = true;
        }
        return canRefresh;
    }

    /**
     * Reads the same seconds value but formats it to minute precision for display outside the
     * layout.
     */
    public static String getRefreshTime(String labelName) {
        int lastRefreshTime = PreferenceUtils.getInt(getLabelName(labelName), 0);
        String label = TimeUtils.getDateTimeStringInMinute(lastRefreshTime);
        if (lastRefreshTime == 0) {
            label = "从未刷新过!";
        }
        return label;
    }

    /**
     * Ends the refresh and sets hasComplate, but leaves the footer text unchanged.
     */
    public static void completeOnlyPullDown(PullRefreshLayout pullToRefreshLayout) {
        complete(pullToRefreshLayout, false, true);
    }

    public static void complete(PullRefreshLayout pullToRefreshLayout) {
        complete(pullToRefreshLayout, false, false);
    }

    /**
     * Needs a ListFooter tag. It marks the refresh done, ends the layout's refresh, then lets
     * setOver choose the footer text from code.
     */
    public static void complete(final PullRefreshLayout pullToRefreshLayout, int code) {
        ((ListFooter) pullToRefreshLayout.getTag()).hasComplate = true;
        pullToRefreshLayout.complete();
        setOver(pullToRefreshLayout, code);
    }

    /**
     * A null layout is ignored, and a null tag leaves only layout.complete() to run. Unless
     * isOnlyPullDown is true, the footer is switched to the end text first.
     */
    public static void complete(final PullRefreshLayout pullToRefreshLayout, boolean isBottomShow, boolean isOnlyPullDown) {
        if (pullToRefreshLayout == null) {
            return;
        }
        if (!isOnlyPullDown && pullToRefreshLayout.getTag() != null) {
            ((ListFooter) pullToRefreshLayout.getTag()).setDownView();
        }
        if (pullToRefreshLayout.getTag() != null) {
            ((ListFooter) pullToRefreshLayout.getTag()).hasComplate = true;
        }
        pullToRefreshLayout.complete();
    }

    public static void updateRefreshTimeByLabelName(String labelName) {
        updateRefreshTimeByLabel(getLabelName(labelName));
    }

    /**
     * Stores the current time in seconds under the full key. The init methods and initTip read
     * this value to build the refresh-time label.
     */
    public static void updateRefreshTimeByLabel(String label) {
        PreferenceUtils.putInt(label, TimeUtils.getCurrentTimeInSeconds());
    }

    public interface OnRefresh {
        void onRefresh(String labelName);
    }

    public interface OnRefresh2 {
        void pullDown(String labelName);

        void pullUp(String labelName);
    }

    /**
     * Holds the footer widgets and the paging state for one layout. The widgets come from three
     * sources: inflated for a ListView, fetched later from a RecyclerCommonAdpter, or absent for
     * the bare footer.
     */
    static class ListFooter {
        View footer;
        ProgressBar footProgressBar;
        TextView footTextView;
        PullRefreshLayout pullToRefreshLayout;
        private RecyclerCommonAdpter adapter;
        /**
         * Set true by the complete methods and false at the start of each pull-down. initTip's
         * delayed task reads it.
         */
        private boolean hasComplate = false;
        /**
         * Set true only by setOver with code 100. While it is true, the adapter variant stops
         * calling pullUp and shows the end text.
         */
        private boolean endPage = false;
        /**
         * Set by complete(layout, list). When it is false, setOver and the adapter scroll handler
         * hide both footer widgets.
         */
        public boolean isShowFooterView = false;
        /**
         * Last code given to setOver. complete(layout, list) passes it back in so that it can
         * re-apply the footer state after changing visibility.
         */
        public int code = 0;

        public ListFooter(Context context, PullRefreshLayout pullToRefreshLayout) {
            if (context != null) {
                footer = ((Activity) context).getLayoutInflater().inflate(R.layout.listview_footerview, null);
                footProgressBar = (ProgressBar) footer.findViewById(R.id.listview_footview_progressBar);
                footTextView = (TextView) footer.findViewById(R.id.listview_footview_textview);
                this.pullToRefreshLayout = pullToRefreshLayout;
            }
        }

        public ListFooter(RecyclerCommonAdpter adapter, PullRefreshLayout pullToRefreshLayout) {
            this.adapter = adapter;
            this.pullToRefreshLayout = pullToRefreshLayout;
            // The adapter builds the footer from this layout id itself. The widgets may not exist
            // yet, so initAdapterView looks them up lazily.
            adapter.footerLayoutId = R.layout.listview_footerview;
        }

        public ListFooter(PullRefreshLayout pullToRefreshLayout) {
            this.pullToRefreshLayout = pullToRefreshLayout;
        }

        /**
         * initAdapterView runs first so that adapter-backed footers have their widgets resolved
         * before the text is set.
         */
        public void setView() {
            initAdapterView();
            if (footTextView != null) {
                footTextView.setText("加载中...");
                footProgressBar.setVisibility(View.VISIBLE);
            }
        }

        public void setDownView() {
            initAdapterView();
            if (footTextView != null && footProgressBar != null) {
                footTextView.setText("到底了");
                footProgressBar.setVisibility(View.GONE);
            }
        }

        /** 从适配器的底部视图中取出进度条和文字控件 */
        private void initAdapterView() {
            // Looks up the widgets only while one is still missing and the adapter already has a
            // footer view. Once both are found, later calls skip the lookup.
            if ((footTextView == null || footProgressBar == null)
                    && adapter != null && adapter.getFooterView() != null) {
                footer = adapter.getFooterView();
                footProgressBar = (ProgressBar) adapter.getFooterView().findViewById(R.id.listview_footview_progressBar);
                footTextView = (TextView) adapter.getFooterView().findViewById(R.id.listview_footview_textview);
            }
        }
    }

    /**
     * Shows the footer only for a page of at least 10 items: 8 items hide it, and 10 items show
     * it. It then re-applies the stored code through setOver. It neither ends the layout's refresh
     * nor sets hasComplate.
     */
    public static void complete(final PullRefreshLayout pullRefreshLayout, List<?> list) {
        ListFooter listFooter = (ListFooter) pullRefreshLayout.getTag();
        listFooter.initAdapterView();
        if (list == null || list.size() < 10) {
            listFooter.isShowFooterView = false;
        } else {
            listFooter.isShowFooterView = true;
        }
        setOver(pullRefreshLayout, listFooter.code);
    }

    /**
     * Stores the code and sets the footer to loading via setView. Code 100 then sets endPage and
     * shows the end text, 0 shows loading, and any other value shows the failure text. Finally,
     * both widgets are hidden when isShowFooterView is false. Without a footTextView, only the
     * code and the setView call take effect.
     */
    public static void setOver(final PullRefreshLayout pullRefreshLayout, int code) {
        Logger.debug("complete code : " + code);
        ListFooter listFooter = (ListFooter) pullRefreshLayout.getTag();
        listFooter.code = code;
        listFooter.setView();
        if (listFooter.footTextView != null) {
            if (100 == code) {
                listFooter.endPage = true;
                listFooter.footTextView.setText("到底了");
                ViewUtil.visible(listFooter.footTextView);
                ViewUtil.gone(listFooter.footProgressBar);
            } else if (code == 0) {
                ViewUtil.visible(listFooter.footProgressBar, listFooter.footTextView);
                listFooter.footTextView.setText("加载中...");
                listFooter.endPage = false;
            } else {
                listFooter.endPage = false;
                listFooter.footTextView.setText("加载失败");
                ViewUtil.visible(listFooter.footTextView);
                ViewUtil.gone(listFooter.footProgressBar);
            }
            if (!listFooter.isShowFooterView) {
                ViewUtil.gone(listFooter.footProgressBar, listFooter.footTextView);
            }
        }
    }

    /**
     * RecyclerCommonAdpter variant: the footer belongs to the adapter, and pull-up is gated by
     * endPage.
     */
    public static void initRefreshLayoutDownUp(final String labelName, final PullRefreshLayout pullToRefreshLayout,
                                               final RecyclerCommonAdpter adapter, final View helpTip, final OnRefresh2 onRefresh) {
        final String fullLabelName = labelName + AuthInfo.getUUID();
        int cCount = pullToRefreshLayout.getChildCount();
        for (int i = 0; i < cCount; i++) {
            View view = pullToRefreshLayout.getChildAt(i);
            if (view instanceof RecyclerView) {
                RecyclerView mRecyclerView = (RecyclerView) view;
                mRecyclerView.setItemAnimator(new DefaultItemAnimator() {
                    @Override
                    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
                        boolean result = super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY);
                        ViewCompat.setAlpha(newHolder.itemView, 1);
                        return result;
                    }
                });
                break;
            }
        }
        final String helpTipTag = fullLabelName + "tip";
        if (helpTip != null) {
            if (PreferenceUtils.getInt(helpTipTag, 0) == 0) {
                helpTip.setVisibility(View.VISIBLE);
            } else {
                helpTip.setVisibility(View.GONE);
            }
        }
        int lastRefreshTime = PreferenceUtils.getInt(fullLabelName, 0);
        String label = TimeUtils.getDateTimeStringInSeconds(lastRefreshTime);
        if (lastRefreshTime == 0) {
            label = " 从未刷新过!";
        }
        pullToRefreshLayout.getRefreshView().setRefreshTime(label);
        pullToRefreshLayout.setOnPullDownListener(new PullRefreshLayout.OnPullDownListener() {
            @Override
            public void onRefresh() {
                ((ListFooter) pullToRefreshLayout.getTag()).hasComplate = false;
                if (initTip(helpTip, helpTipTag, fullLabelName, pullToRefreshLayout)) {
                    onRefresh.pullDown(fullLabelName);
                }
            }
        });
        // The tag is set after the pull-down listener is registered, but that listener reads the
        // tag only when it fires.
        final ListFooter listFooter = new ListFooter(adapter, pullToRefreshLayout);
        pullToRefreshLayout.setTag(listFooter);
        pullToRefreshLayout.setOnScrollBottomListener(new PullRefreshLayout.OnScrollBottomListener() {
            @Override
            public void onScrollBottom() {
                // pullUp fires only once the footer widgets are resolved and endPage is false.
                // After code 100, scrolling to the bottom just shows the end text. A hidden
                // footer, with isShowFooterView false, still allows pullUp.
                Logger.debug("onScrollBottom endPage : " + listFooter.endPage);
                listFooter.setView();
                if (listFooter.footTextView != null) {
                    if (!listFooter.endPage) {
                        onRefresh.pullUp(fullLabelName);
                        ViewUtil.visible(listFooter.footProgressBar, listFooter.footTextView);
                        listFooter.footTextView.setText("加载中...");
                    } else {
                        ViewUtil.visible(listFooter.footTextView);
                        ViewUtil.gone(listFooter.footProgressBar);
                        listFooter.footTextView.setText("到底了");
                    }
                    if (!listFooter.isShowFooterView) {
                        ViewUtil.gone(listFooter.footProgressBar, listFooter.footTextView);
                    }
                }
            }
        });
    }

}
