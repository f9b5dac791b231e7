/*
 * Wraps one reusable CuDialog and refills it for six prompts: a group split notice, submit and
 * back confirmations, a finish notice, a submit failure and a caller-worded message. Each show
 * method sets the cancelable state, image, title lines and submit button text it needs. It then
 * attaches one click listener to the close icon and the submit button and shows the dialog. Submit
 * always calls the caller's callback with 0. The close icon dismisses in the first three prompts
 * and reports 0 in the last three. No branch dismisses after calling back, so the caller decides
 * when those prompts close.
 */
package com.up366.mobile.common.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.mobile.R;

import java.text.MessageFormat;

/**
 * 重点错题组件
 */
public class ErrorQueDialog {

    /**
     * One CuDialog is built once and reused by every show method. Each method sets only some
     * views, so anything it leaves alone keeps what an earlier call on this instance set. For
     * example, showSplitDialog never sets the image. Title one is hidden by some methods and made
     * visible again by the others.
     */
    private CuDialog dialog;

    /**
     * Builds the dialog once from the error_que_dialog layout with the no_frame_no_bg_dialog
     * style. Every show method refills this same instance, so one ErrorQueDialog can show several
     * prompts in turn, but only one at a time.
     */
    public ErrorQueDialog(Context context) {
        dialog = new CuDialog(context, R.style.no_frame_no_bg_dialog).create(R.layout.error_que_dialog);
    }

    /**
     * 分组完成提醒
     * @param total 本组题目数
     */
    public void showSplitDialog(int total, final CommonCallBack<String> callBack) {
        // Unlike the other show methods, this one sets no submit button text, so the button shows
        // whatever an earlier call on this instance left there.
        dialog.setCancelable(true);
        // With total 12 the HTML reads ...<font color=#fac700>12</font>..., so Html.fromHtml
        // colours only the count. MessageFormat treats the single quotes around the colour as
        // quoting and drops them. It formats the number with the default locale's grouping, so
        // 1234 becomes 1,234 in an English locale. Braces or quotes added to this pattern must
        // follow MessageFormat's quoting rules.
        String str = MessageFormat.format("本组有<font color='#fac700'>{0}</font>道题，左右滑动切换上下题", total);
        dialog.setVisible(R.id.error_que_title_tv_one, View.GONE)
                .setText(R.id.error_que_title_tv_two, Html.fromHtml(str))
                .setOnClickListener(new int[]{R.id.error_que_close_iv, R.id.error_que_submit_notsee_btn}, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The trace engine enter and exit calls bracket the handler body; each
                        // branch breaks rather than returns, so the exit call runs after either
                        // branch.
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        switch (view.getId()) {
                            case R.id.error_que_close_iv:
                                // Close only dismisses; the callback is not told.
                                dismiss();
                                break;

                            case R.id.error_que_submit_notsee_btn:
                                // Submit reports 0 without dismissing, so the dialog stays up
                                // until the caller calls dismiss.
                                callBack.onResult(0);
                                break;
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                })
                .show();
    }

    /**
     * 提交确认
     */
    public void showSubmitDialog(Spanned str, final CommonCallBack<String> callBack) {
        dialog.setCancelable(true);
        ((ImageView) dialog.getView(R.id.error_que_img)).setImageResource(R.drawable.error_que_submit);
        // Here the body is a Spanned built by the caller, so any colouring or styling has to be
        // done before the call.
        dialog.setVisible(R.id.error_que_title_tv_one, View.GONE)
                .setText(R.id.error_que_title_tv_two, str)
                .setText(R.id.error_que_submit_notsee_btn, R.string.error_que_submit_sure)
                .setOnClickListener(new int[]{R.id.error_que_close_iv, R.id.error_que_submit_notsee_btn}, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        switch (view.getId()) {
                            case R.id.error_que_close_iv:
                                dismiss();
                                break;

                            case R.id.error_que_submit_notsee_btn:
                                // Same handling as the split prompt: close dismisses, and submit
                                // reports 0 and leaves the dialog showing.
                                callBack.onResult(0);
                                break;
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                })
                .show();
    }

    /**
     * 退出确认
     */
    public void showBackDialog(String str, final CommonCallBack<String> callBack) {
        dialog.setCancelable(true);
        ((ImageView) dialog.getView(R.id.error_que_img)).setImageResource(R.drawable.error_que_submit);
        // Title one is given text here and made visible again, since an earlier call on this
        // instance may have hidden it.
        dialog.setVisible(R.id.error_que_title_tv_one, View.VISIBLE)
                .setText(R.id.error_que_title_tv_one, R.string.error_que_back)
                .setText(R.id.error_que_title_tv_two, str)
                .setText(R.id.error_que_submit_notsee_btn, R.string.error_que_back_exit)
                .setOnClickListener(new int[]{R.id.error_que_close_iv, R.id.error_que_submit_notsee_btn}, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        switch (view.getId()) {
                            case R.id.error_que_close_iv:
                                dismiss();
                                break;

                            case R.id.error_que_submit_notsee_btn:
                                // Pressing the exit button only reports 0, and the dialog is still
                                // shown when the callback runs.
                                callBack.onResult(0);
                                break;
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                })
                .show();
    }

    /**
     * 完成提醒
     */
    public void showFinishDialog(String str, final CommonCallBack<String> callBack) {
        dialog.setCancelable(true);
        ((ImageView) dialog.getView(R.id.error_que_img)).setImageResource(R.drawable.error_que_finish);
        dialog.setVisible(R.id.error_que_title_tv_one, View.VISIBLE)
                .setText(R.id.error_que_title_tv_one, R.string.error_que_finish_tip)
                .setText(R.id.error_que_title_tv_two, R.string.error_que_finish_msg)
                .setText(R.id.error_que_submit_notsee_btn, R.string.error_que_failed_back)
                .setOnClickListener(new int[]{R.id.error_que_close_iv, R.id.error_que_submit_notsee_btn}, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        switch (view.getId()) {
                            case R.id.error_que_close_iv:
                                // Unlike the three prompts above, the close icon here reports the
                                // same 0 as the submit button instead of dismissing, so the
                                // callback cannot tell which one was pressed.
                                callBack.onResult(0);
                                break;

                            case R.id.error_que_submit_notsee_btn:
                                callBack.onResult(0);
                                break;
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                })
                .show();
    }

    /**
     * 提交重点错题失败
     */
    public void showFailedDialog(String str, final CommonCallBack<String> callBack) {
        ((ImageView) dialog.getView(R.id.error_que_img)).setImageResource(R.drawable.error_que_submit);
        // Both buttons report 0 and neither dismisses, so the caller has to call dismiss to close
        // this prompt.
        dialog.setVisible(R.id.error_que_title_tv_one, View.VISIBLE)
                .setText(R.id.error_que_title_tv_one, R.string.error_que_failed)
                .setText(R.id.error_que_title_tv_two, str)
                .setText(R.id.error_que_submit_notsee_btn, R.string.error_que_failed_back)
                .setOnClickListener(new int[]{R.id.error_que_close_iv, R.id.error_que_submit_notsee_btn}, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        switch (view.getId()) {
                            case R.id.error_que_close_iv:
                                callBack.onResult(0);
                                break;

                            case R.id.error_que_submit_notsee_btn:
                                callBack.onResult(0);
                                break;
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                })
                .show();
        // This is applied after show; the other show methods on this instance set it back to
        // cancelable.
        dialog.setCancelable(false);
    }

    /**
     * 自定义
     */
    public void showCustomDialog(String str, final CommonCallBack<String> callBack) {
        ((ImageView) dialog.getView(R.id.error_que_img)).setImageResource(R.drawable.error_que_submit);
        // Title one is hidden and the caller's text is the whole message; the button reuses the
        // failed prompt's back string.
        dialog.setVisible(R.id.error_que_title_tv_one, View.GONE)
                .setText(R.id.error_que_title_tv_two, str)
                .setText(R.id.error_que_submit_notsee_btn, R.string.error_que_failed_back)
                .setOnClickListener(new int[]{R.id.error_que_close_iv, R.id.error_que_submit_notsee_btn}, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        switch (view.getId()) {
                            case R.id.error_que_close_iv:
                                // As in the finish and failed prompts, close reports 0 rather than
                                // dismissing.
                                callBack.onResult(0);
                                break;

                            case R.id.error_que_submit_notsee_btn:
                                callBack.onResult(0);
                                break;
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                })
                .show();
        // Same as in showFailedDialog: the back key can no longer close this dialog.
        dialog.setCancelable(false);
    }

    /**
     * Closes the shared dialog. The split, submit and back prompts call this from their close
     * icon; in the other prompts no click closes the dialog, so it must be called from outside.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
