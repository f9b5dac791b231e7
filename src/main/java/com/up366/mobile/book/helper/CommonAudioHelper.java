/*
 * Manages MediaPlayer playback keyed by an audio id, with one default shared helper and further
 * named helpers, each keeping its own state table, break points and UI callback. A start call
 * builds an AudioState, registers it in stateMap on the caller's thread, then posts data-source
 * and prepare work to one static serial executor. Stop, pause, resume, seek and volume requests go
 * through the same executor, so they run after that work in posting order. Player events and
 * commands report numeric states through onAudioStateChange, which drops repeats, toggles an
 * optional Visualizer and posts the state to the registered callback on the main thread. Reporting
 * state 0 also arms a timeout that stops the id about one second past its duration.
 */
package com.up366.mobile.book.helper;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.util.IOUtils;
import com.up366.asecengine.jni.AsesJni;
import com.up366.common.FileUtilsUp;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskExecutor;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.common.helper.AudioVolumeHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.PermissionUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.alifile.FileMapInfo;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Each instance owns its stateMap, mapSeek and callback, but the executor, audioThreadId and
 * durationLock are static and shared by every instance, so commands from different named helpers
 * queue behind each other.
 */
public class CommonAudioHelper {
    private static CommonAudioHelper instance;
    private static final TaskExecutor executor = TaskUtils.createSerialExecutor("audio-executor");
    /**
     * Id of the thread that ran a constructor's posted task; it stays 0 until that task runs.
     * pausePlay and getDuration compare the caller's thread with it to choose between running
     * inline and posting.
     */
    private static long audioThreadId;
    private static final Object durationLock = new Object();

    /**
     * Only used so cleanCallback can match the activity that registered the callback.
     */
    private Activity activity;
    private ICommonAudioCallBack callBack;
    /**
     * Named helpers created by getInstance(String); nothing here removes entries, so a name
     * returns the same helper for the life of the process.
     */
    private static Map<String, CommonAudioHelper> instanceMap = new HashMap<>();

    /**
     * Break point in milliseconds per audio id. Entries persist after playback; only the
     * break-point overload of startPlaying writes them, and every later start for that id reads
     * the latest value.
     */
    private Map<String, Integer> mapSeek = new HashMap<>();

    private AsesJni asesJni = new AsesJni();

    /**
     * Every instance posts this task, each overwriting the static audioThreadId with the id of the
     * thread running it.
     */
    private CommonAudioHelper() {
        executor.post(() -> {
            audioThreadId = Thread.currentThread().getId();
        });
    }

    /**
     * Lazily creates the default helper, checking for null again under the class lock so
     * concurrent first callers construct only one.
     */
    public static CommonAudioHelper getInstance() {
        if (instance == null) {
            synchronized (CommonAudioHelper.class) {
                if (instance == null) {
                    instance = new CommonAudioHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 指定名称，获取CommonAudioHelper实例
     */
    public static CommonAudioHelper getInstance(String name) {
        if (instanceMap.get(name) == null) {
            synchronized (CommonAudioHelper.class) {
                if (instanceMap.get(name) == null) {
                    instanceMap.put(name, new CommonAudioHelper());
                }
            }
        }
        return instanceMap.get(name);
    }

    /**
     * 从断点位置开始播放音频
     *
     * @param audioId         予以标记该音频流
     * @param audioFile       音频地址
     * @param breakPoint      断点
     * @param isOnlineAliyPay 播放完成后是否自动销毁
     */
    public void startPlaying(String audioId, String audioFile, int breakPoint, boolean isFFT, boolean isWav,
                             int samplingRate, boolean isOnlineAliyPay) {
        // Stored before the start decision so that an asynchronous prepare already in flight for
        // this id also picks it up, because its prepared listener reads mapSeek only when
        // preparation ends.
        mapSeek.put(audioId, breakPoint);
        AudioState audioState = stateMap.get(audioId);
        // A player for this id still preparing the same file is not torn down. The restart is
        // deferred 10 s under the key audioId + audioFile and happens only if that state is then
        // still preparing the same file. Example: a call with breakPoint 30000 while a remote file
        // buffers either lets the pending prepare seek to 30000 or restarts it after 10 s.
        if (audioState != null && audioState.prepareing) {
            if (audioState.audioFile.equals(audioFile)) {
                TaskUtils.postLazyTaskMain(audioId + audioFile, 10 * 1000, () -> {
                    AudioState latestState = stateMap.get(audioId);
                    if (latestState != null && latestState.prepareing && latestState.audioFile.equals(audioFile)) {
                        startPlaying(audioId, audioFile, isFFT, isWav, samplingRate, isOnlineAliyPay);
                    }
                });
                return;
            }
        }
        startPlaying(audioId, audioFile, isFFT, isWav, samplingRate, isOnlineAliyPay);
    }

    /**
     * 远程播放音频且支持显示频谱或波形图。
     * 注意，因隐私权限等原因，需要动态申请录音包：android.permission.RECORD_AUDIO
     */
    public void startPlayingAsync(String audioId, String audioFile, boolean isFFT,
                                  boolean isWav, int samplingRate) {
        // Unlike the six-argument startPlaying, the state is created async whatever the scheme, so
        // prepareAsync is used even for local paths, the path is not normalised and autoDestroy
        // stays false.
        resetAudioState(audioId);
        AudioState audioState = new AudioState(audioId, true);
        audioState.audioFile = audioFile;
        audioState.isFFT = isFFT;
        audioState.isWav = isWav;
        audioState.samplingRate = samplingRate;
        // Playback goes ahead whether or not the permission is granted; a non-zero result only
        // shows its message, and a Visualizer that cannot be created is caught and logged in
        // initVisualizer.
        if (isFFT || isWav) {
            PermissionUtils.checkRecordPermission(GB.get().getCurrentActivity(),
                    "口语录音", (code, info) -> {
                        if (code != 0) ToastPopupUtil.show(GB.get().getCurrentActivity(), info);
                    });
        }
        startPlayWithState(audioState);
    }

    /**
     * Leaves mapSeek untouched, so a break point stored earlier for this id still applies.
     */
    public void startPlaying(String audioId, String audioFile) {
        startPlaying(audioId, audioFile, false, false, 0, false);
    }

    public void startPlaying(String audioId, String audioFile, int breakPoint) {
        startPlaying(audioId, audioFile, breakPoint, false, false, 0, false);
    }

    public void startPlayingAsync(String audioId, String audioFile) {
        startPlayingAsync(audioId, audioFile, false, false, 0);
    }

    /**
     * 播放或缓冲音频且可以时实显示频谱图或波形图。
     * 注意，如需要显示频谱图或波形图，会检查录音权限。
     *
     * @param audioId             MediaPlayer播放ID
     * @param audioFile           音频 URI
     * @param isFFT               是否采集频谱
     * @param isWav               是否采集波形
     * @param samplingRate        频谱或波形图的数据点数
     * @param isOnlineAliyPlaying 播放完成后是否自动销毁
     */
    public void startPlaying(String audioId, String audioFile, boolean isFFT,
                             boolean isWav, int samplingRate, boolean isOnlineAliyPlaying) {
        // Neutralises the previous player for this id before a new state replaces it; the old
        // state stays in stateMap until startPlayWithState releases it.
        resetAudioState(audioId);
        AudioState audioState = new AudioState(audioId, false);
        // Local paths have every double slash turned into the platform separator, e.g.
        // /sdcard//book//a.mp3 becomes /sdcard/book/a.mp3. URLs are prepared asynchronously, and
        // one ending in .aac has http: switched to https:.
        if (!audioFile.startsWith("http")) {
            audioState.audioFile = audioFile.replaceAll("//", File.separator);
        } else {
            audioState.audioFile = audioFile.endsWith(".aac") ? audioFile.replace("http:", "https:") : audioFile;
            audioState.async = true;
        }

        audioState.isFFT = isFFT;
        audioState.isWav = isWav;
        audioState.samplingRate = samplingRate;
        audioState.autoDestroy = isOnlineAliyPlaying;
        if (isFFT || isWav) {
            PermissionUtils.checkRecordPermission(GB.get().getCurrentActivity(),
                    "口语录音", (code, info) -> {
                        if (code != 0) ToastPopupUtil.show(info);
                    });
        }
        startPlayWithState(audioState);
    }

    /**
     * 播放音频文件。
     */
    private void startPlayWithState(AudioState audioState) {
        String audioFile = audioState.audioFile;
        AudioVolumeHelper.checkVolume();
        Logger.info("TAG - CommonAudioHelper - startPlayWithState - " + audioFile);
        // A missing local file is only logged and reported; playback is still attempted and the
        // failure surfaces through the executor task's catch.
        if (!FileUtilsUp.isFileExists(audioFile) && !audioFile.startsWith("http")) {
            Logger.warn("audioFile:" + audioFile + " is not exists.");
            OpLog.report("缺少音频文件", audioFile);
        }
        // For URLs containing oss, the file manager is asked synchronously, on the calling thread,
        // for a local copy; when the returned path exists the state switches to that path and to
        // synchronous prepare.
        if (audioFile.startsWith("http") && audioFile.contains("oss")) {
            FileMapInfo info = Auth.cur().fileMgr().loadSync(audioFile, null);
            if (info != null && FileUtilsUp.isFileExists(info.getPath())) {
                audioState.async = false;
                audioState.audioFile = info.getPath();
                Logger.info("TAG - CommonAudioHelper - startPlayWithState - switch to play local audio file - url:"
                        + audioFile + " path:" + info.getPath());
            }
        }

        String audioId = audioState.audioId;
        // The player is created on the caller's thread so the Visualizer can attach to its audio
        // session and the state is registered before this method returns, which lets setListener
        // calls made right after a start find it.
        MediaPlayer mediaPlayer = new MediaPlayer();
        if (audioState.isFFT || audioState.isWav) {
            initVisualizer(audioState, audioId, mediaPlayer);
        }
        audioState.mediaPlayer = mediaPlayer;

        // releaseMedia drops the old state from stateMap only if it is still mapped; the new state
        // then takes the slot with prepareing set, so seek, resume and volume commands are ignored
        // until preparation ends.
        AudioState oldAudioState = stateMap.get(audioId);
        if (oldAudioState != null) {
            releaseMedia(oldAudioState);
        }
        audioState.prepareing = true;
        stateMap.put(audioId, audioState);

        // Each listener captures this audioState rather than looking up the id, so events from a
        // replaced player touch only its own state. A finished seek, whether from a break point or
        // seekPlay, clears the busy flags and resumes, so seeking while paused also starts
        // playback.
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            audioState.prepareing = false;
            audioState.loading = false;
            audioState.hasCompletionOnPause = false;
            resumePlaying(audioId);
        });
        // Completion while paused is only remembered; resumePlaying later reports the play and end
        // states together.
        mediaPlayer.setOnCompletionListener(mp -> {
            if (audioState.currentState == 1) {
                audioState.hasCompletionOnPause = true;
                return;
            }
            if (audioState.autoDestroy) {
                stopPlay(audioId);
            } else {
                onAudioStateChange(audioId, 4);
            }
        });

        // Reached only on the asynchronous path. The break point is read from mapSeek now; a
        // positive value seeks, and playback then begins from the seek-complete listener. Pausing
        // during preparation clears startPlay, so nothing starts here.
        mediaPlayer.setOnPreparedListener(mp -> {
            audioState.loading = false;
            audioState.prepareing = false;
            if (audioState.onPreparedListener != null) audioState.onPreparedListener.onPrepared(mp);
            if (audioState.startPlay) {
                Integer seek = mapSeek.get(audioId);
                if (seek != null && seek > 0) {
                    seekTo(mediaPlayer, seek);
                } else {
                    mediaPlayer.start();
                    onAudioStateChange(audioId, 0);
                }
            }
        });
        // Returning true marks the error handled, which keeps MediaPlayer from also calling the
        // completion listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Logger.error("SpeechAudioMgr onError what:" + what + " extra:" + extra);
            releaseMedia(audioState);
            if (audioState.onErrorListener != null) {
                audioState.onErrorListener.onError(mp, what, extra);
            }
            return true;
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (audioState.onBufferingUpdateListener != null) {
                audioState.onBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (audioState.onInfoListener != null) {
                audioState.onInfoListener.onInfo(mp, what, extra);
            }
            return false;
        });
        // All data-source and prepare work runs on the serial executor, ordered with stop, pause,
        // seek and volume requests. This uses audioState.audioFile, the cached local path when the
        // OSS switch above found one.
        executor.post(() -> {
            try {
                String path = audioState.audioFile;
                // On devices whose model name contains R7005, every https in the path is rewritten
                // to http before use.
                if (Build.MODEL.contains("R7005")) {
                    if (path.contains("https")) {
                        path = path.replace("https", "http");
                    }
                    Logger.error("audioFile1  path :" + path);
                }
                // Without a stored break point seek stays 0; zero or negative values start from
                // the beginning.
                int seek = 0;
                Integer breakPoint = mapSeek.get(audioId);
                if (breakPoint != null) {
                    seek = breakPoint;
                }
                // 初始化音频播放器
                if (seek > 0 && FileUtilsUp.isFile(path)) {
                    // With a break point on a local file, the player reads from a descriptor
                    // starting at the found frame offset; if the search throws, the offset stays 0
                    // and the whole file is used.
                    int firstFramePosition = 0;
                    try {
                        // 重启播放mp3音频，需要找到帧头
                        // 找到之前音频所播放的帧头，之后播放使用跳过的音频帧
                        firstFramePosition = Mp3HeaderHelper.findFirstFramePosition(path);
                        OpLog.report("findMp3FramePosition", String.valueOf(firstFramePosition));
                    } catch (Exception e) {
                        OpLog.report("findMp3FrameError", "audioFile:" + audioFile, e);
                    }
                    // The stream can be closed once setDataSource returns, since MediaPlayer
                    // leaves closing the descriptor to the caller.
                    FileInputStream is = null;
                    try {
                        is = new FileInputStream(path);
                        FileDescriptor fd = is.getFD();
                        Logger.info("TAG - CommonAudioHelper - startPlayWithState - skip first frame : "
                                + firstFramePosition);
                        mediaPlayer.setDataSource(fd, firstFramePosition, Long.MAX_VALUE / 16);
                    } finally {
                        IOUtils.close(is);
                    }
                } else {
                    // Remote URLs, and local files started without a break point, pass the path
                    // straight to the player.
                    mediaPlayer.setDataSource(path);
                }
                // State 9 is reported before buffering starts; in onAudioStateChange it disables
                // the visualizer and stops the timeout check. The busy flags stay set until
                // onPrepared.
                if (audioState.async) {
                    audioState.loading = true;
                    audioState.prepareing = true;
                    audioState.startPlay = true;
                    onAudioStateChange(audioId, 9);
                    mediaPlayer.prepareAsync();
                } else {
                    audioState.loading = false;
                    audioState.startPlay = true;
                    mediaPlayer.prepare();
                    audioState.prepareing = false;
                    if (audioState.startPlay) {
                        if (seek > 0) {
                            seekTo(mediaPlayer, seek);
                        } else {
                            mediaPlayer.start();
                            onAudioStateChange(audioId, 0);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure in data source or prepare releases the player and reports a fixed
                // what/extra pair to the error listener set on this state.
                Logger.error("startPlayWithState error:" + e.getMessage() + ",audioFile:" + audioFile, e);
                releaseMedia(audioState);
                if (audioState.onErrorListener != null) {
                    audioState.onErrorListener.onError(mediaPlayer, -1004, 366);
                }
            }
        });
    }

    /**
     * From API 26 SEEK_CLOSEST lands on the requested position even between sync frames; older
     * versions use the platform's default seek.
     */
    private void seekTo(MediaPlayer mediaPlayer, int seek) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaPlayer.seekTo(seek, MediaPlayer.SEEK_CLOSEST);
        } else {
            mediaPlayer.seekTo(seek);
        }
    }

    /**
     * Failures, for example without the record permission, are caught and logged, and playback
     * continues without capture data; mVisualizer stays null when the constructor itself throws.
     */
    private void initVisualizer(AudioState audioState, String audioId, MediaPlayer mediaPlayer) {
        // 根据媒体文件Session ID创建音频振幅视图对象
        try {
            audioState.mVisualizer = new Visualizer(mediaPlayer.getAudioSessionId());
            // 1024 bytes per capture: waveform bytes, or FFT data read below as 512 two-byte
            // pairs.
            audioState.mVisualizer.setCaptureSize(1024);
            audioState.mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                // Adaptive gain kept across captures for the life of this listener: maxAvg is the
                // running mean of per-capture peaks over maxCount samples, seeded with 1 as the
                // first sample, and scale chases 90 / maxAvg.
                private float scale = 1;
                private float maxAvg = 1;
                private long maxCount = 1;

                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
                    if (callBack != null) {
                        // Only the first samplingRate bytes are forwarded, so samplingRate must
                        // not exceed the 1024-byte capture or arraycopy throws.
                        byte[] wave = new byte[audioState.samplingRate];
                        System.arraycopy(waveform, 0, wave, 0, wave.length);
                        callBack.onWavUpdate(audioId, wave);
                    }
                    // Capture turns itself off once the player stops playing, even if no state
                    // change disabled it.
                    if (!isPlaying(audioId) && audioState.mVisualizer != null) {
                        audioState.mVisualizer.setEnabled(false);
                    }
                }

                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                    if (callBack == null) return;

                    // Each bin's magnitude is the hypot of its two signed bytes; the peak is taken
                    // before scaling, then the bin is scaled and capped at 100.
                    float[] fft = new float[512];
                    float maxBar = 0;
                    for (int i = 0; i < fft.length; i++) {
                        byte r = bytes[2 * i];
                        byte j = bytes[2 * i + 1];
                        fft[i] = (float) Math.hypot(r, j);
                        maxBar = Math.max(maxBar, fft[i]);
                        fft[i] = Math.min(100, fft[i] * scale);
                    }
                    // Silent captures (peak 0) leave the gain unchanged. Example from the initial
                    // values: a peak of 45 gives maxAvg = (1 * 1 + 45) / 2 = 23 with maxCount now
                    // 2, and scale = 1 - (1 - 90 / 23) / 10 ≈ 1.29, so a following 45 is drawn as
                    // about 58.
                    if (maxBar > 0) {
                        maxAvg = (maxAvg * (maxCount++) + maxBar) / maxCount;
                        scale = scale - (scale - 90 / maxAvg) / 10;
                    }

                    // Bins spread out from the centre: for samplingRate 64, i runs 0..31, fft[4i]
                    // goes to index 32 - i and fft[4i + 1] to 32 + i, weighted by 1 - i / 32, so i
                    // = 31 lands at indices 1 and 63 at about 3% height. At i = 0 both writes hit
                    // index 32 and the second wins.
                    int bars = audioState.samplingRate;
                    byte[] outfft = new byte[bars];
                    for (int i = 0; i < bars / 2; i++) {
                        // For samplingRate above 256 the loop stops at i = 128, where 4 * i + 1
                        // would pass bin 511, leaving the outer indices 0.
                        if (i * 4 + 1 >= fft.length) break;
                        outfft[(bars / 2 - i)] = (byte) (fft[4 * i] * (1 - 1f * i / bars * 2));
                        outfft[(bars / 2 + i)] = (byte) (fft[4 * i + 1] * (1 - 1f * i / bars * 2));
                    }
                    // The loop never writes index 0, so it copies the last element to keep both
                    // ends equal.
                    outfft[0] = outfft[outfft.length - 1];

                    callBack.onWavUpdate(audioId, outfft);
                    if (!isPlaying(audioId) && audioState.mVisualizer != null) {
                        audioState.mVisualizer.setEnabled(false);
                    }
                }
            }, Visualizer.getMaxCaptureRate() / 2, audioState.isWav, audioState.isFFT);
        } catch (Exception e) {
            Logger.error("TAG - 2018/6/5 - CommonAudioHelper - startPlayWithState - ", e);
        }
    }

    /**
     * Removes the state from stateMap only while it is still the registered one, so releasing a
     * replaced state cannot evict its successor. Any exception, including a player already set to
     * null, is logged and swallowed.
     */
    private void releaseMedia(AudioState audioState) {
        try {
            if (audioState != null) {
                MediaPlayer mediaPlayer = audioState.mediaPlayer;
                if (stateMap.get(audioState.audioId) == audioState) stateMap.remove(audioState.audioId);
                mediaPlayer.release();
                audioState.mediaPlayer = null;
                if (audioState.mVisualizer != null) {
                    audioState.mVisualizer.setEnabled(false);
                    audioState.mVisualizer = null;
                }
            }
        } catch (Exception e) {
            Logger.error(" releaseMedia  media : " + e.getMessage(), e);
        }
    }

    /**
     * Rewires the old player so a prepare or seek still in flight, or a completion, releases it
     * instead of starting playback, then stops it if playing; errors from a player in a bad state
     * are ignored. The Visualizer is released here, while the state itself stays in stateMap.
     */
    private void resetAudioState(String audioId) {
        AudioState audioState = stateMap.get(audioId);
        if (audioState != null) {
            MediaPlayer mediaPlayer = audioState.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.setOnSeekCompleteListener(mp -> {
                    mp.reset();
                    mp.release();
                });
                mediaPlayer.setOnPreparedListener(mp -> {
                    mp.reset();
                    mp.release();
                });
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                } catch (Exception exception) {
                }
            }
            if (audioState.mVisualizer != null) {
                audioState.mVisualizer.setEnabled(false);
                audioState.mVisualizer.release();
                audioState.mVisualizer = null;
            }
        }
    }

    /**
     * Runs on the executor, after any start already posted. State 4 is reported even when no state
     * exists for the id, and because the state is already removed, onAudioStateChange neither
     * skips repeats nor touches its visualizer.
     */
    public void stopPlay(String audioId) {
        executor.post(() -> {
            AudioState audioState = stateMap.get(audioId);
            if (audioState != null) {
                MediaPlayer mediaPlayer = audioState.mediaPlayer;
                stateMap.remove(audioId);
                audioState.currentState = 4;
                audioState.startPlay = false;
                mediaPlayer.release();
            }
            onAudioStateChange(audioId, 4);
        });
    }

    public void pausePlay(String audioId) {
        pausePlay(audioId, false);
    }

    /**
     * Ignored while preparing or loading. Also called by the seek-complete listener to begin
     * playback after a break-point seek or seekPlay.
     */
    public void resumePlaying(String audioId) {
        executor.post(() -> {
            AudioState audioState = stateMap.get(audioId);
            if (audioState != null && !audioState.prepareing && !audioState.loading) {
                if (audioState.hasCompletionOnPause) { // 暂停期间已播放完成，恢复时直接结束播放。
                    audioState.hasCompletionOnPause = false;
                    onAudioStateChange(audioId, 0); // 发送播放事件后，立马发送销毁事件。
                    audioState.currentState = 4;
                    if (audioState.autoDestroy) {
                        stopPlay(audioId);
                    } else {
                        onAudioStateChange(audioId, 4);
                    }
                    return;
                }
                audioState.startPlay = true;
                audioState.mediaPlayer.start();
                audioState.currentState = 0;
                onAudioStateChange(audioId, 0);
            }
        });
    }

    /**
     * Only seeks; playback starts when the seek-complete listener calls resumePlaying, and
     * currentState is set to 0 now so a completion during the seek is not recorded as happening
     * while paused.
     */
    public void seekPlay(String audioId, int position) {
        executor.post(() -> {
            AudioState audioState = stateMap.get(audioId);
            if (audioState != null && !audioState.prepareing && !audioState.loading) {
                audioState.startPlay = true;
                audioState.currentState = 0;
                seekTo(audioState.mediaPlayer, position);
            }
        });
    }

    /**
     * The same value is applied to both channels.
     */
    public void setVolume(String audioId, int volume) {
        executor.post(() -> {
            AudioState audioState = stateMap.get(audioId);
            if (audioState != null && !audioState.prepareing && !audioState.loading) {
                audioState.startPlay = true;
                audioState.mediaPlayer.setVolume(volume, volume);
            }
        });
    }

    /**
     * Returns 0 while the state is missing, preparing or loading. On the executor thread it reads
     * directly, because a posted task could only run after the current one ends, so waiting for it
     * there would never succeed.
     */
    public int getDuration(String audioId) {
        int[] duration = {0};
        if (Thread.currentThread().getId() == audioThreadId) {
            AudioState audioState = stateMap.get(audioId);
            if (audioState != null && !audioState.prepareing && !audioState.loading && audioState.mediaPlayer != null) {
                duration[0] = audioState.mediaPlayer.getDuration();
            }
        } else {
            // The lock is held while posting so the task's notify, which needs the same lock,
            // cannot run before wait releases it; otherwise an early notify would be lost. The
            // caller blocks for at most 5 s and gets 0 if the task has not run by then.
            synchronized (durationLock) {
                executor.post(() -> {
                    AudioState audioState = stateMap.get(audioId);
                    if (audioState != null && !audioState.prepareing && !audioState.loading && audioState.mediaPlayer != null) {
                        duration[0] = audioState.mediaPlayer.getDuration();
                    }
                    synchronized (durationLock) {
                        durationLock.notify();
                    }
                });
                long start = System.currentTimeMillis();
                try {
                    durationLock.wait(5000);
                } catch (InterruptedException e) {
                    Logger.error("TAG - CommonAudioHelper - getDuration - ", e);
                }
            }
        }
        return duration[0];
    }

    /**
     * Reads on the caller's thread, not the executor. The labelled block leaves time at 0 when the
     * state is missing or busy, and an exception such as from a released player also yields 0.
     */
    public int getCurrentTime(String audioId) {
        int time = 0;
        else_if:
        {
            AudioState audioState = stateMap.get(audioId);
            try {
                if (audioState != null && !audioState.prepareing && !
                        audioState.loading) {
                    time = audioState.mediaPlayer.getCurrentPosition();
                    break else_if;
                } else {
                    break else_if;
                }
            } catch (Exception e) {
                Logger.warn("getCurrentTime: audioId - " + e.getMessage());
            }
        }
        return time;
    }

    /**
     * Re-posts itself until it runs on the executor thread, keeping the pause ordered after
     * pending starts. While preparing or loading only the flags change, and the cleared startPlay
     * keeps onPrepared from starting playback.
     */
    public void pausePlay(String audioId, boolean transCallBack) {
        if (Thread.currentThread().getId() != audioThreadId) {
            executor.post(() -> {
                pausePlay(audioId, transCallBack);
            });
        } else {
            AudioState audioState = stateMap.get(audioId);
            if (audioState != null) {
                audioState.startPlay = false;
                audioState.currentState = 1;

                if (!audioState.prepareing && !audioState.loading) {
                    try {
                        audioState.mediaPlayer.pause();
                    } catch (Exception exception) {
                    }
                }
            }
            // transCallBack passes exState 1 to the callback; pausePlayAll passes true.
            if (transCallBack) {
                onAudioStateChange(audioId, 1, 1);
            } else {
                onAudioStateChange(audioId, 1);
            }
        }
    }

    /**
     * One callback per helper; a later call replaces the previous one for every id.
     */
    public void setCallback(Activity activity, ICommonAudioCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    /**
     * Clears only when the same activity registered last, so an older activity's teardown cannot
     * drop a newer one's callback.
     */
    public void cleanCallback(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
            this.callBack = null;
        }
    }

    /**
     * Attaches to the current state only. Each start creates a fresh state, so listeners must be
     * set after the start call returns, and are dropped silently when no state exists.
     */
    public void setListener(String audioId, MediaPlayer.OnBufferingUpdateListener listener) {
        AudioState audioState = stateMap.get(audioId);
        if (audioState != null) {
            audioState.onBufferingUpdateListener = listener;
        }
    }

    public void setListener(String audioId, MediaPlayer.OnInfoListener listener) {
        AudioState audioState = stateMap.get(audioId);
        if (audioState != null) {
            audioState.onInfoListener = listener;
        }
    }

    /**
     * With no state yet, the listener is parked in tempErrorListener and handed to the next
     * AudioState created, whatever its id; a second call before then replaces it.
     */
    public void setListener(String audioId, MediaPlayer.OnErrorListener listener) {
        AudioState audioState = stateMap.get(audioId);
        if (audioState != null) {
            audioState.onErrorListener = listener;
        } else {
            tempErrorListener = listener;
        }
    }

    private MediaPlayer.OnErrorListener tempErrorListener;

    public void setListener(String audioId, MediaPlayer.OnPreparedListener listener) {
        AudioState audioState = stateMap.get(audioId);
        if (audioState != null) {
            audioState.onPreparedListener = listener;
        }
    }

    /**
     * Current state per id. Start calls write it on the caller's thread; executor tasks read it
     * and remove entries.
     */
    private final Map<String, AudioState> stateMap = new HashMap<>();

    /**
     * Per-start record. prepareing and loading block seek, resume, volume, duration and position
     * requests; currentState is set to 0 on resume and seek, 1 on pause and 4 on stop.
     */
    class AudioState {
        String audioId;
        MediaPlayer mediaPlayer;
        MediaPlayer.OnErrorListener onErrorListener;
        MediaPlayer.OnPreparedListener onPreparedListener;
        MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
        MediaPlayer.OnInfoListener onInfoListener;
        String audioFile;
        boolean prepareing = false;
        volatile boolean startPlay = false;
        boolean async = false;
        boolean loading = false;

        boolean isFFT;
        boolean isWav;
        Visualizer mVisualizer;
        int samplingRate;
        boolean autoDestroy = false; // 播放完成后自动销毁

        /**
         * Last state reported through onAudioStateChange, used to drop repeats; -99 means nothing
         * reported yet.
         */
        int oldState = -99;
        int currentState = -99;
        boolean hasCompletionOnPause = false;

        /**
         * Consumes any parked error listener, so it applies to this start only.
         */
        AudioState(String audioId, boolean async) {
            this.audioId = audioId;
            this.async = async;
            onErrorListener = tempErrorListener;
            tempErrorListener = null;
        }
    }

    /**
     * Used by the capture listener to switch itself off. A missing, busy or released state reads
     * as not playing, and player exceptions are treated the same way.
     */
    private boolean isPlaying(String audioId) {
        AudioState audioState = stateMap.get(audioId);
        if (audioState == null) {
            return false;
        }
        if (audioState.prepareing) {
            return false;
        }
        if (audioState.loading) {
            return false;
        }
        if (audioState.mediaPlayer == null) {
            return false;
        }
        try {
            return audioState.mediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 当音频状态改变时
     */
    private void onAudioStateChange(String audioId, int state) {
        onAudioStateChange(audioId, state, 0);
    }

    // exState 为了在onMediaStateResult()方法中提供额外参数，不会影响内部state判断
    private void onAudioStateChange(String audioId, int state, int exState) {
        // Visualizer toggling runs before the repeat check, so a repeated state still enables or
        // disables capture; only the callback and timeout handling are skipped for repeats.
        Logger.info("TAG - CommonAudioHelper - onAudioStateChange - audioId = [" + audioId + "], " +
                "state = [" + state + "], exState = [" + exState + "]");
        AudioState aState = stateMap.get(audioId);
        if (aState != null) {
            if (aState.isFFT || aState.isWav) {
                if (aState.mVisualizer != null) {
                    switch (state) {
                        case 0:
                            aState.mVisualizer.setEnabled(true);
                            break;
                        case 1:
                        case 4:
                        case 9:
                            aState.mVisualizer.setEnabled(false);
                            break;
                    }
                }
            }
            if (aState.oldState == state) {
                Logger.warn("TAG - CommonAudioHelper - onAudioStateChange - aState.oldState == state ");
                return;
            }
            aState.oldState = state;
        }

        // Skipped when no callback is registered, though oldState has already recorded the state.
        if (callBack != null) {
            TaskUtils.postMainTask(() -> callBack.onMediaStateResult(audioId, state, exState));
        }
        try {
            // getDuration blocks for up to 5 s when called off the executor thread, for example
            // from onPrepared. Example: a 60000 ms clip arms a check firing after 61000 ms that
            // logs the state and stops the id. The task key is the same for every id and helper.
            if (state == 0) {
                int duration = getDuration(audioId);
                if (duration > 0) {
                    // 如果开启的音频，超出音频总时长1000毫秒，就停掉该音频，以免一直占用音频服务。
                    TaskUtils.postLazyTaskGlobal("audio_timeout_check", duration + 1000, () -> {
                        AudioState st = stateMap.get(audioId);
                        String stDetail = "audioId:" + audioId;
                        stDetail = stDetail + " duration:" + duration;
                        if (st != null) {
                            stDetail = stDetail + " prepareing:" + st.prepareing + " boolean:" + st.startPlay +
                                    " async:" + st.async + " loading:" + st.loading + " mediaPlayer:" + st.mediaPlayer +
                                    " audioFile:" + st.audioFile + " isFFT:" + st.isFFT + " isWav:" + st.isWav +
                                    " mVisualizer:" + st.mVisualizer + " samplingRate:" + st.samplingRate +
                                    " autoDestroy:" + st.autoDestroy + " oldState:" + st.oldState + " currentState:" + st.currentState +
                                    " hasCompletionOnPause:" + st.hasCompletionOnPause;
                        }
                        Logger.error("TAG - CommonAudioHelper - onAudioStateChange - audio_timeout_check 音频播放超时 : " + stDetail);
                        OpLog.report("ERROR_audio_timeout_check", "音频播放超时：" + stDetail);
                        stopPlay(audioId);
                    });
                }
            } else {
                // 只要有其他状态出现，就停止该超时判断定时器。
                TaskUtils.postLazyTaskGlobal("audio_timeout_check", () -> {
                });
            }
        } catch (Exception e) {
            Logger.error("TAG - CommonAudioHelper - onAudioStateChange - audio_timeout_check : ", e);
            OpLog.report("ERROR_audio_timeout_check", Log.getStackTraceString(e));
        }
    }

    /**
     * 停止全部播放
     */
    public void stopPlayAll() {
        // Each state is reported with exState 2 before the map is cleared, so onAudioStateChange
        // still finds it to disable its visualizer and skip repeats.
        executor.post(() -> {
            if (!stateMap.isEmpty()) {
                AudioState tmpState;
                for (Map.Entry<String, AudioState> entry : stateMap.entrySet()) {
                    tmpState = entry.getValue();
                    if (tmpState == null) continue;

                    if (tmpState.mediaPlayer != null) {
                        tmpState.mediaPlayer.release();
                        tmpState.mediaPlayer = null;
                    }
                    onAudioStateChange(entry.getKey(), 4, 2);
                }
                stateMap.clear();
            }
        });
    }

    /**
     * 暂停全部播放
     */
    public void pausePlayAll() {
        // Runs on the executor, so each pausePlay call executes inline once audioThreadId matches
        // this thread, pausing every id with exState 1.
        executor.post(() -> {
            if (!stateMap.isEmpty()) {
                String id;
                for (Map.Entry<String, AudioState> entry : stateMap.entrySet()) {
                    id = entry.getKey();
                    if (id == null) continue;

                    pausePlay(id, true);
                }
            }
        });
    }
}
