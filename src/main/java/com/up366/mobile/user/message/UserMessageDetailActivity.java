/*
 * Shows the detail of one message that arrives as a Serializable "message" extra, rendered in a
 * WebView. onCreate renders that extra at once and, when it has a message id, asks Auth to fetch
 * the message again; the fetched result comes back as a MessageInfoLoad event on the main thread
 * and is rendered by the same loadData path. loadData chooses the page by msgType, and link clicks
 * inside the WebView are handed to other screens instead of being loaded in place. Registration
 * with the event bus at the end of onCreate is paired with unregistration in onDestroy.
 */
package com.up366.mobile.user.message;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.event.MessageInfoLoad;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.Messages;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.commonui.CommonWebViewActivity;
import com.up366.mobile.course.task.TaskOpenBookStudyHelper;
import com.up366.mobile.databinding.ActivityUserMessageDetailBinding;
import com.up366.mobile.jump.JumpProxyActivity;
import com.up366.mobile.jump.JumpUtils;
import com.up366.mobile.main.MainActivity;
import com.up366.qmui.util.QMUIStatusBarHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserMessageDetailActivity extends BaseActivity {

    private ActivityUserMessageDetailBinding binding;
    private Messages messages;
    private MessageJS js;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be a Messages instance; without it the screen closes before any view is
        // built, so the later steps may assume messages is non-null.
        messages = (Messages) getIntent().getSerializableExtra("message");
        if (messages == null) {
            Logger.error("open message detail error , message is null");
            finish();
            return;
        }
        // The refetch only runs for a non-empty msgId; the extra is still shown either way.
        if (!StringUtils.isEmptyOrNull(messages.getMsgId())) {
            Auth.cur().info().fetchUserMessageInfo(messages.getMsgId(), messages.getType());
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_message_detail);
        js = new MessageJS(this);

        QMUIStatusBarHelper.setStatusBarLightMode(this);
        binding.massageDetailWebview.setWebChromeClient(new WebChromeClient());
        binding.massageDetailWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("http")) {
                    Intent intent = new Intent(UserMessageDetailActivity.this, CommonWebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if (url.contains("up366mobile://write")) {
                    JumpProxyActivity.skip(UserMessageDetailActivity.this, url);
                }
                // Returning true for every URL means the WebView never navigates by itself, and a
                // URL that matches neither branch is silently dropped.
                return true;
            }
        });
        binding.massageDetailWebview.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = binding.massageDetailWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);

        // The title is set once from the extra; a later event re-renders only the body, not the
        // subject.
        showMessageTitle();
        loadData(messages);
        EventBusUtilsUp.register(this);
    }

    private void showMessageTitle() {
        if (messages != null) {
            binding.tvMessageTitle.setText(messages.getSubject());
        }
    }

    private void loadData(Messages messages) {
        // msgType 1 and 2 share the bundled asset page; any type other than 1, 2 or 3 loads
        // nothing and leaves the WebView as it was.
        if (messages.getMsgType() == 1 || messages.getMsgType() == 2) {
            js.setMessages(messages);
            // The bridge is attached before loadUrl so the page can reach the message data through
            // jsObj.
            binding.massageDetailWebview.addJavascriptInterface(js, "jsObj");
            binding.massageDetailWebview.loadUrl("file:///android_asset/message.html");
        } else if (messages.getMsgType() == 3) {
            // For type 3 the extend field is JSON whose "url" value is the page to show.
            JSONObject object = JSON.parseObject(messages.getExtend());
            // The cast requires the WebView's parent to be a LinearLayout; zeroing the margins
            // lets the loaded page use the full width.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.massageDetailWebview.getLayoutParams();
            params.bottomMargin = 0;
            params.leftMargin = 0;
            params.rightMargin = 0;
            // Removes jsObj in case an earlier type 1 or 2 render of this activity attached it, so
            // the loaded page does not get the bridge.
            binding.massageDetailWebview.removeJavascriptInterface("jsObj");
            binding.massageDetailWebview.loadUrl(object.getString("url"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtilsUp.unregister(this);
        // When this screen is the last one in its task, closing it starts MainActivity so the user
        // lands in the app rather than leaving it.
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageInfoLoad event) {
        // An error containing the not-found text is ignored without a toast, and other errors show
        // one; a null resp or a success falls through and renders event.result.
        if (event.resp != null && event.resp.isError()) {
            if (event.resp.getInfo().contains("找不到该消息")) {
                return;
            }
            ToastPopupUtil.show(this, "获取失败：" + event.resp.getInfo());
            return;
        }
        loadData(event.result);
    }

    private void skipStudyPage(String url) {
        // The course id comes from the URL, while the task id sent is the literal "studyTaskId".
        String courseId = JumpUtils.getCourseIdFromURI(url);
        Auth.cur().taskMgr().fetchTask(courseId, "studyTaskId", (resp, result) -> {
            if (resp.isError()) {
                ToastPopupUtil.showError(this, "获取作业信息失败：" + resp.getInfo());
                return;
            }
            if (result == null) {
                ToastPopupUtil.showError(this, "未获取到作业信息");
                return;
            }
            // Type 1 opens the book-study flow, type 3 opens homework, and any other type only
            // shows an unsupported toast.
            if (result.getType() == 1) {
                TaskOpenBookStudyHelper helper = new TaskOpenBookStudyHelper();
                helper.open(this, result);
            } else if (result.getType() == 3) {
                TaskOpenBookStudyHelper helper = new TaskOpenBookStudyHelper();
                helper.openHomework(this, result);
            } else {
                ToastPopupUtil.showError(this, "目前不支持类型跳转");
            }
        });
    }
}
