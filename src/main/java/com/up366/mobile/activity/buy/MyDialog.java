/*
 * Builds a message dialog from one layout with a title, a message and up to two buttons, and every
 * setter returns the dialog so calls can be chained before show(). Each constructor inflates the
 * layout and looks up the views, so any setter may be called right after construction. The left
 * button dismisses the dialog unless setLeftBtnListener replaces that action. The right button and
 * the divider between the buttons are switched to visible only by setRightBtnListener.
 */
package com.up366.mobile.activity.buy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.up366.mobile.R;

public class MyDialog extends Dialog {

	private TextView bigtitle;
	private TextView message;
	private Button leftBtn;
	private Button rightBtn;
	private View btn_line;

	public MyDialog(Context context) {
		this(context, R.style.my_dialog_theme);
		setContentView(R.layout.dialog_view);
		initView();
	}

	public MyDialog(Context context, boolean cancelable,
	                DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		setContentView(R.layout.dialog_view);
		initView();
	}

	public MyDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_view);
		initView();
	}

	private void initView() {
		bigtitle = (TextView) findViewById(R.id.dialog_title);
		message = (TextView) findViewById(R.id.dialog_msg);
		leftBtn = (Button) findViewById(R.id.dialog_leftbtn);
		rightBtn = (Button) findViewById(R.id.dialog_rightbtn);
		// Default left action; setLeftBtnListener replaces it rather than adding to it.
		leftBtn.setOnClickListener(cancleListener);
		btn_line = findViewById(R.id.btn_line1);
	}

	/**
	 * Hides the divider as well, so a lone right button has no line beside it.
	 */
	public MyDialog disLeftBtn() {
		leftBtn.setVisibility(View.GONE);
		btn_line.setVisibility(View.GONE);
		return this;
	}

	public MyDialog setBigTitleText(int resId) {
		bigtitle.setText(resId);
		return this;
	}

	public MyDialog disBigtitle() {
		bigtitle.setVisibility(View.GONE);
		return this;
	}

	public MyDialog setBigTitleText(String title) {
		bigtitle.setText(title);
		return this;
	}

	public MyDialog setMsgText(String mes) {
		message.setText(mes);
		return this;
	}

	public MyDialog setMsgText(int resId) {
		message.setText(resId);
		return this;
	}

	public MyDialog setLeftBtnListener(View.OnClickListener listener) {
		leftBtn.setOnClickListener(listener);
		return this;
	}

	public MyDialog setRightBtnText(int resId) {
		rightBtn.setText(resId);
		return this;
	}

	/**
	 * The divider comes back only while the left button is still visible, so calling this after
	 * disLeftBtn keeps a single button with no line.
	 */
	public MyDialog setRightBtnListener(View.OnClickListener listener) {
		if (leftBtn.getVisibility() == View.VISIBLE)
			btn_line.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(listener);
		return this;
	}

	private View.OnClickListener cancleListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

}
