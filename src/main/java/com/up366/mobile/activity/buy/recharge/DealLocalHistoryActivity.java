/*
 * Shows the signed-in student's trade history as a pull-to-refresh list. Locally stored records
 * are shown first, then the web is queried, and each result set replaces the whole list. Both
 * sources report through queryLearnRecorderResult, which turns each record's JSON into a date
 * header row followed by one row per product. That callback then swaps the rows, on the main
 * executor, into orderDetails, the same list object the adapter displays. Pull-down queries from
 * the first row's time, pull-up from the last row's time, and each pull-down result stores a
 * per-student refresh time in preferences.
 */
package com.up366.mobile.activity.buy.recharge;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
import com.up366.mobile.logic.learnrecorder.LearnRecorder;
import com.up366.mobile.logic.storage.ILearnRecorderStorage;
import com.up366.mobile.logic.storage.ILearnRecorderStorage.QueryLearnRecorderResult;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealLocalHistoryActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Shared with the adapter through setOrderDetails; it is cleared and refilled inside a single
	 * main-executor task.
	 */
	private final List<OrderDetail> orderDetails = new ArrayList<OrderDetail>();
	private PullToRefreshListView refreshListView;
	private DealLocalHistoryAdapter adapters;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deal_local_activity);
		getWindow().setGravity(Gravity.FILL_VERTICAL);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		adapters = new DealLocalHistoryAdapter(this);
		refreshListView.setAdapter(adapters);
		findViewById(R.id.deal_title_back).setOnClickListener(this);
		initRefreshListView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	private void initRefreshListView() {
		// BOTH enables the pull-down and pull-up handlers below; list scrolling is blocked while
		// either of them runs.
		refreshListView.setMode(Mode.BOTH);
		refreshListView.setScrollingWhileRefreshingEnabled(false);
		final String uuid = ServiceMgr.getService(IAuthMgr.class)
				.getStudentInfo().getStudentUuid();
		// Refresh time in seconds, stored per student uuid; 0 means never refreshed. It is read
		// once here and captured by the listener, so later pull-downs still pass this
		// creation-time value to pullDownRefresh even after a newer one has been saved.
		final int lastRefreshTime = PreferenceUtils.getInt("deal_history_refresh_time_" + uuid, 0);
		String label = "上次刷新时间  : "
				+ TimeUtils.getDateTimeStringInSeconds(lastRefreshTime);
		if (lastRefreshTime == 0)
			label = "上次刷新时间 : 从未刷新过!";
		refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		refreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pullDownRefresh(uuid, lastRefreshTime);

					}
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						long time;
						int flag;
						// Used when the list is empty or the last row's time can't be parsed: the
						// current time with flag 1.
						time = TimeUtils.getCurrentTimeInSeconds();
						flag = 1;
						try {
							// Header and product rows both carry the record's create time, so this
							// works whichever kind of row comes last.
							time = TimeUtils.getTimeInSecondsAccount(orderDetails.get(
									orderDetails.size() - 1).getCreateTime());
						} catch (ParseException e) {
							Logger.error("order create time format error : "
									+ orderDetails.get(orderDetails.size() - 1)
											.getCreateTime());
						} catch (Exception ex) {
							// 列表为空时使用当前时间
						}
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								"");
						// The answer goes through queryLearnRecorderResult and replaces the rows
						// shown instead of being appended; unlike pull-down, no refresh time is
						// saved.
						ServiceMgr.getService(IAccountMgr.class)
								.getMyOrderFromWeb(
										new QueryLearnRecorderResult() {
											@Override
											public void onResult(
													List<LearnRecorder> list) {
												queryLearnRecorderResult
														.onResult(list);
											}
										}, time, flag);
					}
				});

		refreshListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
					}
				});

		// 1) 先从本地读取
		ServiceMgr.getService(IAccountMgr.class).loadMyAccountRecoderFromLocal(
				queryLearnRecorderResult);

		// 2) 从网络读取
		pullDownRefresh(uuid, lastRefreshTime);	
	}
	/**下拉刷新
	 * @param uuid
	 * @param lastRefreshTime
	 */
	private void pullDownRefresh(final String uuid,final int lastRefreshTime) {
		// With no earlier refresh or no rows, the request is the current time with flag 1.
		// Otherwise it is the first row's create time with flag 0; e.g. a first row created at
		// second 1000 gives the request (1000, 0).
		long time = 0L;
		int flag = 0;
		if (lastRefreshTime == 0
				|| orderDetails == null || orderDetails.size() < 1) {
			time = TimeUtils.getCurrentTimeInSeconds();
			flag = 1;

		} else {
			try {
				// If this time can't be parsed, the request goes out as (0, 0).
				time = TimeUtils.getTimeInSecondsAccount(orderDetails.get(0).getCreateTime());
				flag = 0;
			} catch (ParseException e) {
			}
		}
		
		ServiceMgr.getService(IAccountMgr.class).getMyOrderFromWeb(
				new QueryLearnRecorderResult() {
					@Override
					public void onResult(List<LearnRecorder> list) {
						// The refresh time is saved only once a web result arrives, then read back
						// so the label shows exactly the stored value.
						queryLearnRecorderResult.onResult(list);
						TaskUtils.getMainExecutor().post(new Task() {
							@Override
							public void run() throws Exception {
								PreferenceUtils.putInt("deal_history_refresh_time_" + uuid, TimeUtils.getCurrentTimeInSeconds());
								int time = PreferenceUtils.getInt(
										"deal_history_refresh_time_" + uuid, 0);
								String label = "上次刷新时间  : "
										+ TimeUtils.getDateTimeStringInSeconds(time);
								refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
							}
						});

					}
				}, time, flag);
	
	}

	/**
	 * Builds rows into local lists on whatever thread calls back, and touches orderDetails and the
	 * views only inside the task posted to the main executor. A null list yields no rows and shows
	 * the empty view.
	 */
	private final ILearnRecorderStorage.QueryLearnRecorderResult queryLearnRecorderResult = new ILearnRecorderStorage.QueryLearnRecorderResult() {
		@Override
		public void onResult(List<LearnRecorder> list) {
			final LinkedList<String> mListItems = new LinkedList<String>();
			final List<OrderDetail> tempDetails = new ArrayList<OrderDetail>();
			float amount ;
			OrderInfo info;
			if (list != null) {
				for (LearnRecorder recoder : list) {
					try {
						Logger.debug(recoder.getInfo());
						final JSONObject jsonObj = new JSONObject(
								recoder.getInfo());
						info = new OrderInfo(jsonObj);
						final JSONArray jsonArr = new JSONArray(
								info.getProducts());
						// A record with products gets a header row first; the adapter draws rows
						// named time_label as a date heading from the record's create time.
						if (jsonArr.length() > 0) {
							OrderDetail details = new OrderDetail();
							details.setCreateTime(info.getCreateOn());
							details.setProductName("time_label");
							tempDetails.add(details);
						}
						// Running amount for the balance column. For type 10 it starts at minus
						// the record amount and each product adds its price; otherwise it starts
						// at the record amount and each product subtracts the smaller of its price
						// and that amount. Take a non-type-10 record of 30 with balance 100 and
						// products priced 10 and 20: the rows show 120, then 100.
						amount = info.getMoneyAmount();
						if (info.getTypes() == OrderDetail.ORDER_TYPE_IN)
						{
							amount = -amount;
						}
						for (int i = 0; i < jsonArr.length(); i++) {
							final OrderDetail details = new OrderDetail(
									(JSONObject) jsonArr.get(i));
							details.setCreateTime(info.getCreateOn());
							details.setMoneyAmount(info.getMoneyAmount());
							if (info.getTypes() == OrderDetail.ORDER_TYPE_IN){
								amount += details.getProductPrice();
							}else{
								if (details.getProductPrice() > details.getMoneyAmount())
								{
									amount -= details.getMoneyAmount();
								}else
								{
									amount -= details.getProductPrice();
								}
							}
								
							details.setUserAccount(info.getBlance() + amount );
							details.setTypes(info.getTypes());
							tempDetails.add(details);
						}
						mListItems.add(info.getOrderBatch());
					} catch (JSONException e) {
						// A record whose info or products text is not valid JSON is logged and
						// skipped; rows from the other records are kept.
						Logger.error(e.getMessage());
					}
				}
			}
			// One main-thread task updates the rows and the empty-state view together;
			// onRefreshComplete also ends the loading indicator that a pull started.
			TaskUtils.getMainExecutor().post(new Task() {
				@Override
				public void run() throws Exception {
					orderDetails.clear();
					orderDetails.addAll(tempDetails);
					// The empty-state view is hidden while rows exist and shown again by an empty
					// result.
					if (orderDetails.size() != 0)
						findViewById(R.id.deal_no_record)
								.setVisibility(View.GONE);
					else
						findViewById(R.id.deal_no_record)
								.setVisibility(View.VISIBLE);
					// Passes the same list object again; the adapter keeps that reference and
					// notifies the list view.
					adapters.setOrderDetails(orderDetails);
					refreshListView.onRefreshComplete();
				}
			});
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deal_title_back:
			finish();
			break;
		default:
			break;
		}
	}
}
