/*
 * Shows the signed-in student's vouchers in a pull-to-refresh list. onCreate builds the views and
 * attaches the adapter, then starts a web fetch through initRefreshListView before asking for the
 * locally stored vouchers. Both loads report to the same voucherResult callback. It parses each
 * record's info JSON into a Voucher and appends a placeholder rules entry. It then posts to the
 * main executor to replace the shared list and hand it to the adapter, so whichever result arrives
 * last is what the list shows.
 */
package com.up366.mobile.activity.buy.voucher;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.BaseActivity;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.account.IAccountMgr;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.buy.Voucher;
import com.up366.mobile.logic.learnrecorder.LearnRecorder;
import com.up366.mobile.logic.storage.ILearnRecorderStorage.QueryLearnRecorderResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView refreshListView;
    private VoucherAdapter adapters;
    private View noVoucherTip;
    private List<Voucher> vouchers = new ArrayList<>();
    private IAccountMgr accountMgr;

    /**
     * Evaluated when the activity object is constructed, before onCreate, so the auth service must
     * already hold student info at that point; the uuid makes the refresh-time preference key per
     * student.
     */
    private String uuid = ServiceMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_list_activity);
        getWindow().setGravity(Gravity.FILL_VERTICAL);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        adapters = new VoucherAdapter(this);
        noVoucherTip = findViewById(R.id.voucher_no_record);
        refreshListView.setAdapter(adapters);
        findViewById(R.id.voucher_title_back).setOnClickListener(this);
        accountMgr = ServiceMgr.getService(IAccountMgr.class);
        // Runs before the local load below, so the web request is issued first; a slower reply
        // from either source overwrites the other's list.
        initRefreshListView();
        accountMgr.loadMyVoucherFromLocal(voucherResult);
    }

    private void initRefreshListView() {

        refreshListView.setMode(Mode.PULL_FROM_START);
        refreshListView.setScrollingWhileRefreshingEnabled(false);
        // The stored value is a time in seconds with 0 as the default, and 0 switches the label to
        // the never-refreshed text; this class reads the key but does not write it.
        int lastRefreshTime = PreferenceUtils.getInt("voucher_list_refresh_time_" + uuid, 0);
        String label = "上次刷新时间  : " + TimeUtils.getDateTimeStringInSeconds(lastRefreshTime);
        if (lastRefreshTime == 0)
            label = "上次刷新时间 : 从未刷新过!";
        refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Re-read on every pull so the label reflects the stored time at that moment
                // rather than when the screen opened.
                int lastRefreshTime = PreferenceUtils.getInt("voucher_list_refresh_time_" + uuid, 0);
                String label = "上次刷新时间  : "
                        + TimeUtils.getDateTimeStringInSeconds(lastRefreshTime);
                if (lastRefreshTime == 0)
                    label = "上次刷新时间 : 从未刷新过!";
                refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                accountMgr.getMyVoucherFromWeb(voucherResult);
                // Fallback that ends the refresh indicator after 10 × 1000 ms if no result has
                // arrived; when the callback comes sooner, onRefreshComplete is simply called
                // again.
                TaskUtils.getMainExecutor().postDelayed(new Task() {
                    @Override
                    public void run() throws Exception {
                        refreshListView.onRefreshComplete();
                    }
                }, 10 * 1000);
            }
        });

        accountMgr.getMyVoucherFromWeb(voucherResult);
    }

    /**
     * Shared by the local and web loads; it builds into a scratch list first and only touches the
     * views from the posted task.
     */
    private QueryLearnRecorderResult voucherResult = new QueryLearnRecorderResult() {

        ArrayList<Voucher> vouchers_ = new ArrayList<>();

        @Override
        public void onResult(List<LearnRecorder> list) {

            try {
                // The scratch list is reused across calls, so it is cleared to stop earlier
                // results from accumulating.
                vouchers_.clear();
                if(null != list) {
                    for(LearnRecorder recorder : list) {
                        // A JSONException here leaves the loop, skips the placeholder and still
                        // posts whatever records were parsed before the bad one.
                        JSONObject jsonObj = new JSONObject(recorder.getInfo());
                        Voucher voucher = new Voucher(jsonObj);
                        vouchers_.add(voucher);
                    }
                }
                // Trailing placeholder entry that the adapter shows as the usage rules
                Voucher voucher = new Voucher();
                // Sentinel id that VoucherAdapter matches to draw the rules text instead of a
                // voucher card.
                voucher.setCouponid("#user@manual#");
                vouchers_.add(voucher);
            } catch (JSONException ex) {
                Logger.error(ex.getMessage(), ex);
            }

            TaskUtils.getMainExecutor().post(new Task() {
                @Override
                public void run() throws Exception {
                    vouchers.clear();
                    vouchers.addAll(vouchers_);
                    // On a successful parse the placeholder makes the size at least 1, so the
                    // empty tip is hidden even with no real vouchers; nothing here shows it again.
                    if (vouchers.size() > 0) {
                        noVoucherTip.setVisibility(View.GONE);
                    }
                    // The adapter keeps this same list instance, so the clear and addAll above
                    // change what it shows; setVouchers then notifies the list view.
                    adapters.setVouchers(vouchers);
                    refreshListView.onRefreshComplete();
                }});
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported in pairs under the class's simple name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title back button closes the screen.
            case R.id.voucher_title_back:
                finish();
                break;
        }
    }

}
