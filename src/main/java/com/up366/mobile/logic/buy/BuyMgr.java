/*
 * Places and pays orders against the account balance over HttpMgr posts, and builds the recharge
 * page address. addProductToOrder and payProduct each first check that the service address is
 * known. Each then posts the form and turns the JSON answer into an OrderBackResult or
 * PayBackResult. The result reaches the caller through postOrderResult or postPayResult on the
 * main executor. Failures come back as codes rather than exceptions: an unknown address becomes
 * -101 and a failed request -100.
 */
package com.up366.mobile.logic.buy;

import com.up366.common.StringUtils;
import com.up366.mobile.common.http.HttpParameters;
import com.up366.common.log.Logger;
import com.up366.mobile.common.task.Task;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.BaseMgr;
import com.up366.mobile.logic.ServiceFactory;
import com.up366.mobile.logic.http.HttpJsonResponseHandler;
import com.up366.mobile.logic.http.HttpMgr;
import com.up366.mobile.logic.http.HttpMgrUtils;
import com.up366.mobile.logic.http.HttpPostTaskInfo;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

import java.util.Map;

public class BuyMgr extends BaseMgr implements IBuyMgr {

	public BuyMgr(ServiceFactory factory) {
		super(factory);
	}

	@Override
	public void addProductToOrder(final ProductInfo info, final OrderResult result) {
		// Without a configured address nothing is posted; the caller still gets its answer, as
		// code -101, through the main executor.
		if (HttpMgrUtils.getServiceAddress(HttpMgrUtils.getMobileCreateOrderUrl) == null) {
			postOrderResult(result, new OrderBackResult(-101, ""));
			return;
		}
		HttpMgr.post(new HttpPostTaskInfo(HttpMgrUtils.getMobileCreateOrderUrl) {
			@Override
			public void initParameters(HttpParameters parameters) {
				// A recharge that finishes a pending order names only its batch.
				if (!StringUtils.isEmptyOrNull(info.getBatchId())) {
					parameters.addParameter("batchId", info.getBatchId());
				} else {
					parameters.addParameter("productId", info.getProductId());
					parameters.addParameter("spId", info.getSpid());
				}
			}
		}, new HttpJsonResponseHandler() {
			@Override
			public void onJsonResponse(String jsonContent) throws Exception {
				postOrderResult(result, new OrderBackResult(new JSONObject(jsonContent)));
			}

			@Override
			public void onErrorInThreadPool(Exception e, HttpResponse response) {
				Logger.error("addProductToOrder", e);
				// A failed request is logged and reported as code -100 with empty info.
				postOrderResult(result, new OrderBackResult(-100, ""));
			}
		});
	}

	@Override
	public void payProduct(final String batchId, final String couponId, final PayResult result) {
		if (HttpMgrUtils.getServiceAddress(HttpMgrUtils.getMobilePayOrderUrl) == null) {
			postPayResult(result, new PayBackResult(-101, ""));
			return;
		}
		HttpMgr.post(new HttpPostTaskInfo(HttpMgrUtils.getMobilePayOrderUrl) {
			@Override
			public void initParameters(HttpParameters parameters) {
				parameters.addParameter("batchId", batchId);
				parameters.addParameter("couponId", couponId);
			}
		}, new HttpJsonResponseHandler() {
			@Override
			public void onJsonResponse(String jsonContent) throws Exception {
				postPayResult(result, new PayBackResult(new JSONObject(jsonContent)));
			}

			@Override
			public void onErrorInThreadPool(Exception e, HttpResponse response) {
				Logger.error("payProduct", e);
				postPayResult(result, new PayBackResult(-100, ""));
			}
		});
	}

	@Override
	public String getRechargeUrl(int money) {
		HttpParameters parameters = new HttpParameters();
		parameters.addParameter("money", String.valueOf(money));
		// Signs the amount into the recharge address as a parameter, e.g. 50 is sent as money=50.
		return HttpMgrUtils.getUrlWithSecurityKey(HttpMgrUtils.getClientRechargeUrl, parameters);
	}

	@Override
	public Map<String, String> getHeadersMap() {
		return HttpMgrUtils.getDefaultHeaders().getHeaderPairs();
	}

	private void postOrderResult(final OrderResult result, final OrderBackResult backResult) {
		// Results are posted rather than called directly so the callback runs on the main executor
		// whichever thread produced them, including the early -101 path on the caller's own
		// thread.
		TaskUtils.getMainExecutor().post(new Task() {
			@Override
			public void run() throws Exception {
				result.onResult(backResult);
			}
		});
	}

	private void postPayResult(final PayResult result, final PayBackResult backResult) {
		TaskUtils.getMainExecutor().post(new Task() {
			@Override
			public void run() throws Exception {
				result.onResult(backResult);
			}
		});
	}
}
