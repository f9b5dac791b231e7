package com.up366.mobile.mine.user.voucher;

import com.up366.common.task.DbTask;
import com.up366.logic.mine.db.Coupon;

import java.util.List;

/**
 * Reads the saved coupons in doInBackground and passes them to initConposData in onPostExecute.
 */
class VoucherActivity$2 extends DbTask.DBNoParamHandler<List<Coupon>> {
    final /* synthetic */ VoucherActivity this$0;

    protected void onPostExecute(List<Coupon> result) {
        super.onPostExecute(result);
        // Runs after super.onPostExecute; the list may be empty.
        this.this$0.initConposData(result);
    }

    VoucherActivity$2(VoucherActivity voucherActivity, String x0) {
        super(x0);
        this.this$0 = voucherActivity;
    }

    protected List<Coupon> doInBackground(Void... params) {
        return this.this$0.accountMgr.loadMyVoucherFromLocal();
    }
}
