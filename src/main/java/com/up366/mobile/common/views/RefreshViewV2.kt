/*
 * A RefreshView whose header animation, once the parent class has set up the head view, is swapped
 * for R.raw.footerloading and set to 30dp tall.
 */
package com.up366.mobile.common.views

import android.view.View
import com.up366.mobile.R
import com.up366.qmui.util.QMUIDisplayHelper

class RefreshViewV2: RefreshView() {

    override fun initView(headView: View) {
        super.initView(headView)
        animationView.run {
            // 设置新动画
            clearAnimation()
            setAnimation(R.raw.footerloading)
            // 动画高度设置
            layoutParams = layoutParams.apply {
                height = QMUIDisplayHelper.dpToPx(30)
            }
        }
    }
}
