/*
 * Closes the owning QRScanBrowserActivity when the view is clicked, with finish wrapped in the
 * tracing engine's enter and exit hooks so the click is recorded.
 */
package com.up366.mobile.mine.user.qrscan;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class QRScanBackClickListener implements View.OnClickListener {
    final QRScanBrowserActivity activity;

    QRScanBackClickListener(QRScanBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
