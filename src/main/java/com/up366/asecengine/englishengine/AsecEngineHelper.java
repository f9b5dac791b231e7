/*
 * Runs speech-scoring recordings through one shared helper. Each startRecord call replaces the
 * current AsecSession, posts a microphone loop to the record executor, and hands the same session
 * to EngineV2Wrapper, either as a streaming consumer or as a file-based scorer chosen by type. The
 * loop copies each non-silent read into the session, a temporary WAV file, an MD5 builder and the
 * optional FFT and waveform listeners. On a normal stop it patches the WAV header length and moves
 * the file to the session's path. endRecord and forceStopAll end the loop by stopping or
 * destroying curSession, which the loop polls, and testWav replays a WAV file through the same
 * session path instead of the microphone.
 */
package com.up366.asecengine.englishengine;

import android.content.Context;
import android.media.AudioRecord;
import android.os.SystemClock;
import android.util.Log;

import com.up366.asecengine.asecmgr.AsecMgrCallBackAdapter;
import com.up366.asecengine.asecmgr.ISpeechStatCallBack;
import com.up366.asecengine.asecmgr.MediaUtils;
import com.up366.asecengine.asecmgr.RecordFactory;
import com.up366.asecengine.exception.NoRecordFileException;
import com.up366.asecengine.jni.AsesJni;
import com.up366.asecengine.model.KeyValue;
import com.up366.asecengine.utils.AsesMD5;
import com.up366.common.FileUtilsUp;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskExecutor;
import com.up366.common.task.TaskUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.compress.utils.IOUtils;

public class AsecEngineHelper {

    /**
     * Shared instance built by the first create call; every later call returns it.
     */
    private static AsecEngineHelper helper;

    private Context                      context;
    /**
     * Wrapped state listener; each new session takes the value held when startRecord or testWav
     * creates it, so setting it later does not reach a running session.
     */
    private ISpeechStatCallBack          callBack;
    private IWaveUpdateListener          waveUpdateListener;
    private IFFTUpdateListener           fftUpdateListener;
    //频谱显示段数
    private int                          barNum      = 12;
    /**
     * Reused output array of countFFTOutput, replaced at the start of each recording loop with one
     * sized to the session's bar count; the FFT listener receives this same array every time, so
     * its contents change on the next read.
     */
    private byte[]                       fftOutput   = new byte[barNum];
    private EngineV2Wrapper              engineV2Wrapper;
    /**
     * avgs is a ring of the mean bar values of the last five FFT buffers, and avgIndex is the slot
     * the next buffer overwrites; both are reset when a recording loop starts.
     */
    private int                          avgIndex    = 0;
    private int[]                        avgs        = new int[5];
    /**
     * Set on the calling thread by startRecord and read by the record loop to log how long the
     * microphone took to start.
     */
    private long                         startRecordTime;
    /**
     * The one live session; a record loop keeps running only while its own session is still this
     * one, so replacing or clearing it ends that loop.
     */
    private AsecSession                  curSession;

    private final TaskExecutor executorRecord = TaskUtils.createSerialExecutor("asec_record");//单线程池--录音
    private final TaskExecutor executorEngine = TaskUtils.createSerialExecutor("asec_engine");//单线程池--引擎
    private final AsesJni      asesJni        = new AsesJni();//JNI调用
    public interface IWaveUpdateListener {
        void update(byte[] audioBuffer);
    }

    public interface IFFTUpdateListener {
        void update(byte[] fft);
    }

    private AsecEngineHelper(Context context) {
        this.context = context;
        engineV2Wrapper = new EngineV2Wrapper(context, asesJni, executorEngine);
    }

    public static AsecEngineHelper create(Context context) {
        // Later calls return the first instance and ignore their context argument.
        if (helper == null) {
            helper = new AsecEngineHelper(context);
        }
        return helper;
    }

    public void setOnStateChangeListener(ISpeechStatCallBack callBack) {
        // An older-API listener (IAsecMgrCallBack) hears the states and results through the adapter.
        this.callBack = AsecMgrCallBackAdapter.wrap(callBack);
    }

    public void setWaveUpdateListener(IWaveUpdateListener waveUpdateListener) {
        this.waveUpdateListener = waveUpdateListener;
    }

    public void setOnFFTUpdateListener(IFFTUpdateListener fftUpdateListener) {
        this.fftUpdateListener = fftUpdateListener;
    }

    /** The part A score factor of the older engine API (setPartAScoreFactor), 1 unless set. */
    private float partAScoreFactor = 1f;

    /** Older engine API: the score factor of part A (read sentence) recordings. */
    public void setPartAScoreFactor(float partAScoreFactor) {
        this.partAScoreFactor = partAScoreFactor;
    }

    /**
     * Older engine API (the middle generation's recorders): its types are 0 part A, 1 part B,
     * 2 part C and 11 recording without scoring, here 3, 4, 5 and 11; part A carries the score
     * factor set by setPartAScoreFactor.
     */
    public boolean startRecord(String recordId, int type, String net, String wavFilePath, boolean fullFlag) {
        // Maps the older codes 0, 1 and 2 to the V2 part types; any other value, such as 11,
        // passes through unchanged and must already be a type the main overload accepts.
        int engineType;
        switch (type) {
            case 0:
                engineType = AsecSession.PART_A_V2;
                break;
            case 1:
                engineType = AsecSession.PART_B_V2;
                break;
            case 2:
                engineType = AsecSession.PART_C_V2;
                break;
            default:
                engineType = type;
        }
        List<KeyValue> params = new ArrayList<>();
        // Only part A gets partAScoreFactor; parts B and C and the no-score type get 1, so a
        // factor of 0.8 is sent as "0.8" for type 0 alone.
        params.add(new KeyValue("score_factor", String.valueOf(engineType == AsecSession.PART_A_V2 ? partAScoreFactor : 1f)));
        params.add(new KeyValue("audio_quality", "1"));
        // Passes the barNum field, which holds the bar count of the most recent recording loop (12
        // until one has run), and JSON result type 0.
        return startRecord(recordId, engineType, net, wavFilePath, fullFlag, 0, barNum, params);
    }

    //开始录音
    public boolean startRecord(String recordId, int type,   //type：评分类型
                               String net, String wavFilePath,
                               boolean fullFlag, int jsonResultType) {//fullFlag：是否流式上传，jsonResultType：Engine V2 JSON 结果类型
        // Fixed defaults: score factor 1, audio quality 1 and 12 FFT bars.
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("score_factor", "1"));
        params.add(new KeyValue("audio_quality", "1"));
        return startRecord(recordId, type, net, wavFilePath, fullFlag, jsonResultType, 12, params);
    }

    public boolean startRecord(String recordId, int type, String net, String wavFilePath, boolean fullFlag, int jsonResultType, int barNum, List<KeyValue> sessionParams) {
        // Only one session exists at a time: the previous one is destroyed before the new one is
        // built.
        if(curSession != null) {
            curSession.destroy();
            curSession = null;
        }
        AsecSession session = new AsecSession(recordId, type, net, wavFilePath, fullFlag);
        session.setJsonResultType(jsonResultType);
        session.setOnMediaStateChangeListener(callBack);//监听录音状态
        session.setSessionParams(sessionParams);
        session.setBarNum(barNum);
        // Must be set before the loop is posted, since the loop runs only while this session is
        // curSession.
        curSession = session;
        startRecordTime = SystemClock.uptimeMillis();
        //开始录音
        startRecordLoop(session);
        // The recording loop is already posted when either branch starts the engine side.
        if (session.isAsync) {//流式/半流式
            engineV2Wrapper.startRecordWavConsumer(session);
            return true;
        } else {//文件
            try {
                switch (type) {
                    case AsecSession.PART_A_V2:
                    case AsecSession.PART_B_V2:
                    case AsecSession.PART_C_V2:
                        engineV2Wrapper.startRecord(session);
                        break;
                    case AsecSession.PART_NO_SCORE:
                        engineV2Wrapper.startRecordPart_No_Score(session);
                        break;
                    default:
                        // An unknown type fails here after the recording loop was posted; the
                        // catch destroys the session with ERR_CODE_UNKNOWN and rethrows to the
                        // caller.
                        throw new IllegalStateException("未知的评分类型 ：" + type);
                }
                return true;
            } catch (Exception e) {
                Logger.error(e.getMessage(), e);
                session.destroy(AsecSession.ERR_CODE_UNKNOWN, e.getMessage());
                // Rethrowing compiles without a throws clause because the try body can throw only
                // unchecked exceptions.
                throw e;
            }
        }

    }


    public void endRecord(String recordId) {
        // Only a matching id stops the session; a null or different id destroys whatever session
        // is current instead of stopping it.
        if (curSession != null &&
                curSession.recordId != null &&
                curSession.recordId.equals(recordId)) {
            curSession.stop();
            // Clearing curSession also ends the record loop, whose condition checks that its
            // session is still current; the loop then finishes by the state stop() left.
            curSession = null;
        } else {
            forceStopAll();
            Logger.error("endRecord invalid recordId : " + recordId);
        }
    }

    public void forceStopAll() {
        // Does nothing when no session is current.
        if (curSession != null) {
            curSession.destroy();
            curSession = null;
        }
    }

    /**
     * Starts the session on the calling thread, then posts the microphone loop. After the loop,
     * state 5 discards the temporary file while state 1 finalizes the WAV file and reports state
     * 2; failures map to session error codes in the catches, and the recorder is released in
     * finally.
     */
    private void startRecordLoop(final AsecSession session) {
        session.start();//Session开始
        executorRecord.post(new Task() {
            @Override
            public void run() {               
                long time = SystemClock.uptimeMillis();
                AudioRecord audioRecord = null;
                FileOutputStream fos = null;
                // Each read asks for at most 4096 bytes; readSize holds how many arrived.
                int bufferSizeInBytes = 4096;
                byte[] audioDataBuffer = new byte[bufferSizeInBytes];
                long audioDataSize = 0;
                int readSize = 0;
                try {
                    audioRecord = RecordFactory.create();
                    //启动录音
                    audioRecord.startRecording();
                    // Audio goes to a sibling temporary file, so the target path is replaced only
                    // after the header holds the final length.
                    String tmpWavFilePath = session.wavPath + "_tmp";
                    File tmpRecordFile = new File(tmpWavFilePath);
                    FileUtilsUp.mkdirParentDir(tmpRecordFile);
                    // Deleting first matters because the stream below opens in append mode;
                    // otherwise an old temporary file would keep its bytes ahead of the new
                    // header.
                    FileUtilsUp.deleteDirOrFile(tmpRecordFile.getAbsolutePath());
                    fos = new FileOutputStream(tmpRecordFile, true); //追加
                    //写wave头，数据长度录音结束后再更新
                    byte[] waveHeader = MediaUtils.getWaveHeader(audioDataSize);
                    // The header carries a data length of 0 here and is rewritten in place by
                    // writeRecordDataLengthToFile once the length is known.
                    fos.write(waveHeader);

                    long timeLoop;
                    long readTimeCount = 0;  //读取数据次数
                    long avgReadTimeCount = 0;  //读取时间平均数
                    long maxReadTimeCount = 0;  //读取最大时间
                    long avgLoopTimeCount = 0;  //循环处理时间平均数
                    long maxLoopTimeCount = 0;  //循环处理最大时间
                    int timeReadTooShortCount = 0;//读取时间小于10毫秒记录
                    // A bar count below 1 falls back to 12; the shared FFT fields are reset here,
                    // on the record thread, for every recording.
                    barNum = session.getBarNum();
                    if (barNum < 1) {
                        barNum = 12;
                    }
                    fftOutput = new byte[barNum];
                    avgIndex = 0;
                    avgs = new int[5];
                    int allZeroCount = 0;
                    AsesMD5 asesMD5 = new AsesMD5();
                    
                    Logger.info("TAG - AsecEngineHelper - 启动录音时长:"+ (SystemClock.uptimeMillis()-startRecordTime));                    
                    // Both checks run each pass, so endRecord, forceStopAll or a new startRecord
                    // ends the loop after the current read returns.
                    while (session.isCurrentSession(curSession) && session.state == 0) {
                        timeLoop = SystemClock.uptimeMillis();
                        readSize = audioRecord.read(audioDataBuffer, 0, bufferSizeInBytes);//从麦克风中获取音频数据           
                        
                        readTimeCount++;//读取数据次数
                        if (SystemClock.uptimeMillis() - timeLoop < 10) {
                            timeReadTooShortCount++; //读取时间小于10毫秒的累积
                        }
                        
                        avgReadTimeCount += SystemClock.uptimeMillis() - timeLoop;   //读取数据累积时间
                        maxReadTimeCount = Math.max(SystemClock.uptimeMillis() - timeLoop, maxReadTimeCount); //最长读取数据时间  
                        // A single read taking over 5000 ms aborts the recording through the
                        // NoRecordFileException catch, which reports it as a missing WAV file.
                        if (maxReadTimeCount > 5000) { 
                            //读取录音数据超出正常范围(5s),做异常处理
                            Logger.error("获取音频数据用时："+maxReadTimeCount);
                            GB.get().sendLog("ASES-获取音频数据超时", String.valueOf(maxReadTimeCount));

                            throw new NoRecordFileException();
                        } 
                        
                        // This error surfaces through the IllegalStateException catch, which
                        // reports a recorder initialisation failure.
                        if (readSize == AudioRecord.ERROR_INVALID_OPERATION) {
                            //无效的录音操作，抛异常
                            throw new IllegalStateException("AudioRecord.ERROR_INVALID_OPERATION");
                        }

                        //读取到的数据都为0时，跳过本次数据并等待

                        boolean allZero = true; //所有数据为空
                        // The whole 4096-byte buffer is scanned and counts as silent unless some
                        // byte is positive; silent buffers are neither stored nor added to
                        // audioDataSize, and the loop waits 30 ms before reading again.
                        for (byte b : audioDataBuffer) { //采样的数据
                            if (b > 0) {//语音数据
                                allZero = false;
                                break;
                            }
                        }

                        if (allZero) {//所有数据为空
                            allZeroCount++; //空数据累计
                            Thread.sleep(30);//等待正常录音状态
                            continue;  
                        }
                        
                        audioDataSize += readSize;
                        // A fresh array per read is needed because the session, the MD5 builder
                        // and the listeners receive it while audioDataBuffer is overwritten by the
                        // next read.
                        byte[] newAudioDataBuffer = new byte[readSize];//存储有波形数据的临时数组
                        System.arraycopy(audioDataBuffer, 0, newAudioDataBuffer, 0, readSize);
                        session.writeData(newAudioDataBuffer);//录音数据交给session
                        fos.write(newAudioDataBuffer, 0, readSize); //写数据到输出流
                        asesMD5.append(newAudioDataBuffer);

                        //FFT增加噪音阈值过滤
                        if (fftUpdateListener != null) {
                            countFFTOutput(newAudioDataBuffer, barNum, fftOutput);
                            fftUpdateListener.update(fftOutput);
                        }

                        //波形 波形的刷新
                        if (waveUpdateListener != null) {
                            waveUpdateListener.update(newAudioDataBuffer);
                        }

                        
                        avgLoopTimeCount += SystemClock.uptimeMillis() - timeLoop;  //循环刷新录音数据所用时间
                        maxLoopTimeCount = Math.max(maxLoopTimeCount, SystemClock.uptimeMillis() - timeLoop); //最长循环刷新录音所用时间
                    }

                    //当前Session不再处于- 开始录音 状态
                    if (session.state == 5) {//录音被丢弃,删除tmp文件
                        IOUtils.closeQuietly(fos);//关闭输出流文件
                        FileUtilsUp.deleteDirOrFile(tmpRecordFile.getAbsolutePath());    
                    } else if (session.state == 1) {//录音正常结束
                        //无录音数据输出  无录音文件提示
                        if (audioDataSize == 0) {
                            // A recording that ended with only silent buffers has no stored data
                            // and is reported as a missing WAV file.
                            throw new NoRecordFileException();
                        }

                        //记录本次录音时长
                        session.duration = SystemClock.uptimeMillis() - time; //录音时长，单位毫秒
                        //写入音频头，写入录音size
                        writeRecordDataLengthToFile(tmpWavFilePath, audioDataSize);
                        // The header is patched while fos is still open; the MD5 covers only the
                        // stored audio bytes, not the header.
                        session.setMd5Str(asesMD5.build());
                        // The audio length is logged as bytes divided by 32, so 64000 stored bytes
                        // show as 2000 ms.
                        Logger.info("TAG - AsecEngineHelper - run - 录音时长："+ session.duration +"ms " +
                                        "音频时长：" + audioDataSize/32 + "ms");
                        //录音完毕  不再写录音流
                        IOUtils.closeQuietly(fos); //关闭输出流文件
                        File recordFile = new File(session.wavPath);         
                        FileUtilsUp.deleteDirOrFile(recordFile.getAbsolutePath());
                        // The old target is deleted first; a failed move throws
                        // NoRecordFileException, handled by the catch below.
                        copyTmpFile(tmpRecordFile, recordFile);//copy tmp到wav文件目录
                        // State 2 is reported only after the WAV file is at its final path.
                        session.onRecordStateChange(2);//通知录音完成

                        // Guards the averages against division by zero when the loop never read.
                        if (readTimeCount != 0) {
                            avgReadTimeCount = avgReadTimeCount / readTimeCount;
                            avgLoopTimeCount = avgLoopTimeCount / readTimeCount;
                        }
                        Logger.info("ASES-RecorderTime - " +
                                "readTimeCount:" + readTimeCount + " " +//读取的次数
                                "avgReadTimeCount:" + avgReadTimeCount + " " +//读取需要的平均时长
                                "maxReadTimeCount:" + maxReadTimeCount + " " +//读取需要的最大时长
                                "avgLoopTimeCount:" + avgLoopTimeCount + " " +//循环处理的平均时长
                                "maxLoopTimeCount:" + maxLoopTimeCount + " " + //循环处理的最大时长
                                "readSize:" + readSize);//最后一次读取的数据长度

                        // Only more than four silent reads are reported.
                        if (allZeroCount > 4) {//统计零数据读取次数
                            GB.get().sendLog("ASES-readZeroDataCount", String.valueOf(allZeroCount));
                        }
                        if (timeReadTooShortCount > 0) {//统计读取时间过短的次数
                            GB.get().sendLog("ASES-timeReadTooShort",
                                    String.valueOf(timeReadTooShortCount));
                        }                       
                    }
                    long time1=SystemClock.uptimeMillis();
                    // Reached only when the loop ends without an exception; on failures the
                    // recorder is released in finally without stop().
                    audioRecord.stop();
                    Logger.info("ASES-stop-record-time : "+(SystemClock.uptimeMillis()-time1)+"ms");
                } catch (NoRecordFileException e) {
                    session.destroy(AsecSession.ERR_CODE_NO_WAV_FILE, "没有录音文件");
                    // Logged only when audio had been stored, as after a read timeout or a failed
                    // copy, not for an empty recording.
                    if (audioDataSize > 0) {
                        GB.get().sendLog("ASES-No-RecordFile", session.toString() + "\naudioDataSize:" + audioDataSize);
                    }
                } catch (IllegalStateException e) {//非法状态
                    Logger.error(e.getMessage(), e);
                    session.destroy(AsecSession.ERR_CODE_START_RECORD_FAILED, "录音机初始化失败，请检查录音权限！");
                    GB.get().sendLog("ASES-ERROR_RECORD", Log.getStackTraceString(e));
                } catch (Exception e) {//报错
                    Logger.error(e.getMessage(), e);
                    session.destroy(AsecSession.ERR_CODE_START_RECORD_FAILED, "录音机状态错误！");
                    GB.get().sendLog("ASES-ERROR_OTHER", Log.getStackTraceString(e));
                } finally {
                    IOUtils.closeQuietly(fos);//关闭输出流
                    RecordFactory.destory();//释放
                }
            }

        });

    }

    /**
     * copy tmp到wav文件目录
     * @param tmpRecordFile tmp录音文件
     * @param recordFile 目标wav文件
     * @throws NoRecordFileException 复制录音文件失败
     */
    private void copyTmpFile(File tmpRecordFile, File recordFile) throws NoRecordFileException {
        // A rename is tried first; on failure the file is copied, and the outcome is sent as a log
        // either way, with the existence and length of both files.
        boolean b = tmpRecordFile.renameTo(recordFile);
        if (!b) {//移动失败，复制文件
            Logger.error("AsecEngineHelper - run - rename file error! try copy...");
            String logstr = "";
            logstr += "tmpFileExists:" + tmpRecordFile.exists() + "\n";
            logstr += "tmpFileLength:" + tmpRecordFile.length() + "\n";
            logstr += "recordFile:" + recordFile.exists() + "\n";
            logstr += "recordFileLength:" + recordFile.length() + "\n";
            logstr += "rename file error! try copy...\n";
            FileUtilsUp.copyFileOrDir(tmpRecordFile, recordFile);
            if (!FileUtilsUp.isFileExists(recordFile)) {
                Logger.error("AsecEngineHelper - run - copy wav error!");
                logstr += "AsecEngineHelper - run - copy wav error!\n";
                GB.get().sendLog("ASES-rename-tmp-wav-error", logstr);
                throw new NoRecordFileException(); //copy文件失败
            }
            logstr += "AsecEngineHelper - run - copy wav success!\n";
            GB.get().sendLog("ASES-rename-tmp-wav-error", logstr);
        }
    }

    /**
     * Fills fftOutput with barNum values from the native FFT, folds their mean into a five-entry
     * rolling average, clamps it to 20..50 and passes it to delNoice as the threshold. Example:
     * buffer means 10, 60, 30, 40, 10 give 150 / 5 = 30; an average of 70 gives 50 and one of 5
     * gives 20.
     */
    private void countFFTOutput(byte[] audioDataBuffer, int barNum, byte[] fftOutput) {
        asesJni.fft(1, 16, audioDataBuffer, 1024, fftOutput, barNum);
        avgs[avgIndex] = 0;
        for (byte value : fftOutput) {
            avgs[avgIndex] += value;
        }
        // Integer division: bar values 7, 8 and 9 average to 8; the slot then advances, wrapping
        // from 4 back to 0.
        avgs[avgIndex] /= fftOutput.length;
        avgIndex = (avgIndex + 1) % avgs.length;
        int avg = 0;
        for (int i : avgs) {
            avg += i;
        }
        // Right after a reset, slots not yet filled still hold 0, which lowers the average until
        // five buffers have been seen.
        avg /= avgs.length;
        //噪声阈值限制在20~50之间
        int noiceThreshold = avg;
        if (avg > 50) {
            noiceThreshold = 50;
        }
        if (avg < 20) {
            noiceThreshold = 20;
        }
        //去除噪音
        asesJni.delNoice(fftOutput, fftOutput.length, noiceThreshold);
    }


    /**
     * 设置wav头文件的size，更新wav文件头
     *
     * @param wavFilePath wav文件路径
     * @param audioDataSize 音频数据长度
     */
    private void writeRecordDataLengthToFile(String wavFilePath, long audioDataSize) {
        // Rewrites only the header bytes at offset 0, leaving the stored audio in place; any
        // failure is printed and ignored, so the file may keep its zero-length header.
        byte[] waveHeader = MediaUtils.getWaveHeader(audioDataSize);
        try {
            RandomAccessFile randomFile = new RandomAccessFile(wavFilePath, "rw");
            long rangePoint = 0;  //指针（尺，标尺）
            randomFile.seek(rangePoint);//指针，可以强指定文件的指针在随机文件中的位置操作
            randomFile.write(waveHeader);
            randomFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replays a WAV file as if recorded: it replaces the current session like startRecord, with
     * streaming off, posts a task that feeds the file's audio into the session in pieces of up to
     * 4096 bytes, and starts the engine on the calling thread by type.
     */
    public void testWav(final int type, String wavPath, String netFiles, List<KeyValue> sessionParams) {
        if(curSession != null) {
            curSession.destroy();
            curSession = null;
        }
        // The fixed id testAses is what the posted task later passes to endRecord.
        AsecSession session = new AsecSession("testAses", type, netFiles, wavPath, false);
        session.setSessionParams(sessionParams);
        session.setOnMediaStateChangeListener(callBack);
        curSession = session;
        executorRecord.post(new Task() {
            @Override
            public void run() throws Exception {
                // start() runs here on the record thread, not on the caller's thread as in
                // startRecordLoop.
                session.start();
                File file = new File(session.wavPath);
                RandomAccessFile input = null;
                try {
                    input = new RandomAccessFile(file, "rw");
                    byte[] buffer = new byte[4096];
                    int len = -1;
                    skipWavHeader(input);
                    Logger.info("TAG - AsecEngineHelper - testWav - WavHeader size : " + input.getFilePointer());
                    AsesMD5 asesMD5 = new AsesMD5();

                    // Reading starts where skipWavHeader left the pointer, so a file without a
                    // RIFF tag is read from offset 4 and one with a bad chunk size from offset 0.
                    while ((len = input.read(buffer)) > 0) {
                        final byte[] buffer2 = new byte[len];
                        System.arraycopy(buffer, 0, buffer2, 0, len);
                        session.writeData(buffer2);
                        asesMD5.append(buffer2);
                    }
                    String md5wav = asesMD5.build();
                    session.setMd5Str(md5wav);
                    Logger.info("TAG - AsecEngineHelper - run - md5 :" + md5wav);
                } catch (IOException e) {
                    Logger.error("testWav IO error " + e.getMessage(), e);
                    session.destroy(AsecSession.ERR_CODE_NO_WAV_FILE, "没有录音文件");
                    return;
                } finally {
                    IOUtils.closeQuietly(input);
                }
                // State -1 skips this; otherwise the session is stopped through endRecord and then
                // reports state 2.
                if(session.state != -1){
                    // If another session has replaced this one, endRecord sees a different id and
                    // destroys that newer session, unless it also has the id testAses, in which
                    // case it is stopped.
                    endRecord("testAses");
                    session.onRecordStateChange(2);                    
                }
            }
        });

        try {
            // Same dispatch as the file branch of startRecord; an unknown type destroys the
            // session and rethrows while the reading task is already posted.
            switch (type) {
                case AsecSession.PART_A_V2:
                case AsecSession.PART_B_V2:
                case AsecSession.PART_C_V2:
                    engineV2Wrapper.startRecord(session);
                    break;
                case AsecSession.PART_NO_SCORE:
                    engineV2Wrapper.startRecordPart_No_Score(session);
                    break;
                default:
                    throw new IllegalStateException("未知的评分类型 ：" + type);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            session.destroy(AsecSession.ERR_CODE_UNKNOWN, e.getMessage());
            throw e;
        }
    }


    /**
     * 跳过wav头，定位到data块的数据起始位置
     *
     * @param input wav文件
     * @throws IOException
     */
    private void skipWavHeader(RandomAccessFile input) throws IOException {
        // Leaves the pointer at the first byte of the data chunk's audio. With a 44-byte header
        // the scan starts at 12, reads id fmt and size 16, skips to 36, reads id data and its
        // size, and returns at 44.
        byte[] buf = new byte[4];
        int len = input.read(buf);
        // A file not starting with RIFF is only logged; the pointer stays at 4 and the caller
        // reads from there.
        if (!"RIFF".equals(new String(buf))) {
            Logger.error("TAG - AsecEngineHelper - skipWavHeader - file sign:" + new String(buf));
            return;
        }
        // Offset 12 skips the RIFF id, the 4-byte RIFF size and the 4-byte form type.
        input.seek(12);
        while ((len = input.read(buf)) > 0) {
            String chunkId = new String(buf);
            input.read(buf);
            // Chunk sizes are little-endian 32-bit values, as RIFF defines.
            int size = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).getInt();
            // A negative size or one longer than the rest of the file rewinds to 0, so the caller
            // reads the whole file, header included.
            if (size < 0 || size > (input.length() - input.getFilePointer())) {
                input.seek(0);
                Logger.error("TAG - AsecEngineHelper - skipWavHeader - size:" + size);
                return;
            }
            if ("data".equals(chunkId))
                return;
            // Chunks before data are skipped by their size; when no data chunk exists the loop
            // ends at the end of the file and nothing is read.
            input.seek(input.getFilePointer() + size);
        }
    }

    public String getNetText(List<String> netFiles) {
        return engineV2Wrapper.getNetText(netFiles);
    }

    public AsecSession getCurSession() {
        // Null after endRecord or forceStopAll until the next startRecord or testWav.
        return curSession;
    }
}
