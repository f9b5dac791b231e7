/*
 * A clickable text span drawn in register_color without an underline. A click starts the given
 * intent from the stored context, then runs the optional ICallBack.
 */
package com.up366.mobile.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.up366.mobile.R;

public class Span extends ClickableSpan{

	private Intent intent;
	private Context context;
	private ICallBack callback;
	
	public Span(Context context, Intent intent) {
		this.intent = intent;
		this.context = context;
	}
	
	public Span(Context context, Intent intent, ICallBack callback) {
		this.intent = intent;
		this.context = context;
		this.callback = callback;
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		// Replaces ClickableSpan's default link colour and underline.
		ds.setColor(context.getResources().getColor(R.color.register_color));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		context.startActivity(intent);
		// callback stays null when the two-argument constructor was used, so nothing extra runs.
		if(callback != null){
			callback.afterStartIntent();
		}
	}

}
