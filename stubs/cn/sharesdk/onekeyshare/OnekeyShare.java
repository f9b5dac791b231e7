// Stand-in for ShareSDK's OnekeyShare (not served): the share dialog. No share platform is
// reachable, so show() offers none and nothing is shared (the app sets no callback to report to).
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

    public void disableSSOWhenAuthorize() {
    }

    public void setNotification(int icon, String title) {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String url) {
    }

    public void setText(String text) {
    }

    public void setImagePath(String path) {
    }

    public void setUrl(String url) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String url) {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
    }

    public void setSilent(boolean silent) {
    }

    public void setDialogMode() {
    }

    public void show(Context context) {
    }
}
