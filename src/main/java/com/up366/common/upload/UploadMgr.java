/*
 * Persists multipart upload jobs in the upload_info table and sends them one at a time.
 * addMultiPartPost saves the job, prunes rows whose finish_time is over 30 days old, and posts
 * runOnePendingTask to the serial executor; that task picks the row with status below 3 that has
 * the fewest tries and the oldest finish_time, marks it status 2 with its try count raised, and
 * uploads it through HttpMgr. The shared flag alreadyHasOneRunningTask stops another pick until
 * the upload's success or failure callback clears it. A success sets the row to the status
 * parseResult derives (3 leaves it out of later picks); both outcomes post an UploadEvent.
 */
package com.up366.common.upload;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.up366.common.bus.UploadEvent;
import com.up366.common.db.DbUtilsExt;
import com.up366.common.db.model.UploadDisplayInfo;
import com.up366.common.db.model.UploadInfo;
import com.up366.common.exception.NetException;
import com.up366.common.global.GB;
import com.up366.common.http.HttpMgr;
import com.up366.common.http.RequestParameters;
import com.up366.common.http.request.XhttpRequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskExecutor;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 多文件上传管理类（使用xutils）
 * 
 */
public class UploadMgr {

	/**
	 * Picking a row and marking it as in progress are both posted to this one executor.
	 */
	private static final TaskExecutor executor = TaskUtils.createSerialExecutor("uploadTask");
	private static final UploadMgr uploadMgr = new UploadMgr();
	/**
	 * Set just before a row is picked; cleared when no row is pending or when the upload callback
	 * fires. The offline early return never sets it.
	 */
	private boolean alreadyHasOneRunningTask = false;

	private UploadMgr() {

	}

	public static void addMultiPartPost(RequestParameters parameters, UploadDisplayInfo displayInfo) {

		uploadMgr.uploadFile(parameters, displayInfo);
	}

	private void uploadFile(RequestParameters parameters, final UploadDisplayInfo displayInfo) {

		final UploadInfo uploadInfo = new UploadInfo(parameters, displayInfo);
		// A non-empty display key becomes the task id, letting the caller's key identify the
		// stored row.
		if (!StringUtils.isEmptyOrNull(displayInfo.getKey())) {
			uploadInfo.setTaskId(displayInfo.getKey());
		}
		uploadInfo.setCreateTime(TimeUtils.getCurrentTimeInSeconds());

		saveInfoToDb(uploadInfo);
		clearInfoFromDb();

		runOnePendingTask();
	}

	private void runOnePendingTask() {
		executor.post(new Task() {
			@Override
			public void run() throws Exception {

				// The new row stays in the table and is picked up by a later run.
				if (alreadyHasOneRunningTask) {
					Logger.info("there is already one task running...");
					return;
				}

				if (!NetworkStatus.isConnected()) {
					Logger.info("network status is " + NetworkStatus.isConnected() + ", no need to run task");
					return;
				}

				alreadyHasOneRunningTask = true;

				// 取一条未完成的任务，按重试次数和完成时间排序
				String sql = "select * from upload_info where status < 3 order by try_count,finish_time limit 0,1";

				DbUtils dUtils = GB.getCallBack().getDbUtils();
				List<UploadInfo> infos = DbUtilsExt.findBySql(dUtils, UploadInfo.class, sql);
				UploadInfo uploadInfo = null;
				if (infos != null && infos.size() > 0) {
					uploadInfo = infos.get(0);
				}

				// Hands the pick to a second executor task; a null pick clears the flag there.
				postStorageTaskList(uploadInfo);
			}
		});
	}

	private void postStorageTaskList(final UploadInfo uploadInfo) {
		executor.post(new Task() {
			@Override
			public void run() throws Exception {

				if (uploadInfo == null) {
					Logger.info("there is no task need to run, exiting");
					alreadyHasOneRunningTask = false;
					return;
				}

				updateTaskStatusToDoing(uploadInfo);
			}
		});
	}

	private void updateTaskStatusToDoing(final UploadInfo uploadInfo) {
		// Status 2 is set before sending, so a failed upload keeps status 2 and the raised count,
		// and is retried after rows with fewer attempts.
		uploadInfo.setStatus(2);
		uploadInfo.setTryCount(uploadInfo.getTryCount() + 1);
		updateStatus(uploadInfo);

		runStorageTask(uploadInfo);
	}

	/**
	 * 尝试上传待上传列表中的数据
	 */
	public void trySendPendingTasks() {
		// Waits 3 seconds on the main executor, then schedules a pick only if the network is
		// connected.
		TaskUtils.getMainExecutor().postDelayed(new Task() {

			@Override
			public void run() throws Exception {
				if (NetworkStatus.isConnected()) {
					runOnePendingTask();
				}
			}
		}, 3 * 1000);
	}

	private void updateStatus(UploadInfo uploadInfo) {
		try {
			// Every update stamps finish_time, including the move to status 2, so the 30-day prune
			// acts on a row's last change rather than on its completion.
			uploadInfo.setFinishTime(TimeUtils.getCurrentTimeInSeconds());
			GB.getCallBack().getDbUtils().update(uploadInfo, "status", "finish_time", "try_count");
		} catch (Exception e) {
			Logger.error("update status error:" + e.getMessage(), e);

		}
	}

	/**
	 * 异步上传文件
	 * 
	 * @param uploadInfo
	 */
	@SuppressWarnings("unchecked")
	public void runStorageTask(UploadInfo uploadInfo) {

		// The request is rebuilt from the JSON stored in the row, so the upload depends only on
		// persisted data.
		RequestParameters requestParameters = JSON.parseObject(uploadInfo.getParamJsonString(), RequestParameters.class);
		final UploadDisplayInfo displayInfo = JSON.parseObject(uploadInfo.getDisplayJsonString(),
				UploadDisplayInfo.class);

		final Map<String, String> sPara = requestParameters.getParameters();
		final Map<String, String> fPara = requestParameters.getParametersOfFile();

		XhttpRequestCommon<String, String> request = new XhttpRequestCommon<String, String>() {

			@Override
			public void initParams(RequestParams params) {
				Iterator<String> it = sPara.keySet().iterator();
				while (it.hasNext()) {
					String key = it.next();
					params.addBodyParameter(key, sPara.get(key));
				}

				it = fPara.keySet().iterator();
				while (it.hasNext()) {
					String key = it.next();
					// File parameter values are paths; each becomes a File body part.
					params.addBodyParameter(key, new File(fPara.get(key)));
				}
			}

			@Override
			public String handleResponse(ResponseInfo<String> responseInfo) {
				return responseInfo.result;
			}

			@Override
			public void onFailure(NetException netException, String error) {
				Logger.error("upload error :" + netException.getMessage(), netException);
				// The row is not updated here; it keeps the status 2 and raised try count set
				// before sending.
				alreadyHasOneRunningTask = false;
				EventBusUtils.post(new UploadEvent(-1, error, displayInfo));
			}

			@Override
			public void onSuccess(String result) {
				// The status is 3 when the reply reports success and 2 otherwise, so a rejected
				// upload stays eligible for retry.
				int status = parseResult(result);
				alreadyHasOneRunningTask = false;
				uploadInfo.setStatus(status);
				updateStatus(uploadInfo);
				EventBusUtils.post(new UploadEvent(0, result, displayInfo));
			}
		};

		String url = displayInfo.getConfigUrl();
		HttpMgr.upload(url, request);
	}

	/**
	 * Accepts two reply shapes: {"result":{"code":0}} or {"result":0} give 3. A nested code of -9
	 * triggers a re-login and gives 2; any other code, a non-object reply or a parse error also
	 * gives 2.
	 */
	private int parseResult(String resultStr) {

		try {
			Object object = new JSONTokener(resultStr).nextValue();
			if (object instanceof JSONObject) {
				JSONObject root = (JSONObject) object;
				JSONObject result = root.optJSONObject("result");
				if (result != null) {
					int code = result.optInt("code", -1);
					switch (code) {
					case 0:
						return 3;
					case -9:// 重新登录
						GB.getCallBack().tokenInvalidReLogin();
						break;
					default:
						Logger.error("runStorageTask error: " + resultStr);
						break;
					}
				} else {
					int res = root.optInt("result", -1);
					if (res == 0) {
						return 3;
					} else {
						Logger.debug("runStorageTask error : responseContent [ " + resultStr + " ]");
					}
				}
			}
		} catch (JSONException e) {
			Logger.error(" parse upload json error" + e.getMessage(), e);
		}
		return 2;
	}

	/**
	 * 清除上传任务数据库里的完成了30天的数据
	 */
	private void clearInfoFromDb() {
		try {
			// 30 * 24 * 3600 is 2,592,000 seconds; requiring finish_time > 0 keeps rows that were
			// never stamped.
			WhereBuilder wBuilder = WhereBuilder.b("finish_time", "<",
					TimeUtils.getCurrentTimeInSeconds() - 30 * 24 * 3600).and("finish_time", ">", 0);
			GB.getCallBack().getDbUtils().delete(UploadInfo.class, wBuilder);

		} catch (com.lidroid.xutils.exception.DbException e) {
			Logger.error("clear upload info erorr" + e.getMessage(), e);
		}
	}

	/**
	 * A save failure is only logged; uploadFile still schedules a pick afterwards.
	 */
	private static void saveInfoToDb(UploadInfo uploadInfo) {
		try {
			GB.getCallBack().getDbUtils().saveOrUpdate(uploadInfo);
		} catch (com.lidroid.xutils.exception.DbException e) {
			Logger.error("save upload info error" + e.getMessage(), e);

		}
	}

}
