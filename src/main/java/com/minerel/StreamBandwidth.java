/*
 * Process-wide store of bandwidth figures reached through GetInstance. It holds a map of
 * per-stream values keyed by stream id, one send value, and two lists that record the stream pairs
 * of dropped play and publish connections.
 */
package com.minerel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 此接口是SDK内部类，不需要了解
 */
public class StreamBandwidth {
	HashMap<Long, Long> map_=new HashMap<Long, Long>();
	long send_bandwidth_ = 0;
	private static StreamBandwidth __pInstance = null;
	public static StreamBandwidth GetInstance(){
		if(__pInstance == null){
			__pInstance = new StreamBandwidth();
		}
		return __pInstance;
	}
	private List<String> disConnetPlay = new ArrayList<String>();
	private List<String> disConnetPublish = new ArrayList<String>();
	public void UpdateBandwidth(long streamid,long bps){
		// Each stream id keeps a single entry, and a new report replaces the old value.
		if(map_.containsKey(streamid)){
			map_.remove(streamid);
			map_.put(streamid, bps);
		}
		else{
			map_.put(streamid, bps);
		}
		
	}
	public void DeleteStream(long streamid){
		if(map_.containsKey(streamid)){
			map_.remove(streamid);
		}
	}
	public long GetBandwidth(long streamid){
		long bw = 0;
		// An unknown id reads as 0, the same as a deleted stream.
		if(map_.containsKey(streamid)){
			bw = map_.get(streamid);
		}
		return bw;
	}
	
	public void UpdateSendBandwidth(long Bps){
		send_bandwidth_ = Bps;
	}
	public long GetSendBandwidth(){
		return send_bandwidth_;
	}
	public void DeleteSendStream(){
		send_bandwidth_ = 0;
	}
	public void setDisConnetPlay(long nAudioStreamId, long nVdeioStreamId){
		// Pairs are stored as audio_video strings, so ids 5 and 7 give 5_7; a repeated pair is
		// added again.
		disConnetPlay.add(""+nAudioStreamId+"_"+nVdeioStreamId);
	}
	
	public List<String> getDisConnetPlay(){
		return disConnetPlay;
	}
	
	public void setDisConnetPublish(long nAudioStreamId, long nVdeioStreamId){
		disConnetPublish.add(""+nAudioStreamId+"_"+nVdeioStreamId);
	}
	
	public List<String> getDisConnetPublish(){
		return disConnetPublish;
	}
	
}
