/*
 * Draws a circular progress ring around the TextView's own text, which shows the percentage.
 * setProgress only records a target, and each onDraw draws the grey background ring and the
 * coloured arc. onDraw then moves the shown progress one step toward the target and schedules
 * another redraw until it gets there, so increases animate. Decreases jump straight to the target.
 * Values run from 0 to 200: past 100 a second pass is drawn as a red arc over a ring in the normal
 * arc colour.
 */
package com.up366.mobile.ui.flipbook.ldxfb.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.up366.mobile.R;

public class LDXProgressView extends TextView {

	private int textColor = 0xff979797;//文字颜色
	private int ovalColor = 0xff6fc65b;//画弧形的颜色
	private int ovalBgColor = 0xffe0e0e0;//进度条底色
	private int textSize = 35;//文字尺寸
	
	private float strokeWidth = 6;
	
	/**
	 * Value currently drawn, moved by one per frame toward setProgress while rising.
	 */
	private int progress = 0;//当前进度
	/**
	 * Target value from setProgress, clamped to 0..200.
	 */
	private int setProgress = 0;
	/**
	 * True when the drawn value must climb toward the target, false when it was lowered.
	 */
	private boolean addOp = true;
	
	private Paint paintBg;
	private Paint paintText;
	private Paint paintOval;
	private Paint paintOvalB;
	private Paint paintOvalBg;
	private Paint paintOvalApaBg;
	
	private RectF oval;

	
	public LDXProgressView(Context context){
		this(context, null);
	}
	
	public LDXProgressView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	
	public LDXProgressView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		
		initViewData();
		
		paintBg = new Paint();
		paintBg.setColor(0x00ffffff);
		
		paintText = new Paint();
		paintText.setColor(textColor);
		paintText.setTextAlign(Align.CENTER);
		paintText.setTextSize(textSize);
		paintText.setAntiAlias(true);
		
		
		
		paintOval = new Paint();
		paintOval.setAntiAlias(true);
		paintOval.setColor(ovalColor);
		paintOval.setStrokeWidth(strokeWidth);
		paintOval.setStyle(Style.STROKE);
		paintOval.setStrokeCap(Cap.ROUND);
		
		paintOvalB = new Paint(paintOval);
		paintOvalB.setStrokeCap(Cap.BUTT);
		
		paintOvalBg = new Paint(paintOval);
		paintOvalBg.setColor(ovalBgColor);
		paintOvalBg.setStrokeCap(Cap.BUTT);
		
		paintOvalApaBg = new Paint();
		paintOvalApaBg.setColor(0x66000000);
		paintOvalApaBg.setStyle(Style.FILL);
		
		oval = new RectF();
		//终点在绘制时根据控件大小确定,这里只确定起点
		oval.left = 0 + strokeWidth / 2 + 1;
		// Left and top are inset by half the stroke plus one pixel so the stroke is not clipped at
		// the view edge.
		oval.top = 0 + strokeWidth / 2 + 1;
	}
	
	private void initViewData() {
		Resources r = getResources();
		try {
			// If this dimension is missing, the default of 6 stays and a warning is logged.
			strokeWidth = r.getDimension(R.dimen.ldx_progress_stroke_width);
		} catch (NotFoundException e) {
			Log.w("ylw - LDXProgressView", e.getMessage());
		}
		progress = 0;
	}

	
	
	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		
		// Above 100 the finished first pass shows as a ring in the normal arc colour, with the
		// second pass in red on top.
		if(progress > 100){		//两次进度，第一次作正常处理，第二次进度用红色显示
			paintOval.setColor(Color.RED);
			paintOvalBg.setColor(ovalColor);
		}else{
			paintOval.setColor(ovalColor);
			paintOvalBg.setColor(ovalBgColor);
		}
		oval.right = width - strokeWidth / 2 - 1;
		oval.bottom = height - strokeWidth / 2 - 1;
		
		// Maps the 0..200 range onto one ring: 150 gives 50, 200 or more gives 100, and 100 is
		// forced to 100 on the next line because 100 % 100 would be 0.
		int realProgress = progress >= 200 ? 100 : progress % 100;
		realProgress = progress == 100 ? 100 : realProgress;
		// 3.6 degrees per percent, drawn clockwise from 270 degrees, which is the top of the
		// circle.
		float angle = realProgress * 3.6f;
		canvas.drawArc(oval, 270, 360, false, paintOvalBg);
		canvas.drawArc(oval, 270, angle, false, paintOval);
		//逐步逼近目标进度,未到达时继续刷新
		if((addOp && progress >= setProgress) || (!addOp && progress <= setProgress)){
			progress = setProgress;
			//绘制text的时候需要重新setText,以便更新其内部的text内容
			setText(realProgress + "%");
			super.onDraw(canvas);
		}else{
			// One unit per frame, never below 0, with the next frame posted after 1 ms; the text
			// still shows the value from before this step.
			progress = addOp ?progress + 1 : progress - 1;
			progress = progress >= 0 ? progress : 0;
			postInvalidateDelayed(1);
			//绘制text的时候需要重新setText,以便更新其内部的text内容
			setText(realProgress + "%");
			super.onDraw(canvas);
		}
		
	}
	
	/**获取当前进度*/
	public int getProgress(){
		return progress;
	}
	
	/**设置当前进度值，:0-200,用200%做两次进度，第二次显示红色*/
	public void setProgress(int progress){
		if(progress < 0){
			progress = 0;
		}
		setProgress = progress > 200 ? 200 : progress; 
		// Rising targets animate from the current value, while a lower target is applied at once.
		// For example, at 80 a call with 30 sets progress to 30, and the next draw ends right
		// away.
		addOp = setProgress >= this.progress;
		if(!addOp){
			this.progress = setProgress;
		}
		// postInvalidate lets this be called from a thread other than the UI thread.
		postInvalidate();
	}
}
