/*
 * A clickable text span that is drawn in the register color without an underline. On click it
 * starts the given intent from the stored context and then calls the optional callback.
 */
package com.up366.mobile.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.up366.mobile.R;
import com.up366.mobile.activity.buy.ICallBack;

public class Span extends ClickableSpan{
    private Context context;
    private Intent intent;
    private ICallBack callback;

    public Span(Context context,Intent intent){
        this.intent = intent;
        this.context = context;
    }

    public Span(Context context,Intent intent,ICallBack callback){
        this.intent = intent;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
    	
    	ds.setColor(context.getResources().getColor(R.color.register_color));
        ds.setUnderlineText(false);//不显示下划线
    }

    @Override
    public void onClick(View widget) {
        context.startActivity(intent);
        if(callback != null){
        	// The callback runs after startActivity returns and only when the three-argument
        	// constructor supplied it.
        	callback.afterStartIntent();
        }
    }
}
