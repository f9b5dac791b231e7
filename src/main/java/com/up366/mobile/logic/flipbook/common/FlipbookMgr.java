/*
 * Fetches the book catalog and per-book chapter lists from the server through HttpMgrV10 and
 * caches them with BaseMgr's database helpers. Rows read back from the cache get their download
 * state filled in by NotBookUtils. It also turns a resource id into a download URL, MD5 and size
 * and queues the file with DownloadMgr. Exercise logs are first stored as tasks in ILogMgr and
 * then uploaded one at a time per log type. Each successful response marks its task complete and
 * starts the next pending task, so a chain runs until no task is left or a request fails.
 */
package com.up366.mobile.logic.flipbook.common;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.download.DownloadInfo;
import com.up366.common.download.DownloadMgr;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.PackageUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.Up366Application;
import com.up366.mobile.common.event_bus.ChaptersUpdate;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.db.model.flipbook.FlipBookInfo;
import com.up366.mobile.db.model.flipbook.LDXChapter;
import com.up366.mobile.db.model.flipbook.TreeChapterInfo;
import com.up366.mobile.logic.account.buystate.BuyStateUtil;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.mobile.logic.log.ExerciseLog;
import com.up366.mobile.logic.log.ILogMgr;
import com.up366.mobile.logic.log.LDXExerciseLog;
import com.up366.mobile.logic.log.MExerciseLog;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.BaseMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.service.MgrFactory;
import com.up366.mobile.logic.vcourse.bean.SourceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlipbookMgr extends BaseMgr implements IFlipbookMgr {

	public FlipbookMgr(MgrFactory factory) {
		super(factory);
	}

	/**
	 * Asynchronous. The switch runs inside the getSourceInfoFromWeb callback, so downloadInfo is
	 * changed only after the server answers.
	 */
	@Override
	public void toDownloadFileByResId(String resId, final DownloadInfo downloadInfo) {

		//通过resId 得到 downloadUrl
		getSourceInfoFromWeb(resId, new CommonCallBack<SourceInfo>(){
			@Override
			public void onResult(int code, String info, SourceInfo result) {
				switch (code) {
					// Code -203 only logs. downloadInfo is left as it was and no DownloadEvent is
					// posted.
					case -203:
						Logger.warn("toDownloadFileByResId : " + info);
						break;
					// Only code 0 reads result. The error path hands over a null result, so
					// reading it in any other branch would throw.
					case 0:
						downloadInfo.setDownloadUrl(result.getViewurl());
						downloadInfo.setFileMD5(result.getFilemd5());
						downloadInfo.setFilesize(result.getFilesize());
						// The MD5 and size are copied from the server reply and needCheck is set,
						// so the queued file carries these values for DownloadMgr.
						downloadInfo.setNeedCheck(true);
						DownloadMgr.addNewDownload(downloadInfo);
						Logger.debug("LLLLL - FlipbookMgr-toDownloadFileByResId() : " + JSON.toJSONString(downloadInfo));
						break;
					// Any other code, including network errors that come through onErrorResponse,
					// sets state -1 with the server message. It posts a DownloadEvent so listeners
					// see the failure for this downloadInfo.
					default:
						downloadInfo.setState(-1);
						downloadInfo.setInfo("资源获取失败:"+info);
						EventBusUtils.post(new DownloadEvent(downloadInfo));
						Logger.warn("资源获取失败." + info);
						break;
				}
			}
		});
	}

	//通过文件id获取SourceInfo
	private void getSourceInfoFromWeb(final String fileId, final CommonCallBack<SourceInfo> sResult) {
		// Reports both success and failure through sResult. On success the response is parsed
		// whatever the error code is, and the caller decides by the code. On failure the result is
		// null. A null sResult is allowed and skips the callback.
		HttpMgrV10.getString("getViewUrlByFileIdV10", new RequestCommon<String>() {
			@Override
			public void initParams(Map<String, String> requestParam) {
				requestParam.put("file_id", fileId);
			}
			@Override
			public String hanleResponse(ErrInfo e, String response) {
				SourceInfo sourceInfo = JSON.parseObject(response, SourceInfo.class);
				if(sResult!=null)
					sResult.onResult(e.getCode(), e.getInfo(), sourceInfo);
				// Returns null because the parsed value goes out through sResult, not through the
				// request's result.
				return null;
			}
			@Override
			public void onErrorResponse(ErrInfo error) {
				super.onErrorResponse(error);
				if(sResult!=null)
					sResult.onResult(error.getCode(), error.getInfo(), null);
			}
		});
	}

	@Override
	public void getFlipBookListDataFromNet(final IFlipbookMgr.flipBookListResult result) {
        // Requests a single page (pageNo 1) with pageSize 500, so one call asks for up to 500
        // books.
        HttpMgrV10.getString("getFlipbookOfAllV12", new RequestCommon<List<FlipBookInfo>>() {
            @Override
            public void initParams(Map<String, String> requestParam) {
				requestParam.put("pageSize", "500");
				requestParam.put("pageNo", "1");
            }
            @Override
            public List<FlipBookInfo> hanleResponse(ErrInfo e, String response) {
				// Each server row is turned into a FlipBookInfo database model, and its buy state
				// is set before saving.
				List<UrlFlipBookInfo> urlFlipBookList = JSON.parseArray(response,UrlFlipBookInfo.class);
				List<FlipBookInfo> flipBookList = new ArrayList<>();
				for(UrlFlipBookInfo urlFlipBookInfo:urlFlipBookList){
					FlipBookInfo info = urlFlipBookInfo.getFlipBookInfo();
					BuyStateUtil.initBuyState(info);
					flipBookList.add(info);
				}
				NotBookUtils.initFlipBookStatus(flipBookList);
				// The whole FlipBookInfo table is cleared before saving. Books the server no
				// longer returns disappear from the cache.
				deleteAll(FlipBookInfo.class);
                saveOrUpdateAll(flipBookList);
				// 更新刷新时间
				PreferenceUtils.putInt(
						"flip_book_refresh_time_" + ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid(),
						TimeUtils.getCurrentTimeInSeconds()
				);
				// The list is reloaded from the database rather than returned directly. That way
				// the min_version filter in getFlipBookListDataFromDB drops books this app version
				// may not show.
				List<FlipBookInfo> flipBooks = getFlipBookListDataFromDB();
				NotBookUtils.initFlipBookStatus(flipBooks);
				return flipBooks;
            }
            @Override
            public void onResponse(ErrInfo e, List<FlipBookInfo> flipBooks) {
				if (result != null) {
					result.onResult(flipBooks);
				}
            }
        });
	}

	@Override
	public List<FlipBookInfo> getFlipBookListDataFromDB() {
        int appVersion = PackageUtils.getVersionCode(Up366Application.getGlobalContext());
        // Keeps rows whose min_version is below appVersion + 1, that is at most the installed
        // version code. Example: version code 120 gives "min_version < 121", so a book needing 121
        // is left out.
        Selector selector = Selector.from(FlipBookInfo.class).where("min_version", "<", String.valueOf(appVersion+1));
        List<FlipBookInfo> flipBookList = findAll(selector);
		NotBookUtils.initFlipBookStatus(flipBookList);
		return flipBookList;
	}

	@Override
	public void getChaptersFromWeb(final String bookId) {
        // Results are not returned to the caller. Listeners learn of new data through a
        // ChaptersUpdate event. Chapters are saved with saveOrUpdateAll and no delete, so cached
        // chapters the server no longer lists stay in the table.
        HttpMgrV10.getString("getFlipbookOfChaptersV12", new RequestCommon<Integer>() {
            @Override
            public void initParams(Map<String, String> requestParam) {
				requestParam.put("bookId", bookId);
            }
            @Override
            public Integer hanleResponse(ErrInfo e, String response) {
                List<UrlTreeChapterInfo> urlChapters = JSON.parseArray(response, UrlTreeChapterInfo.class);
				List<TreeChapterInfo> chapters = new ArrayList<>();
                for (UrlTreeChapterInfo urlChapterInfo:urlChapters) {
					// Each converted chapter is given the bookId of the request.
					TreeChapterInfo info = urlChapterInfo.getTreeChapterInfo(bookId);
					chapters.add(info);
                }
                saveOrUpdateAll(chapters);
                return chapters.size();
            }

            @Override
            public void onResponse(ErrInfo e, Integer size) {
				// The event is posted only when at least one chapter was saved. An empty list
				// sends nothing.
				if (size > 0) {
					EventBusUtils.post(new ChaptersUpdate(bookId));
				}
            }
        });
	}

	@Override
	public List<TreeChapterInfo> getTreeChaptersFromDB(String bookId) {
		// Gives the cached chapters of one book, each with its download state taken from its
		// chapter check file.
		List<TreeChapterInfo> chapters = findAll(Selector.from(TreeChapterInfo.class).where("book_id", "=", bookId));
		NotBookUtils.initTreeChapterStatus(chapters);
        return chapters;
	}

	@Override
	public List<LDXChapter> getLDXChaptersFromDB(String bookId) {
		// Same query for LDXChapter rows. The state comes from initLDXTreeChapterStatus, which
		// checks whether the chapter file exists.
		List<LDXChapter> chapters = findAll(Selector.from(LDXChapter.class).where("book_id", "=", bookId));
		NotBookUtils.initLDXTreeChapterStatus(chapters);
		return chapters;
	}

	@Override
	public void submitExerlogToServer(ExerciseLog log) {
		// Only user type 1030410 goes on. For other users the log is neither stored nor sent.
		if (ContextMgr.getService(IAuthMgr.class).getStudentInfo()
				.getUserType() != 1030410) {
			Logger.info("not student type ...");
			return;
		}
		// The log is saved as a task before the chain starts. The upload then takes it from
		// ILogMgr through getOneTask instead of receiving it directly.
		ContextMgr.getService(ILogMgr.class).saveOneTask(log.getGuid(), log);
		submitExerciselogToServer();
	}

	@Override
	public void submitManyExerlogToServer(MExerciseLog log) {
		// Same user-type gate as above, for a multi-answer log.
		if (ContextMgr.getService(IAuthMgr.class).getStudentInfo()
				.getUserType() != 1030410) {
			Logger.info("not student type ...");
			return;
		}
		ContextMgr.getService(ILogMgr.class).saveOneTask(log.getGuid(), log);
		submitManyExerciselogToServer();
	}

	@Override
	public void submitManyExerlogToServer(LDXExerciseLog log) {
		// Same user-type gate, for an LDX log.
		if (ContextMgr.getService(IAuthMgr.class).getStudentInfo()
				.getUserType() != 1030410) {
			Logger.info("not student type ...");
			return;
		}
		ContextMgr.getService(ILogMgr.class).saveOneTask(log.getGuid(), log);
		submitLDXExerciselogToServer();
	}

	@Override
	public void submitExerciseLogOnNetworkChange() {
		submitExerciselogToServer();
		submitManyExerciselogToServer();
		submitLDXExerciselogToServer();
	}

	/**
	 * One link of the single-log upload chain. It takes one pending ExerciseLog, marks it running
	 * and sends it. It returns quietly when there is nothing left.
	 */
	private void submitExerciselogToServer() {
		final ExerciseLog log = ContextMgr.getService(ILogMgr.class).getOneTask(ExerciseLog.class);
		if (log == null) {
			Logger.debug("submit exercise task run over ...");
			return;
		}
		ContextMgr.getService(ILogMgr.class).updateStateRunning(log.getGuid());
        HttpMgrV10.getString("submitExerciseLogDataV10", new RequestCommon<String>() {

            @Override
            public void initParams(Map<String, String> requestParam) {
                requestParam.put("student_uuid", log.getStudId());
                requestParam.put("book_id", log.getBookId());
                requestParam.put("paper_id", log.getPaperId());
                requestParam.put("chapter_id", log.getChapterId());
                requestParam.put("question_id", log.getQuestionId());
                requestParam.put("answer", log.getAnswer());
                requestParam.put("result", "" + log.getResult());
                // The stored addTime is sent as a date-time string built by
                // TimeUtils.getDateTimeStringInSeconds.
                requestParam.put("add_time", TimeUtils.getDateTimeStringInSeconds(log.getAddTime()));
				requestParam.put("fragenummer", log.getFragenummer());
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
				// On a reply the task is marked complete, and the method calls itself for the next
				// task. Only one request per chain is in flight, and logs go out in the order
				// getOneTask hands them.
				ContextMgr.getService(ILogMgr.class).updateStateComplate(log.getGuid());
                Logger.debug("submitExerciseLogData " + e.getInfo() + " guid : " + log.getGuid());
                submitExerciselogToServer();
				return null;
            }

			@Override
			public void onErrorResponse(ErrInfo error) {
				Logger.warn("submit execise log error ...");
				// A failed request marks the task failed and does not continue the chain. The
				// remaining tasks wait for the next submit call or network change.
				ContextMgr.getService(ILogMgr.class).updateStatefailed(log.getGuid());
				super.onErrorResponse(error);
			}
		});
	}

	/**
	 * Multi-answer chain. It works like the single-log chain but POSTs the stored data as
	 * answerResult.
	 */
	private void submitManyExerciselogToServer() {
		final MExerciseLog log = ContextMgr.getService(ILogMgr.class).getOneTask(MExerciseLog.class);
		if (log == null) {
			Logger.debug("submit exercise task run over ...");
			return;
		}
		ContextMgr.getService(ILogMgr.class).updateStateRunning(log.getGuid());
        HttpMgrV10.postString("submitManyExerciseLogDataV10", new RequestCommon<String>() {

            @Override
            public void initParams(Map<String, String> requestParam) {
                requestParam.put("student_uuid", log.getStuUUID());
				// A random r is added to the query, so each request URL differs.
				requestParam.put("r", String.valueOf(Math.random()));
            }

            @Override
            public void initPostParams(Map<String, String> postParams) {
                postParams.put("answerResult", log.getData());
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
				ContextMgr.getService(ILogMgr.class).updateStateComplate(log.getGuid());
				Logger.debug("submitManyExerciseLogData " + e.getInfo() + " guid : " + log.getGuid());
                submitManyExerciselogToServer();
				return null;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
				ContextMgr.getService(ILogMgr.class).updateStatefailed(log.getGuid());
                Logger.warn("submit execise log error " + log.toString());
                super.onErrorResponse(error);
            }
        });
	}

	/**
	 * LDX chain. It POSTs the stored data as actionsLog and has the same complete-then-next order.
	 */
	private void  submitLDXExerciselogToServer() {
		final LDXExerciseLog log = ContextMgr.getService(ILogMgr.class).getOneTask(LDXExerciseLog.class);
		if (log == null) {
			Logger.debug("submit ldx exercise task run over ...");
			return;
		}
		ContextMgr.getService(ILogMgr.class).updateStateRunning(log.getGuid());
		HttpMgrV10.postString("uploadActionsLogV10", new RequestCommon<String>() {
			@Override
			public void initParams(Map<String, String> requestParam) {
				requestParam.put("r", String.valueOf(Math.random()));
			}

			@Override
			public void initPostParams(Map<String, String> postParams) {
				postParams.put("actionsLog", log.getData());
			}

			@Override
			public String hanleResponse(ErrInfo e, String response) {
				Logger.debug("submit ldx execise log result:" + response);
				ContextMgr.getService(ILogMgr.class).updateStateComplate(log.getGuid());
				Logger.debug("submitLDXExerciselogToServer success guid : " + log.getGuid());
				submitLDXExerciselogToServer();
				return null;
			}

			@Override
			public void onErrorResponse(ErrInfo error) {
				// Failure marks the task failed and ends this chain.
				ContextMgr.getService(ILogMgr.class).updateStatefailed(log.getGuid());
				Logger.warn("submit ldx execise log error  code: " + error.getCode() + " - " + error.toString());
			}
		});
	}

	@Override
	public int countChapters(String bookId) {
		// Counts cached TreeChapterInfo rows for the book. LDXChapter rows are not counted here.
		return count(Selector.from(TreeChapterInfo.class).where("book_id", "=", bookId));
	}

}
