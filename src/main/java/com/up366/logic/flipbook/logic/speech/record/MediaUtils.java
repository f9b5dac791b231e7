/*
 * Builds and reads the canonical 44-byte RIFF/WAVE header for 16 kHz mono 16-bit PCM, and measures
 * media length. getWaveHeader(long) returns the header bytes to write before raw PCM.
 * getWaveHeader(String) parses a file's header into a WaveHeader, using getSize for each
 * little-endian 4-byte field. getMediaDuration queries MediaPlayer.
 */
package com.up366.logic.flipbook.logic.speech.record;

import android.media.MediaPlayer;

import com.up366.common.log.Logger;
import com.up366.common.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * PCM格式
 * 提供WAVE头部文件封装为byte[]
 * 获得WAVE文件播放时间
 * 	去掉了第二个fact部分，通用性。
 */
public class MediaUtils {



	/**
	 * 得到pcm格式的录音文件的wave头部文件
	 * 固定放16k采样频率
	 * @param totalAudioLength 录音pcm文件大小（单位：byte）
	 * @return byte[] 字节
	 */
	public static byte[] getWaveHeader(long totalAudioLength ){
		// The RIFF size counts all bytes after its own 8: the 36 remaining header bytes plus the
		// data, so 32000 PCM bytes give 32036.
		long totalDataLen = totalAudioLength + 36;
		long longSampleRate = 16000;//采样率
		int channels = 1;
		// 16 bits × 16000 Hz × 1 channel / 8 = 32000 bytes per second; the Block Align of 2 below
		// is likewise 16 bits × 1 channel / 8.
		long byteRate = 16 * longSampleRate * channels/8;
		// Fields are written little-endian by masking successive 8-bit shifts, e.g. 16000 (0x3E80)
		// becomes 0x80, 0x3E, 0, 0; only the low 32 bits of a length are kept.
		byte[] header = new byte[]{
				'R', 'I', 'F', 'F',
				(byte) (totalDataLen & 0xff),
				(byte) ((totalDataLen >> 8) & 0xff),
				(byte) ((totalDataLen >> 16) & 0xff),
				(byte) ((totalDataLen >> 24) & 0xff),
				'W', 'A', 'V', 'E',  //WAVE
				'f', 'm', 't', ' ', //'fmt '

				//Subchunk1Size
				(byte) (0x10 & 0xff),
				(byte) ((0x10 >> 8) & 0xff),
				(byte) ((0x10 >> 16) & 0xff),
				(byte) ((0x10 >> 24) & 0xff),

				//AudioFormat 
				1, 0, 

				//channels
				(byte)channels, 0,

				//SampleRate
				(byte) (longSampleRate & 0xff),
				(byte) ((longSampleRate >> 8) & 0xff),
				(byte) ((longSampleRate >> 16) & 0xff),
				(byte) ((longSampleRate >> 24) & 0xff),

				//ByteRate
				(byte) (byteRate & 0xff),
				(byte) ((byteRate >> 8) & 0xff),
				(byte) ((byteRate >> 16) & 0xff),
				(byte) ((byteRate >> 24) & 0xff),

				//Block Align
				2, 0,

				//Bits Per Sample
				16, 0, 

				//data + totalAudioLen
				'd', 'a', 't', 'a',
				(byte) (totalAudioLength & 0xff),
				(byte) ((totalAudioLength >> 8) & 0xff), 
				(byte) ((totalAudioLength >> 16) & 0xff),
				(byte) ((totalAudioLength >> 24) & 0xff)
		};
		return header;
	}

	//current only support local file
	public static WaveHeader getWaveHeader(String waveFilePath){
		// Null means the file is missing or no RIFF size could be read; if a later read comes up
		// short, the remaining fields stay at their defaults.
		WaveHeader waveHeader = null;
		File file = new File(waveFilePath);
		if(!file.exists()){
			return waveHeader;
		}
		RandomAccessFile rFile = null;
		try {
			rFile = new RandomAccessFile(file,"r");
			byte[] buffer = new byte[4];
			// Reads in aligned 4-byte steps, so the RIFF tag is found only at an offset divisible
			// by 4; at end of file read returns -1 and the size read below fails.
			while (rFile.read(buffer)>0) {
				//find RIFF flag and compare it to the first four bytes which read in buffer.
				if((new String(buffer)).equals("RIFF"))
					break;
			}
			
			//RIFF chunk size
			if(rFile.read(buffer)==4){
				// The later fields are read at fixed offsets, so fmt must directly follow WAVE
				// with a 16-byte body, and data must directly follow fmt.
				waveHeader = new WaveHeader();
				waveHeader.totalSize = getSize(buffer);
				//WAVE
				rFile.skipBytes(4);
				//fmt
				rFile.skipBytes(4);
				//fmt chunk size
				rFile.skipBytes(4);

				//AudioFormat
				if(rFile.read(buffer) == 4){
					// Only the low byte of each 2-byte field is kept.
					waveHeader.format = buffer[0];
					waveHeader.channelNum = buffer[2];
					//SampleRate
					if(rFile.read(buffer) == 4){
						waveHeader.sampleRate = getSize(buffer);
						//ByteRate
						if(rFile.read(buffer) == 4){
							waveHeader.byteRate = getSize(buffer);
							//BlockAlign +　BitsPerSample
							if(rFile.read(buffer) == 4){
								waveHeader.blockAlign = buffer[0];
								waveHeader.bitsPerSample = buffer[2];
								
								//datas
								rFile.skipBytes(4);
								
								//audio size
								if(rFile.read(buffer)==4){
									waveHeader.audioSize = getSize(buffer);
									rFile.close();
								}
								
							}
						}
					}
				}			
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.close(rFile);
		}
		return waveHeader;
	}

	
	/**
	 * Decodes 4 little-endian bytes, e.g. 0x80, 0x3E, 0, 0 give 16000; any other array length
	 * gives 0, and the shifts and OR are done in int before widening to long.
	 */
	public static long getSize(byte[] src){
		long totallen = 0;
		if(src.length == 4){
			int b1 = (src[0]&0xff);
			int b2 = (src[1]&0xff);
			int b3 = (src[2]&0xff);
			int b4 = (src[3]&0xff);
			totallen = b1|b2<<8|b3<<16|b4<<24;
		}
		return totallen;
	}
	
	

	
	/**
	 * 获取媒体的播放时间
	 * @param path 媒体文件路径
	 * @return 播放时长，失败时为0
	 */
	public static int getMediaDuration(String path){
		// Returns milliseconds from MediaPlayer, or 0 if any of the caught exceptions occurs;
		// prepare() blocks the calling thread, and the player is released in every case.
		int duration = 0;
		MediaPlayer mp = new MediaPlayer();
		try{
			mp.setDataSource(path);
			mp.prepare();
			duration = mp.getDuration();
		}catch (IllegalArgumentException e) {
			Logger.error(e.getMessage());
		} catch (IllegalStateException e) {
			Logger.error(e.getMessage());
		} catch (IOException e) {
			Logger.error(e.getMessage());
		} catch (SecurityException e) {
			Logger.error(e.getMessage());
		} finally {
			mp.release();
		}
		
		return duration;

	}

}
