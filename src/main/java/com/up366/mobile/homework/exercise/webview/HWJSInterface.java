/*
 * A bridge object whose @JavascriptInterface methods are called by the exercise page's script,
 * which reaches Java on a WebView background thread, so UI work is posted to the main thread.
 * Answers go to callActivityBack and are broadcast as UserAnswerUpdate events. Audio playback goes
 * through ISpeechAudioMgr and recording through SpeechRecordHelper. Their state changes return to
 * the page as JavaScript calls routed through hodler's top view and the sub-adapter's current
 * page. initParams must run before any method that reads pData or question.
 */
package com.up366.mobile.homework.exercise.webview;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.up366.common.digest.MD5;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.DpUtilsUp;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.FileUtils;
import com.up366.common.StringUtils;
import com.up366.common.utils.WeakRefUtil;
import com.up366.logic.common.event_bus.UserAnswerUpdate;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.AttachmentUtils;
import com.up366.logic.common.utils.TimeUtils;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.flipbook.db.SpeechDataInfo;
import com.up366.logic.flipbook.logic.speech.ISpeechMgr;
import com.up366.logic.flipbook.logic.speech.audio.ISpeechAudioMgr;
import com.up366.logic.homework.PagerData;
import com.up366.logic.homework.logic.engine.question.basequestion.BaseQuestion;
import com.up366.logic.homework.logic.engine.question.basequestion.Options;
import com.up366.logic.homework.logic.markservice.util.StringUtil;
import com.up366.mobile.Up366Application;
import com.up366.mobile.common.ui.baseui.IPermissionsCallback;
import com.up366.mobile.common.utils.OralTestUtils;
import com.up366.mobile.common.utils.PermissionUtils;
import com.up366.mobile.common.utils.SelectDownDialog;
import com.up366.mobile.course.detail.addimg.activity.PreviewImgActivity;
import com.up366.mobile.flipbook.gjsbook.exercise.recorder.SpeechRecordHelper;
import com.up366.mobile.homework.exercise.callback.ISplitCallActivityBack;
import com.up366.mobile.homework.exercise.viewpager.adapter.SplitPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HWJSInterface {

	/**
	 * Set by initParams; its question id builds the per-question resource and recording paths.
	 */
	private BaseQuestion question;
	private PData pData;
	/**
	 * Provides the optional top DetailWebView and the sub-page adapter that every JavaScript call
	 * back into the page is routed through.
	 */
	private SplitPagerAdapter.ItemHolder hodler;
	/**
	 * Forwards player state to the page with the id single-quoted, for example id a1 and state 2
	 * become onAudioStateChange('a1', 2); waveform updates are ignored.
	 */
	private ISpeechAudioMgr.SpeechAudioCallBack audioCallBack = new ISpeechAudioMgr.SpeechAudioCallBack() {

		@Override
		public void onMediaStateResult(String id, int state) {
			speechRecordCallback.callJsMethod("onAudioStateChange('%s', %d)", id, state);
		}

		@Override
		public void onWavUpdate(String audioId, byte[] wave) {

		}

		@Override
		public void onMediaStateResult(int state) {
			Logger.debug("video state : " + state);
		}

		@Override
		public void onMediaStateResult(String audioId, int state, int exState) {
			speechRecordCallback.callJsMethod("onAudioStateChange('%s', %d, %d)", audioId, state, exState);
		}
	};
	/**
	 * Fills the JavaScript template with String.format before routing it, so callers pass a
	 * pattern such as onAudioStateChange('%s', %d) plus arguments.
	 */
	private SpeechRecordHelper.ICallBack speechRecordCallback = new SpeechRecordHelper.ICallBack() {

		@Override
		public void callJsMethod(String jsmethod) {
			HWJSInterface.this.callJSMethod(jsmethod);
		}

		@Override
		public void callJsMethod(String jsmethod, Object... params) {
			HWJSInterface.this.callJSMethod(String.format(jsmethod, params));
		}
	};
	private final ISplitCallActivityBack callActivityBack;
	private ISpeechAudioMgr audioMgr = null;
	private SpeechRecordHelper speechRecordHelper;
	/**
	 * Passed on to showInput and getPicture; a value of 1 also sets the lowest bit in
	 * getPageState.
	 */
	private int flag = 0;
	private boolean isRecord = false;
	/**
	 * Target file of the latest recording chosen by startRecord.
	 */
	private String voiceRecordPath = "";
	/**
	 * Fetched lazily on the first getScreenWidth call and reused afterwards.
	 */
	WindowManager manager = null;
	private int position;
	private Context context;
	public HWJSInterface(SplitPagerAdapter.ItemHolder hodler, ISplitCallActivityBack callActivityBack, int flag,Context context) {
		this.hodler = hodler;
		this.audioMgr = ContextMgr.getService(ISpeechAudioMgr.class);
		this.speechRecordHelper = new SpeechRecordHelper(context);
		this.callActivityBack = callActivityBack;
		this.flag = flag;
		this.context = context;
	}
	
	/**
	 * With a top view present, the call reaches both the top page and the current sub page;
	 * otherwise only the sub page.
	 */
	private void callJSMethod(final String method) {
		if (hodler.top != null) {
			hodler.top.callJSMethod(method);
			hodler.subAdapter.callCurJSMethod(method);
		} else {
			hodler.subAdapter.callCurJSMethod(method);
		}
	};

	/**
	 * Stores the position, pData and question read later by loadQuestionData and the path helpers;
	 * pagerData is not kept.
	 */
	public void initParams(int position,PagerData pagerData, PData pData, BaseQuestion question) {
		this.position = position;
		this.pData = pData;
		this.question = question;
	}

	@JavascriptInterface
	public String loadQuestionData(){
		return this.pData.getQuestion();
	}

	/**
	 * 保存答案
	 */
	@JavascriptInterface
	public void saveAnswer(String qid, String pid, String answer) {
		// The empty pictures element is stripped first, so the unanswered checks below also catch
		// it, for example <answers><pictures></pictures></answers> becomes <answers></answers> and
		// counts as unanswered.
		Logger.debug("HWJSInterface.saveAnswer(" + qid + "," + answer + ")");
		if (answer != null) {
			answer = answer.replaceAll("<pictures></pictures>", "");
		}
		callActivityBack.saveAnswer(qid, pid, answer);
		boolean isAnswered = true;
		if ("<answers><![CDATA[]]></answers>".equals(answer) || "<answers><answer_text><![CDATA[]]></answer_text></answers>".equals(answer)
			|| StringUtil.isEmptyOrNull(answer) || "<answers></answers>".equals(answer)) {
			isAnswered = false;
		}
		// Wrapped in an element tag before broadcasting, for example <answers></answers> becomes
		// <element><answers></answers></element>.
		String result = "<element>" + answer + "</element>";
		EventBusUtils.post(new UserAnswerUpdate(qid, result, isAnswered));
	}

	/********************** 行内输入部分 ************************/
	@JavascriptInterface
	public void showInput(final String qId, final String qNo, final String oldAns, final String tip) {
		// Posted because script calls arrive off the main thread; oldAns is trimmed, so it must
		// not be null.
		TaskUtils.postMainTask(new Task() {
			@Override
			public void run() throws Exception {
				callActivityBack.showInput(qId, qNo, oldAns.trim(), tip, flag);
			}
		});
	}

	/********************** 拍照部分 ************************/
	@JavascriptInterface
	public void photo(final String qId, final String qNo) {
		TaskUtils.postMainTask(new Task() {
			@Override
			public void run() throws Exception {
				// The counter is reset to 1 before each request; getPicture runs from the
				// callback, which does not check the count passed to onResult.
				PermissionUtils.permisionIndexCount = 1;
				PermissionUtils.requestToUserPermission(context, new IPermissionsCallback() {
					@Override
					public void onResult(int permisionIndexCount) {
						callActivityBack.getPicture(qId, qNo, flag);
					}
				});

			}
		});
	}

	/***********************
	 * 答案图片处理部分
	 ***********************************/
	@JavascriptInterface
	public String getPhotoPath(String url) {
		String locPath = url;
		long start = System.currentTimeMillis();
		// Stored records are keyed by the URL's MD5 and hold semicolon-separated fields whose
		// first field is the local path; with no record loadData returns an empty string, the
		// first field is empty and the URL itself is returned.
		String value = loadData(MD5.md5(url));
		String[] content = value.split(";");
		Logger.debug("count HWJSInterface.getPhotoPath time : " + (System.currentTimeMillis() - start) + "ms");
		if (!StringUtil.isEmptyOrNull(content[0])) {
			locPath = content[0];
		}
		return locPath;
	}

	@JavascriptInterface
	public void setSplitViewRatio(final float ratio) {
		// Applied 100 ms later on the main thread rather than at once.
		TaskUtils.postMainTaskDelay(new Task() {
			@Override
			public void run() throws Exception {
				callActivityBack.setSplitViewRatio(ratio);
			}
		}, 100);
	}

	@JavascriptInterface
	public void gotoByQuestionNo(final String qNo) {
		TaskUtils.postMainTask(new Task() {
			@Override
			public void run() throws Exception {
				callActivityBack.gotoByQuestionNo(qNo);
			}
		});
	}

	@JavascriptInterface
	public void delAnswerPicture(String path) {
		Logger.debug("HWJSInterface.delAnswerPicture(" + path + ")");
		FileHelper.deleteFile(path);
	}

	@JavascriptInterface
	public void callTopJSMethod(final String method) {
		// Goes to the top page when there is one, else to the current sub page.
		if (hodler.top != null) {
			hodler.top.callJSMethod(method);
		} else {
			hodler.subAdapter.callCurJSMethod(method);
		}
	}

	@JavascriptInterface
	public void callSubJSMethod(final String method) {
		if (hodler.top != null) {
			hodler.subAdapter.callCurJSMethod(method);
		} else {
			hodler.subAdapter.callCurJSMethod(method);
		}
	}

	@JavascriptInterface
	public void callSelect(final String id,final String value, final String options) {
		TaskUtils.postMainTask(new Task() {
			@Override
			public void run() throws Exception {
				SelectDownDialog downDialog = new SelectDownDialog(callActivityBack.getContext());
				// The options argument must be a JSON array that parses into Options objects.
				downDialog.showDialog(id, value, JSON.parseArray(options, Options.class), new CommonCallBack<String>() {
					@Override
					public void onResult(int code, String result) {
						// Backslashes are escaped before quotes so the result fits inside a
						// single-quoted JavaScript string, for example it's becomes it\'s; a null
						// result becomes the text null.
						String safeResult = String.valueOf(result).replace("\\", "\\\\").replace("'", "\\'");
						callJSMethod("onSelectCallBack('"+id+"','"+safeResult+"')");
					}
				});
			}
		});
	}

	@JavascriptInterface
	public int playAudio(String audioPlayerId, String mediaSource, int mode) {
		// A running recording is ended before playback, and the shared player gets this callback
		// and stops every other sound.
		if (speechRecordHelper.isRecord()) {
			endRecord(speechRecordHelper.getRecordId());
		}
		ContextMgr.getService(ISpeechAudioMgr.class).setCallback(audioCallBack);
		audioMgr.stopPlayAll();
		// Mode 1 plays a file under the resource dir, 2 a recording path, 3 plays nothing, 4 a
		// local path if it exists; any other mode looks for a cached copy via the source's MD5
		// record and otherwise plays the source asynchronously.
		if (mode == 1) {
			String mp3Path = getCurrentPaperPath() + mediaSource;
			Logger.debug("SSSSS - mp3Path:" + mp3Path);
			audioMgr.startPlaying(audioPlayerId, mp3Path);
		} else if (mode == 2) {
			Logger.debug("SSSSS - js playRecord mediaSource:" + mediaSource);
			audioMgr.startPlaying(audioPlayerId, getVoiceRecordPath(mediaSource));
		} else if (mode == 3) {
			Logger.warn("没有实现这个方法。。。");
		} else if (mode == 4) {
			if (!FileHelper.isFileExists(mediaSource)) {
				ToastUtils.showToastMessage("音频文件不存在，不能播放。。。");
			} else {
				audioMgr.startPlaying(audioPlayerId, mediaSource);
			}
		} else {
			Logger.debug("SSSSS - js playRecord mediaSource:" + mediaSource);
			String comPath = ContextMgr.getService(ISpeechMgr.class).loadData(MD5.md5(mediaSource));
			if (!StringUtils.isEmptyOrNull(comPath)) {
				String mediaPath = comPath.split(";")[0];
				if (!FileHelper.isFileExists(mediaPath)) {
					ToastUtils.showToastMessage("音频文件不存在，不能播放。。。");
				} else {
					audioMgr.startPlaying(audioPlayerId, mediaPath);
				}
			} else {
				audioMgr.startPlayingAsync(audioPlayerId, mediaSource);
			}
		}
		// Returns whatever duration the player reports for this id right after starting.
		return audioMgr.getDuration(audioPlayerId);
	}

	@JavascriptInterface
	public int getDuration(String audioPlayerId) {
		return audioMgr.getDuration(audioPlayerId);
	}

	@JavascriptInterface
	public int getAudioCurrentTime(String audioPlayerId) {
		Logger.debug("SSSSS - js getAudioCurrentTime(" + audioPlayerId + ")");
		return audioMgr.getCurrentTime(audioPlayerId);
	}

	@JavascriptInterface
	public int seekPlayAudio(String audioPlayerId, int position) {
		Logger.debug("SSSSS - js seekPlayAudio() : position:" + position);
		// Resumes before seeking so the seek acts on a playing player; like the other controls it
		// always returns 0.
		audioMgr.resumePlaying(audioPlayerId);
		audioMgr.seekPlay(audioPlayerId, position);
		return 0;
	}

	@JavascriptInterface
	public int pausePlayAudio(String audioPlayerId) {
		Logger.debug("SSSSS - js pausePlayAudio : " + audioPlayerId);
		audioMgr.pausePlay(audioPlayerId);
		return 0;
	}

	@JavascriptInterface
	public int resumePlayAudio(String audioPlayerId) {
		Logger.debug("SSSSS - js resumePlayAudio() : " + audioPlayerId);
		audioMgr.resumePlaying(audioPlayerId);
		return 0;
	}

	@JavascriptInterface
	public int stopPlayAudio(String audioPlayerId) {
		Logger.debug("SSSSS - js stopPlayAudio : " + audioPlayerId);
		audioMgr.stopPlay(audioPlayerId);
		return 0;
	}

	@JavascriptInterface
	public int startRecord(String recordId, String netFile, int recordType) {
		audioMgr.stopPlayAll();
		Logger.debug("SSSSS - startRecord - js startRecord recordId:" + recordId + " netFile:" + netFile + " recordType : " + recordType);
		// Oral testers get a fresh numbered file so each take is kept; others overwrite the
		// per-question answer recording.
		voiceRecordPath = OralTestUtils.isOralTester() ? getVoiceRecordCreatePath(recordId) : getVoiceRecordPath(recordId);
		String curPath = getCurrentNetPath();
		speechRecordHelper.setCallBack(speechRecordCallback);
		speechRecordHelper.startRecord(recordId, netFile, recordType, voiceRecordPath, curPath, true);
		return 0;
	}

	@JavascriptInterface
	public int endRecord(String recordId) {
		Logger.debug("SSSSS - js endRecord");
		speechRecordHelper.endRecord(recordId);
		return 0;
	}

	/************************** 页面状态及模式 ****************************/
	@JavascriptInterface
	public int getPageState() {
		int pageState = callActivityBack.getPageState();
		if (flag == 1) {
			// Sets bit 0 when flag is 1, for example a state of 2 becomes 3.
			pageState = pageState | 1;
		}
		return pageState;
	}

	@JavascriptInterface
	public int getPageModel() {
		return callActivityBack.getModel();
	}
	
	@Deprecated
	@JavascriptInterface 
	public int getScreenWidth() {
		if(manager == null){
			manager = (WindowManager)Up366Application.getGlobalContext().getSystemService(Context.WINDOW_SERVICE);
		}
		// The default display's width in pixels, converted to dp.
		return DpUtilsUp.px2dip(manager.getDefaultDisplay().getWidth());
	}
	
	/**
	 * 接口打开对应的附件
	 */
	@JavascriptInterface
	public void openAttach(final String filePath) {
		if (StringUtils.isEmptyOrNull(filePath)) {
			ToastUtils.showToastMessage("附件地址有误");
		} else {
			TaskUtils.postMainTask(new Task() {
				@Override
				public void run() throws Exception {
					File file = new File(filePath);
					AttachmentUtils.openFile(file);
				}
			});
		}
	}
	
	/**
	 * 保存H5数据
	 */
	@JavascriptInterface
	public int saveData(String data, String dataId) {
		// Each record is stamped with the current time; the same store backs the MD5-keyed lookups
		// in getPhotoPath and playAudio.
		String timePattern = "yyyy-MM-dd HH:mm:ss";
		SpeechDataInfo info = new SpeechDataInfo(dataId, data, TimeUtils.getCurrentDateTimeString(timePattern));
		ContextMgr.getService(ISpeechMgr.class).saveOrUpdate(info);
		return 0;
	}
	
	@JavascriptInterface
	public String loadData(String dataId) {
		SpeechDataInfo info = ContextMgr.getService(ISpeechMgr.class).findById(SpeechDataInfo.class, dataId);
		// A missing record yields an empty string rather than null.
		return info == null ? "" : info.getData();
	}
	
	/**
	 * 获取当前资源目录
	 */
	@JavascriptInterface
	public String getPathPrefix() {
		return callActivityBack.getExerciseData().getResourceDir();
	}

	/**
	 * 获取录音的路径
	 */
	private String getVoiceRecordPath(String recordId) {
		// Mode 2 playback uses this, so oral testers hear their latest numbered take.
		if (OralTestUtils.isOralTester()) {
			return getVoiceRecordPathForTest(recordId);
		}
		return getCurrentRecordPath(recordId);
	}

	/**
	 * Scans _001, _002 and so on until a file is missing and returns the index before it, for
	 * example with _001 and _002 present it returns _002.
	 */
	private String getVoiceRecordPathForTest(String recordId) {
		String path = FileHelper.getAppRootPath() + File.separator + "oraltest" + File.separator + recordId;
		FileUtils.mkdirs(FileHelper.getAppRootPath() + File.separator + "oraltest");
		File file = null;
		int i = 1;
		while (true) {
			file = new File(path + "_" + getDuiqi(i) + ".wav");
			if (!file.exists()) {
				break;
			}
			i++;
		}
		return path + "_" + getDuiqi(i - 1) + ".wav";
	}

	private String getDuiqi(int i) {
		// Pads to three digits, for example 7 becomes 007 and 42 becomes 042; 1000 and above are
		// left as they are.
		return i < 10 ? "00" + i : i < 100 ? "0" + i : "" + i;
	}

	/**
	 * Returns the first missing index, for example with _001 and _002 present it returns _003, so
	 * startRecord never overwrites an earlier take.
	 */
	private String getVoiceRecordCreatePath(String recordId) {
		String path = FileHelper.getAppRootPath() + File.separator + "oraltest" + File.separator + recordId;
		FileUtils.mkdirs(FileHelper.getAppRootPath() + File.separator + "oraltest");
		File file = null;
		int i = 1;
		while (true) {
			file = new File(path + "_" + getDuiqi(i) + ".wav");
			if (!file.exists()) {
				break;
			}
			i++;
		}
		return path + "_" + getDuiqi(i) + ".wav";
	}

	private String getCurrentPaperPath() {
		return callActivityBack.getExerciseData().getResourceDir();
	}

	private String getCurrentNetPath() {
		// The local resource dir plus question id and a trailing separator; needs question from
		// initParams.
		return callActivityBack.getExerciseData().getLocalResourceDir() + question.getQuestionId() + File.separator;
	}

	private String getCurrentRecordPath(String recordId) {
		// For example answerDir + qid + "/rec_" + recordId + ".wav", one file per question and
		// record id.
		return callActivityBack.getExerciseData().getAnswerDir() + question.getQuestionId() + "/rec_" + recordId + ".wav";
	}

	/**
	 * Rebuilt on each previewImages call and read later by the posted task.
	 */
	private List<String> imgUrlList;

	@JavascriptInterface
	public void previewImages(String currentId, String picPathArray) {
		WeakRefUtil.put("Exercise_previewImages", 1);
		if ((picPathArray == null) || (picPathArray.length() == 0)) {
			return;
		}
		imgUrlList = new ArrayList<String>();

		String[] strings = picPathArray.split(" ");
		// Image paths are split on single spaces, and currentId must parse as an int.
		final int curId = Integer.parseInt(currentId);

		Collections.addAll(imgUrlList, strings);

		TaskUtils.postMainTask(new Task() {
			@Override
			public void run() throws Exception {

				Intent intent = new Intent(
						new Intent(Up366Application.getGlobalContext(), PreviewImgActivity.class));
				intent.putExtra("ID", curId);
				intent.putExtra("name",callActivityBack.getHomeworkName());
				intent.putStringArrayListExtra("imgUrlList", (ArrayList<String>) imgUrlList);// 添加图片列表url

				// Needed because the activity is started from the application context rather than
				// an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				Up366Application.getGlobalContext().startActivity(intent);
			}
		});
	}
	
	@JavascriptInterface
	public void registerEvent(String event) {
	    // Forwarded as-is to callActivityBack.
	    callActivityBack.registerEvent(event);
    }

	@JavascriptInterface
	public void unRegisterEvent(String event) {
		callActivityBack.registerEvent("");
	}
}
