/*
 * Hosts a WebView that shows the dictionary page inside StudyActivity, and passes host lifecycle
 * and app-wide events to that page. The constructor inflates the binding, takes the activity and
 * its cfg, builds helpers that share the WebView, the data helper and the register helper, sets up
 * the title and the JS bridge, then loads either cfg.openUrl or the index page named in the
 * config. Back, pause, resume, destroy and EventBus events reach the page as named JS events
 * through registerHelper. The context must be a StudyActivity, because it is cast directly.
 */
package com.up366.mobile.book.dict;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.event.NetStatusChangeEvent;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.dict.js.DictAudioHelper;
import com.up366.mobile.book.dict.js.DictDataHolder;
import com.up366.mobile.book.dict.js.DictHelper;
import com.up366.mobile.book.dict.js.DictJSInterface;
import com.up366.mobile.book.dict.js.DictOpenHelper;
import com.up366.mobile.book.dict.js.DictRecordHelper;
import com.up366.mobile.book.dict.js.DictRegisterHelper;
import com.up366.mobile.book.helper.AppInfoHelper;
import com.up366.mobile.book.helper.CommonAudioHelper;
import com.up366.mobile.book.helper.recorder.SpeechRecordHelper;
import com.up366.mobile.book.model.OpenConfigInfo;
import com.up366.mobile.common.event.JSGlobalEvent;
import com.up366.mobile.databinding.HtmlDictContentBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DictHtmlView extends FrameLayout {
    public HtmlDictContentBinding b;
    public AppInfoHelper appInfoHelper;
    public DictDataHelper dataHelper;
    public DictHelper dictHelper;
    public DictJSInterface jsInterface;
    public DictRegisterHelper registerHelper;
    public DictOpenHelper openHelper;
    public DictRecordHelper recordHelper;
    public DictAudioHelper audioHelper;
    public SpeechRecordHelper speechRecordHelper;
    public StudyActivity context;
    public OpenConfigInfo cfg;
    /**
     * Holds the last value passed to onVisibilityChanged; getRealVisibility returns it.
     */
    private int visibility;

    public DictHtmlView(Context context) {
        this(context, null);
    }

    public DictHtmlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order is required: initData sets context and cfg, which initHelpers needs. The helpers
     * must exist before initViewData calls dataHelper.init and dictHelper.getLoadingTitle.
     * loadHtmlPage comes last, because getPath relies on the initialized data helper.
     */
    public DictHtmlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        b = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.html_dict_content, this, true);
        initData((StudyActivity) context);
        initHelpers();
        initViewData();
        loadHtmlPage();
        ((StudyActivity) context).showLoading(false, true);
    }

    /**
     * dataHelper is shared by dictHelper and recordHelper, and registerHelper is shared by the
     * record and audio helpers, so the JS events they fire go through one registry. intentId comes
     * from the activity's intent and is -1 when that extra is absent.
     */
    private void initHelpers() {
        appInfoHelper = new AppInfoHelper(context, b.webView);
        speechRecordHelper = new SpeechRecordHelper(context);
        dataHelper = new DictDataHelper();
        dictHelper = new DictHelper(this, dataHelper, context);
        jsInterface = new DictJSInterface(context, this);
        openHelper = new DictOpenHelper(this);
        int intentId = context.getIntent().getIntExtra("intentId", -1);
        registerHelper = new DictRegisterHelper(context, b.webView, intentId, openHelper);
        recordHelper = new DictRecordHelper(b.webView, dataHelper, speechRecordHelper, registerHelper);
        audioHelper = new DictAudioHelper(b.webView, recordHelper, registerHelper);
    }

    /**
     * Wraps the exercise type and data from cfg in a holder and gives it to the shared dataHelper.
     * It also hides the activity's title bar, sets the loading title and turns on the WebView
     * bridge before any page loads.
     */
    private void initViewData() {
        OpenConfigInfo cfg = context.cfg;
        DictDataHolder holder = new DictDataHolder(cfg.exerciseType, cfg.exerciseData);
        dataHelper.init(context, holder);
        context.titleBar.setVisibility(View.GONE);
        context.showLoadingTitleBar(false);
        context.setTitle(dictHelper.getLoadingTitle());
        b.webView.setHasAnim(false);
        b.webView.getBridgeHelper().setEnable(true);
    }

    /**
     * A non-empty cfg.openUrl takes precedence over the index page from config.json.
     */
    private void loadHtmlPage() {
        String fileUrl;
        if (!StringUtils.isEmptyOrNull(cfg.openUrl)) {
            fileUrl = cfg.openUrl;
            Logger.debug("html open - page path : " + cfg.openUrl);
        } else {
            fileUrl = dataHelper.getPath();
        }

        DictJSInterface jsInterface = new DictJSInterface(context, this);
        // Removing the interface and then adding it again under the same name leaves exactly one
        // object exposed to the page as _android_js_obj_.
        b.webView.removeJavascriptInterface("_android_js_obj_");
        b.webView.addJavascriptInterface(jsInterface, "_android_js_obj_");
        boolean noRepeat = b.webView.loadUrlInQueue(fileUrl, 0);
        Logger.info("TAG - DictHtmlView - loadHtmlPage - " + fileUrl);
        // The code hooks onEnterPage only when loadUrlInQueue returns true.
        if (noRepeat) {
            onEnterPage();
        }
    }

    /**
     * If the page has already loaded, the code clears any finish callback and hides the loading
     * view after 50 ms. Otherwise it installs a callback that hides the loading view 50 ms after
     * the load finishes.
     */
    private void onEnterPage() {
        if (b.webView.isPageHasLoaded()) {
            b.webView.setOnFinishedInterface(null);
            TaskUtils.postMainTaskDelay(50, () -> context.showLoading(false));
        } else {
            b.webView.setOnFinishedInterface(() -> TaskUtils.postMainTaskDelay(50, () -> context.showLoading(false)));
        }
    }

    private void initData(StudyActivity context) {
        this.context = context;
        this.cfg = context.cfg;
        this.context.titleBar.setVisibility(GONE);
        this.context.showLoadingTitleBar(false);
    }

    /**
     * If the page registered "beforegoback", the page handles back and the method returns true,
     * meaning the press is consumed. Otherwise it stops all audio and recording and returns false,
     * so the host handles back itself.
     */
    public boolean onBackPress() {
        if (registerHelper.hasRegister("beforegoback")) {
            registerHelper.callJsEvent("beforegoback");
            return true;
        }
        Logger.info("TAG - DictHtmlView - onBackPress - stopPlayAll()");
        CommonAudioHelper.getInstance().stopPlayAll();
        speechRecordHelper.forceStopAll();
        return false;
    }

    /**
     * The database is closed and the page gets "beforewebviewdestory" before the register helper
     * is destroyed. Audio and recording stop at once, while the WebView teardown waits.
     */
    public void onPageDestroy() {
        dictHelper.closeDb();
        registerHelper.callJsEvent("beforewebviewdestory");
        registerHelper.destroy();
        // The 500 ms delay gives the page time to handle the destroy event. Only then is the
        // bridge removed and about:blank loaded.
        this.postDelayed(() -> {
            b.webView.removeJavascriptInterface("_android_js_obj_");
            b.webView.loadUrlInQueue("about:blank", 0);
        }, 500);
        CommonAudioHelper.getInstance().stopPlayAll();
        speechRecordHelper.forceStopAll();
    }

    public void refresh() {
        b.webView.reload();
    }

    public void onPause() {
        // Forwards the host's pause to the page as the "pause" JS event.
        registerHelper.callJsEvent("pause");
    }

    public void onResume() {
        // Forwards the host's resume to the page as the "resume" JS event.
        registerHelper.callJsEvent("resume");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view subscribes to EventBus only while it is attached, so events arriving while it
        // is detached do not reach the page.
        EventBusUtilsUp.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBusUtilsUp.unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        this.visibility = visibility;
    }

    /**
     * Before any onVisibilityChanged call this returns 0, the int default, which equals
     * View.VISIBLE.
     */
    public int getRealVisibility() {
        return visibility;
    }

    public void refreshData() {
        Logger.info("TAG - DictHtmlView - refreshData - ");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetStatusChangeEvent event) {
        // Sends the page a "message" event whose argument is the JSON
        // {"type":"_EVT_NETWORK_CHANGE_","detail":{"networkType":...}}, wrapped in parentheses by
        // the "(%s)" format.
        String netWorkInfo = appInfoHelper.getNetWorkInfo();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "_EVT_NETWORK_CHANGE_");
        JSONObject detail = new JSONObject();
        detail.put("networkType", netWorkInfo);
        jsonObject.put("detail", detail);
        registerHelper.callJsEvent("message", "(%s)", jsonObject.toJSONString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(JSGlobalEvent event) {
        // Passes the event's message string unchanged as the argument of the page's "message"
        // event.
        registerHelper.callJsEvent("message", "(%s)", event.getMsg());
    }
}
