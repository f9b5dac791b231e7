/*
 * Shows one message, or one web page, full screen in a WebView that has a JavaScript bridge. With
 * fromType 1 the activity reads a serialized message, marks it read and, if its body is only an
 * http or https address, switches to the page mode used by fromType 2, which loads a Recommend's
 * URL. initWebView wires the page client and the MessageJsInterface bridge, fills in the [account]
 * and [username] placeholders through interceptMsg, and then loads either wrapped HTML or the URL.
 * Links with the vcourse scheme resolve a course, first from the local database and then from the
 * web, and open its detail screen. onCreate must set messages or recommend before initWebView
 * reads them.
 */
package com.up366.mobile.ui.mine.user.message;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.digest.MD5;
import com.up366.common.log.Logger;
import com.up366.common.task.DbTask;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.db.model.mine.Messages;
import com.up366.mobile.db.model.vkinfo.VCourseInfo;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.mine.messages.IMessageMgr;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.vcourse.IVCourseMgr;
import com.up366.mobile.logic.vcourse.bean.Recommend;
import com.up366.mobile.ui.base.BaseActivity;
import com.up366.mobile.ui.mine.user.message.webview.IMessage;
import com.up366.mobile.ui.mine.user.message.webview.MessageJsInterface;
import com.up366.mobile.ui.vcourse.coursedetail.BuyCourseDetailActivity;
import com.up366.mobile.ui.vcourse.coursedetail.CourseDetailActivity;

import java.util.ArrayList;
import java.util.Locale;

@ContentView(R.layout.message_detail_content)
@SuppressLint("SetJavaScriptEnabled")
public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.message_title)
    private TextView message_title;
    @ViewInject(R.id.message_subject)
    private TextView title;
    @ViewInject(R.id.message_body)
    private WebView web;
    @ViewInject(R.id.message_sendtime)
    private TextView date;
    @ViewInject(R.id.titleBar)
    private View titleLayout;
    @ViewInject(R.id.shadow_line)
    private View shadow_line;

    private Messages messages;
    private Recommend recommend;
    /**
     * 1 means a message object is shown and 2 means a URL page is shown. It may change from 1 to 2
     * inside onCreate.
     */
    private int fromType = 1;
    /**
     * Stays true until the first onPause, so the loading dialog appears only for pages that start
     * loading before the screen is first paused.
     */
    private boolean oncreate = true;
    private MessageJsInterface jsInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        fromType = getIntent().getIntExtra("fromType", 1);
        if (fromType == 1) {
            messages = (Messages) getIntent().getExtras().getSerializable("message");
            Logger.debug("MMMMM - " + messages);
            title.setText(messages.getSubject());
            date.setText(messages.getSendtime());
            IMessageMgr messageMgr = ContextMgr.getService(IMessageMgr.class);
            // The flag is set on this object before it is passed to updateMarkRead, so the object
            // shown here already counts as read.
            if (messages.getReadflag() == Messages.NO_READ) {
                ArrayList<Messages> messagesList = new ArrayList<Messages>();
                messages.setReadflag(Messages.HAS_READ);
                messagesList.add(messages);
                messageMgr.updateMarkRead(messagesList);
            }
            // The lowercase copy is used only for the scheme test. The stored URL is taken from
            // the trimmed original body, so its case is kept.
            String msg = messages.getBody().trim().toLowerCase(Locale.CHINESE);
            if (msg.startsWith("http://") || msg.startsWith("https://")) {
                this.fromType = 2;
                this.recommend = new Recommend("");
                this.recommend.setUrl(messages.getBody().trim());
                this.title.setVisibility(View.GONE);
                this.date.setVisibility(View.GONE);
            }
        } else if (fromType == 2) {
            recommend = (Recommend) getIntent().getSerializableExtra("recommend");
            this.title.setVisibility(View.GONE);
            this.date.setVisibility(View.GONE);
        }
        initProgressDialog();
        initWebView();
        oncreate = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        web.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("努力加载中......");
    }

    @Override
    public void onPause() {
        super.onPause();
        // After the first pause, later page loads such as link taps no longer show the loading
        // dialog.
        oncreate = false;
        web.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The WebView is paused and destroyed before the activity ends, and any failure from
        // freeMemory is only logged. The bridge is then unregistered from the event bus so it
        // stops receiving events.
        web.onPause();
        web.destroy();
        try {
            web.freeMemory();
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
        EventBusUtils.unregister(jsInterface);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    WebViewClient client = new WebViewClient() {

        @Override
        @SuppressWarnings("deprecation")
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (oncreate)
                showProgressDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The dialog is dismissed only while the WebView is on screen.
            if (view != null && view.isShown())
                dismissProgressDilog();
        }

        @SuppressLint("NewApi")
        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // 影响手机的网页放大缩小功能
            view.getSettings().setUseWideViewPort(false);
            // Any load error replaces the page with the bundled error.html asset, with the wide
            // viewport turned off for it.
            view.loadUrl("file:///android_asset/error.html");
            dismissProgressDilog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from loading the URL itself. This happens for empty
            // URLs (a toast is shown) and for vcourse links.
            boolean b = true;
            if (StringUtils.isEmptyOrNull(url)) {
                showToastMessage("请求地址不能为空!");
            } else if (url.startsWith("vcourse")) {
                // The course id is everything after the first colon, so "vcourse:123" gives "123".
                // The activity finishes while the lookup continues in the background.
                String uclass_id = url.substring(url.indexOf(":") + 1);
                gotoActivity(uclass_id);
                finish();
            } else {
                // A page on another site than the one this screen was given loads without the app's bridge.
                String host = Uri.parse(url).getHost();
                // When no Recommend exists, as for a plain message, any navigated link removes the
                // bridge. Nothing shown adds it back, so the removal lasts for this WebView.
                if (recommend == null || host == null || !host.equalsIgnoreCase(Uri.parse(recommend.getUrl()).getHost()))
                    view.removeJavascriptInterface("jsObj");
                // The default WebViewClient returns false here, so the WebView loads the link
                // itself.
                b = super.shouldOverrideUrlLoading(view, url);
            }
            return b;
        }
    };

    private void initWebView() {
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The loaded page's title goes into the header label, not into the subject view.
                message_title.setText(title);
            }
        });
        web.setWebViewClient(client);
        // Page mode uses the MD5 of the URL as the id, so the same URL always maps to the same id.
        // The hash is taken before interceptMsg substitutes placeholders, so it covers the URL
        // with the placeholders still in it.
        String msgId;
        if (fromType == 1)
            msgId = messages.getPkid();
        else
            msgId = MD5.md5(recommend.getUrl());
        jsInterface = new MessageJsInterface(messageCallBack, msgId);
        EventBusUtils.register(jsInterface);
        web.addJavascriptInterface(jsInterface, "jsObj");
        // Placeholders are rewritten in place on the message or Recommend before either is loaded
        // below.
        interceptMsg(messages, recommend);
        if (fromType == 1) {
            StringBuilder html = new StringBuilder();
            html.append("<!DOCTYPE html>");
            html.append("<head><title>查看消息</title>");
            html.append("<meta name='viewport' content='width=device-width, initial-scale=1'>");
            html.append("<style>html,body{width:100%; margin:0px; padding:0px;}</style></head><body>");
            // The body is inserted as raw HTML only when both "<" and ">" occur after its first
            // character. For example, "Hi <b>you</b>" is inserted as is, while "Hello" is wrapped
            // in a font tag with padding.
            if ((messages.getBody().indexOf("<") > 0) && (messages.getBody().indexOf(">") > 0)) {
                html.append(messages.getBody());
            } else {
                html.append("<font size='3px' style='padding:30px;'>" + messages.getBody() + "</font>");
            }
            html.append("</body></html>");
            // The base URL is a random number in string form, so each load gets a different base.
            web.loadDataWithBaseURL("" + Math.random(), html.toString(), "text/html", "UTF-8", null);
        } else if (fromType == 2)
            web.loadUrl(recommend.getUrl());
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the header bar and its shadow and switches to full screen, and portrait
        // restores both. Other orientations change nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleLayout.setVisibility(View.GONE);
            shadow_line.setVisibility(View.GONE);
            setFullscreen(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleLayout.setVisibility(View.VISIBLE);
            shadow_line.setVisibility(View.VISIBLE);
            setFullscreen(false);
        }
    }

    private void interceptMsg(Messages message, Recommend recommend) {
        // Both default to empty. If the student lookup throws after the user name was read, the
        // user name is still used.
        String username = "", stuName = "";
        try {
            username = ContextMgr.getService(IAuthMgr.class).getAuthInfo().getUserName();
            stuName = ContextMgr.getService(IAuthMgr.class).getStudentInfo().getStudentName();
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
        if (message != null && !StringUtils.isEmptyOrNull(message.getBody())) {
            String body = message.getBody();
            Logger.debug("MMMMMMMMMMMM1:" + body);
            // [account] becomes the login user name and [username] becomes the student name. For
            // example, "Hi [username]" with the student name S becomes "Hi S".
            body = body.replaceAll("\\[account\\]", username == null ? "" : username);
            body = body.replaceAll("\\[username\\]", stuName == null ? "" : stuName);
            message.setBody(body);
            Logger.debug("MMMMMMMMMMMM2:" + body);
        }
        if (recommend != null && !StringUtils.isEmptyOrNull(recommend.getUrl())) {
            String url = recommend.getUrl();
            Logger.debug("MMMMMMMMMMMM3:" + url);
            url = url.replaceAll("\\[account\\]", username == null ? "" : username);
            url = url.replaceAll("\\[username\\]", stuName == null ? "" : stuName);
            Logger.debug("MMMMMMMMMMMM4:" + url);
            recommend.setUrl(url);
        }
    }

    private void setFullscreen(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the full-screen bit is set or cleared, and the other window flags keep their
        // values.
        final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * These are the callbacks handed to MessageJsInterface, which lets page scripts hide the
     * header or the subject and date, fix the orientation, or run JavaScript in the page.
     */
    private IMessage messageCallBack = new IMessage() {
        @Override
        public void hideHead(boolean isHide) {
            if (isHide) {
                titleLayout.setVisibility(View.GONE);
                shadow_line.setVisibility(View.GONE);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
                shadow_line.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void hideTitle(boolean isHide) {
            if (isHide) {
                title.setVisibility(View.GONE);
                date.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                date.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void setRequestedOrientation(int requestedOrientation) {
            MessageDetailActivity.this.setRequestedOrientation(requestedOrientation);
        }

        @Override
        public void callJSMethod(final String jsMethod) {
            Logger.debug(" callJSMethod : " + jsMethod + ";");
            // loadUrl has to run on the main thread, so calls from other threads are posted there.
            if (TaskUtils.isMainThread())
                web.loadUrl("javascript:" + jsMethod);
            else {
                TaskUtils.postMainTask(new Task() {
                    @Override
                    public void run() throws Exception {
                        web.loadUrl("javascript:" + jsMethod);
                    }
                });
            }
        }
    };

    /**
     * The course is looked up in the local database on a background task. onPostExecute opens it,
     * or falls back to a web request when the lookup returns null.
     */
    private void gotoActivity(final String uclass_id) {
        if (StringUtils.isEmptyOrNull(uclass_id)) {
            showToastMessage("跳转失败！！！课程id错误");
        } else {
            // 1.本地数据库DB查找是否有该课程的信息
            DbTask.DBNoParamHandler<VCourseInfo> handler = new DbTask.DBNoParamHandler<VCourseInfo>(this
                    .getClass().getName()) {

                @Override
                protected VCourseInfo doInBackground(Void... params) {
                    IVCourseMgr courseMgr = ContextMgr.getService(IVCourseMgr.class);
                    return courseMgr.getCourseByUClassid(uclass_id);
                }

                @Override
                protected void onPostExecute(VCourseInfo info) {
                    if (info != null) {
                        skipActivity(info);
                    } else {
                        // 2.从网络rest获取课程信息
                        getCourseFromWeb(uclass_id);
                    }
                }

            };
            DbTask.handle(handler, new Void[0]);
        }
    }

    private void getCourseFromWeb(String uclass_id) {
        IVCourseMgr courseMgr = ContextMgr.getService(IVCourseMgr.class);
        // skipActivity posts to the main thread, so the result can arrive on whichever thread the
        // manager uses.
        courseMgr.getDetailOfOneCourseFromWeb(uclass_id, new IVCourseMgr.ICourseResult() {
            @Override
            public void onResult(final VCourseInfo info) {
                skipActivity(info);
            }
        });
    }

    private void skipActivity(final VCourseInfo info) {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                // A course with hasBuy equal to 1 opens CourseDetailActivity, and any other value
                // opens BuyCourseDetailActivity. Both receive the course as the "VCourseInfo"
                // extra.
                Class<?> activityClass = info.getHasBuy() == 1 ? CourseDetailActivity.class : BuyCourseDetailActivity.class;
                Intent intent = new Intent(MessageDetailActivity.this, activityClass);
                intent.putExtra("VCourseInfo", info);
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.real_title_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.real_title_back:
                this.finish();
                break;
        }
    }
}
