// Stand-in for the ShanYan one-tap sign-in SDK: the look of its sign-in page. The stand-in never shows that page, so the builder keeps nothing.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public class ShanYanUIConfig {

    public static class Builder {
        public Builder setStatusBarColor(int color) { return this; }
        public Builder setLightColor(boolean light) { return this; }
        public Builder setNavText(String text) { return this; }
        public Builder setNavReturnImgPath(Drawable drawable) { return this; }
        /**
         * The listener is dropped, so its onClick never runs in this stub, whereas the SDK calls
         * it when the added view is tapped on its sign-in page.
         */
        public Builder addCustomView(View view, boolean finish, boolean onNav, ShanYanCustomInterface listener) { return this; }
        public Builder setNumberSize(int size) { return this; }
        public Builder setNumberBold(boolean bold) { return this; }
        public Builder setNumFieldOffsetY(int y) { return this; }
        public Builder setSloganOffsetY(int y) { return this; }
        public Builder setSloganTextColor(int color) { return this; }
        public Builder setSloganTextSize(int size) { return this; }
        public Builder setLogBtnText(String text) { return this; }
        public Builder setLogBtnTextSize(int size) { return this; }
        public Builder setLogBtnImgPath(Drawable drawable) { return this; }
        public Builder setLogBtnTextBold(boolean bold) { return this; }
        public Builder setLogBtnOffsetY(int y) { return this; }
        public Builder setAppPrivacyOne(String name, String url) { return this; }
        public Builder setAppPrivacyTwo(String name, String url) { return this; }
        public Builder setAppPrivacyThree(String name, String url) { return this; }
        public Builder setPrivacyTextSize(int size) { return this; }
        public Builder setAppPrivacyColor(int textColor, int linkColor) { return this; }
        public Builder setPrivacyNameUnderline(boolean underline) { return this; }
        public Builder setPrivacyText(String a, String b, String c, String d, String e) { return this; }
        public Builder setPrivacyOffsetY(int y) { return this; }
        public Builder setCheckBoxHidden(boolean hidden) { return this; }
        public Builder setPrivacyState(boolean checked) { return this; }
        public Builder setUncheckedImgPath(Drawable drawable) { return this; }
        public Builder setCheckedImgPath(Drawable drawable) { return this; }
        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) { return this; }
        public Builder setPrivacyCustomToastText(String text) { return this; }
        public Builder setShanYanSloganHidden(boolean hidden) { return this; }
        public Builder setLoadingView(View view) { return this; }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig();
        }
    }
}
