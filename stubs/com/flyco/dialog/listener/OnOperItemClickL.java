// Stand-in for com.flyco.dialog (FlycoDialog): the item click callback of its list dialogs.
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
