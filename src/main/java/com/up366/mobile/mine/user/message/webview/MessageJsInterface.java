/*
 * Bridges a message page's JavaScript to native services. Getters return message fields and the
 * current user's data. saveData and getData keep per-message values. playAudio, startRecord and
 * endRecord drive the audio and recording services, and downloadNets queues a download whose
 * progress comes back through onEvent. Results reach the page through IMessage.callJSMethod: from
 * the audio callback, the recording helper's callback, download events and the shared-dubbing
 * callback. The services are fetched once in the constructor.
 */
package com.up366.mobile.mine.user.message.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.download.DownloadInfo;
import com.up366.common.download.DownloadMgr;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.PackageUtils;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.flipbook.db.SpeechDataInfo;
import com.up366.logic.flipbook.logic.speech.ISpeechMgr;
import com.up366.logic.flipbook.logic.speech.audio.ISpeechAudioMgr;
import com.up366.logic.flipbook.logic.speech.model.RecordForShare;
import com.up366.logic.mine.logic.authlogin.AuthInfo;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;
import com.up366.logic.mine.logic.messages.IMessageMgr;
import com.up366.logic.mine.logic.messages.MessageFileHelper;
import com.up366.mobile.Up366Application;
import com.up366.mobile.flipbook.gjsbook.exercise.recorder.SpeechRecordHelper;
import com.up366.mobile.mine.user.message.MessageData;

public class MessageJsInterface {
    private IMessage callBack ;
    private MessageData msgData ;
    private String msgId ;
    private IMessageMgr messageMgr ;
    private final SpeechRecordHelper speechRecordHelper ; //录音帮助
    private ISpeechAudioMgr audioMgr = null;
    private ISpeechMgr speechMgr = null;
    private boolean isCePingResult = false;
    /**
     * The two- and three-argument state callbacks forward player state changes to the page's
     * onAudioStateChange. The other callbacks do nothing.
     */
    private ISpeechAudioMgr.SpeechAudioCallBack audioCallBack = new ISpeechAudioMgr.SpeechAudioCallBack() {
        @Override public void onMediaStateResult(int state) {}
        @Override public void onWavUpdate(String key, byte[] wave) {}

        @Override
        public void onMediaStateResult(String audioId, int state) {
            callBack.callJSMethod("onAudioStateChange('%s', %d)", audioId, state);
        }

        @Override
        public void onMediaStateResult(String audioId, int state, int exState) {
            callBack.callJSMethod("onAudioStateChange('%s', %d, %d)", audioId, state, exState);
        }
    };
    public MessageJsInterface(IMessage callBack, MessageData msgData, Context context) {
        this.callBack = callBack ;
        this.msgId = msgData.getMsgId() ;
        this.msgData = msgData ;
        this.messageMgr = ContextMgr.getService(IMessageMgr.class) ;
        this.speechRecordHelper = new SpeechRecordHelper(context) ;
        this.audioMgr = ContextMgr.getService(ISpeechAudioMgr.class);
        this.speechMgr = ContextMgr.getService(ISpeechMgr.class);
    }

    /**
     * Only downloads of type 4, the type downloadNets creates, are forwarded. The key is escaped
     * because it is placed inside a single-quoted JS string: a key of a'b is sent as 'a\'b'.
     */
    public void onEvent(DownloadEvent e) {
        DownloadInfo info = e.getDownloadInfo() ;
        if(info.getDowntype() == 4) {
            int state = info.getState() ;
            int progress = info.getDownPercent() ;
            int unzipProgress = info.getCompressPercent();
            callBack.callJSMethod("downloadNetState('" + escapeJs(info.getKey()) + "'," + state + "," + progress + ","
                    + unzipProgress + ")");
        }
    }

    @JavascriptInterface
    public String getTitle(){
        return msgData.msgInfo.getSubject() ;
    }

    @JavascriptInterface
    public String getTime(){
        return msgData.msgInfo.getSendtime() ;
    }

    @JavascriptInterface
    public String getContent() {
        return msgData.msgInfo.getBody() ;
    }

    /** JS - 获取用户UUID */
    @JavascriptInterface
    public String getUserUUID() {
        return ContextMgr.getService(IAuthMgr.class).getUserInfo().getUuid();
    }

    /** JS - 获取用户信息 */
    @JavascriptInterface
    public String getUserInfo() {
        return JSON.toJSONString(ContextMgr.getService(IAuthMgr.class).getUserInfo());
    }

    /** JS - 获取用户名称 */
    @JavascriptInterface
    public String getUserName() {
        return ContextMgr.getService(IAuthMgr.class).getAuthInfo().getUserName();
    }

    /** JS - 是否三方认证 */
    @JavascriptInterface
    public boolean isAuthed() {
        return AuthInfo.isAuth();
    }

    /**
     * JS - 隐藏原生头部
     * @param hide true/false
     * @return 总是返回true
     */
    @JavascriptInterface
    public boolean hideHead(final boolean hide) {
        // The UI change is posted to the main thread because JavaScript bridge calls arrive off
        // it. The method therefore returns true before the header has actually changed.
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                callBack.hideHead(hide);
            }
        });
        return true;
    }
    /**
     * 设置屏幕方向
     * @param requestedOrientation 屏幕方向
     * @return 总是返回true
     */
    @JavascriptInterface
    public boolean setRequestedOrientation(final int requestedOrientation) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                callBack.setRequestedOrientation(requestedOrientation);
            } }
        );
        return true;
    }

    /** 保存数据 */
    @JavascriptInterface
    public boolean saveData(String dataId,String data) {
        boolean result = false ;
        try {
            // The key is msgId followed by dataId, so msgId "m1" with dataId "a" is stored as
            // "m1a", keeping equal dataIds in different messages apart. Any exception is logged
            // and reported to the page as false.
            SpeechDataInfo info = new SpeechDataInfo(msgId + dataId, data, TimeUtils.getCurrentDateTimeString()) ;
            messageMgr.saveOrUpdate(info) ;
            result = true ;
        } catch (Exception e) {
            Logger.error("saveData error : dataId : " + dataId + ", " + e.getMessage());
        }
        return result ;
    }

    /** 获取数据 */
    @JavascriptInterface
    public String getData(String dataId) {
        SpeechDataInfo speechDataInfo = messageMgr.findById(SpeechDataInfo.class, msgId +dataId) ;
        // A value that was never saved comes back as an empty string rather than null.
        return speechDataInfo == null ? "" : speechDataInfo.getData() ;
    }

    /** js - 获取当前版本号 */
    @JavascriptInterface
    public int getVersion() {
        return PackageUtils.getVersionCode();
    }

    /**
     * js - 播放音频
     * @param audioPlayerId 播放器Id
     * @param mediaSource 资源
     */
    @JavascriptInterface
    public int playAudio(String audioPlayerId, String mediaSource,int mode) {
        // The callback is reassigned on every call so that state changes are routed to this page.
        audioMgr.setCallback(audioCallBack);
        // Mode 2 plays a recording from this message's record path, where mediaSource is the id
        // the recording was made under. Modes 1, 3 and 4 play nothing. Any other mode plays
        // mediaSource as given. The duration is returned in every case.
        switch (mode) {
            case 1: break;
            case 2: audioMgr.startPlaying(audioPlayerId,MessageFileHelper.getRecordPath(msgId,mediaSource));
                break;
            case 3:case 4: break;
            default: audioMgr.startPlaying(audioPlayerId,mediaSource);
                break;
        }
        return audioMgr.getDuration(audioPlayerId);
    }

    /**
     * js - 停止播放
     */
    @JavascriptInterface
    public int stopPlayAudio(String audioPlayerId) {
        Logger.debug("SSSSS - js stopPlayAudio : " + audioPlayerId);
        audioMgr.stopPlay(audioPlayerId);
        return 0;
    }

    /**
     * js - 开始录音
     * @param recordId 记录下录音的当前ID
     */
    @JavascriptInterface
    public int startRecord(String recordId, String netFile, String netUrl) {
        Logger.debug("SSSSS - js startRecord recordId:" + recordId + " netFile:" + netFile);
        // The helper's callback is replaced on each call and simply relays its JS calls to the
        // page.
        speechRecordHelper.setCallBack(new SpeechRecordHelper.ICallBack() {
            @Override
            public void callJsMethod(String jsmethod) {
                callBack.callJSMethod(jsmethod);
            }

            @Override
            public void callJsMethod(String jsmethod, Object... params) {
                callBack.callJSMethod(jsmethod,params);
            }
        });
        // The literal "undefined" is treated like an empty value, so no recording starts.
        if(StringUtils.isEmptyOrNull(netFile) || "undefined".equals(netFile)) {
            ToastUtils.showToastMessage("\u542f\u52a8\u5f55\u97f3\u5931\u8d25\uff01\uff01\u7f3a\u5c11\u5fc5\u5907\u6587\u4ef6");
            Logger.error("startRecord error :recordId : " + recordId + ", netFile :" + netFile);
        } else {

            // The comma-separated list is split here and rejoined with commas in startRecordEvent.
            // Trailing empty entries are lost, so "a,b," reaches the helper as "a,b".
            String[] netFileArray = netFile.split(",");
            boolean isStartOK = startRecordEvent(recordId, netFileArray, netUrl) ;
            if(!isStartOK) {
                ToastUtils.showToastMessage("\u542f\u52a8\u5f55\u97f3\u5931\u8d25\uff01\uff01\u7f3a\u5c11\u5fc5\u5907\u6587\u4ef6");
            }
        }

        return 0;
    }

    /**
     * js - 结束录音，停止所有录音
     */
    @JavascriptInterface
    public int endRecord(String recordId) {
        Logger.debug("SSSSS - js endRecord");
        // Clears the result flag before stopping every recording the helper holds.
        isCePingResult = false;
        speechRecordHelper.forceStopAll();
        return 0;
    }

    /**
     * js - 下载网络文件
     */
    @JavascriptInterface
    public int downloadNets(String recordId, String netUrl) {
        Logger.debug("SSSSS - js downloadNets");
        DownloadInfo info = new DownloadInfo(); //网络资源下载
        info.setDownloadUrl(netUrl);
        info.setAddtime(TimeUtils.getCurrentTimeInMillSeconds());
        // Type 4 and a key equal to the URL let onEvent recognise these downloads and report them
        // to the page by URL.
        info.setDowntype(4);
        info.setKey(netUrl);
        info.setFilePath(MessageFileHelper.getLocalNetPath(msgId, recordId, netUrl));
        // Unzipping is requested, which is why onEvent also reports a compress percentage.
        info.setNeedUnzip(true);
        info.setName(recordId);
        info.setFileVersion("0");
        DownloadMgr.addNewDownload(info);
        return 0;
    }

    /*
     * 开始录音事件
     */
    private boolean startRecordEvent(String recordId, String[] netFile, String netUrl) {
        // Uses the same getRecordPath(msgId, id) that playAudio mode 2 uses, so passing the
        // recordId as mediaSource in mode 2 replays this recording.
        String voiceRecordPath = MessageFileHelper.getRecordPath(msgId, recordId);
        speechRecordHelper.startRecord(recordId,StringUtils.join(netFile,','),0,voiceRecordPath,
                MessageFileHelper.getLocalNetPath(msgId,recordId,netUrl),true);
        return true;
    }

    /** 转义JS单引号字符串中的特殊字符 */
    private static String escapeJs(String s) {
        // A null value passes through, and string concatenation then writes it into the JS call as
        // null.
        if (s == null) {
            return null;
        }
        // Backslashes are escaped first. If quotes came first, the backslash added before a quote
        // would itself be doubled, and a'b would become a\\'b, breaking the string.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 获取分享的配音
     * @param chapterNo 课本的章ID
     * @param pageNo 课本的页ID
     * @return 总是返回"recordInfo"，结果通过JS方法onGetSharedDubbing回调
     */
    @JavascriptInterface
    public String getSharedDubbing(String chapterNo, String pageNo) {
        RecordForShare recordForShare = new RecordForShare() ;
        recordForShare.setChapterId(chapterNo) ;
        recordForShare.setPageId(pageNo) ;
        // The result arrives asynchronously. Code 0 passes the escaped info to the page's
        // onGetSharedDubbing. Any other code shows info as a toast and logs it.
        speechMgr.getSharedDubbing(recordForShare, new CommonCallBack<String>() {
            @Override
            public void onResult(int result, String info) {
                if (result == 0) {
                    callBack.callJSMethod("onGetSharedDubbing('" + escapeJs(info) + "')");
                } else {
                    ToastUtils.showToastMessage(info);
                    Logger.warn("result code:" + result + " info:" + info);
                }
            }
        });
        return "recordInfo";
    }
}
