/*
 * Builds and parses the 44-byte header of a plain PCM WAV file, and measures media length.
 * getWaveHeader(long) always describes 16 kHz, mono, 16-bit audio, and SpeechRecordMgr writes it
 * twice: once as a placeholder, then again with the final data length. getWaveHeader(String) walks
 * a file in 4-byte steps and decodes each multi-byte field through getSize into a WaveHeader.
 * getMediaDuration asks the platform MediaPlayer instead.
 */
package com.up366.asecengine.asecmgr;

import android.media.MediaPlayer;

import com.up366.common.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MediaUtils {

	/**
	 * The RIFF size is audioSize + 36, the header bytes that follow the size field, and every
	 * multi-byte field is little-endian. Example: 32000 bytes of audio, one second at byteRate
	 * 32000, gives totalSize 32036 = 0x7D24, stored as 0x24, 0x7D, 0, 0.
	 */
	public static byte[] getWaveHeader(long audioSize) {
		long sampleRate = 16000;
		int channelNum = 1;
		long byteRate = sampleRate * 16 * channelNum / 8;
		long totalSize = audioSize + 36;
		byte[] header = new byte[] { 
				0x52, 0x49, 0x46, 0x46, 		// RIFF
				(byte)(0xFF & totalSize),
				(byte)((totalSize >> 8) & 0xFF), 
				(byte)((totalSize >> 16) & 0xFF),
				(byte)((totalSize >> 24) & 0xFF),
				0x57, 0x41, 0x56, 0x45,			// WAVE
				0x66, 0x6d, 0x74, 0x20,  		// fmt
				16, 0, 0, 0, 					// 子块大小
				1, 0,							// 音频格式 1表示无压缩的pcm
				(byte)channelNum, 0,
				(byte)(0xFF & sampleRate),
				(byte)((sampleRate >> 8) & 0xFF),
				(byte)((sampleRate >> 16) & 0xFF), 
				(byte)((sampleRate >> 24) & 0xFF), 
				(byte)(0xFF & byteRate),
				(byte)((byteRate >> 8) & 0xFF),
				(byte)((byteRate >> 16) & 0xFF),
				(byte)((byteRate >> 24) & 0xFF),
				2, 0,
				16, 0,
				0x64, 0x61, 0x74, 0x61, 		// data
				(byte)(0xFF & audioSize),
				(byte)((audioSize >> 8) & 0xFF),
				(byte)((audioSize >> 16) & 0xFF),
				(byte)((audioSize >> 24) & 0xFF),
		};

		return header;
	}
	
	public static WaveHeader getWaveHeader(String waveFile) {
		WaveHeader waveHeader = null;
		File file = new File(waveFile);
		if (file.exists()) {
			try {
				RandomAccessFile raf = new RandomAccessFile(file, "r");
				try {
					byte[] buffer = new byte[4];
					
					// 读取前四个字节，判断文件是否为Wave，若不是Wave文件，则直接返回null
					while (raf.read(buffer) > 0) {
						String fileHead = new String(buffer);
						if (fileHead.equals("RIFF")) {
							break;
						}
					}
					
					// 读取整个文件大小
					if (raf.read(buffer) == 4) {
						waveHeader = new WaveHeader();
						waveHeader.totalSize = getSize(buffer);
						
						// 跳过wave头
						raf.skipBytes(4);
						// 跳过fmt
						raf.skipBytes(4);
						// 跳过fmt长度
						raf.skipBytes(4);
						
						// The three skips assume the fmt chunk directly follows WAVE, is 16 bytes
						// long and is followed at once by the data chunk. A short read at any step
						// leaves every later field at zero.
						if (raf.read(buffer) == 4) {
							// Only the low byte of each 2-byte field is kept, so format comes from
							// byte 0 and channels from byte 2 of this window.
							waveHeader.format = buffer[0];
							waveHeader.channelNum = buffer[2];
							
							if (raf.read(buffer) == 4) {
								waveHeader.sampleRate = getSize(buffer);
								
								if (raf.read(buffer) == 4) {
									waveHeader.byteRate = getSize(buffer);
									
									if (raf.read(buffer) == 4) {
										waveHeader.blockAlign = buffer[0];
										waveHeader.bitsPerSample = buffer[2];
										
										// 跳过data
										raf.skipBytes(4);
										
										if (raf.read(buffer) == 4) {
											waveHeader.audioSize = getSize(buffer);
										}
									}
								}
							}
						}
					}
				} finally {
					raf.close();
				}
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return waveHeader;
	}

	/**
	 * 将小端序的4字节数组转换为整数值
	 * 
	 * @param bytes
	 * @return
	 */
	public static long getSize(byte[] bytes) {
		long result = 0;
		// Any array whose length is not exactly 4 yields 0. Example: {0x80, 0x3E, 0, 0} gives
		// 0x3E80 = 16000.
		if (bytes.length == 4) {
			int a = bytes[0] & 0x000000FF;
			int b = (bytes[1] << 8) & 0x0000FF00;
			int c = (bytes[2] << 16) & 0x00FF0000;
			int d = (bytes[3] << 24) & 0xFF000000;
			result = a | b | c | d;
		}
		return result;
	}

	/**
	 * 获取音乐时长
	 */
	public static int getMediaDuration(String path)
	{
		int min = 0;
		// The player is released in finally. Any caught failure leaves the result at 0, and a
		// successful prepare yields getDuration in milliseconds.
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(path);	
			player.prepare();
			int c = player.getDuration();
			min = c;
		} catch (IllegalArgumentException e) {
			Logger.error(e.getMessage());
		} catch (SecurityException e) {
			Logger.error(e.getMessage());
		} catch (IllegalStateException e) {
			Logger.error(e.getMessage());
		} catch (IOException e) {
			Logger.error(e.getMessage());
		} finally {
			player.release();
		}
		return min;
	}
}
