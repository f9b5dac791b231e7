/*
 * Bridges the study page's web content to native Android features, with each public method exposed
 * to page scripts through @JavascriptInterface. Nearly every method logs its arguments and hands
 * the work to a helper. Some helpers are taken from the owning V6ExerciseView or StudyActivity and
 * shared with them, such as the task log, event registration, recording, audio, photo and headset
 * helpers. The others are built in the constructor for this instance only. Page scripts call these
 * methods on a background bridge thread, so calls that touch views are re-posted with
 * TaskUtils.postMainTask. Results return either as a method's return value or later through
 * webView.callJSMethod callbacks such as onSubmitTask, onDoneCorrect, onOCRFinished and
 * questionfeedbackupload.
 */
package com.up366.mobile.book.jsinterface;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.exercise.js.TakePhotoHelper;
import com.up366.mobile.book.helper.AppInfoHelper;
import com.up366.mobile.book.helper.BookTaskLogHelper;
import com.up366.mobile.book.helper.ClipBoardHelper;
import com.up366.mobile.book.helper.DataHelper;
import com.up366.mobile.book.helper.HeadsetHelper;
import com.up366.mobile.book.helper.InputHelper;
import com.up366.mobile.book.helper.JSUploadFileHelper;
import com.up366.mobile.book.helper.LocalMediaHelper;
import com.up366.mobile.book.helper.MuxAVHelper;
import com.up366.mobile.book.helper.ShareHelper;
import com.up366.mobile.book.helper.TaskUploadStatusHelper;
import com.up366.mobile.book.helper.V6AudioHelper;
import com.up366.mobile.book.helper.V6ExerciseOpenHelper;
import com.up366.mobile.book.helper.V6HttpHelper;
import com.up366.mobile.book.helper.V6PageInfoHelper;
import com.up366.mobile.book.helper.V6RecordHelper;
import com.up366.mobile.book.helper.V6RegisterHelper;
import com.up366.mobile.book.helper.V6VideoHelper;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.model.ChapterInfo;
import com.up366.mobile.book.studyviews.view.V6ExerciseView;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.compat.FeedbackTaskRecord;
import com.up366.mobile.common.event.TaskCompletedEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.onlinelog.ActionLogRecord;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.views.OralFeedbackDialog;
import com.up366.mobile.course.task.model.CoursePageCountHolder;
import com.up366.mobile.user.account.login.AccountLoginActivity;

import java.util.Map;
import java.util.UUID;

/**
* 练习页面JS接口,注意提供给JS的方法不要使用混淆, 否则会导致JS异常
*/
@SuppressWarnings({"unused", "RedundantSuppression"})
public class JSInterfaceV6 {
	private final StudyActivity context;
	private final StudyPageWebView webView;
	private final BookTaskLogHelper bookTaskLogHelper;
	// Taken from the exercise view, so the events registered here are the ones that view
	// dispatches and that closePage clears.
	private final V6RegisterHelper registerHelper;
	private final InputHelper inputHelper;
	private final V6PageInfoHelper pageInfoHelper;
	// Created fresh for this interface. It is not exerciseView.dataHelper, which is what the video
	// and mux helpers receive. saveData, loadData and uploads therefore work against this
	// instance's store only.
	private final DataHelper dataHelper;
	private final V6RecordHelper recordHelper;
	private final V6AudioHelper audioHelper;
	// The only public field. Outside code can reach the video helper that this interface builds.
	public final  V6VideoHelper videoHelper;
	private final V6HttpHelper httpHelper;
	private final V6ExerciseOpenHelper openHelper;
	private final CatalogPage page;
	private final AppInfoHelper appInfoHelper;
	private final V6ExerciseView exerciseView;
	private final int position; // 页面位置, 打开新页面时传入
	private final ShareHelper shareHelper;
	private final LocalMediaHelper localMediaHelper;
	private final MuxAVHelper muxAVHelper;
	private final JSUploadFileHelper uploadFileHelper;
	private final TakePhotoHelper takePhotoHelper;
	private final HeadsetHelper headsetHelper;

	// The field order matters because several helpers are built from earlier fields. webView must
	// be set before the input, http, app-info and mux helpers are created. registerHelper must be
	// set before localMediaHelper and muxAVHelper, which receive this.registerHelper.
	public JSInterfaceV6(StudyActivity context, V6ExerciseView exerciseView, CatalogPage page, int position) {
		this.context = context;
		this.exerciseView = exerciseView;
		this.webView = exerciseView.webView;
		this.page = page;
		this.position = position;
		this.bookTaskLogHelper = exerciseView.bookTaskLogHelper;
		this.registerHelper = exerciseView.registerHelper;
		// Helpers built here with new are owned by this interface. Helpers copied from
		// exerciseView or context are shared, so their state is visible to the rest of the study
		// screen.
		this.inputHelper = new InputHelper(webView);
		this.pageInfoHelper = new V6PageInfoHelper(context, page);
		this.dataHelper = new DataHelper();
		this.recordHelper = exerciseView.recordHelper;
		this.audioHelper = exerciseView.audioHelper;
		// The video helper gets exerciseView.dataHelper rather than this.dataHelper, so video
		// state lives with the exercise view.
		this.videoHelper = new V6VideoHelper(context, exerciseView, exerciseView.webView, exerciseView.dataHelper, page);
		this.httpHelper = new V6HttpHelper(webView);
		this.openHelper = new V6ExerciseOpenHelper(context);
		this.appInfoHelper = new AppInfoHelper(context, webView);
		this.shareHelper = new ShareHelper(context);
		this.localMediaHelper = new LocalMediaHelper(context, this.registerHelper);
		this.muxAVHelper = new MuxAVHelper(context, this.webView, exerciseView.dataHelper, page, this.registerHelper);
		this.uploadFileHelper = new JSUploadFileHelper(dataHelper);
		this.takePhotoHelper = context.takePhotoHelper;
		this.headsetHelper = context.headsetHelper;
	}

	/**
	 * 获取客户端信息
	 *
	 * @return json字符串<br>
	 */
	@JavascriptInterface
	public String getClientInfo() {
		Logger.info("TAG - JSInterfaceV6 - getClientInfo - ");
		return appInfoHelper.getClientInfo();
	}

	// Audio calls are keyed by the page-chosen audioPlayerId. Unlike most of the video calls
	// below, they run directly on the bridge thread without being posted to the main thread.
	@JavascriptInterface
	public int playAudio(String audioPlayerId, String mediaSource, int mode, int seek) {
		Logger.info("TAG - JSInterfaceV6 - playAudio - audioPlayerId = [" + audioPlayerId + "], mediaSource = [" + mediaSource + "], mode = [" + mode + "], seek = [" + seek + "]");
		return audioHelper.playAudio(audioPlayerId, mediaSource, mode, seek);
	}

	@JavascriptInterface
	public int playAudioWithParams(String params) {
		Logger.info("TAG - JSInterfaceV6 - playAudioWithParams - params = [" + params + "]");
		return audioHelper.playAudioWithParams(params);
	}

	@JavascriptInterface
	public int getAudioCurrentTime(String audioPlayerId) {
		// The time is read before the log line so that the logged value is exactly the one
		// returned to the page.
		final int time = audioHelper.getCurrentTime(audioPlayerId);
		Logger.debug("TAG - JSInterfaceV6 - getAudioCurrentTime - audioPlayerId = [" + audioPlayerId + "], time = [" + time + "]");
		return time;
	}

	@JavascriptInterface
	public void seekPlayAudio(String audioPlayerId, int position) {
		Logger.info("TAG - JSInterfaceV6 - seekPlayAudio - audioPlayerId = [" + audioPlayerId + "], position = [" + position + "]");
		audioHelper.seekPlay(audioPlayerId, position);
	}

	@JavascriptInterface
	public void pausePlayAudio(String audioPlayerId) {
		Logger.info("TAG - JSInterfaceV6 - pausePlayAudio - audioPlayerId = [" + audioPlayerId + "]");
		audioHelper.pausePlay(audioPlayerId);
	}

	@JavascriptInterface
	public void resumePlayAudio(String audioPlayerId) {
		Logger.info("TAG - JSInterfaceV6 - resumePlayAudio - audioPlayerId = [" + audioPlayerId + "]");
		audioHelper.resumePlaying(audioPlayerId);
	}

	@JavascriptInterface
	public void stopPlayAudio(String audioPlayerId) {
		Logger.info("TAG - JSInterfaceV6 - stopPlayAudio - audioPlayerId = [" + audioPlayerId + "]");
		audioHelper.stopPlay(audioPlayerId);
	}

	@JavascriptInterface
	public void setVolume(String audioPlayerId, int volume) {
		Logger.info("TAG - JSInterfaceV6 - setVolume - audioPlayerId = [" + audioPlayerId + "], volume = [" + volume + "]");
		audioHelper.setVolume(audioPlayerId, volume);
	}

	/**
	 * 提交页面子元素属性信息
	 *
	 * @param answer 子元素属性json字符串
	 */
	@JavascriptInterface
	public void submitEleAttr(String answer) {
		Logger.info("TAG - JSInterfaceV6 - submitEleAttr - answer = [" + answer + "]");
		this.bookTaskLogHelper.submitEleAttr(page, answer);
	}

	/**
	 * 返回随机唯一ID
	 * @return ID字符串
	 */
	@JavascriptInterface
	public String getUUID() {
		Logger.info("TAG - JSInterfaceV6 - getUUID - ");
		// A random UUID is 36 characters with four hyphens. Removing the hyphens returns a
		// 32-character hex string, for example 550e8400e29b41d4a716446655440000.
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

	@JavascriptInterface
	public void showIMM(boolean show) {
		Logger.info("TAG - JSInterfaceV6 - showIMM - show = [" + show + "]");
		inputHelper.showIMM(show);
	}

	/**
	 * 提交TASK, 总分固定为100
	 *
	 * @param taskId  任务ID
	 * @param taskNo  任务编码
	 * @param score   任务得分
	 */
	@JavascriptInterface
	public void submitTask(String taskId, String taskNo, float score) {
		Logger.info("TAG - JSInterfaceV6 - submitTask - taskId = [" + taskId + "], taskNo = [" + taskNo + "], score = [" + score + "]");
		// The total score passed to the helper is fixed at 100. A page reporting score 85 is
		// therefore recorded as 85 out of 100.
		this.bookTaskLogHelper.submitTask(taskId, taskNo, score, 100, this.page);
	}

	/**
	 * 提交TASK, 任务加入上传队列后回调到JS方法(onSubmitTask)
	 *
	 * @param jsonStr 提交的json数据
	 */
	@JavascriptInterface
	public void submitTaskV1(String jsonStr) {
		Logger.info("TAG - JSInterfaceV6 - submitTaskV1 - jsonStr = [" + jsonStr + "]");
		// The task is submitted first, then the callback is stored. The callback is a static field
		// of BookTaskLogHelper, so it is shared by every instance and holds whichever page set it
		// most recently.
		this.bookTaskLogHelper.submitTaskV1(jsonStr, this.page);
		BookTaskLogHelper.addingUploadTaskCallback = () -> {
			// The reply is built by string concatenation. The page receives an object literal
			// holding only this page's taskId, for example onSubmitTask({"taskId":"t1"}).
			this.webView.callJSMethod("onSubmitTask({\"taskId\":\"" + page.obj.getTaskId() + "\"})" );
		};
	}

	/**
	 * 跳转到下一页, 空实现, 仅记录日志
	 */
	@JavascriptInterface
	public void callNextPage() {
		Logger.info("TAG - JSInterfaceV6 - callNextPage - ");
	}

	/**
	 * 获取页面ID
	 *
	 * @return 页面ID
	 */
	@JavascriptInterface
	public String getPageIds() {
		Logger.info("TAG - JSInterfaceV6 - getPageIds - ");
		return this.pageInfoHelper.getPageIds();
	}

	/**
	 * 获取当前bookId
	 *
	 * @return 当前bookId
	 */
	@JavascriptInterface
	public String getBookId() {
		Logger.info("TAG - JSInterfaceV6 - getBookId - ");
		// Reads directly from the page's chapter info, with no helper involved.
		return this.page.obj.getBookId();
	}

	/**
	 * 上报页面子元素信息, 仅记录日志
	 *
	 * @param taskId      任务ID
	 * @param elementId   子元素ID
	 * @param elementType 子元素类型
	 */
	@JavascriptInterface
	public void submitPageEleInfo(String taskId, String elementId, int elementType) {
		Logger.info("TAG - JSInterfaceV6 - submitPageEleInfo - taskId = [" + taskId + "], elementId = [" + elementId + "], elementType = [" + elementType + "]");
	}

	/**
	 * 保存数据
	 *
	 * @param data   要保存的数据
	 * @param dataId 数据的key
	 */
	@JavascriptInterface
	public void saveData(String data, String dataId) {
		Logger.info("TAG - JSInterfaceV6 - saveData - dataId = [" + dataId + "], data = [" + data + "]");
		// The script passes data first and key second, but the helper takes key first. That is why
		// the arguments are swapped here.
		this.dataHelper.saveData(dataId, data);
	}

	/**
	 * 加载数据
	 *
	 * @param dataId 保存时的key
	 * @return 保存的数据
	 */
	@JavascriptInterface
	public String loadData(String dataId) {
		Logger.info("TAG - JSInterfaceV6 - loadData - dataId = [" + dataId + "]");
		return this.dataHelper.loadData(dataId);
	}

	/**
	 * 读取当前页面子元素的JSON数据
	 *
	 * @return json字符串
	 */
	@JavascriptInterface
	public String loadPageInfo() {
		Logger.info("TAG - JSInterfaceV6 - loadPageInfo - ");
		return this.pageInfoHelper.loadPageInfo();
	}

	/**
	 * 显示提示
	 *
	 * @param msg 提示消息字符串
	 */
	@JavascriptInterface
	public void toast(String msg) {
		Logger.info("TAG - JSInterfaceV6 - toast - msg = [" + msg + "]");
		ToastPopupUtil.show(this.context, msg);
	}

	/**
	 * 设置是否隐藏返回按钮
	 *
	 * @param isHide 是否隐藏
	 */
	@JavascriptInterface
	public void hideBackBtn(final boolean isHide) {
		Logger.info("TAG - JSInterfaceV6 - hideBackBtn - isHide = [" + isHide + "]");
		// The flag is inverted because the title bar API takes "show" rather than "hide":
		// hideBackBtn(true) becomes showBack(false). The call is posted because it changes a view.
		TaskUtils.postMainTask(() -> this.context.titleBar.showBack(!isHide));
	}

	/**
	 * 显示输入框
	 *
	 * @param oldText 原来的文字
	 * @param tip     提示
	 */
	@JavascriptInterface
	public void showInput(final String oldText, final String tip) {
		Logger.info("TAG - JSInterfaceV6 - showInput - oldText = [" + oldText + "], tip = [" + tip + "]");
		// The input UI is shown on the main thread, while this method returns to the script at
		// once.
		TaskUtils.postMainTask(() -> this.inputHelper.showInput(oldText, tip));
	}

	/**
	 * 判断用户是否已经登录并验证有效
	 */
	@JavascriptInterface
	public boolean isAuthed() {
		Logger.info("TAG - JSInterfaceV6 - isAuthed - ");
		// The check is answered by the global Auth state rather than anything held by this page.
		return Auth.isAuth();
	}

	/**
	 * @return 用户类型
	 */
	@JavascriptInterface
	public int getUserType() {
		Logger.info("TAG - JSInterfaceV6 - getUserType - ");
		return Auth.getUserInfo().getUtype();
	}

	/**
	 * 获取用户信息
	 */
	@JavascriptInterface
	public String getUserInfo() {
		Logger.info("TAG - JSInterfaceV6 - getUserInfo - ");
		return this.appInfoHelper.getUserInfo();
	}

	/**
	 * 开始录音
	 * recordId: 录音标记
	 * netFile: 网络录音文件
	 * recordType: 录音类型
	 */
	@JavascriptInterface
	public void startRecord(String recordId, String netFile, int recordType) {
		Logger.info("TAG - JSInterfaceV6 - startRecord - recordId = [" + recordId + "], netFile = [" + netFile + "], recordType = [" + recordType + "]");
		// Recording is delegated to the recorder shared with the exercise view. A recordId started
		// here can later be ended, read or deleted through endRecord, getAsecResult and
		// delAsecResult.
		this.recordHelper.startRecord(recordId, netFile, recordType);
	}

	/**
	 * 开启录音, 支持自定义录音配置
	 *
	 * @param params 参数json字符串
	 */
	@JavascriptInterface
	public void startRecordWithParams(String params) {
		Logger.info("TAG - JSInterfaceV6 - startRecordWithParams - params = [" + params + "]");
		this.recordHelper.startRecordWithParams(params);
	}

	/**
	 * 开启录音(V2)
	 * @param params 参数json字符串
	 */
	@JavascriptInterface
	public void startRecordWithParamsV2(String params) {
		Logger.info("TAG - startRecordWithParamsV2 - params = [" + params + "]");
		this.recordHelper.startRecordWithParamsV2(params);
	}

	/**
	 * 结束录音
	 *
	 * @param recordId 录音ID
	 */
	@JavascriptInterface
	public void endRecord(String recordId) {
		Logger.info("TAG - JSInterfaceV6 - endRecord - recordId = [" + recordId + "]");
		this.recordHelper.endRecord(recordId);
	}

	/**
	 * 播放资源视频
	 *
	 * @param videoSrc 视频地址
	 */
	@JavascriptInterface
	public void playResVedio(String videoSrc) {
		Logger.info("TAG - JSInterfaceV6 - playResVedio - videoSrc = [" + videoSrc + "]");
		videoHelper.playResVedio(videoSrc);
	}

	/**
	 * 读取录音结果
	 * @param recordId 录音ID
	 * @return 录音结果
	 */
	@JavascriptInterface
	public String getAsecResult(String recordId) {
		Logger.info("TAG - JSInterfaceV6 - getAsecResult - recordId = [" + recordId + "]");
		return this.recordHelper.getAsecResult(recordId);
	}

	/**
	 * 根据录音id 删除录音文件
	 * @param recordId 标记一条录音和评测结果
	 * @return 固定返回0
	 */
	@JavascriptInterface
	public int delAsecResult(String recordId) {
		Logger.info("TAG - JSInterfaceV6 - delAsecResult - recordId = [" + recordId + "]");
		// The helper's outcome is not inspected, and the page receives 0 whatever happened.
		this.recordHelper.deleteByRecordId(recordId);
		return 0;
	}

	/**
	 * 初始化一个视频播放控件
	 *
	 * @param videoPlayerId   JS视频播放ID
	 * @param left            播放界面左侧位置
	 * @param top             播放界面顶部位置
	 * @param width           播放界面宽度
	 * @param height          播放界面高度
	 * @param poster          播放前海报预览图
	 * @param videoSrc        播放路径
	 * @param tips            提示语
	 */
	@JavascriptInterface
	public void initVedioView(String videoPlayerId, int left, int top, int width, int height, String poster, String videoSrc, String tips) {
		Logger.info("TAG - JSInterfaceV6 - initVedioView - videoPlayerId = [" + videoPlayerId + "], left = [" + left + "], top = [" + top + "], width = [" + width + "], height = [" + height + "], poster = [" + poster + "], videoSrc = [" + videoSrc + "], tips = [" + tips + "]");
		// Creating and placing the player view must happen on the main thread. The bridge call
		// therefore returns before the view exists, and an immediate isShowVideo() may not yet see
		// it.
		TaskUtils.postMainTask(() -> videoHelper.initVideoView(videoPlayerId, left, top, width, height, poster, videoSrc, tips));
	}

	/**
	 * 初始化一个新的视频播放控件
	 *
	 * @param videoPlayerId JS视频播放ID
	 * @param fileId        文件ID
	 * @param videoSrc      播放路径
	 */
	@JavascriptInterface
	public void initNewVedioView(String videoPlayerId, int left, int top, int width, int height, String poster, String fileId, String videoSrc, String tips) {
		Logger.info("TAG - JSInterfaceV6 - initNewVedioView - videoPlayerId = [" + videoPlayerId + "], left = [" + left + "], top = [" + top + "], width = [" + width + "], height = [" + height + "], poster = [" + poster + "], fileId = [" + fileId + "], videoSrc = [" + videoSrc + "], tips = [" + tips + "]");
		// Same flow as initVedioView, with an extra fileId forwarded to the helper.
		TaskUtils.postMainTask(() -> videoHelper.initNewVideoView(videoPlayerId, left, top, width, height, poster, fileId, videoSrc, tips));
	}

	/**
	 * 判断视频控件是否存在
	 *
	 * @return true -视频控件存在, false -视频控件不存在
	 */
	@JavascriptInterface
	public boolean isShowVideo() {
		Logger.info("TAG - JSInterfaceV6 - isShowVideo - ");
		// This overload takes no arguments and returns whether a player exists. The two-argument
		// overload with the same name changes visibility instead.
		return videoHelper.isShowVideo();
	}

	/**
	 * 显示/隐藏播放控件
	 *
	 * @param videoPlayerId 视频唯一标识
	 * @param showFlag      false -需要隐藏, true -需要显示
	 */
	@JavascriptInterface
	public void isShowVideo(String videoPlayerId, boolean showFlag) {
		Logger.info("TAG - JSInterfaceV6 - isShowVideo - videoPlayerId = [" + videoPlayerId + "], showFlag = [" + showFlag + "]");
		TaskUtils.postMainTask(()-> videoHelper.setVisiable(showFlag));
	}

	/**
	 * 静音播放视频
	 *
	 * @param videoPlayerId JS中播放视频的Id
	 * @param muteFlag      true -视频静音, false -视频不静音
	 */
	@JavascriptInterface
	public void setVideoMute(String videoPlayerId, boolean muteFlag) {
		Logger.info("TAG - JSInterfaceV6 - setVideoMute - videoPlayerId = [" + videoPlayerId + "], muteFlag = [" + muteFlag + "]");
		// Runs on the bridge thread, unlike the pause, resume, start and stop calls, which are
		// posted.
		videoHelper.setVideoMute(videoPlayerId, muteFlag);
	}

	/**
	 * 视频截图
	 *
	 * @param videoPlayerId JS中播放视频的Id
	 * @return 截图结果
	 */
	@JavascriptInterface
	public String getVideoImage(String videoPlayerId) {
		Logger.info("TAG - JSInterfaceV6 - getVideoImage - videoPlayerId = [" + videoPlayerId + "]");
		// Returns synchronously on the bridge thread. The string the page gets is whatever the
		// helper produces for that player.
		return this.videoHelper.getVideoImage(videoPlayerId);
	}

	/**
	 * 暂停视频播放
	 *
	 * @param videoPlayerId JS中播放视频的Id
	 */
	@JavascriptInterface
	public void pausePlayVideo(String videoPlayerId) {
		Logger.info("TAG - JSInterfaceV6 - pausePlayVideo - videoPlayerId = [" + videoPlayerId + "]");
		TaskUtils.postMainTask(() -> videoHelper.pausePlayVideo(videoPlayerId));
	}

	/**
	 * 恢复暂停的视频
	 *
	 * @param videoPlayerId JS中播放视频的Id
	 */
	@JavascriptInterface
	public void resumePlayVideo(String videoPlayerId) {
		Logger.info("TAG - JSInterfaceV6 - resumePlayVideo - videoPlayerId = [" + videoPlayerId + "]");
		TaskUtils.postMainTask(() -> videoHelper.resumePlayVideo(videoPlayerId));
	}

	/**
	 * 手动播放视频
	 *
	 * @param videoPlayerId JS中播放视频的Id
	 */
	@JavascriptInterface
	public void startPlayVideo(String videoPlayerId) {
		Logger.info("TAG - JSInterfaceV6 - startPlayVideo - videoPlayerId = [" + videoPlayerId + "]");
		TaskUtils.postMainTask(() -> videoHelper.startPlayVideo(videoHelper));
	}

	/**
	 * 停止视频播放
	 *
	 * @param videoPlayerId JS中播放视频的Id
	 */
	@JavascriptInterface
	public void stopPlayVideo(String videoPlayerId) {
		Logger.info("TAG - JSInterfaceV6 - stopPlayVideo - videoPlayerId = [" + videoPlayerId + "]");
		TaskUtils.postMainTask(() -> videoHelper.stopPlayVideo(videoPlayerId));
	}

	/**
	 * 获取视频的当前时间
	 *
	 * @param videoPlayerId JS中播放视频的Id
	 * @return 当前播放时间
	 */
	@JavascriptInterface
	public int getVideoCurrentTime(String videoPlayerId) {
		Logger.info("TAG - JSInterfaceV6 - getVideoCurrentTime - videoPlayerId = [" + videoPlayerId + "]");
		// Both time queries are answered synchronously, so the page can read them in the same
		// script turn.
		return this.videoHelper.getVideoCurrentTime(videoPlayerId);
	}

	/**
	 * 获取视频时长
	 *
	 * @param videoPlayerId JS中播放视频的Id
	 * @return 视频长度
	 */
	@JavascriptInterface
	public int getVideoDuration(String videoPlayerId) {
		Logger.info("TAG - JSInterfaceV6 - getVideoDuration - videoPlayerId = [" + videoPlayerId + "]");
		return this.videoHelper.getVideoDuration(videoPlayerId);
	}

	/**
	 * 激活视频控件
	 *
	 * @param videoPlayerId JS中播放视频的Id
	 * @param enableFlag    是否需要激活
	 */
	@JavascriptInterface
	public void activeVideoControl(String videoPlayerId, boolean enableFlag) {
		Logger.info("TAG - JSInterfaceV6 - activeVideoControl - videoPlayerId = [" + videoPlayerId + "], enableFlag = [" + enableFlag + "]");
		TaskUtils.postMainTask(() -> videoHelper.activeVideoControl(enableFlag));
	}

	/**
	 * 显示/隐藏视频控制Button
	 *
	 * @param videoPlayerId 视频Id
	 * @param enableFlag    是否需要显示
	 */
	@JavascriptInterface
	public void setVideoControlVisible(String videoPlayerId, boolean enableFlag) {
		Logger.info("TAG - JSInterfaceV6 - setVideoControlVisible - videoPlayerId = [" + videoPlayerId + "], enableFlag = [" + enableFlag + "]");
		TaskUtils.postMainTask(() -> videoHelper.setVideoControlVisible(videoPlayerId, enableFlag));
	}

	/**
	 * 手动触发重传任务并触发队列<br>
	 */
	@JavascriptInterface
	public void manualUploadTask() {
		Logger.info("TAG - JSInterfaceV6 - manualUploadTask - ");
		// The three steps run in this order. The upload manager's try count is lowered, its batch
		// queue is started, and then a TaskCompletedEvent is broadcast on the event bus for any
		// subscribers.
		Auth.cur().logMgr().decreaseTryCount();
		Auth.cur().logMgr().startBatchQueue();
		EventBusUtilsUp.post(new TaskCompletedEvent());
	}

	/**
	 * 执行作文纠错
	 *
	 * @param questionId 对应纠错结果回调方法onDoneCorrect(questionId, result)的 questionId
	 * @param data       作文数据, json格式
	 */
	@JavascriptInterface
	public void doCorrect(String questionId, String data) {
		Logger.info("TAG - JSInterfaceV6 - doCorrect - questionId = [" + questionId + "], data = [" + data + "]");
		// The payload is parsed once on the bridge thread. The two fields read from it, cont and
		// refrence, are captured by the request below. A data string that is not JSON makes
		// parseObject throw before any request is sent.
		JSONObject jsObj = JSON.parseObject(data);
		// The request's type argument is String, so onResponse receives the response body as text.
		HttpUtilsUp.post(new RequestParams<String>("http://essay-service.example/essay/assess/api", false) {
			@Override
			public void initParams(Map<String, Object> params) {
				// 作文内容
				params.put("essay", jsObj.getString("cont"));
				// 作文参考内容
				params.put("ref", jsObj.getString("refrence"));
			}

			@Override
			public void onResponse(Response resp, String result) {
				// Both branches call onDoneCorrect with two string literals. On failure, the
				// second argument is a fixed JSON text carrying reqError, so the page must parse
				// it in either case.
				if (resp.isError()) {
					webView.callJSMethod("onDoneCorrect(%s,%s)", toJsStringLiteral(questionId), toJsStringLiteral("{ \"reqError\":\"请求失败！\" }"));
				} else {
					webView.callJSMethod("onDoneCorrect(%s,%s)", toJsStringLiteral(questionId), toJsStringLiteral(result));
				}
			}
		});
	}

	// fastjson serialises the string as a double-quoted, escaped literal that can be spliced into
	// script, for example a"b becomes "a\"b". A null input becomes the quoted text "null", not the
	// JS value null. U+2028 and U+2029 are additionally written as escapes because they end a line
	// inside a JS string literal in older engines.
	private static String toJsStringLiteral(String value) {
		return JSON.toJSONString(value == null ? "null" : value)
				.replace("\u2028", "\\u2028")
				.replace("\u2029", "\\u2029");
	}

	/**
	 * 打开页面
	 *
	 * @param url  要打开的地址
	 * @param mode 打开模式
	 */
	@JavascriptInterface
	public void open(String url, int mode) {
		Logger.info("TAG - JSInterfaceV6 - open - url = [" + url + "], mode = [" + mode + "]");
		// Relative targets are resolved against the web view's current directory. This page's
		// position is passed so the new page is opened relative to it.
		String currentPath = webView.getCurrentDir();
		exerciseView.studyFragment.openNewPageHelper.openPage(url, mode, currentPath, position);
	}

	/**
	 * 关闭做题页面
	 */
	@JavascriptInterface
	public void closePage() {
		Logger.info("TAG - JSInterfaceV6 - closePage - ");
		// The whole close runs on the main thread. The listener is removed from the currently
		// displayed exercise view, which may differ from this interface's own view. Removing
		// EVT_BACKBTN_CLICK first means the back press triggered next is not delivered to that
		// page's script listener. If no exercise view is current, only the back press happens.
		TaskUtils.postMainTask(() -> {
			V6ExerciseView currentExerciseView = this.exerciseView.studyFragment.getCurrentExerciseView();
			if (currentExerciseView != null) {
				currentExerciseView.registerHelper.unRegister("EVT_BACKBTN_CLICK");
			}
			this.context.onBackPressed();
		});
	}

	/**
	 * 返回目录
	 * @param file 目录参数
	 */
	@JavascriptInterface
	public void backToCatalog(String file) {
		Logger.info("TAG - JSInterfaceV6 - backToCatalog - file = [" + file + "]");
		// The file argument is logged only and is not passed to the helper.
		openHelper.backToCatalog();
	}

	/**
	 * 切换到下一页
	 */
	@JavascriptInterface
	public void gotoNextPage() {
		Logger.info("TAG - JSInterfaceV6 - gotoNextPage - ");
		// Page switching changes the fragment's views, so it is posted to the main thread.
		TaskUtils.postMainTask(() -> this.exerciseView.studyFragment.gotoNextPage());
	}

	/**
	 * 切换到上一页
	 */
	@JavascriptInterface
	public void gotoPrevPage() {
		Logger.info("TAG - JSInterfaceV6 - gotoPrevPage - ");
		// The inner post is queued only when the outer one runs. The page switch therefore happens
		// after any main-thread work queued in between.
		TaskUtils.postMainTask(() -> TaskUtils.postMainTask(() -> this.exerciseView.studyFragment.gotoPrevPage()));
	}

	/**
	 * 关闭滑动手势
	 *
	 * @param state 状态
	 */
	@JavascriptInterface
	public void disableSlide(int state) {
		Logger.info("TAG - JSInterfaceV6 - disableSlide - state = [" + state + "]");
		// Called directly on the bridge thread. The meaning of state is left to the fragment.
		this.exerciseView.studyFragment.disableSlide(state);
	}

	/**
	 * @param direction 方向
	 * @param state     状态
	 */
	@JavascriptInterface
	public void disableSlideDirection(int direction, int state) {
		Logger.info("TAG - JSInterfaceV6 - disableSlideDirection - direction = [" + direction + "], state = [" + state + "]");
		this.exerciseView.studyFragment.disableSlideDirection(direction, state);
	}

	/**
	 * 加载教材基础数据
	 *
	 * @return 返回结果
	 */
	@JavascriptInterface
	public String loadBookInfo() {
		Logger.info("TAG - JSInterfaceV6 - loadBookInfo - ");
		return this.pageInfoHelper.loadBookInfo();
	}

	/**
	 * 加载章节数据
	 *
	 * @return 返回结果
	 */
	@JavascriptInterface
	public String loadChapterInfo() {
		Logger.info("TAG - JSInterfaceV6 - loadChapterInfo - ");
		return this.pageInfoHelper.loadChapterInfo();
	}

	/**
	 * 跳转到指定任务
	 *
	 * @param taskId 任务ID
	 * @param pageId 页面ID
	 * @param mode   跳转模式
	 */
	@JavascriptInterface
	public void gotoTask(String taskId, String pageId, int mode) {
		Logger.info("TAG - JSInterfaceV6 - gotoTask - taskId = [" + taskId + "], pageId = [" + pageId + "], mode = [" + mode + "]");
		TaskUtils.postMainTask(() -> this.exerciseView.studyFragment.gotoTask(taskId, pageId, mode));
	}

	/**
	 * 获取当前章节任务列表基本信息
	 */
	@JavascriptInterface
	public String loadTaskInfo() {
		Logger.info("TAG - JSInterfaceV6 - loadTaskInfo - ");
		return this.pageInfoHelper.loadTaskInfo();
	}

	/**
	 * 发送请求
	 *
	 * @param sessionId 请求队列ID
	 * @param url       请求的url地址
	 */
	@JavascriptInterface
	public void requestDataFromServer(int sessionId, String url) {
		Logger.info("TAG - JSInterfaceV6 - requestDataFromServer - sessionId = [" + sessionId + "], url = [" + url + "]");
		// Both request methods pass the page's sessionId to the helper. requestDataFromServer uses
		// httpSend with the URL only, while submitDataForServer sends data through
		// httpSendToQueue.
		this.httpHelper.httpSend(sessionId, url);
	}

	/**
	 * @param sessionId 请求队列ID
	 * @param url       请求的url地址
	 * @param data      字符串格式
	 */
	@JavascriptInterface
	public void submitDataForServer(int sessionId, String url, String data) {
		Logger.info("TAG - JSInterfaceV6 - submitDataForServer - sessionId = [" + sessionId + "], url = [" + url + "], data = [" + data + "]");
		this.httpHelper.httpSendToQueue(sessionId, url, data);
	}

	/**
	 * 去到类题训练练习
	 *
	 * @param questionId 题目ID
	 * @param num        题目数量
	 */
	@JavascriptInterface
	public void similarQuestion(String questionId, int num) {
		Logger.info("TAG - JSInterfaceV6 - similarQuestion - questionId = [" + questionId + "], num = [" + num + "]");
		// A new StudyActivity is started in "similar" mode. Its exercise_data extra is a JSON
		// string holding questionId plus this page's bookId and taskId.
		Intent intent = new Intent(context, StudyActivity.class);
		intent.putExtra("exercise_type", "similar");
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("questionId", questionId);
		jsonObject.put("bookId", this.page.obj.getBookId());
		jsonObject.put("taskId", this.page.obj.getTaskId());
		intent.putExtra("exercise_data", jsonObject.toJSONString());
		context.startActivity(intent);
	}

	/**
	 * 监听事件
	 *
	 * @param event    事件名, 如EVT_BACKBTN_CLICK
	 * @param callback 事件触发时调用的JS方法名
	 */
	@JavascriptInterface
	public void registerEvent(String event, String callback) {
		Logger.info("TAG - JSInterfaceV6 - registerEvent - event = [" + event + "], callback = [" + callback + "]");
		// The event name and the script callback name go to the shared register helper. closePage
		// later relies on this to drop EVT_BACKBTN_CLICK.
		this.registerHelper.register(event, callback);
	}

	/**
	 * 取消事件监听<br>
	 *
	 * @param event 事件名
	 */
	@JavascriptInterface
	public void unRegisterEvent(String event) {
		Logger.info("TAG - JSInterfaceV6 - unRegisterEvent - event = [" + event + "]");
		this.registerHelper.unRegister(event);
	}

	/**
	 * 重新下载当前章节内容资源
	 */
	@JavascriptInterface
	public void redownloadChapter() {
		Logger.info("TAG - JSInterfaceV6 - redownloadChapter - ");
		ChapterInfo contentObj = this.page.obj;
		// A page that is not itself content is redirected to its content parent. Either way, the
		// chapter handed to the download helper is a content chapter.
		if (!this.page.obj.isContent()) {
			contentObj = this.page.getContentPPage().obj;
		}
		this.context.contentDownloadHelper.downloadContent(contentObj);
	}

	/**
	 * 更新NavigationBar的Title
	 *
	 * @param title 要设置的title
	 */
	@JavascriptInterface
	public void updateNavigationTitle(String title) {
		Logger.info("TAG - JSInterfaceV6 - updateNavigationTitle - title = [" + title + "]");
		// Changing the activity title touches views, hence the post.
		TaskUtils.postMainTask(() -> this.context.setTitle(title));
	}

	/**
	 * 网页端调用模板错误捕获接口
	 *
	 * @param log 错误信息
	 */
	@JavascriptInterface
	public void writeJSErrorLog(String log) {
		// Script errors are logged at error level with a JS-LOG prefix, so they can be told apart
		// from the info lines logged for each call.
		Logger.error("JS-LOG:" + log);
	}

	@JavascriptInterface
	public String getTasksUploadStatus() {
		Logger.info("TAG - JSInterfaceV6 - getTasksUploadStatus - ");
		// Answered by a static helper, so every page sees the same upload status.
		return TaskUploadStatusHelper.get();
	}

	/**
	 * 隐藏全屏按钮, 空实现
	 */
	@JavascriptInterface
	public void hideTbsVideoFullscreenButton() {
	}

	/**
	 * 购买教材
	 *
	 * @param productId 产品ID
	 */
	@JavascriptInterface
	public void buyBook(int productId) {
		Logger.info("TAG - JSInterfaceV6 - buyBook - productId = [" + productId + "]");
		// The purchase flow is started on the main thread by the activity's helper.
		TaskUtils.postMainTask(() -> this.context.buyBookHelper.buy(productId));
	}

	/**
	 * 跳转到指定的教材页面
	 *
	 * @param chapterId 目标教材的chapterId
	 * @param pageId 目标教材的pageId
	 */
	@JavascriptInterface
	public void skipToAppointPage(String chapterId, String pageId) {
		Logger.info("TAG - JSInterfaceV6 - skipToAppointPage - chapterId = [" + chapterId + "], pageId = [" + pageId + "]");
		// Forwards chapterId and pageId with a third argument of 1 and leaves the current activity
		// open. Compare study(), which passes 0 and finishes it.
		TaskUtils.postMainTask(() -> this.context.bookOpenStudyHelper.study(chapterId, pageId, 1));
	}

	/**
	 * 跳转到"训练模式"
	 *
	 * @param stage 训练阶段
	 * @param subject 训练科目
	 * @param knowlege stringify后的知识点
	 * @param diff 题目难度
	 * @param num 生成题目的数量
	 */
	@JavascriptInterface
	public void trainingMode(String stage, String subject, String knowlege, String diff, String num) {
		Logger.info("TAG - JSInterfaceV6 - trainingMode - stage = [" + stage + "], subject = [" + subject + "], knowlege = [" + knowlege + "], diff = [" + diff + "], num = [" + num + "]");
		// Every training parameter, including num, is passed on as a string. Any conversion
		// happens in the helper.
		TaskUtils.postMainTask(() -> this.openHelper.trainingMode(stage, subject, knowlege, diff, num));
	}

	/**
	 * 上传文件
	 *
	 * @param params json字符串
	 */
	@JavascriptInterface
	public void uploadFile(String params) {
		Logger.info("TAG - JSInterfaceV6 - uploadFile - params = [" + params + "]");
		// Uses this interface's own dataHelper, which was given to the upload helper in the
		// constructor.
		this.uploadFileHelper.upload(params);
	}

	/**
	 * 分享接口
	 */
	@JavascriptInterface
	public void share(String params) {
		Logger.info("TAG - JSInterfaceV6 - share - params = [" + params + "]");
		// The web view is passed along so the share helper can report back to the page.
		this.shareHelper.share(params, webView);
	}

	/**
	 * 返回课程ID
	 *
	 * @return 课程ID
	 */
	@JavascriptInterface
	public String getCourseId() {
		// 课程ID小于1时返回""
		int courseId = this.context.book.getCourseId();
		// Any course ID below 1 is reported as an empty string, so 0 or -1 gives "" and 42 gives
		// "42".
		return courseId < 1 ? "" : String.valueOf(courseId);
	}

	/**
	 * 跳转登录页面
	 */
	@JavascriptInterface
	public void login() {
		// The login screen is opened on the main thread, and nothing is reported back to the page.
		TaskUtils.postMainTask(() -> {
			// 跳转登录页面
			AccountLoginActivity.open(this.context);
		});
	}

	/**
	 * 资源行为反馈
	 */
	@JavascriptInterface
	public void feedBackRec(String params) {
		Logger.info("TAG - ExerciseJSInterface - feedBackRec - params = [" + params + "]");
		JSONObject jsonObject = JSON.parseObject(params);
		String uploadId = jsonObject.getString("taskId");
		// taskId is preferred. testId is used only when taskId is absent or empty, so
		// {"testId":"x"} yields x.
		if (StringUtils.isEmptyOrNull(uploadId)) {
			uploadId = jsonObject.getString("testId");
		}
		// The possibly reassigned local is copied into an effectively final variable so that the
		// lambda can capture it.
		String finalUploadId = uploadId;
		TaskUtils.postMainTask(() -> {
			new FeedbackTaskRecord(webView.getContext(), finalUploadId).show();
		});
	}

	/**
	 * 题目反馈, 弹出反馈弹窗
	 */
	@JavascriptInterface
	public void questionFeedBackRec(String params) {
		Logger.info("TAG - JSInterfaceV6 - questionFeedBackRec - params = [" + params + "]");
		ViewUtil.runTapAction(() -> {
			// The dialog is given the raw params string and a completion listener that reports
			// back to the page.
			new OralFeedbackDialog(webView.getContext(), params, (code, info) -> {
				// The code is spliced in as a bare value inside an object literal, so a code of 0
				// arrives as questionfeedbackupload({code:0}).
				this.webView.callJSMethod("questionfeedbackupload({code:" + code + "})");
			}).show();
		});
	}

	/**
	 * 合成多媒体
	 *
	 * @param params json字符串
	 */
	@JavascriptInterface
	public void mixAudioVideo(String params) {
		Logger.info("TAG - JSInterfaceV6 - mixAudioVideo - params = [" + params + "]");
		// Muxing is delegated to the helper, which was given the web view, the exercise view's
		// data helper, the page and the register helper.
		this.muxAVHelper.mux(params);
	}

	/**
	 * 获取book的信息
	 */
	@JavascriptInterface
	public String getBookInfo() {
		// 获取book的信息
		Logger.info("TAG - JSInterfaceV6 - getBookInfo - ");
		// Returns the activity's book chapter info already serialised as a JSON string for the
		// page.
		return this.context.bookChapterInfo.getHtmlJsonStr();
	}

	/**
	 * 直接到练习页, 并关闭当前页面
	 *
	 * @param chapterId 章节ID
	 * @param pageId    页面ID
	 */
	@JavascriptInterface
	public void study(String chapterId, String pageId) {
		Logger.info("TAG - JSInterfaceV6 - study - chapterId = [" + chapterId + "], pageId = [" + pageId + "]");
		TaskUtils.postMainTask(() -> {
			// finish当前页面
			this.context.bookOpenStudyHelper.study(chapterId, pageId, 0);
			// finish() comes after the study request so that the new study page is launched before
			// this activity closes.
			this.context.finish();
		});
	}

	/**
	 * 文件存到图库
	 *
	 * @param params json字符串
	 */
	@JavascriptInterface
	public void saveToGallery(String params) {
		Logger.info("TAG - JSInterfaceV6 - saveToGallery - params = [" + params + "]");
		TaskUtils.postMainTask(() -> this.localMediaHelper.saveToGallery(params));
	}

	/**
	 * 获取当前任务数量
	 */
	@JavascriptInterface
	public int getStudyTaskNum() {
		// The holder is reloaded on every call, so the count reflects its current stored state
		// rather than a cached value.
		CoursePageCountHolder load = CoursePageCountHolder.load();
		return load.getCurrentTaskNum();
	}

	/**
	 * 跳转到原生模块
	 *
	 * @param params json字符串
	 */
	@JavascriptInterface
	public void gotoNativeModule(String params) {
		Logger.info("TAG - JSInterfaceV6 - gotoNativeModule - params = [" + params + "]");
		this.openHelper.gotoNativeModule(params);
	}

	/**
	 * 拍照进行ocr识别, 完成后回调onOCRFinished
	 *
	 * @param params {id: string, skipConfirm: int}
	 */
	@JavascriptInterface
	public void ocr(String params) {
		Logger.info("TAG - JSInterfaceV6 - ocr - json = [" + params + "]");
		JSONObject jsonObject = JSON.parseObject(params);
		String id = jsonObject.getString("id");
		// getIntValue yields 0 when skipConfirm is missing, so {"id":"a"} is treated as
		// skipConfirm 0.
		int skipConfirm = jsonObject.getIntValue("skipConfirm");
		Logger.info("TAG - JSInterfaceV6 - ocr - ");
		this.takePhotoHelper.getPictureCropAndRecognition(skipConfirm, (recognitionResult, imageNetUrl) -> {
			JSONObject status = new JSONObject();
			status.put("id", id);
			// A null recognition result becomes an empty string. Otherwise the result text is
			// parsed so that the page receives a nested object rather than a quoted string.
			if (recognitionResult == null) {
				status.put("result", "");
			} else {
				JSONObject result = JSONObject.parseObject(recognitionResult);
				status.put("result", result);
			}
			// A null or empty image URL becomes "", so url is always present as a string in the
			// callback payload.
			if (StringUtils.isEmptyOrNull(imageNetUrl)) {
				status.put("url", "");
			} else {
				status.put("url", imageNetUrl);
			}
			// The status object is passed as JSON text directly into the call, for example
			// onOCRFinished({"id":"a","result":"","url":""}).
			this.webView.callJSMethod("onOCRFinished(%s)", status.toJSONString());
		});
	}


	@JavascriptInterface
	public void copyToClipboard(String text) {
		//埋点打印
		Logger.info("TAG - JSInterfaceV6 - copyToClipboard - text = [" + text + "]");
		//调用封装的粘贴板工具类
		new ClipBoardHelper(this.context).copyTextToClipboard(text);
	}


	@JavascriptInterface
	public void openDictionary(String json) {
		//埋点打印
		Logger.info("TAG - JSInterfaceV6 - openDictionary - json = [" + json + "]");
		//调用开词典的方法
		this.openHelper.openDictionary(json);
	}


	@JavascriptInterface
	public void uploadUserLog(String json) {
		//埋点打印
		Logger.info("TAG - JSInterfaceV6 - uploadUserLog - json = [" + json + "]");
		//利用TaskUtils.postGlobalTask进行把方法ActionLogRecord丢到别的线程里面执行 ,避免阻塞UI 线程
		TaskUtils.postGlobalTask(() -> {
			//调用上传log 的方法 传入params
			ActionLogRecord.recordJS(this.webView,JSON.parseObject(json));
		});
	}

	/**
	 * 获取耳机状态, 状态为1时返回1, 否则返回0
	 */
	@JavascriptInterface
	public int getHeadSetStatus() {
		Logger.info("TAG - JSInterfaceV6 - getHeadSetStatus");
		// The helper's state is reduced to two values: 1 stays 1, and any other value, such as 0
		// or 2, is returned as 0.
		if (this.headsetHelper.getHeadsetState() == 1) {
			return 1;
		}
		return 0;
	}
}
