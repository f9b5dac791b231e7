/*
 * Wraps the one-key login SDK in a lazily created singleton and chains three asynchronous steps:
 * init, getPhoneInfo and the opening of a themed authorization page. init records SDK success in
 * hasInit. getPhoneInfo lets callers share one in-flight fetch and replays the last result for ten
 * seconds. doOpenLoginAuth maps every SDK outcome to a small integer code. The flags, the last
 * fetch result and the waiting-listener list live on the one instance and are read and written
 * inside SDK callbacks. Callers normally call only openLoginAuth, which runs the earlier steps
 * itself, and use finishAuthActivity to close the page.
 */
package com.up366.mobile.common.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.up366.common.DpUtilsUp;
import com.up366.common.callback.ICallbackCode;
import com.up366.common.callback.ICallbackCodeInfo;
import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.PlatformUtils;
import com.up366.mobile.common.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ShanYanHelper {
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static ShanYanHelper instance;
    /**
     * Set to true only when the SDK init callback reports code 1022. Once it is true, init answers
     * success at once without calling the SDK again.
     */
    private boolean hasInit = false;
    private boolean hasLoadPhoneInfo = false;
    private boolean ready = false;

    /**
     * Either 0 or -2, taken from the most recently finished phone-info fetch. It is replayed to
     * callers who arrive within ten seconds of lastFetchTime.
     */
    private int lastFetchCode;
    /**
     * Uptime in milliseconds when the last fetch finished. Because it is uptime, changes to the
     * wall clock do not shift the ten-second window.
     */
    private long lastFetchTime;
    /**
     * Callbacks waiting on the fetch in flight. A non-empty list means a fetch is running, so new
     * callers join it instead of starting another. The list is emptied after every waiting
     * callback has been notified.
     */
    private List<ICallbackCode> listeners = new ArrayList<>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ShanYanHelper() {
        paint.setColor(0xFF333333);
        paint.setTextSize(DpUtilsUp.sp2px(27));
        paint.setFakeBoldText(true);
    }

    /**
     * The outer check avoids locking once the instance exists. The inner check stops two threads
     * that both passed the outer check from each creating an instance.
     */
    public static ShanYanHelper getInstance() {
        if (instance == null) {
            synchronized (ShanYanHelper.class) {
                if (instance == null) {
                    instance = new ShanYanHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Yields one of three outcomes. It passes -1 "no need" without touching the SDK when
     * PlatformUtils.isNeedClose() is true. It passes 0 "success" when the SDK is already
     * initialised. Otherwise it forwards the SDK's own code and message, so a first success
     * arrives as 1022, not 0.
     */
    public void init(Context appContext, ICallbackCodeInfo callback) {
        if (PlatformUtils.isNeedClose()) {
            callback.onResult(-1, "no need");
            return;
        }
        if (hasInit) {
            callback.onResult(0, "success");
            return;
        }
        // Only code 1022 sets hasInit, so after a failed init the next call tries the SDK again.
        OneKeyLoginManager.getInstance().init(appContext, "YOUR_SHANYAN_APP_ID", (code, result) -> {
            if (code == 1022) {
                hasInit = true;
            }
            Logger.info("TAG - ShanYanHelper - getInitStatus - code = [" + code + "], result = [" + result + "]");
            callback.onResult(code, result);
        });
    }

    /**
     * Reports 0 when phone info is ready, -1 when init failed or is disabled, and -2 when the
     * fetch failed. A null callback is replaced by a no-op so every path below can call it without
     * checks.
     */
    public void getPhoneInfo(ICallbackCode callback) {
        ICallbackCode finalCallback = callback == null ? code -> {} : callback;
        init(GB.get().getApplicationContext(), (code, result) -> {
            // Tests hasInit rather than the code passed in, so both the "no need" path and a
            // failed init end here with -1.
            if (!hasInit) {
                finalCallback.onResult(-1);
                return;
            }
            if(listeners.size() > 0){
                listeners.add(finalCallback);
                return;
            }
            // Example: a fetch finished at uptime 50,000 ms. A call at 57,000 gives 7,000, which
            // is under 10,000, so the cached code returns without any SDK call. A call at 61,000
            // starts a new fetch.
            if (SystemClock.uptimeMillis() - lastFetchTime < 10 * 1000) {
                finalCallback.onResult(lastFetchCode);
                return;
            }
            // Added before the SDK call, so callers arriving while the fetch is in flight find the
            // list non-empty and wait on it.
            listeners.add(finalCallback);
            Logger.info("TAG - ShanYanHelper - getPhoneInfoStatus - start");
            OneKeyLoginManager.getInstance().getPhoneInfo((code1, result1) -> {
                Logger.info("TAG - ShanYanHelper - getPhoneInfoStatus - end : " +
                        "code = [" + code1 + "], result = [" + result1 + "]");
                // Stamped on success and on failure alike, so a -2 result is also replayed for ten
                // seconds.
                lastFetchTime = SystemClock.uptimeMillis();
                // SDK code 1022 becomes 0 for every waiting callback, and any other code becomes
                // -2.
                if (code1 == 1022) {
                    lastFetchCode = 0;
                    for (ICallbackCode listener : listeners) {
                        listener.onResult(0);
                    }
                } else {
                    lastFetchCode = -2;
                    for (ICallbackCode listener : listeners) {
                        listener.onResult(-2);
                    }
                }
                // Emptying the list lets the next call made after the ten-second window start a
                // fresh fetch.
                listeners.clear();
            });
        });
    }

    /**
     * The callback receives -1 when phone info is unavailable or the page failed to open, and 0
     * once the page opens. It then receives 1 with the token on login, 2 when the change-number
     * link is tapped, 3 for SDK code 1011 and -2 for any other login result.
     */
    public void openLoginAuth(Context context,
                              ViewGroup loadingPlaceHolder,
                              String title,
                              String btn,
                              String bottomHint,
                              ICallbackCodeInfoObj<String> callback) {
        getPhoneInfo(code -> {
            if (code == 0) {
                doOpenLoginAuth(context, loadingPlaceHolder, title, btn, bottomHint, callback);
            } else {
                callback.onResult(-1, "", null);
            }
        });
    }

    /**
     * Also run one second after the change-number link is tapped.
     */
    public void finishAuthActivity() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    /**
     * Builds the page theme, applies it with setAuthThemeConfig and only then opens the page, so
     * the page is created with this configuration.
     */
    private void doOpenLoginAuth(Context context,
                                 ViewGroup loadingPlaceHolder,
                                 String title,
                                 String btn,
                                 String bottomHint,
                                 ICallbackCodeInfoObj<String> callback) {
        // Below API 23 the platform cannot switch status-bar icons to dark, so a grey bar is used
        // instead of white.
        int statusBarColor = 0xFFFFFFFF;
        if (Build.VERSION.SDK_INT < 23) {
            statusBarColor = 0xFFCCCCCC;
        }
        // The vertical offsets stack the items top to bottom: number at 190, slogan at 230, login
        // button at 290 and privacy text at 352. Of the custom views, only the change-number link
        // gets a click handler.
        ShanYanUIConfig build = new ShanYanUIConfig.Builder()
                .setStatusBarColor(statusBarColor)
                .setLightColor(true)
                .setNavText("")
                .setNavReturnImgPath(getReturnDrawable(context))
                .addCustomView(getTitleView(context,title), false, false, null)
                .addCustomView(getNumTipView(context), false, false, null)
                .addCustomView(getChangeNumView(context,bottomHint), false, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        // Reports code 2 first and then closes the page after 1000 ms on the main
                        // thread.
                        Logger.info("TAG - ShanYanHelper - onClick - 换个手机号");
                        callback.onResult(2, "", null);
                        TaskUtils.postMainTaskDelay(1000, () -> {
                            OneKeyLoginManager.getInstance().finishAuthActivity();
                        });
                    }
                })
                .setNumberSize(26)                                         //授权页号码栏文本字体大小
                .setNumberBold(true)
                .setNumFieldOffsetY(190)                                  //号码栏相对于导航栏顶部的偏移量
                .setSloganOffsetY(230)

                .setSloganTextColor(0xFF999999)
                .setSloganTextSize(14)

                /*-----授权页登录按钮模块------*/
                .setLogBtnText(btn)
                .setLogBtnTextSize(18)
                .setLogBtnImgPath(ViewUtil.getDrawable(context, R.drawable.b8_btn_blue_background))
                .setLogBtnTextBold(true)
                .setLogBtnOffsetY(290)

                /*-----隐私栏模块-----*/
                .setAppPrivacyOne("示例应用用户使用许可协议",GB.get().getServerUrl("https://www.app.example/privacy/v5/license.html"))
                .setAppPrivacyTwo("隐私政策",GB.get().getServerUrl("https://www.app.example/privacy/v5/privacy.html"))
                .setAppPrivacyThree("儿童隐私保护政策",GB.get().getServerUrl("https://www.app.example/privacy/v5/children-privacy.html"))
                .setPrivacyTextSize(12)
                .setAppPrivacyColor(context.getResources().getColor(R.color.c5),context.getResources().getColor(R.color.c1))
                .setPrivacyNameUnderline(true)
                .setPrivacyText("同意", "、", "、", "和", "并授权示例应用获得本机号码")
                .setPrivacyOffsetY(352)

                .setCheckBoxHidden(false)
                .setPrivacyState(false)                            //隐私栏checkBox初始状态
                .setUncheckedImgPath(ViewUtil.getDrawable(context, R.drawable.icon_license_uncheck))            //隐私栏checkBox未选中状态
                .setCheckedImgPath(ViewUtil.getDrawable(context, R.drawable.icon_license_check))         //隐私栏checkBox选中状态
                .setCheckBoxMargin(0, 0, 6, 20)
                .setPrivacyCustomToastText("请勾选协议")

                .setShanYanSloganHidden(true)

                .setLoadingView(loadingPlaceHolder)
                .build();
        OneKeyLoginManager.getInstance().setAuthThemeConfig(build, null);
        // The first callback reports whether the page opened, mapping 1000 to 0 and anything else
        // to -1. The second callback reports the login result.
        OneKeyLoginManager.getInstance().openLoginAuth(false, (code1, result1) -> {
                    Logger.info("TAG - ShanYanHelper - getOpenLoginAuthStatus - code = [" + code1 + "], result = [" + result1 + "]");
                    if (code1 == 1000) {
                        callback.onResult(0, "", null);
                    } else {
                        callback.onResult(-1, "", null);
                    }
                },
                (code1, result1) -> {
                    Logger.info("TAG - ShanYanHelper - getOneKeyLoginStatus - code = [" + code1 + "], result = [" + result1 + "]");
                    if (code1 == 1000) {
                        // result1 is JSON text, and its "token" field is handed to the caller as
                        // the data value.
                        String token = JSON.parseObject(result1).getString("token");
                        callback.onResult(1, "", token);
                    } else if (code1 == 1011) {
                        callback.onResult(3, "", null);
                    }else {
                        callback.onResult(-2, "", null);
                    }
                });
    }

    /**
     * Wraps the return icon and delegates drawing to it. Alpha and colour-filter requests are
     * ignored, so any tint applied to this drawable never reaches the icon.
     */
    private Drawable getReturnDrawable(final Context context) {
        return new Drawable() {
            Drawable drawable = ViewUtil.getDrawable(context,R.drawable.icon_return);

            @Override
            public void draw(Canvas canvas) {
                drawable.draw(canvas);
            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {

            }

            @Override
            public int getOpacity() {
                // TRANSLUCENT tells the framework the drawable may contain transparent pixels, so
                // whatever lies behind it is still drawn.
                return PixelFormat.TRANSLUCENT;
            }
        };
    }

    /**
     * A bold 27sp title anchored to the top-left, 37.5dp from the left edge. Its RelativeLayout
     * rules take effect only under a RelativeLayout parent.
     */
    private View getTitleView(Context context,String title) {
        TextView view = new TextView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(DpUtilsUp.dp2px(37.5f), 0, 0, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        view.setLayoutParams(lp);
        view.setText(title);
        view.setTextSize(27);
        view.setTextColor(0xFF333333);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        return view;
    }

    /**
     * A 16sp label centred horizontally, 150dp below the top of its parent.
     */
    private View getNumTipView(Context context) {
        TextView view = new TextView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, DpUtilsUp.dp2px(150), 0, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        view.setLayoutParams(lp);
        view.setText("本机号码");
        view.setTextSize(16);
        view.setTextColor(0xFF333333);
        return view;
    }

    /**
     * The 30dp padding on every side enlarges the tap area for the click handler attached in
     * doOpenLoginAuth.
     */
    private View getChangeNumView(Context context,String hint) {
        TextView view = new TextView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        int padding = DpUtilsUp.dp2px(30);
        view.setPadding(padding,padding,padding,padding);
        view.setLayoutParams(lp);
        view.setText(hint);
        view.setTextSize(14);
        view.setTextColor(0xFF5C7CFF);
        return view;
    }
}
