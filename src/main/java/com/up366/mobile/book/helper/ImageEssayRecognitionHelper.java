/*
 * Uploads a local image, submits its URL to an OCR service and polls for the result, reporting
 * each outcome as an ImageEssayRecognitionEvent on the event bus. start() posts the upload as a
 * global task; on upload success, startRecognition submits the image URL and receives a task id,
 * which getRecognitionResult polls once a second up to POLLING_MAX_TIMES times. Event codes are 0
 * for success, -1 for upload or submission failure, and -2 for recognition failure or timeout. A
 * Timer shows a slow-network toast every 10 seconds while the upload runs, and stop() only sets a
 * flag checked by that timer and by the polling loop.
 */
package com.up366.mobile.book.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.global.GB;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.common.event.ImageEssayRecognitionEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.alifile.AliFileMgrV2;
import com.up366.mobile.common.utils.alifile.FileMapInfo;
import com.up366.mobile.common.utils.alifile.IOSSCallback;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 作业卡题图片识别
 */
public class ImageEssayRecognitionHelper {

    /**
     * Cancelled on upload success or failure; a java.util.Timer cannot be scheduled again after
     * cancel, so each instance supports a single upload attempt.
     */
    Timer timer = new Timer();
    private boolean stopRecognition;
    private int pollingTimes;
    /**
     * Thirty polls spaced by a 1000 ms delay give the service roughly half a minute, plus request
     * time, before a -2 timeout is reported.
     */
    private static final int POLLING_MAX_TIMES = 30;

    private String imagePath;
    String imageNetUrl;

    public ImageEssayRecognitionHelper(String imagePath) {
        this.imagePath = imagePath;
    }

    public void start() {
        TaskUtils.postGlobalTask(() -> startUploadImage());
    }

    public void stop() {
        stopRecognition = true;
    }

    /**
     * 上传图片
     */
    private void startUploadImage() {
        uploadImageToast();
        // The file manager yields a FileMapInfo for the local path, which is then uploaded; its
        // getUrl() becomes the address sent to the OCR service.
        Auth.cur().fileMgr().save(imagePath, null, "up366", (FileMapInfo info) -> {
            AliFileMgrV2.uploadFile(info, new IOSSCallback() {
                @Override
                public void onSuccess() {
                    timer.cancel();
                    imageNetUrl = info.getUrl();
                    startRecognition();
                }

                @Override
                public void onProgress(long currentSize, long totalSize) {

                }

                @Override
                public void onFailure(int code, String errInfo) {
                    timer.cancel();
                    Logger.error("upload image error code=" + code + " info=" + errInfo);
                    ImageEssayRecognitionEvent event = new ImageEssayRecognitionEvent();
                    event.setCode(-1);
                    EventBusUtilsUp.post(event);
                }
            });
        });
    }

    /**
     * 图片上传进度超时提示
     */
    private void uploadImageToast() {
        // The first toast appears after 10 s, then one every 10 s until the timer is cancelled; if
        // stop() was called, the next tick cancels the timer instead of showing a toast.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (stopRecognition) {
                    timer.cancel();
                } else {
                    ToastPopupUtil.showInfo(GB.get().getCurrentActivity(), "网络缓慢，请耐心等待");
                }
            }
        }, 10000, 10000);
    }

    /**
     * 图片识别服务
     */
    final void startRecognition() {
        // Logged-in and anonymous users use different endpoints. For anonymous users, a "ut" value
        // computed by StringUtils.getUt from the image URL, user id and device id is added; it is
        // computed once, when the request object is created.
        HttpUtilsUp.post(new RequestParams<String>(Auth.isAuth() ? "http://ocr-api.example/client/ocr/async" : "http://ocr-api.example/front/ocr/async") {
            String ut = StringUtils.getUt(imageNetUrl + Auth.UID() + GB.get().getUniqueDeviceId(), 90);

            @Override
            public void initParams(Map<String, Object> params) {
                super.initParams(params);
                params.put("url", imageNetUrl);
                if (Auth.isAuth() == false) params.put("ut", ut);
            }

            @Override
            public void onResponse(Response resp, String result) {
                super.onResponse(resp, result);
                if (resp.isError()) {
                    Logger.error("upload recognition image url error code=" + resp.getCode() + " info=" + resp.getInfo());
                    ImageEssayRecognitionEvent event = new ImageEssayRecognitionEvent();
                    event.setCode(-1);
                    EventBusUtilsUp.post(event);
                } else {
                    JSONObject jsonObject = JSON.parseObject(result);
                    // The "tid" from the submission response identifies the job for polling.
                    getRecognitionResult(jsonObject.getString("tid"));
                }
            }
        });
    }

    /**
     * 获取图片识别结果
     */
    private void getRecognitionResult(final String taskId) {
        // The counter is incremented before each request, so the first request sets it to 1. Polls
        // 1 to 29 that get code 3 schedule another poll, and a code-3 reply to poll 30 posts -2.
        pollingTimes++;
        HttpUtilsUp.post(new RequestParams<String>(Auth.isAuth() ? "http://ocr-api.example/client/ocr/result" : "http://ocr-api.example/front/ocr/result") {
            @Override
            public void initParams(Map<String, Object> params) {
                super.initParams(params);
                params.put("tid", taskId);
            }

            @Override
            public void onResponse(Response resp, String result) {
                super.onResponse(resp, result);
                if (resp.isError()) {
                    // Only code 3 keeps polling. After stop(), a code-3 reply ends polling
                    // silently with no event, while any other error code ends with -2.
                    if (resp.getCode() == 3) {
                        if (stopRecognition) {
                            return;
                        }
                        if (pollingTimes < POLLING_MAX_TIMES) {
                            //识别中 一秒后继续
                            Logger.info("polling recognition result tid=" + taskId + " polling times=" + pollingTimes);
                            TaskUtils.postLazyTaskGlobal("essay_recognition", 1000, () -> {
                                getRecognitionResult(taskId);
                            });
                        } else {
                            Logger.info("polling recognition timeout tid=" + taskId);
                            ImageEssayRecognitionEvent event = new ImageEssayRecognitionEvent();
                            event.setCode(-2);
                            EventBusUtilsUp.post(event);
                        }
                    } else {
                        Logger.info(taskId + " recognition fail code=" + resp.getCode() + " info=" + resp.getInfo());
                        ImageEssayRecognitionEvent event = new ImageEssayRecognitionEvent();
                        event.setCode(-2);
                        EventBusUtilsUp.post(event);
                    }
                } else {
                    // On success, the message comes from resp.getInfo() and the raw result string
                    // is passed through unparsed, together with the uploaded image URL.
                    Logger.info(taskId + " recognition success imageNetUrl=" + imageNetUrl + " result=" + result);
                    ImageEssayRecognitionEvent event = new ImageEssayRecognitionEvent();
                    event.setCode(0);
                    event.setMessage(resp.getInfo());
                    event.setImageNetUrl(imageNetUrl);
                    event.setResultString(result);
                    EventBusUtilsUp.post(event);
                }
            }
        });
    }
}
