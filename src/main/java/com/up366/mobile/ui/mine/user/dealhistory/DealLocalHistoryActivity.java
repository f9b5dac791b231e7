/*
 * Shows the user's transaction history in a pull-to-refresh list. On creation it starts two loads:
 * page 1 from the web through IAccountMgr, and the locally stored records on a named DbTask. The
 * local result is used only if no non-null web result has arrived yet. Every result goes through
 * initOrderData, which flattens transactions into header and product rows with a computed balance
 * and passes them to DealLocalHistoryAdapter. The last refresh time is kept in preferences for
 * each student uuid.
 */
package com.up366.mobile.ui.mine.user.dealhistory;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.task.DbTask;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.db.model.mine.Product;
import com.up366.mobile.db.model.mine.Transaction;
import com.up366.mobile.logic.account.IAccountMgr;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@ContentView(R.layout.deal_local_activity)
public class DealLocalHistoryActivity extends BaseActivity {
    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView refreshListView;
    private DealLocalHistoryAdapter adapters;
    private final List<Product> products = new ArrayList<>();
    /**
     * Name the local load runs under, so onDestroy can cancel that same task.
     */
    private final String DB_LOAD_ORDER_LIST = "loadorderlist";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        getWindow().setGravity(Gravity.FILL_VERTICAL);
        // Forces the window to full width and height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        adapters = new DealLocalHistoryAdapter(this);
        refreshListView.setAdapter(adapters);
        initRefreshListView();
        DbTask.handle(new DbTask.DBNoParamHandler<List<Transaction>>(DB_LOAD_ORDER_LIST) {
            @Override
            protected List<Transaction> doInBackground(Void... params) {
                return ContextMgr.getService(IAccountMgr.class).loadMyAccountRecoderFromLocal();
            }

            @Override
            protected void onPostExecute(List<Transaction> result) {
                super.onPostExecute(result);
                // Once a web result has been applied, a local result that arrives afterwards is
                // dropped and cannot replace it.
                if (!webDataLoaded) {
                    initOrderData(result);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels, by name, the local load started in onCreate.
        DbTask.cancleDBHandleByName(DB_LOAD_ORDER_LIST);
    }

    private void initRefreshListView() {
        // BOTH enables pull-down, which reloads page 1, and pull-up, which requests a further
        // page.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setScrollingWhileRefreshingEnabled(false);
        final String uuid = ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid();
        // The stored value is in seconds; 0, the default for a missing key, is shown as never
        // refreshed.
        final int lastRefreshTime = PreferenceUtils.getInt("deal_history_refresh_time_" + uuid, 0);
        String label = "上次刷新时间  : " + TimeUtils.getDateTimeStringInSeconds(lastRefreshTime);
        if (lastRefreshTime == 0) {
            label = "上次刷新时间 : 从未刷新过!";
        }
        refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullDownRefresh(uuid, lastRefreshTime);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Assumes 10 orders per page: with 25 orders loaded, page = 25 / 10 + 1 = 3. The
                // answer goes through the same shared callback, so it replaces the displayed list.
                int page = 1;
                try {
                    page = orderSize / 10 + 1;
                } catch (Exception e) {
                }
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
                ContextMgr.getService(IAccountMgr.class).getMyOrderFromWeb(queryLearnRecorderResult, page);
            }
        });
        // Loads page 1 at once, so the list fills without the user pulling.
        pullDownRefresh(uuid, lastRefreshTime);
    }

    private void pullDownRefresh(final String uuid, int lastRefreshTime) {
        // Always asks for page 1. After the shared callback has updated the list, the current time
        // in seconds is saved for this user and read back to rebuild the last-updated label.
        ContextMgr.getService(IAccountMgr.class).getMyOrderFromWeb(new IAccountMgr.QueryOrderDetailResult() {
            @Override
            public void onResult(List<Transaction> list) {
                queryLearnRecorderResult.onResult(list);
                PreferenceUtils.putInt("deal_history_refresh_time_" + uuid,
                        TimeUtils.getCurrentTimeInSeconds());
                int time = PreferenceUtils.getInt("deal_history_refresh_time_" + uuid, 0);
                String label = "上次刷新时间  : " + TimeUtils.getDateTimeStringInSeconds(time);
                refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }
        }, 1);
    }

    @OnClick({R.id.deal_title_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deal_title_back:
                finish();
                break;
        }
    }

    /**
     * Number of transactions in the last non-empty result; it sets the page number for pull-up.
     */
    private int orderSize = 0;
    /**
     * Set once any web call returns a non-null list; the local load checks it.
     */
    private boolean webDataLoaded = false;

    /**
     * Shared by pull-down and pull-up; a null list still reaches initOrderData, which then shows
     * the empty state.
     */
    private final IAccountMgr.QueryOrderDetailResult queryLearnRecorderResult = new IAccountMgr.QueryOrderDetailResult() {
        @Override
        public void onResult(List<Transaction> list) {
            if (list != null) {
                webDataLoaded = true;
            }
            initOrderData(list);
        }
    };


    /**
     * Rebuilds the shared products list from scratch. Each transaction that has products adds a
     * header row (time_label true, holding the transaction time). Then it adds one row per
     * product, carrying the transaction's time, amount and type and a computed balance. The
     * order_batch values are collected into mListItems.
     */
    private void initOrderData(List<Transaction> list) {
        LinkedList<String> mListItems = new LinkedList<>();
        products.clear();
        if (list != null && list.size() != 0) {
            orderSize = list.size();
            for (Transaction detail : list) {
                List<Product> orderProducts = detail.getProducts();
                if (orderProducts.size() > 0) {
                    Product p = new Product();
                    p.setTime_label(true);
                    p.setCreate_on(detail.getCreate_on());
                    products.add(p);
                }
                // Running amount. For a non-top-up with money_amount 30, balance 50 and prices 10
                // then 20, amount goes 30, 20, 0, so the rows show balances 70 and 50. For a
                // top-up of 100 with one product priced 100 and balance 150, amount goes -100 then
                // 0, and the row shows 150.
                double amount = detail.getMoney_amount();
                // type 10 is a top-up (money in)
                if (detail.getTypes() == 10) {
                    amount = -amount;
                }
                for (int i = 0; i < orderProducts.size(); i++) {
                    Product product = orderProducts.get(i);
                    product.setCreate_on(detail.getCreate_on());
                    product.setMoney_amount(detail.getMoney_amount());
                    if (detail.getTypes() == 10) {
                        amount += detail.getProducts().get(i).getProduct_price();
                    } else {
                        // A product price above the transaction amount is capped at that amount.
                        if (product.getProduct_price() > detail.getMoney_amount()) {
                            amount -= detail.getMoney_amount();
                        } else {
                            amount -= detail.getProducts().get(i).getProduct_price();
                        }
                    }
                    product.setBalance(detail.getBalance() + amount);
                    product.setTypes(detail.getTypes());
                    products.add(product);
                }
                mListItems.add(detail.getOrder_batch());
            }
        }
        if (products != null && products.size() != 0) {
            findViewById(R.id.deal_no_record).setVisibility(View.GONE);
        } else {
            findViewById(R.id.deal_no_record).setVisibility(View.VISIBLE);
        }
        // The adapter stores this same list object, so later clear and add calls here change its
        // data in place; setOrderDetails also calls notifyDataSetChanged.
        adapters.setOrderDetails(products);
        // Ends the pull-to-refresh indicator whether the result was empty or not.
        refreshListView.onRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
