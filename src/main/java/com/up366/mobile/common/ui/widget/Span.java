/*
 * Makes a stretch of text clickable, so a tap starts the activity described by the given intent,
 * using the context the span was created with.
 */
package com.up366.mobile.common.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.up366.mobile.R;

@NBSInstrumented
public class Span extends ClickableSpan{

	private Intent intent;
	private Context context;
	
	public Span(Context context, Intent intent) {
		this.intent = intent;
		this.context = context;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Paints the span in the register_color resource with no underline, in place of the
		// default link look.
		ds.setColor(context.getResources().getColor(R.color.register_color));
		ds.setUnderlineText(false);
	}
	
	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		context.startActivity(intent);
		NBSEventTraceEngine.onClickEventExit();
	}
	
}
