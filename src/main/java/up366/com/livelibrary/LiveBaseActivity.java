package up366.com.livelibrary;

import android.view.View;
import android.widget.TextView;

import com.up366.live.ui.TxLiveBaseActivity;

import up366.com.livelibrary.view.CusDialog;

/**
 * Base of the Buka classroom: the progress, confirm and toast helpers of the live module's base
 * activity, plus the check-in dialog the teacher's check-in opens.
 */
public class LiveBaseActivity extends TxLiveBaseActivity {
    private CusDialog checkInDialog;

    protected void dissmissProgress() {
        dismissProgress();
    }

    /**
     * Stays until the student checks in; the back key does not close it.
     */
    protected void showCheckInDialog(View.OnClickListener checkInListener) {
        if (checkInDialog == null) {
            checkInDialog = new CusDialog(this, R.style.transparent_dialog);
            checkInDialog.setContentView(R.layout.dialog_common_layout);
            checkInDialog.setCancelable(false);
            checkInDialog.findViewById(R.id.dialog_common_cancel).setVisibility(View.GONE);
            checkInDialog.findViewById(R.id.btn_hor_spilt).setVisibility(View.GONE);
            ((TextView) checkInDialog.findViewById(R.id.dialog_common_msg)).setText("老师发起了签到");
            ((TextView) checkInDialog.findViewById(R.id.dialog_common_confirm)).setText("签到");
        }
        checkInDialog.findViewById(R.id.dialog_common_confirm).setOnClickListener(checkInListener);
        checkInDialog.show();
    }

    protected void dissmissCheckInDialog() {
        if (checkInDialog != null && checkInDialog.isShowing()) {
            checkInDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dissmissCheckInDialog();
        super.onDestroy();
    }
}
