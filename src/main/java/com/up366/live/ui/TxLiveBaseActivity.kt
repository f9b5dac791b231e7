/*
 * Base activity for the live screens that gives subclasses a reusable progress dialog, one shared
 * confirm dialog with one or two buttons, and a short toast. Each dialog is created on first use
 * and kept in a field. Later calls only update its text, buttons and listeners and show it again.
 * onDestroy dismisses both dialogs.
 */
package com.up366.live.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.up366.live.R
import com.up366.live.view.CusDialog

/**
 * 直播模块基准activity
 *
 */
open class TxLiveBaseActivity : AppCompatActivity() {

    /**
     * Null until the first showProgress call, then reused by every later call.
     */
    var progressDialog : CusDialog? = null
    /**
     * This dialog is shared by showConfirmDialog and showConfirmOrCancleDialog, so each of them
     * sets the visibility of every button it relies on, on every call.
     */
    var okDialog : CusDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    protected fun showProgress(message:String) {
        // Passing a null listener leaves any listener already on the dialog in place.
        showProgress(message, null)
    }

    protected fun showProgress(message:String="请稍候...", dismissListener:DialogInterface.OnDismissListener?) {

        if(progressDialog == null) {
            progressDialog = CusDialog(this, R.style.transparent_dialog)
            progressDialog!!.setContentView(R.layout.live_progress_dialog_layout)
        }

        // Because the dialog is not cancelable, back and outside touches do not close it;
        // dismissProgress closes it.
        progressDialog?.setCancelable(false)
        progressDialog?.show()

        if(dismissListener!=null) {
            progressDialog?.setOnDismissListener(dismissListener)
        }

        // The tips text is set after show, so a second call while the dialog is showing just
        // replaces the message.
        progressDialog?.apply {
            findViewById<TextView>(R.id.app_common_progress_dialog_tips)?.apply {
                text = message
            }
        }
    }

    protected fun dismissProgress() {

        progressDialog?.apply {
            if(this.isShowing) {
                // The listener is cleared first, so a listener given to showProgress is not run by
                // this dismissal and is gone for the next showProgress.
                this.setOnDismissListener(null)
                this.dismiss()
            }
        }
    }

    private fun initOkDialog() {
        // The dialog is built from dialog_common_layout and is non-cancelable, like the progress
        // dialog.
        okDialog = CusDialog(this, R.style.transparent_dialog)
        okDialog?.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_common_layout, null))
        okDialog?.setCancelable(false)
    }

    protected fun showConfirmDialog(confirmBtnStr:String, content:String, onClickListener: View.OnClickListener) {

        if(okDialog == null) {
            initOkDialog()
        }

        okDialog?.apply {
            findViewById<TextView>(R.id.dialog_common_msg)?.apply {
                text = content
            }
        }

        //确认取消按钮
        okDialog?.findViewById<TextView>(R.id.dialog_common_confirm)?.apply {
            text = confirmBtnStr
            visibility = View.VISIBLE
            // Only the caller's listener is attached, and nothing here dismisses the dialog on
            // click, so that listener decides whether to call dismissConfirmOrOkDialog.
            setOnClickListener(onClickListener)
        }
        // The cancel button and divider are hidden because an earlier two-button call may have
        // left them visible on this shared dialog.
        okDialog?.findViewById<View>(R.id.dialog_common_cancel)?.apply {
            visibility = View.GONE
        }
        okDialog?.findViewById<View>(R.id.btn_hor_spilt)?.apply {
            visibility = View.GONE
        }

        okDialog?.show()
    }

    protected fun showConfirmOrCancleDialog(cancelBtnStr:String,confirmBtnStr:String, content:String
                                         , cancelClickListener : View.OnClickListener
                                         , confirmClickListener: View.OnClickListener) {

        if(okDialog == null) {
            initOkDialog()
        }
        okDialog?.findViewById<TextView>(R.id.dialog_common_msg)?.apply {
            text = content
        }

        //确认取消按钮
        okDialog?.findViewById<TextView>(R.id.dialog_common_cancel)?.apply {
            visibility = View.VISIBLE
            text = cancelBtnStr
            setOnClickListener(cancelClickListener)
        }
        okDialog?.findViewById<TextView>(R.id.dialog_common_confirm)?.apply {
            text = confirmBtnStr
            visibility = View.VISIBLE
            setOnClickListener(confirmClickListener)
        }

        okDialog?.findViewById<View>(R.id.btn_hor_spilt)?.apply {
            visibility = View.VISIBLE
        }

        okDialog?.show()
    }

    protected fun dismissConfirmOrOkDialog() {
        okDialog?.apply {
            if(this.isShowing) {
                this.dismiss()
            }
        }
    }

    protected fun showToast(msg:String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both dialogs are closed here so that neither stays attached to the destroyed activity's
        // window.
        dismissConfirmOrOkDialog()
        dismissProgress()
    }
}
