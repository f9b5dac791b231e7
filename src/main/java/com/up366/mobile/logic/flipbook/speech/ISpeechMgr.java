package com.up366.mobile.logic.flipbook.speech;

import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.mobile.logic.flipbook.speech.model.RecordForShare;
import com.up366.mobile.logic.log.SpeechPageLog;
import com.up366.mobile.logic.service.IBaseMgr;

public interface ISpeechMgr extends IBaseMgr {

    /**
     * 分享配音记录（上传配音后保存到服务器）
     * 异步方法，通过回调返回结果
     *
     * @param share 将要分享的所有信息
     */
    void shareDubbing(RecordForShare share, CommonCallBack<String> callBack);

    /**
     * Takes the same arguments as shareDubbing and also reports through the callback, but uploads
     * by a different storage route.
     */
    void shareDubbingALI(RecordForShare share, CommonCallBack<String> callBack);

    /**
     * 获取分享到服务器的配音列表
     *
     * @param share    记录的页面信息
     * @param callBack 回调，返回Code:0成功 -1表示没有网络
     */
    void getSharedDubbing(RecordForShare share, CommonCallBack<String> callBack);

    /**
     * 提交配音页日志
     *
     * @param log 页日志信息
     */
    void submitExpLog(SpeechPageLog log);

    /**
     * Uploads the page logs that are already saved and still pending, without adding a new one.
     */
    void submitExpLogs();

    /**
     * 获取勋章状态
     *
     * @return 勋章状态
     */
    public int getMedalState(String studenid);
}
