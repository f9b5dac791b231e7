/*
 * Connects a speech-practice page shown in a WebView to native audio, recording, video, download
 * and exercise-log services. Page script calls the annotated methods, and each one resolves file
 * names against the current unit's content or data directory before handing off to a manager
 * fetched from ContextMgr. Results that arrive later are pushed back to the page by calling
 * JavaScript functions such as onAudioStateChange, onRecorderStateChange and downloadMp3State
 * through the IWebViewJSCallBack. The constructor fixes the book, unit and page, and initCallBack
 * registers the audio and recorder callbacks that report to this instance. Recording state is
 * shared between startRecord, endRecord and the recorder callback through isRecord, recordId and
 * isCePingResult.
 */
package com.up366.mobile.ui.flipbook.speech.pages.webview;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.digest.MD5;
import com.up366.common.download.DownloadInfo;
import com.up366.common.download.DownloadMgr;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.common.event_bus.PhoneState;
import com.up366.mobile.common.utils.ToastUtils;
import com.up366.mobile.common.utils.Wav2mp3Util;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.db.model.flipbook.speech.SpeechDataInfo;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.mobile.logic.flipbook.common.IFlipbookMgr;
import com.up366.mobile.logic.flipbook.speech.ISpeechMgr;
import com.up366.mobile.logic.flipbook.speech.SpeechFileHelper;
import com.up366.mobile.logic.flipbook.speech.audio.ISpeechAudioMgr;
import com.up366.mobile.logic.flipbook.speech.model.RecordForShare;
import com.up366.mobile.logic.flipbook.speech.model.RecordInfo;
import com.up366.mobile.logic.flipbook.speech.model.SentenceInfo;
import com.up366.mobile.logic.flipbook.speech.model.WordInfo;
import com.up366.mobile.logic.flipbook.speech.record.ISpeechRecordMgr;
import com.up366.mobile.logic.flipbook.speech.urlmodel.MJSExerciseLog;
import com.up366.mobile.logic.flipbook.speech.video.ISpeechMulitVideoMgr;
import com.up366.mobile.logic.log.ExerciseLog;
import com.up366.mobile.logic.log.MExerciseLog;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.mine.personalinfo.PersonalInfo;
import com.up366.mobile.logic.mine.personalinfo.PersonalInfoRecoder;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.ui.flipbook.speech.pages.callback.IWebViewJSCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SpeechJSInterface {
	private ISpeechAudioMgr audioMgr = null;
	private ISpeechRecordMgr recordMgr = null;
	private ISpeechMulitVideoMgr videoMgr = null;
	private ISpeechMgr speechMgr = null;
	
	/**
	 * Page index; in this class it only appears in log output.
	 */
	private int position = 0;
	/**
	 * Set when a recording starts and cleared by endRecord, which stops the recorder only while
	 * this is true.
	 */
	private boolean isRecord = false;
	private String bookId;
	private String unitId;
	private String pageId;
	/**
	 * Page metadata: the constructor takes the unit and page ids from it, and getCurrentPageInfo
	 * reads its display name and file.
	 */
	private com.up366.mobile.logic.flipbook.speech.xmldata.SpeechBook.Page page;
	private IWebViewJSCallBack callBack;
	/**
	 * Forwards audio state to the page as onAudioStateChange(path, state); only the two-argument
	 * variant reports anything, the state-only variant does nothing.
	 */
	private ISpeechAudioMgr.SpeechAudioCallBack audioCallBack = new ISpeechAudioMgr.SpeechAudioCallBack(){
		@Override
		public void onMediaStateResult(int audioState) {}

		@Override
		public void onMediaStateResult(String filepath, int audioState) {
			Logger.debug("javascript:onAudioStateChange('"+filepath+"'," + audioState + ")");
			callBack.callJSMethod("onAudioStateChange('"+filepath+"'," + audioState + ")");
			
		}
	};
	
	/**
	 * Latch so that one recording yields at most one scored result: the first
	 * onRecordParamTestResult sets it and later calls return early, until endRecord clears it
	 * again.
	 */
	private boolean isCePingResult = false;
	/**
	 * Id of the recording in progress, set by startRecord and echoed in every
	 * onRecorderStateChange call so the page can tell which item the state belongs to.
	 */
	private String recordId;
	/**
	 * Plain state changes go to the page as onRecorderStateChange(id, state, '', 0); the scored
	 * result uses the same function with state 2, the word HTML and a total score.
	 */
	private ISpeechRecordMgr.SpeechRecordCallback recordCallBack = new ISpeechRecordMgr.SpeechRecordCallback() {
		
		@Override
		public void onMediaStateResult(int recordedState) {
			Logger.debug("onRecorderStateChange('"+recordId+"'," + recordedState + ")");
			callBack.callJSMethod("onRecorderStateChange('"+recordId+"'," + recordedState + ",'',0)");
		}
		
		@Override
		public void onRecordSentenceTestResult(SentenceInfo recorededSentencePatam) {
			Logger.debug("onRecordSentenceTestResult(SentenceInfo sentenceInfo) no use ...");
		}
		
		// Word text is placed inside a single-quoted JavaScript string argument, so each
		// apostrophe is replaced by this marker to keep it from ending the argument early.
		private static final String SINGLE_DIT_REPLACE_DATA = "#&#";
		@Override
		public void onRecordParamTestResult(RecordInfo recorededParamInfo) {
			Logger.debug("onRecordParamTestResult(RecordInfo paramInfo) ");
			
			// Only the first result after endRecord gets through; a second result for the same
			// recording is dropped.
			if(!isCePingResult){
				isCePingResult = true;
			} else {
				return ;
			}
			
			// The latch is already set here, so a null result still uses up the single report for
			// this recording.
			if(recorededParamInfo==null){
				Logger.error("Record param finished with error: parameter is invalid!");
				return;
			}
			
			int recoredSentenceCount = recorededParamInfo.getSentenceCount();
			StringBuilder result = new StringBuilder();
			// When rhythmScore is 1, every word is rendered with score 0, which gives the lowest
			// class, and the total sent to the page is also 0.
			Boolean isjs = recorededParamInfo.getScoreInfo().rhythmScore == 1;
			// Walks every word of every sentence in order and joins one span per word, with no
			// separator between spans.
			for(int i=0;i<recoredSentenceCount;i++){
				List<WordInfo> sentence = recorededParamInfo.getSentence(i).getWords();
				for(int j=0;j<sentence.size();j++){
					result.append(getScoreWords(sentence.get(j).getText(), isjs ? 0 : sentence.get(j).getScore().totalScore));
				}
			}
			int totalScore = recorededParamInfo.getScoreInfo().rhythmScore == 1 ? 0 : 
				recorededParamInfo.getScoreInfo().totalScore;
			
			callBack.callJSMethod("onRecorderStateChange('"+recordId+"',2,'" + result.toString() + "'," + totalScore + ")");
		}
		
		// Picks a CSS class by score: below 10 gives cwordstest3, 10 through 70 gives cwordstest2,
		// and above 70 gives cwordstest1. For example, 65 gives cwordstest2, 71 gives cwordstest1,
		// and the forced 0 in rhythm mode gives cwordstest3.
		private String getScoreWords(String words,int score){
			words = words.replaceAll("'", SINGLE_DIT_REPLACE_DATA);
			if(score <10){
				return "<span class=\"cwordstest3\">"+ words +"</span>";
			}else if(score <=70){
				return "<span class=\"cwordstest2\">"+words+"</span>";
			} else {
				return "<span class=\"cwordstest1\">"+words+"</span>";
			} 
		}
	};
	
	/**
	 * Leaves every manager, id and callback unset, so the bridge methods that use them need the
	 * other constructor.
	 */
	public SpeechJSInterface(){}
	
	/**
	 * Chapter pages use their own id as the unit id, and other pages use their parent's id; the
	 * unit id selects the directories returned by getCurrentPath and getCurrentDataPath. Services
	 * are looked up once here, and initCallBack runs now only when the flag is true.
	 */
	public SpeechJSInterface(String bookId,com.up366.mobile.logic.flipbook.speech.xmldata.SpeechBook.Page page,IWebViewJSCallBack callBack,boolean initCallBack,int position){
		this.bookId = bookId;
		if(page.isChapter){
			this.unitId = page.id;
		} else {
			this.unitId = page.pId;
		}
		this.pageId = page.id;
		this.page = page;
		this.callBack = callBack;
		this.position = position;
		
		this.audioMgr = ContextMgr.getService(ISpeechAudioMgr.class);
		this.recordMgr = ContextMgr.getService(ISpeechRecordMgr.class);
		this.videoMgr = ContextMgr.getService(ISpeechMulitVideoMgr.class);
		this.speechMgr = ContextMgr.getService(ISpeechMgr.class);
		if(initCallBack){
			initCallBack();
		}
	}
	
	/**
	 * Hides the back button and halts all audio, any recording and the video before registering
	 * this instance's callbacks and notifying the host. recordMgr is checked for null here, but
	 * audioMgr and videoMgr are not.
	 */
	public void initCallBack(){
		Logger.debug("position:"+position+" SpeechJSInterface.initCallBack()");
		showBackPageBtn(false);
		audioMgr.stopPlayAll();
		if(recordMgr != null)
			recordMgr.stopRecord(true);
		videoMgr.stopVideo();
		
		audioMgr.setCallback(audioCallBack);
		if(recordMgr != null) {
			recordMgr.setCallback(recordCallBack);
		}
		callBack.initCallBack();
	}
	
	/**
	 * playtype chooses how filePath is resolved. Type 1 places it under the unit content
	 * directory, and type 2 maps a record id to its WAV path. Type 3 maps a URL to its downloaded
	 * share MP3 and refuses to play when that file is missing, and type 4 uses the path as given,
	 * also refusing when it is missing. Any other type plays the path as given without checking.
	 * The method returns getDuration(containerID) in every case, even when playback was refused.
	 */
	@JavascriptInterface
	public int playAudio(String containerID,String filePath,int playtype){
		if(playtype == 1) {
			Logger.debug("SSSSS - unitId:"+unitId);
			Logger.debug("SSSSS - js play FilePath:"+filePath+" containerID:"+containerID);
			String mp3Path = getCurrentPath()+filePath;
			Logger.debug("SSSSS - mp3Path:"+mp3Path);
			audioMgr.startPlaying(containerID, mp3Path);
		} else if(playtype == 2) {
			Logger.debug("SSSSS - js playRecord mediaSource:"+filePath);
			audioMgr.startPlaying(containerID, getVoiceRecordPath(filePath));
		} else if(playtype == 3) {
			String mp3Path = getShareMp3Path(filePath);
			if(!FileHelper.isFileExists(mp3Path)){
				ToastUtils.showToastMessage("MP3还没有下载，不能播放。。。");
			} else {
				audioMgr.startPlaying(containerID, mp3Path);
			}
		} else if(playtype == 4) {
			if(!FileHelper.isFileExists(filePath)){
				ToastUtils.showToastMessage("音频文件不存在，不能播放。。。");
			} else {
				audioMgr.startPlaying(containerID, filePath);
			}
		} else {
			Logger.debug("SSSSS - js playRecord mediaSource:"+filePath);
			audioMgr.startPlaying(containerID, filePath);
		}
		
		return audioMgr.getDuration(containerID);
	}
	
	@JavascriptInterface
	public int getAudioCurrentTime(String mediaSource) {
		Logger.debug("SSSSS - js getAudioCurrentTime("+mediaSource+")");
		return audioMgr.getCurrentTime(mediaSource);
	}
	
	@JavascriptInterface
	public int seekPlayAudio(String fileName,int position) {
		Logger.debug("SSSSS - js seekPlayAudio() : position:"+position);
		// Resumes the track first, then seeks it; the result is always 0.
		audioMgr.resumePlaying(fileName);
		audioMgr.seekPlay(fileName, position);
		return 0;
	}
	
	@JavascriptInterface
	public int pausePlayAudio(String containerID){
		Logger.debug("SSSSS - js pausePlayAudio : "+containerID);
		audioMgr.pausePlay(containerID);
		return 0;
	}
	
	@JavascriptInterface
	public int resumePlayAudio(String containerID){
		Logger.debug("SSSSS - js resumePlayAudio() : "+containerID);
		audioMgr.resumePlaying(containerID);
		return 0;
	}
	
	@JavascriptInterface
	public int stopPlayAudio(String containerID) {
		Logger.debug("SSSSS - js stopPlayAudio : "+containerID);
		audioMgr.stopPlay(containerID);
		return 0;
	}
	
	
	/**
	 * netFile is a comma-separated list of file names relative to the unit content directory. An
	 * empty or null value, or the literal text "undefined" that JavaScript produces for a missing
	 * value, is rejected. The method always returns 0 and reports failures only as toasts.
	 */
	@JavascriptInterface
	public int startRecord(String recordId,String netFile){
		Logger.debug("SSSSS - js startRecord recordId:"+recordId+" netFile:"+netFile);
		if(StringUtils.isEmptyOrNull(netFile) || "undefined".equals(netFile)){
			ToastUtils.showToastMessage("启动录音失败！！缺少必备文件");
			Logger.error("startRecord error :recordId : " + recordId + ", netFile :" + netFile);
			return 0;
		}
		// isRecord and recordId change before the recorder null check, so they are updated even
		// when recording cannot start.
		isRecord = true;
		this.recordId = recordId;
		
		if (recordMgr == null) {
			ToastUtils.showToastMessage("录音设备启动失败，请检查是否禁止了录音权限！！");
			return 0;
		}

		// For example, "a.bin,b.bin" becomes two names, and both must exist under the content
		// directory.
		boolean isFileExists = startRecordEvent(recordId, netFile.split(","));
		if (!isFileExists) {
			ToastUtils.showToastMessage("启动录音失败！！缺少必备文件");
		}
		
		return 0;
	}

	/**
	 * Clears the result latch so the next recording can report a score, and stops the recorder
	 * only if a recording was started. The recordId argument is not used.
	 */
	@JavascriptInterface
	public int endRecord(String recordId){
		Logger.debug("SSSSS - js endRecord");
		isCePingResult = false;
		if(isRecord){
			isRecord = false;
			if(recordMgr != null) {
				recordMgr.stopRecord(false);
			}
		}
		return 0;
	}
	
	/**
	 * Encodes the recorded WAV into an MP3 in the page's history folder, named from the record id,
	 * score and current time in seconds. The path is returned at once while encoding runs on a
	 * global background task, so the file may not exist yet when the page receives it. When the
	 * WAV is missing, the error message text itself is returned instead of a path.
	 */
	@JavascriptInterface
	public String saveDubbing(String chapterId,String pageId,String recordId,final int score){
		Logger.debug("SSSSS - js saveDubbing:"+recordId+" score:"+score);
		final String voiceRecordPath = getVoiceRecordPath(recordId);
		if(!FileHelper.isFileExists(voiceRecordPath)){
			ToastUtils.showToastMessage("保存失败，录音文件不存在！");
			return "保存失败，录音文件不存在！";
		} else {
			final String s = getSaveRecordPath(recordId,score);
			TaskUtils.postGlobleTask(new Task() {
				
				@Override
				public void run() throws Exception {
					Wav2mp3Util.encode(voiceRecordPath, s);
					ToastUtils.showToastMessage("保存完毕！");
				}
			});
			return s;
		}
	}
	
	/**
	 * Returns a JSON array of saved recordings, each with score, time and absolute path.
	 */
	@JavascriptInterface
	public String getMyDubbing(String chapterId,String pageId){
		Logger.debug("SSSSS - js getMyDubbing - chapterId："+chapterId+" pageId:"+pageId);
		return getMyDubbings(chapterId,pageId);
	}
	
	/**
	 * All work runs on a background task: the WAV is encoded to a history MP3, files over the size
	 * limit are rejected, and the rest is uploaded through shareDubbingALI. Once the MP3 step is
	 * reached, the page gets onSharedCallback(true) or onSharedCallback(false); when the WAV
	 * itself is missing, only a toast is shown.
	 */
	@JavascriptInterface
	public void shareDubbing(final String chapterId,final String pageId,final String recordId,final int score){
		Logger.debug("SSSSS - shareDubbing recordId:"+recordId+" recordScore:"+score);
		
		TaskUtils.postGlobleTask(new Task() {
			
			@Override
			public void run() throws Exception {
				final RecordForShare share = new RecordForShare();
				final String bookId = SpeechJSInterface.this.bookId;
				share.setBookId(bookId);
				share.setChapterId(chapterId);
				share.setPageId(pageId);
				share.setRecordId(recordId);
				share.setRecordScore(Integer.toString(score));
				String stuName = ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentName();
				share.setUserName(stuName);
				final String voiceRecordPath = getVoiceRecordPath(recordId);
				if(!FileHelper.isFileExists(voiceRecordPath)){
					ToastUtils.showToastMessage("分享失败，录音文件不存在！");
				} else {
					String s = getSaveRecordPath(recordId,score); //  欲上传分享的文件
					Wav2mp3Util.encode(voiceRecordPath, s);
					if(!FileHelper.isFileExists(s)){
						ToastUtils.showToastMessage("分享失败，录音文件不存在！");
						callBack.callJSMethod("onSharedCallback(false)");
					} else {
						File file = new File(s);
						// 20971520 bytes is 20 × 1024 × 1024, that is 20 MiB.
						if(file.length() > 20971520){
							ToastUtils.showToastMessage("分享失败，录音文件过大！");
							callBack.callJSMethod("onSharedCallback(false)");
						} else {
							share.setAudioFile(s);
							speechMgr.shareDubbingALI(share, new CommonCallBack<String>() {
								
								@Override
								public void onResult(int result, String info) {
									if(result == 0){
										ToastUtils.showToastMessage("分享成功");
										callBack.callJSMethod("onSharedCallback(true)");
									}else{
										ToastUtils.showToastMessage("分享失败:" + info);
										callBack.callJSMethod("onSharedCallback(false)");
										Logger.error("shareDubbing"+info);
										Logger.warn("shareDubbing:"+share.toString());
									}
								}
							});
						}
					}
				}
			}
		});
	}
	
	/**
	 * Returns the constant "recordInfo" at once; the real data arrives later through
	 * onGetSharedDubbing. JSON.toJSONString turns info into a quoted, escaped JavaScript string
	 * literal. On failure only a toast and a log entry are produced.
	 */
	@JavascriptInterface
	public String getSharedDubbing(String chapterId,String pageId){
		Logger.debug("SSSSS - getSharedDubbing chapterId:"+chapterId+" pageId:"+pageId);
		RecordForShare share = new RecordForShare();
		share.setChapterId(chapterId);
		share.setPageId(pageId);
		speechMgr.getSharedDubbing(share, new CommonCallBack<String>() {
			
			@Override
			public void onResult(int result, String info) {
				if(result == 0){
					callBack.callJSMethod("onGetSharedDubbing("+JSON.toJSONString(info)+")");
				}else{
					ToastUtils.showToastMessage(info);
					Logger.warn("result code:"+result+" info:"+info);
				}
			}
		});
		return "recordInfo";
	}
	
	/**
	 * Downloads to the MD5-named path that playAudio type 3 reads. The key is the URL, so progress
	 * reported by onEvent carries the same URL the page passed in. When the file already exists,
	 * no download starts and the page is told state 4 at 100 percent through the same function.
	 */
	@JavascriptInterface
	public void downloadShareMp3(String url){
		String filepath = getShareMp3Path(url);
		if(!FileHelper.isFileExists(filepath)){
			DownloadInfo info = new DownloadInfo();
			info.setKey(url);
			// The name keeps the leading slash, because the substring starts at the last slash.
			info.setName(url.substring(url.lastIndexOf("/")));
			// Type 3 marks these downloads so that onEvent forwards only their progress.
			info.setDowntype(3);
			info.setDownloadUrl(url);
			info.setFilePath(filepath);
			DownloadMgr.addNewDownload(info);
			DownloadMgr.onEventBusMode();
			Logger.debug("VVVVV - downloadShareMp3 : "+JSON.toJSONString(info));
		} else {
			callBack.callJSMethod("downloadMp3State('"+url+"',4,100)");
		}
	}
	
	/**
	 * poster and videoSrc are relative to the unit content directory. If poster contains "..",
	 * every ".." is removed and the rest is appended to the parent of the content directory; for
	 * example, "../img/p.jpg" becomes that parent followed by "/img/p.jpg". videoSrc is never
	 * adjusted this way.
	 */
	@JavascriptInterface
	public int initVedioView(String videoPlayerId,int left,int top,int width,int height,String poster,String videoSrc){
		Logger.debug("SSSSS - js initVedioView videoPlayerId:"+videoPlayerId
				+" left:"+left+" top:"+top+" width:"+width+" height:"+height+" poster:"+poster+" videoSrc:"+videoSrc);
		
		String posterPath = getCurrentPath() + poster;
		if(poster.contains("..")){
			File file = new File(getCurrentPath());
			String parent = file.getParent();
			posterPath = parent+poster.replace("..", "");
		}
		
		callBack.initVedioViewInPage(videoPlayerId, left, top, width, height, posterPath, getCurrentPath() + videoSrc);
		return 0;
	}
	
	/**
	 * The audio track path is resolved against the unit content directory before being handed to
	 * the video manager.
	 */
	@JavascriptInterface
	public int initVideoAudio1(String audioPath1) {
		Logger.debug("SSSSS - js initVedioAudio1 :"+getCurrentPath() + audioPath1);
		videoMgr.setAudio1(getCurrentPath() + audioPath1);
		return 0;
	}
	
	@JavascriptInterface
	public int initVideoAudio2(String audioPath2) {
		Logger.debug("SSSSS - js initVedioAudio2 :"+getCurrentPath() + audioPath2);
		videoMgr.setAudio2(getCurrentPath() + audioPath2);
		return 0;
	}
	
	/**
	 * mediaSource is ignored; the video manager reports on its single current video.
	 */
	@JavascriptInterface
	public int getVideoDuration(String mediaSource) {
		Logger.debug("SSSSS - js getVideoDuration");
		return videoMgr.getDuration();
	}
	
	@JavascriptInterface
	public int isShowVideo(String videoPlayerId,boolean showFlag) {
		Logger.debug("SSSSS - js isShowVideo showFlag:"+showFlag);
		callBack.isShowVideo(showFlag);
		return 0;
	}
	
	@JavascriptInterface
	public int activeVideoControl(String videoPlayerId,boolean enableFlag) {
		Logger.debug("SSSSS - js activeVideoControl enableFlag:"+enableFlag);
		callBack.setVideoLock(enableFlag);
		return 0;
	}
	
	@JavascriptInterface
	public String getVideoImage(String videoPlayerId) {
		Logger.debug("SSSSS - js getVideoImage :"+videoPlayerId);
		return callBack.getVideoImage(videoPlayerId);
	}
	
	@JavascriptInterface
	public String getUserPhoto() {
		Logger.debug("SSSSS - js getUserPhoto");
		String result = "file:///android_asset/img/default_user_photo.png";
		PersonalInfo personalInfo = PersonalInfoRecoder.loadLocalPersonalInfo();
		if(StringUtils.isEmptyOrNull(personalInfo.getPhotoUrl())) {
			return result;
		}
		Uri photoUri = null;
		// Any exception from the cache lookup is logged and leads to the default image.
		try {
			photoUri = Uri.fromFile(BitmapMgr.getBitmapFileFromDiskCache(personalInfo.getPhotoUrl()));
		} catch (Exception e) {
			Logger.warn(e.getMessage());
		}
		if(photoUri == null) {
			return result;
		}
		Logger.debug("SSSSS-photo 1:"+photoUri.getPath());
		return photoUri.getPath();
	}
	
	@JavascriptInterface
	public int setVideoPlayImage(String videoPlayerId,boolean showFlag) {
		callBack.setVideoPlayImage(videoPlayerId, showFlag);
		return 0;
	}
	
	/**
	 * Both startPlayVideo and resumePlayVideo call resumeVideo; only resumePlayVideo also hides
	 * the play image.
	 */
	@JavascriptInterface
	public int startPlayVideo(String mediaSource) {
		videoMgr.resumeVideo();
		return 0;
	}
	
	@JavascriptInterface
	public int pausePlayVideo(String mediaSource) {
		Logger.debug("SSSSS - js pausePlayVideo");
		videoMgr.pausePlay();
		return 0;
	}
	
	@JavascriptInterface
	public int resumePlayVideo(String mediaSource) {
		Logger.debug("SSSSS - js resumePlayVideo");
		callBack.hideVideoPlayImage();
		videoMgr.resumeVideo();
		return 0;
	}
	
	/**
	 * Seeks to minisecound. When playFlag is true, the poster and the play image are also hidden.
	 */
	@JavascriptInterface
	public int seekVedio(String mediaSource,int minisecound,boolean playFlag) {
		Logger.debug("SSSSS - js seekVedio position:"+minisecound+" isPlay:"+playFlag);
		videoMgr.toPlay(minisecound,playFlag);
		if(playFlag) {
			callBack.hidePosterImg();
			callBack.hideVideoPlayImage();
		}
		return 0;
	}
	
	@JavascriptInterface
	public int setVideoMute(String videoPlayerId,boolean isMute) {
		callBack.setVideoMute(videoPlayerId, isMute);
		return 0;
	}
	
	@JavascriptInterface
	public int getVideoCurrentTime(String mediaSource) {
		Logger.debug("SSSSS - js getVideoCurrentTime");
		return videoMgr.getCurrentTime();
	}
	
	/**
	 * Calls pausePlay, the same call pausePlayVideo makes.
	 */
	@JavascriptInterface
	public int stopPlayVideo(String mediaSource) {
		Logger.debug("SSSSS - js stopPlayVideo");
		videoMgr.pausePlay();
		return 0;
	}
	
	/**
	 * For a signed-in user, records one answer with a fresh UUID without dashes, the student's
	 * uuid, answerNo as fragenummer, unitId as the chapter and the time in seconds. result must be
	 * integer text, otherwise parseInt throws NumberFormatException, which is not caught here.
	 * When the user is not signed in, the call is only logged.
	 */
	@JavascriptInterface
	public void doExamnation(String examId,String questionItemId,String answerContent,String result,int answerNo){
		Logger.debug("SSSSS - js doExamnation examId:"+examId
				+" quesId:"+questionItemId
				+" answer:"+answerContent
				+" result:"+result
				+" answerNo:"+answerNo);
		if(isAuthed()){
			ExerciseLog log = new ExerciseLog();
			log.setGuid(UUID.randomUUID().toString().replaceAll("-", ""));
			log.setStudId(String.valueOf(ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid()));
			log.setFragenummer(String.valueOf(answerNo));
			log.setAnswer(answerContent);
			log.setBookId(this.bookId);
			log.setChapterId(unitId);
			log.setQuestionId(questionItemId);
			log.setResult(Integer.parseInt(result));
			log.setAddTime(TimeUtils.getCurrentTimeInSeconds());
			log.setPaperId(examId);
			Logger.debug("exercise-----------------"+log.toString());

			IFlipbookMgr flipbook = ContextMgr.getService(IFlipbookMgr.class);
			flipbook.submitExerlogToServer(log);
		} else {
			Logger.info("no login ...");
		}
	}
	
	/**
	 * dataStr is a JSON array of MJSExerciseLog entries, each turned into an object with
	 * snake_case keys. All entries share one add_time string, the book and unit ids, and a
	 * fragenummer fixed at "1". The whole array is serialized into a single MExerciseLog
	 * submission.
	 */
	@JavascriptInterface
	public void doExamnation(String dataStr){
		Logger.debug("SSSSS - js doExamnation(String answer)");
		if(isAuthed()){
			List<MJSExerciseLog> list = JSON.parseArray(dataStr,MJSExerciseLog.class);
			// Input that parses to null or to an empty list is logged and nothing is submitted.
			if(list == null || list.size() <=0) {
				Logger.warn("doExamnation(String answer) : "+dataStr);
				return ;
			}
			
			JSONArray jsArray = new JSONArray();
			MJSExerciseLog o = null;
			JSONObject jsObject = null;
			String add_time = TimeUtils.getCurrentDateTimeString();
			String book_id = this.bookId;
			String chapter_id = this.unitId;
			for(int i=0,count = list.size();i<count;i++) {
				o = list.get(i);
				jsObject = new JSONObject();
				jsObject.put("add_time", add_time);
				jsObject.put("book_id", book_id);
				jsObject.put("chapter_id", chapter_id);
				jsObject.put("fragenummer", "1");
				jsObject.put("paper_id", o.getExamId());
				jsObject.put("result", Integer.valueOf(o.getResult()));
				jsObject.put("answer", o.getAnswer());
				jsObject.put("answer_no", Integer.valueOf(o.getAnswerNo()));
				jsObject.put("question_id", o.getQuesId());
				jsArray.add(jsObject);
			}
			MExerciseLog log = new MExerciseLog();
			log.setGuid(UUID.randomUUID().toString().replaceAll("-", ""));
			log.setStuUUID(ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid());
			log.setData(jsArray.toJSONString());
			
			Logger.debug("exercise-----------------"+log.toString());
			IFlipbookMgr flipbook = ContextMgr.getService(IFlipbookMgr.class);
			flipbook.submitManyExerlogToServer(log);
		} else {
			Logger.info("no login ...");
		}
		
	}
	
	/**
	 * dataId is the key, and saveOrUpdate replaces any earlier data stored under it.
	 */
	@JavascriptInterface
	public int saveSpeechAnswerData(String data,String dataId){
		SpeechDataInfo info = new SpeechDataInfo(dataId,data,TimeUtils.getCurrentDateTimeString());
		speechMgr.saveOrUpdate(info);
		return 0;
	}
	
	/**
	 * Returns an empty string when nothing is stored under pageId.
	 */
	@JavascriptInterface
	public String loadSpeechAnswerData(String pageId){
		SpeechDataInfo info = speechMgr.findById(SpeechDataInfo.class, pageId);
		if(info == null){
			return "";
		}
		return info.getData();
	}
	
	/**
	 * Returns JSON with the keys unitId, pageId, displayname and file.
	 */
	@JavascriptInterface
	public String getCurrentPageInfo(){
		JSONObject jsonObj = new JSONObject();
		
		jsonObj.put("unitId", unitId);
		jsonObj.put("pageId", pageId);
		jsonObj.put("displayname", page.dispayName);
		jsonObj.put("file", page.file);
		return jsonObj.toJSONString();
	}
	
	/**
	 * Only logs the call; nothing is cleared.
	 */
	@JavascriptInterface
	public void clearSpeechAnswerData() {
		Logger.debug("SSSSS - js clearSpeechAnswerData");
	}
	
	/**
	 * Always returns an empty JSON object.
	 */
	@JavascriptInterface
	public String getPrePageData(){
		Logger.debug("SSSSS - js getPrePageData");
		return "{}";
	}

	@JavascriptInterface
	public int showSetBtn(boolean showFlag){
		callBack.showSetBtn(showFlag);
		return 0;
	}
	
	@JavascriptInterface
	public int showBackPageBtn(boolean showFlag){
		callBack.showBackToPageBtn(showFlag);
		return 0;
	}
	
	@JavascriptInterface
	public int toast(String msg){
		ToastUtils.showToastMessage(msg);
		return 0;
	}
	
	@JavascriptInterface
	public int loadNewPage(String filePath,String pageInfo,int loadType){
		File f = new File(getCurrentPath());
		String newpath = filePath.replaceAll("\\\\", "/");
		while(newpath.startsWith("../")){
			newpath = newpath.substring(3);
			f = f.getParentFile();
		}
		String newpageinfo = f.getAbsolutePath()+ File.separator + newpath; 
		
		callBack.loadNewPage(newpageinfo, pageInfo, loadType);
		return 0;
	}
	
	@JavascriptInterface
    public int backToPage() {
		callBack.backToPage();
    	return 0;
    }
	
	@JavascriptInterface
	public int gotoLastPage(){
		callBack.gotoLastPage();
		return 0;
	}
	
	@JavascriptInterface
	public int gotoNextPage(){
		callBack.gotoNextPage();
		return 0;
	}
	
	/**
	 * Exposed to page script and also used by both doExamnation overloads.
	 */
	@JavascriptInterface
	public boolean isAuthed(){
		return ContextMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed();
	}
	
	@JavascriptInterface
	public void setSlidePostion(String jpgName,int marginLeft,int marginTop,int width,int height){
		Logger.debug("SSSSS - js setSlidePostion slideId:"+jpgName
				+" left:"+marginLeft+" top:"+marginTop+" width:"+width+" height:"+height);
		callBack.setSlidePostion(jpgName, marginLeft, marginTop, width, height);
	}
	
	/**
	 * Every file is checked before any recorder call, and the first missing one returns false
	 * without preparing anything. prepareRecording runs before startRecording, which writes to the
	 * same WAV path that playtype 2, saveDubbing and shareDubbing read.
	 */
	private boolean startRecordEvent(final String recordId, final String[] netFile) {
		isRecord = true;
		// 获取环境因子文件... ...
		List<String> netFiles = new ArrayList<String>();

		for (String fileName : netFile) {
			String netPath = getCurrentPath() + fileName;
			if (!FileHelper.isFileExists(netPath)) {
				Logger.warn("net wen jian bu cun zai : " + netPath);
				return false;
			}
			netFiles.add(netPath);
		}

		// 准备录音
		recordMgr.prepareRecording(netFiles);
		// 开始录音
		String s = getVoiceRecordPath(recordId);
		recordMgr.startRecording(s);
		return true;
	}
	
	/**
	 * Looks in the history folder under the chapterId argument, not the stored unitId. Each name
	 * is split on "_" and needs at least four parts; the score is the third from last and the time
	 * the second from last. For example, "r1_85_1234_voiceRecord.mp3" gives score 85 and time
	 * 1234. When the folder is missing, "[]" is returned.
	 */
	private String getMyDubbings(String chapterId,String pageId){
		String myDubbingDir = SpeechFileHelper.getUnitDataPath(bookId, chapterId)+pageId+File.separator+"history"+File.separator;
		JSONArray jsArray = new JSONArray();
		File file = new File(myDubbingDir);
		if(FileHelper.isFileExists(myDubbingDir) && file.isDirectory()){ 
			JSONObject jsonObj = null;
			File[] files = file.listFiles();
			for(File f:files){
				String fname[] = f.getName().split("_");
				if(fname.length < 4){
					continue;
				}
				jsonObj = new JSONObject();
				jsonObj.put("score", fname[fname.length - 3]);
				jsonObj.put("time",fname[fname.length - 2]);
				jsonObj.put("path",f.getAbsolutePath());
				jsArray.add(jsonObj);
			}
		}
		return jsArray.toJSONString();
	}
	
	/**
	 * The file name is the MD5 of the URL, stored in the page's shareMp3 folder in the unit data
	 * directory.
	 */
	private String getShareMp3Path(String url) {
		String md5Url = MD5.md5(url);
		return getCurrentDataPath() + pageId + File.separator + "shareMp3" + File.separator + md5Url;
	}
	
	/**
	 * Only the last name component of recordId is used, so "a/b/r1" maps to the file
	 * r1_voiceRecord.wav in the page's folder.
	 */
	private String getVoiceRecordPath(String recordId) {
		return getCurrentDataPath() + pageId + File.separator + new File(recordId).getName() + "_voiceRecord.wav";
	}
	
	/**
	 * Produces the record_score_seconds_voiceRecord.mp3 pattern that getMyDubbings splits apart.
	 */
	private String getSaveRecordPath(String recordId,int score) {
		return getCurrentDataPath() + pageId 
				+ File.separator + "history" + File.separator 
				+ new File(recordId).getName() + "_"+score+"_"	+ TimeUtils.getCurrentTimeInSeconds() + "_voiceRecord.mp3";
	}
	
	/**
	 * Unit data directory, where recordings, history and share downloads live.
	 */
	private String getCurrentDataPath() {
		return SpeechFileHelper.getUnitDataPath(bookId, unitId);
	}
	
	/**
	 * Unit content directory, which page-relative media, poster and net file names are resolved
	 * against.
	 */
	private String getCurrentPath() {
		return SpeechFileHelper.getUnitPath(bookId, unitId);
	}

	/**
	 * Receives download events and forwards only type 3 downloads to the page as
	 * downloadMp3State(key, state, percent).
	 */
	public void onEvent(DownloadEvent event) {
		DownloadInfo info = event.getDownloadInfo();
		if(info.getDowntype() != 3){
			return ;
		}
		int downState = info.getState();
		int downPercent= info.getDownPercent();
		callBack.callJSMethod("downloadMp3State('"+info.getKey()+"',"+downState+","+downPercent+")");
	}
	
	/**
	 * States 1 and 2 pause all audio and the video and stop recording; every other state is
	 * ignored.
	 */
	public void onEventMainThread(PhoneState event) {
		switch(event.getState()){
		case 1:
		case 2:
			audioMgr.pausePlayAll();
			videoMgr.pausePlay();
			if(recordMgr != null) {
				recordMgr.stopRecord(true);
			}
			break;
		default:
			break;
		}
	}
}
