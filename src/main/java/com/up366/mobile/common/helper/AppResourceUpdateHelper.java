/*
 * Checks three local resource sets for presence, file integrity and, if asked, newer server
 * versions: the speech-evaluation model, the exercise resource and the dictionary. Each check is a
 * TaskChainTool query that answers 0 when it is fine and 1 when a download is needed. The queries
 * run in parallel; the callback gets 0 through onSuccess or 1 through onError. The static fetch
 * methods ask the config service for each resource's latest version. They turn the reply into a
 * DownloadInfo, or into null when nothing should be downloaded. Integrity checks run off the main
 * thread and delete a directory that fails validation.
 */
package com.up366.mobile.common.helper;

import com.alibaba.fastjson.JSON;
import com.up366.asecengine.englishengine.AsesModelHelper;
import com.up366.common.FileUtilsUp;
import com.up366.common.callback.ICallbackCode;
import com.up366.common.callback.ICallbackResponse;
import com.up366.common.download.DownloadInfo;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EncryptUtil;
import com.up366.mobile.book.dict.DictResourceHelper;
import com.up366.mobile.book.exercise.ExerciseResourceHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.TaskChainTool;

public class AppResourceUpdateHelper {
    /**
     * When checkUpdate is false, no network query is added, so only presence and integrity decide
     * the result.
     */
    public void checkResources(boolean checkUpdate, ICallbackCode callback) {
        Logger.info("TAG - AppResourceUpdateHelper - checkResources - begin ");
        AsesModelHelper modelHelper = AsesModelHelper.create();
        TaskChainTool task = new TaskChainTool();
        task.query(ret -> {
            //检查是否存在
            if (!modelHelper.hasModel()) {
                Logger.info("TAG - EngineResourceUpdateHelper - checkResources - no model");
                ret.onResponse(1, null, null);
                return;
            }
            ret.onResponse(0, null, null);
        });
        task.query(ret ->  //检查文件是否被篡改
                validAsync(modelHelper.getModelDir(), code -> {
                    if (code != 0) {
                        FileUtilsUp.deleteDirOrFile(modelHelper.getModelDir());
                        ret.onResponse(1, null, null);
                        return;
                    }
                    ret.onResponse(0, null, null);
                }));
        if (checkUpdate) {
            task.query(ret -> fetchAsesModelDownloadInfo((resp, obj) -> {
                // Network errors answer 0, so being offline never forces a download on its own.
                if (resp.isError()) {
                    Logger.error("TAG - EngineResourceUpdateHelper - checkResources - error " + resp.toString());
                    ret.onResponse(0, null, null); // 返回0, 表示不需要更新
                    return;
                }
                // A null DownloadInfo means the fetch method decided nothing should be downloaded.
                if (obj == null) { // 最新版本不需要更新
                    ret.onResponse(0, null, null);
                    return;
                }
                if (modelHelper.hasUpdate(obj.getFileVersion())) {
                    ret.onResponse(1, null, null);
                } else {
                    ret.onResponse(0, null, null);  // 返回0, 表示不需要更新
                }
            }));
        }
        task.query(ret -> {
            //检查是否存在
            if (!ExerciseResourceHelper.isExistResource()) {
                Logger.info("TAG - EngineResourceUpdateHelper - checkXotResources - no source");
                ret.onResponse(1, null, null);
                return;
            }
            ret.onResponse(0, null, null);
        });
        // A test directory skips both the integrity check and the update check for the exercise
        // resource; its presence check above still runs.
        if (!ExerciseResourceHelper.isTestDir()) {
            task.query(ret ->  //检查文件是否被篡改
                    {
                        String rootDir = ExerciseResourceHelper.getExerciseRootDir();
                        validAsync(rootDir, code -> {
                            if (code != 0) {
                                FileUtilsUp.deleteDirOrFile(rootDir);
                                ret.onResponse(1, null, null);
                                return;
                            }
                            ret.onResponse(0, null, null);
                        });
                    });
            if (checkUpdate) {
                task.query(ret -> fetchXotEngineDownloadInfo((resp, result) -> {
                    if (resp.isError()) {
                        Logger.error("TAG - EngineResourceUpdateHelper - checkResources - error " + resp.toString());
                        ret.onResponse(0, null, null); // 返回0, 表示不需要更新
                        return;
                    }
                    if (result == null) {
                        ret.onResponse(0, null, null); // 返回0, 表示不需要更新
                        return;
                    }
                    if (ExerciseResourceHelper.hasUpdate(result.getFileVersion())) {
                        ret.onResponse(1, null, null);
                    } else {
                        ret.onResponse(0, null, null);  // 返回0, 表示不需要更新
                    }
                }));
            }
        }
        task.query(ret -> {
            //检查是否存在
            if (!DictResourceHelper.isExistResource()) {
                Logger.info("TAG - EngineResourceUpdateHelper - checkDictResources - no source");
                ret.onResponse(1, null, null);
                return;
            }
            ret.onResponse(0, null, null);
        });
        // Same rule for the dictionary: a test directory keeps only the presence check.
        if (!DictResourceHelper.isTestDir()) {
            task.query(ret ->  //检查文件是否被篡改
                    {
                        String rootDir = DictResourceHelper.getDictRootDir();
                        validAsync(rootDir, code -> {
                            if (code != 0) {
                                FileUtilsUp.deleteDirOrFile(rootDir);
                                ret.onResponse(1, null, null);
                                return;
                            }
                            ret.onResponse(0, null, null);
                        });
                    });
            if (checkUpdate) {
                task.query(ret -> fetchDictModelDownloadInfo((resp, result) -> {
                    if (resp.isError()) {
                        Logger.error("TAG - EngineResourceUpdateHelper - checkResources - error " + resp.toString());
                        ret.onResponse(0, null, null); // 返回0, 表示不需要更新
                        return;
                    }
                    if (result == null) {
                        ret.onResponse(0, null, null); // 返回0, 表示不需要更新
                        return;
                    }
                    if (DictResourceHelper.hasUpdate(result.getFileVersion())) {
                        ret.onResponse(1, null, null);
                    } else {
                        ret.onResponse(0, null, null);  // 返回0, 表示不需要更新
                    }
                }));
            }
        }
        // Answers from the queries reach the callback only through the onSuccess and onError
        // handlers registered below.
        task.doQueryParallel();
        task.onSuccess((code, info, data) -> {
            // 正常完成了, 就一定没有需要更新的版本
            Logger.info("TAG - AppResourceUpdateHelper - checkResources - no update");
            callback.onResult(0);
        });
        task.onError((code, info) -> {
            Logger.info("TAG - AppResourceUpdateHelper - checkResources - has update");
            callback.onResult(1);
        });
    }

    /**
     * 本地版本
     */
    public static int getAsesModelVersion() {
        // Reads "versionNo" from config.json in the model directory; a missing model or any read
        // or parse exception gives 0.
        try {
            AsesModelHelper modelHelper = AsesModelHelper.create();
            if (!modelHelper.hasModel()) {
                return 0;
            }
            String json = FileUtilsUp.getFileContent(FileUtilsUp.join(modelHelper.getModelDir(), "config.json"));
            return JSON.parseObject(json).getIntValue("versionNo");
        } catch (Exception ex) {
            return 0;
        }
    }

    public static void fetchAsesModelDownloadInfo(ICallbackResponse<DownloadInfo> callback) {
        // Sends the local version with the request. An error with code -3 while a model exists
        // locally becomes a success Response with null info, so callers treat it as nothing to
        // download. Any other error is passed through unchanged.
        Auth.cur().config().fetchModelMap("ASES-MODULE-ANDROID-V2.7.3", getAsesModelVersion(), (resp, obj) -> {
            AsesModelHelper modelHelper = AsesModelHelper.create();
            if (resp.isError()) {
                if (resp.getCode() == -3 && modelHelper.hasModel()) {
                    callback.onResult(new Response(0, "", "", 0, null), null);
                } else {
                    callback.onResult(resp, null); // 错误信息原样返回
                }
            } else {
                // 非下发状态且本地已有资源时, 不返回下载信息
                if (obj.getStatus() != 1 && modelHelper.hasModel()) {
                    callback.onResult(resp, null);
                    return;
                }
                DownloadInfo downInfo = modelHelper.getDownloadInfo("ases-model",
                        15,
                        String.valueOf(obj.getVersion()),
                        obj.getUrl(), obj.getApkMd5(), obj.getApkSize());
                callback.onResult(resp, downInfo);
            }
        });
    }


    public static void fetchXotEngineDownloadInfo(ICallbackResponse<DownloadInfo> callback) {
        // Same flow as the model fetch, keyed on the exercise resource's local version and
        // existence.
        Auth.cur().config().fetchModelMap("UP366-XOT-ENGINE-V6", ExerciseResourceHelper.getVersionNo(), (resp, obj) -> {
            if (resp.isError()) {
                if (resp.getCode() == -3 && ExerciseResourceHelper.isExistResource()) {
                    callback.onResult(new Response(0, "", "", 0, null), null);
                } else {
                    callback.onResult(resp, null); // 错误信息原样返回
                }
            } else {
                // 非下发状态且本地已有资源时, 不返回下载信息
                if (obj.getStatus() != 1 && ExerciseResourceHelper.isExistResource()) {
                    callback.onResult(resp, null);
                    return;
                }
                DownloadInfo downInfo = ExerciseResourceHelper.getDownloadInfo("xot-resource",
                        14,
                        String.valueOf(obj.getVersion()),
                        obj.getUrl(), obj.getApkMd5(), obj.getApkSize());
                callback.onResult(resp, downInfo);
            }
        });
    }

    public static void fetchDictModelDownloadInfo(ICallbackResponse<DownloadInfo> callback) {
        // Same flow again, keyed on the dictionary's local version and existence.
        Auth.cur().config().fetchModelMap("UP366-DICTIONARY",
                DictResourceHelper.getVersionNo(), (resp, obj) -> {
                    if (resp.isError()) {
                        if (resp.getCode() == -3 && DictResourceHelper.isExistResource()) {
                            callback.onResult(new Response(0, "", "",
                                    0, null), null);
                        } else {
                            callback.onResult(resp, null); // 错误信息原样返回
                        }
                    } else {
                        // 非下发状态且本地已有资源时, 不返回下载信息
                        if (obj.getStatus() != 1 && DictResourceHelper.isExistResource()) {
                            callback.onResult(resp, null);
                            return;
                        }
                        DownloadInfo downInfo = DictResourceHelper.getDownloadInfo("dict-resource",
                                16,
                                String.valueOf(obj.getVersion()),
                                obj.getUrl(), obj.getApkMd5(), obj.getApkSize());
                        callback.onResult(resp, downInfo);
                    }
                });
    }

    /**
     * Runs EncryptUtil.valid on a global background task and posts the result back on the main
     * task. It returns 1 on failure, after logging EncryptUtil.errMsg(), and 0 on success, so
     * callers always continue on the main thread.
     */
    private void validAsync(final String asesDir, final ICallbackCode back) {
        TaskUtils.postGlobalTask(() -> {
            if (!EncryptUtil.valid(asesDir)) {
                Logger.error("TAG - EngineResourceUpdateHelper - validAsync - 文件校验失败:" + EncryptUtil.errMsg());
                TaskUtils.postMainTask(() -> back.onResult(1));
            } else {
                TaskUtils.postMainTask(() -> back.onResult(0));
            }
        });
    }
}
