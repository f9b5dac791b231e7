// Stand-in for the ShanYan one-tap sign-in SDK: the click callback of a view added to its sign-in page.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
