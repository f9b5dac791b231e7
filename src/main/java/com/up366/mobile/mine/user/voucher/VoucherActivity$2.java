/*
 * Loads the user's locally stored coupons on a database task's background thread, then passes the
 * list to the activity's initConposData from the post-execute callback, after the base handler's
 * own post-execute step.
 */
package com.up366.mobile.mine.user.voucher;

import com.up366.common.task.DbTask;
import com.up366.logic.mine.db.Coupon;

import java.util.List;

class VoucherActivity$2 extends DbTask.DBNoParamHandler<List<Coupon>> {
    final VoucherActivity activity;

    protected void onPostExecute(List<Coupon> result) {
        super.onPostExecute(result);
        this.activity.initConposData(result);
    }

    VoucherActivity$2(VoucherActivity voucherActivity, String name) {
        super(name);
        this.activity = voucherActivity;
    }

    protected List<Coupon> doInBackground(Void... params) {
        // Runs off the main thread, so the result reaches the activity only through onPostExecute.
        return this.activity.accountMgr.loadMyVoucherFromLocal();
    }
}
