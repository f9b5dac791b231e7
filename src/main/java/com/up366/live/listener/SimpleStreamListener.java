/*
 * Empty StreamListener, so a subclass overrides only the publish or play callbacks it needs;
 * success callbacks also receive the stream.
 */
package com.up366.live.listener;

import android.view.SurfaceView;

import tv.buka.sdk.entity.Stream;
import tv.buka.sdk.listener.StreamListener;

public class SimpleStreamListener implements StreamListener {

	@Override
	public void onStreamPublishSuccess(Stream stream,SurfaceView stream_player) {

	}

	@Override
	public void onStreamPublishError(SurfaceView stream_player) {
		
	}

	@Override
	public void onStreamPlaySuccess(Stream stream, SurfaceView stream_player) {
	}

	@Override
	public void onStreamPlayError(SurfaceView stream_player) {
		
	}

}
