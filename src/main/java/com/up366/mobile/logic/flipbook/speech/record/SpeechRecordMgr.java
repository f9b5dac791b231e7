/*
 * Records 16 kHz mono 16-bit PCM from the microphone into a WAV file, on a new thread per
 * recording, and streams a copy of each read to EnglishRegEngineWrapper for scoring. Callers use
 * startEngine, then prepareRecording (which opens an engine session and loads nets), then
 * startRecording and stopRecord. After the stop, the recording thread finishes the file, asks for
 * a score unless the stop was forced, and ends the session. The caller thread and the recording
 * thread share flagIsRecording and flagIsForceStop.
 */
package com.up366.mobile.logic.flipbook.speech.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.up366.asecengine.asecmgr.MediaUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.logic.flipbook.speech.model.RecordInfo;
import com.up366.mobile.logic.flipbook.speech.model.SentenceInfo;
import com.up366.mobile.logic.regengine.EnglishRegEngineWrapper;
import com.up366.mobile.logic.service.BaseMgr;
import com.up366.mobile.logic.service.MgrFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.List;

/**
 * 录音辅助工具类。通过录音类AudioRecord对数据进行录制，录音结果传递给引擎进行评测。
 * 录音相关的参数均在方法 createAudioRecorder 内设置，录制在后台线程进行。
 */
public class SpeechRecordMgr extends BaseMgr implements ISpeechRecordMgr {
	
	/**
	 * 录音类,用于录音
	 */
	private AudioRecord audioRecorder = null;
	
	/**
	 * 录音标志
	 */
	private volatile boolean flagIsRecording = false;
	
	/**
	 * Not volatile. stopRecord writes it before the volatile write to flagIsRecording, and
	 * recording() reads it only after seeing that flag false, so the value reaches the recording
	 * thread.
	 */
	private boolean flagIsForceStop = false; // 不评测标志
	
	/**
	 * 录音数据缓存块大小，根据录音类获取
	 */
	private int recordMinBufferSizeInBytes = 0;
	
	/**
	 * 录音文件存放路径+文件名
	 */
	private String recordFileName = null;
	
	/**
	 *  通过录音回调结果的监听
	 */
	private SpeechRecordCallback callBack;
	
	// 英文测评工具类 
	private EnglishRegEngineWrapper regEngineWrapper = new EnglishRegEngineWrapper();
	
	/**
	 * Sentence results are posted to the main thread. Parameter results reach the callback on
	 * whatever thread the engine calls from.
	 */
	private EnglishRegEngineWrapper.RegEngineTestListener regEngineTestListener = new EnglishRegEngineWrapper.RegEngineTestListener() {
		@Override
		public void onVoiceStatus(int noiseStatus) {
			// 本例没有用到噪音检测，略
		}

		@Override
		public void onSentenceRecordTestResult(final SentenceInfo result) {
			TaskUtils.postMainTask(new Task() {
				@Override
				public void run() throws Exception {
					if (callBack != null) {
						callBack.onRecordSentenceTestResult(result);
					}
				}
			});
		}

		@Override
		public void onParamRecordTestResult(RecordInfo result) {
			if (callBack != null) {
				callBack.onRecordParamTestResult(result);
			}
		}
	};

	public SpeechRecordMgr(MgrFactory mgrFactory) {
		super(mgrFactory);
		createAudioRecorder();
	}

	@Override
	public void startEngine() {
		regEngineWrapper.startEngine();
		regEngineWrapper.setRegEngineTestListener(regEngineTestListener);
	}
	
	@Override
	public void endEngine() {
		regEngineWrapper.setRegEngineTestListener(null);
		regEngineWrapper.endEngine();
	}

	@Override
	public void prepareRecording(List<String> jsgfNet) {
		// A null or empty list only logs: no session is started and no nets are loaded.
		if (jsgfNet == null || jsgfNet.size() == 0) {
			Logger.error("Prepare recording failed, nets is not found!");
		} else {
			regEngineWrapper.startSession();
			regEngineWrapper.loadNets(jsgfNet);
		}
	}
	
	@Override
	public void startRecording(String fileFullNameForRecord) {
		recordFileName = fileFullNameForRecord;
		File recordFile = new File(recordFileName);
		FileHelper.mkdirParentDir(recordFile);
		if (recordFile.exists()) {
			recordFile.delete();
		}

		// The flag is set before the thread starts so that the read loop runs. A failed
		// startRecording is only logged, and the thread is still started.
		flagIsRecording = true;
		
		try {
			audioRecorder.startRecording();
		} catch (IllegalStateException e) {
			Logger.error(e.getMessage(), e);
		}
		
		// 开启一个线程，进行录音
		new Thread(new AudioRecordTask()).start();
	}
	
	@Override
	public void stopRecord(boolean flagForce) {
		// The force flag must be set before flagIsRecording is cleared, so the recording thread
		// sees it when its loop ends.
		flagIsForceStop = flagForce;
		flagIsRecording = false;
		try {
			audioRecorder.stop(); // 停止AudioRecord录音
		} catch (IllegalStateException e) {
			Logger.warn(e.getMessage());
		}
	}

	private void createAudioRecorder() {
		if (null == audioRecorder) {
			// This size is also the byte count of every read in recording(). The recorder is built
			// once, from the constructor, and is reused for every recording.
			recordMinBufferSizeInBytes = AudioRecord.getMinBufferSize(16000,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			audioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
					recordMinBufferSizeInBytes);
		}
	}
	
	/**
	 * 录制线程
	 */
	private class AudioRecordTask implements Runnable {
		@Override
		public void run() {
			onRecordStateChange(0); // 开始录制
			recording();
			onRecordStateChange(1); // 录制结束
		}
	}

	/**
	 * 根据录制的文件以及评分回调，是个同步的过程
	 */
	private void recording() {
		FileOutputStream fos = null; // 文件输出流
		long audioDataSize = 0;

		// 创建WAV头
		try {
			File recordFile = new File(recordFileName);
			if (recordFile.exists()) {
				recordFile.delete();
			}
			// A header with a zero data length goes first so that PCM starts at byte 44; it is
			// rewritten with the real length after the loop. If opening fails, fos stays null, and
			// audio still reaches the engine but not the disk.
			fos = new FileOutputStream(recordFile, true);
			byte waveHeader[] = MediaUtils.getWaveHeader(audioDataSize);
			fos.write(waveHeader);
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		
		/**
		 * 创建一个数据缓冲区，初始化为音频流的一次读取最小buffersize
		 */
		byte[] audioDataBuffer = new byte[recordMinBufferSizeInBytes];

		while (flagIsRecording) { // 一次循环处理一读取的数据量，存入流，并同时拷贝进评分引擎进行处理
			try {
				// 获取录音数据，返回实际读取的audioData大小
				int readInBytesLen = audioRecorder.read(audioDataBuffer, 0,
						recordMinBufferSizeInBytes);

				if (readInBytesLen != AudioRecord.ERROR_INVALID_OPERATION) {
					if (fos != null) fos.write(audioDataBuffer, 0, readInBytesLen);
					// The engine takes the pcm on its own queue, after the next read has refilled the buffer.
					regEngineWrapper.pushAudioStream(Arrays.copyOf(audioDataBuffer, readInBytesLen));
					// Counts bytes, not samples; two seconds at 32000 bytes per second gives
					// 64000.
					audioDataSize += readInBytesLen;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				Logger.error(e.getMessage());
			}
		}

		try {
			try {
				audioRecorder.stop();
			} catch (IllegalStateException e) {
				Logger.warn(e.getMessage());
			}
			if (fos != null) fos.close();
			// 不论是否强制结束，都需要更新 WAV 的 Header
			writeRecordDataLengthToFile(recordFileName, audioDataSize);
			// 强制结束需要在这里处理
			if (flagIsForceStop == false) {
				// A forced stop skips scoring, but the session is still ended below.
				regEngineWrapper.caleRecordScore();
			}
			regEngineWrapper.endSession();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 这里得到可播放的音频文件
	 * @param fileName 待写入WAV头的文件的路径和文件名
	 * @param audioDataSize 录音数据的长度
	 */
	private void writeRecordDataLengthToFile(String fileName,
			long audioDataSize) {
		byte[] waveHeader = MediaUtils.getWaveHeader(audioDataSize);

		try {
			RandomAccessFile raf = new RandomAccessFile(fileName, "rw");
			// Overwrites only the first 44 bytes in place, leaving the PCM data and the file
			// length unchanged. Example: 64000 data bytes give a data size of 64000 and a RIFF
			// size of 64036.
			raf.seek(0);
			raf.write(waveHeader);
			raf.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onRecordStateChange(int state) {
		// Runs on the recording thread, with state 0 before the read loop and 1 after the file and
		// session are finished.
		if (callBack != null) {
			callBack.onMediaStateResult(state);
		}
	}

	@Override
	public void setCallback(SpeechRecordCallback listener) {
		callBack = listener;
	}

}
