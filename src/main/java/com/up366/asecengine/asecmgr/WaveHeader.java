/*
 * Holds the fields that MediaUtils.getWaveHeader(String) reads from a WAV header; all start at
 * zero.
 */
package com.up366.asecengine.asecmgr;

/**
 * 这是关于 WAV 的头信息描述。在 WAV 文件中，头文件总是以"RIFF"开始。
 */
public class WaveHeader 
{
	public long totalSize; 	
	public long audioSize; 	
	public long sampleRate; 
	public long byteRate; 	
	public int format; 		
	public int channelNum; 	
	public int blockAlign; 	
	public int bitsPerSample; 

	public WaveHeader() {
		totalSize = 0;
		audioSize = 0;
		sampleRate = 0;
		byteRate = 0;
		format = 0;
		channelNum = 0;
		blockAlign = 0;
		bitsPerSample = 0;
	}

	/**
	 * 音频时长，单位秒
	 */
	public int getDuration() {
		// Truncates to whole seconds, e.g. 48000 / 32000 = 1, and a zero byteRate gives 0.
		return byteRate == 0 ? 0 : (int) (audioSize / byteRate);
	}
}
