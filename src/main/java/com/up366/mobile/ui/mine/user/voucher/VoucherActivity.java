/*
 * Shows the student's coupons in a pull-to-refresh list inside a full-screen window. onCreate
 * attaches a VoucherAdapter to the list and calls initRefreshListView, which sends the first web
 * request. It then starts a named background database load. Both results go to initConposData,
 * which rebuilds the shared coupons list and hands it to the adapter. The webResultShown flag
 * decides which source wins when the two race, and onDestroy cancels the database task by the same
 * name it was started under.
 */
package com.up366.mobile.ui.mine.user.voucher;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.task.DbTask;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.db.model.mine.Coupon;
import com.up366.mobile.logic.account.IAccountMgr;
import com.up366.mobile.logic.account.IAccountMgr.QueryCouponsInfoResult;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Coupon list screen. Coupons from the local store are shown first and then replaced by the web
 * result. Once the web result is shown, a later local result is ignored.
 */
@ContentView(R.layout.voucher_list_activity)
public class VoucherActivity extends BaseActivity {

    @ViewInject(R.id.pull_refresh_list)
    private  PullToRefreshListView refreshListView;
    private List<Coupon> coupons = new ArrayList<Coupon>();
    private VoucherAdapter adapters;

    private IAccountMgr accountMgr;
    /**
     * Resolved when the activity object is constructed, before onCreate runs, so the auth service
     * must already hold student info at that point. It keys the per-student refresh-time
     * preference.
     */
    private String uuid = ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid();
    /**
     * Name under which the local load is registered with DbTask. onDestroy cancels by this same
     * value, so both calls must agree.
     */
    private final String DB_LOAD_COUPONS_LIST = "loadcouponslist";
    /**
     * Written only by the web callback and read only by the database completion handler.
     */
    private boolean webResultShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.FILL_VERTICAL);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // Must run before the adapter is attached, since refreshListView stays null until
        // injection fills it.
        ViewUtils.inject(this);
        adapters = new VoucherAdapter(this);
        refreshListView.setAdapter(adapters);
        accountMgr = ContextMgr.getService(IAccountMgr.class);

        initRefreshListView();
        DbTask.handle(new DbTask.DBNoParamHandler<List<Coupon>>(DB_LOAD_COUPONS_LIST){
            @Override
            protected List<Coupon> doInBackground(Void... params) {
                return accountMgr.loadMyVoucherFromLocal();
            }

            @Override
            protected void onPostExecute(List<Coupon> result) {
                super.onPostExecute(result);
                // A database result that finishes after the web result would otherwise replace
                // fresher data with stored data.
                if (webResultShown) {
                    return;
                }
                initConposData(result);
            }
        });
    }


    private void initRefreshListView(){
        refreshListView.setMode(Mode.PULL_FROM_START);
        refreshListView.setScrollingWhileRefreshingEnabled(false);
        // A stored 0, which is also the default when nothing is stored, selects the
        // never-refreshed label instead of a formatted time.
        int refreshTime = PreferenceUtils.getInt("voucher_list_refresh_time_" + uuid, 0);
        String refreshLabel = "上次刷新时间  : " + TimeUtils.getDateTimeStringInSeconds(refreshTime);
        if (refreshTime ==  0){
            refreshLabel = "上次刷新时间 : 从未刷新过!";
        }
        refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(refreshLabel);
        refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The label is rebuilt on each pull so it shows whatever time is stored at that
                // moment.
                int refreshTime = PreferenceUtils.getInt("voucher_list_refresh_time_" + uuid, 0);
                String refreshLabel = "上次刷新时间  : " + TimeUtils.getDateTimeStringInSeconds(refreshTime);
                if (refreshTime ==  0){
                    refreshLabel = "上次刷新时间 : 从未刷新过!";
                }
                refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(refreshLabel);
                accountMgr.getMyVoucherFromWeb(voucherResult);

                // Fallback that ends the refresh indicator after 10000 ms even if the web callback
                // never comes. If the result arrives earlier, initConposData has already ended it.
                TaskUtils.postMainTaskDelay(new Task(){
                    @Override
                    public void run() throws Exception {
                        refreshListView.onRefreshComplete();
                    }
                }, 10000);
            }
        });
        // Initial web request when the screen opens. It is issued before onCreate starts the local
        // load.
        accountMgr.getMyVoucherFromWeb(voucherResult);
    }

    @OnClick(R.id.voucher_title_back)
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.voucher_title_back:
            finish();
            break;
        default:
            break;
        }
    }

    private QueryCouponsInfoResult voucherResult = new QueryCouponsInfoResult() {
        @Override
        public void onResult(List<Coupon> vouchers) {
            webResultShown = true;
            initConposData(vouchers);
        }
    };

    /**
     * Rebuilds the list in place. With 3 coupons it ends with 4 rows; with a null or empty result
     * it still holds 1 row, so the rules text always shows. The same list object is handed to the
     * adapter each time, so clearing it here also changes the adapter's data until setVouchers
     * redraws.
     */
    private void initConposData(List<Coupon> vouchers){
        coupons.clear();
        if (vouchers != null && vouchers.size() > 0)
            coupons.addAll(vouchers);

        // Trailing placeholder entry rendered as the usage-rules text
        Coupon conpon = new Coupon();
        // The adapter matches this id and renders the rules text instead of a coupon card.
        conpon.setCouponid("#user@manual#");
        coupons.add(conpon);

        adapters.setVouchers(coupons);
        // Also ends a pull-to-refresh in progress when this data answers a user pull.
        refreshListView.onRefreshComplete();
    }



    public void onResume(){
        super.onResume();
        // Page tracking is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending local load, so its completion handler does not touch views after the
        // screen is gone.
        DbTask.cancleDBHandleByName(DB_LOAD_COUPONS_LIST);
    }


}
