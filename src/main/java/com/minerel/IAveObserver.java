/*
 * Static callbacks that pass media-engine events on to the rest of the SDK. A dropped play or
 * publish connection triggers a replay or a republish through the media manager. Bandwidth reports
 * go into the shared StreamBandwidth singleton, and alarm and RTCP loss reports go to the log
 * manager. The YUV, PCM and volume callbacks only write a debug line.
 */
package com.minerel;

import android.util.Log;

import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.v3.manager.MediaManager;

/**
 * 此接口是SDK内部接口不需要了解
 */
class IAveObserver {
	
	

	public static   void OnAvePlayDisconnetEvent(int nMediaType,long nVdeioStreamId,long nAudioStreamId){
		//通知上层重新拉流
		Log.d("bkrtc","OnAvePlayDisconnetEvent");
		// The manager is fetched on each event and cast to the concrete MediaManager before rePlay
		// is called; the audio id is passed first, the reverse of this method's parameter order.
		MediaManager mManager=(MediaManager) BukaSDKManager.getMediaManager();
		mManager.rePlay(nAudioStreamId,nVdeioStreamId);
	
		
	}
	public static   void OnAvePublishDisconnetEvent(int nMediaType,long nVdeioStreamId,long nAudioStreamId){
		//通知上层重新发布
		Log.d("bkrtc","OnAvePublishDisconnetEvent");
		MediaManager mManager=(MediaManager) BukaSDKManager.getMediaManager();
		// Same argument order as for play: audio stream id first, then video.
		mManager.rePulish(nAudioStreamId,nVdeioStreamId);
		
	}

	public static   void OutAveLocalYuv(byte []pvData, int nSize, int nStride, int nWidth, int nHeight)
	{
		Log.d("bkrtc","OutAveLocalYuv");
	}
	public static   void OutAveRemoteYuv(byte []pvData, int nSize, int nStride, int nWidth, int nHeight)
	{
		Log.d("bkrtc","OutAveRemoteYuv");
	}

	public static   void OutAveLocalPcm(int nLevel,int nSize)
	{
		Log.d("bkrtc","OutAveLocalPcm");
	}
	public static   void OutAveRemotePcm(int nLevel,int nSize)
	{
		Log.d("bkrtc","OutAveRemotePcm");
	}

	//send_bandwidth表示本机到服务器的带宽 recv_bandwidth表示服务器到本机的带宽
	public static   void OutAveBandwidth(long send_bandwidth,long recv_bandwidth){
		Log.d("bkrtc","OutAveBandwidth send:"+send_bandwidth+" recv:"+recv_bandwidth);
		// Only the send figure is stored in the singleton; recv_bandwidth is only logged here.
		StreamBandwidth.GetInstance().UpdateSendBandwidth(send_bandwidth);
	};
	//各个流的带宽
	public static   void OutAveStreamBandwidth(long streamid,long recv_bandwidth){
		Log.d("bkrtc","OutAveStreamBandwidth streamid:"+streamid+" recv:"+recv_bandwidth);
		StreamBandwidth.GetInstance().UpdateBandwidth(streamid, recv_bandwidth);
	};
    
	public static void OutAveAlarmLog(int alarm_level,int alarm_code,String alarm_log,int alarm_log_len)
	{
		Log.d("bkrtc","OutAveAlarmLog:"+alarm_log);
		BukaSDKManager.getLogManager().onSecretError(alarm_level,alarm_code,alarm_log);
	}
	//RTP丢包统计信息
	public static   void OnRtcpStatus(int stream_trackid,int cumulative_lost,int fraction_lost,int jitter,boolean uploade){
		Log.d("bkrtc","OnRtcpStatus id:"+stream_trackid+" cumulative_lost:"+cumulative_lost+" fraction_lost:"+fraction_lost+" jitter:"+jitter+" upload:"+uploade);
		// Loss statistics reuse the alarm channel with level 0 and code 0, and the text carries
		// the track id, cumulative and fractional loss, jitter and direction.
		BukaSDKManager.getLogManager().onSecretError(0,0,""+stream_trackid+" cumulative_lost:"+cumulative_lost+" fraction_lost:"+fraction_lost+" jitter:"+jitter+" upload:"+uploade);
	}
	
	//接收到语音音量级别
	public static   void OnRemoteVolumeLevel(int stream_trackid,int level){
		Log.d("bkrtc","OnRemoteVolumeLevel id:"+stream_trackid+" level:"+level);
	}
	
}
