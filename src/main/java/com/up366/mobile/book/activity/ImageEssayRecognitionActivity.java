/*
 * Shows a local photo and runs ImageEssayRecognitionHelper on it. The outcome arrives as an
 * ImageEssayRecognitionEvent on the main thread. Code -2 and code -1 each open a blocking dialog.
 * Code 0 parses the JSON result's "paragraphs" array. With skipConfirm at 0 the text is shown for
 * the user to confirm, otherwise the result is returned at once. showViewByRecognition switches
 * the screen between the loading state and the result state. The helper may be restarted from the
 * network-error dialog, and it is stopped in onDestroy.
 */
package com.up366.mobile.book.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.up366.common.EventBusUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.book.helper.ImageEssayRecognitionHelper;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.dialog.AppDialog;
import com.up366.mobile.common.event.ImageEssayRecognitionEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shows the photo while ImageEssayRecognitionHelper recognizes it. It returns RESULT_OK with the
 * result extras on success, RESULT_CANCELED on back or close, RESULT_CODE_TO_CAMERA to retake
 * and RESULT_CODE_TO_CAMERA_DEMO to open the demo.
 */
public class ImageEssayRecognitionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result extra holding the raw JSON string from the recognition event, not the joined display
     * text.
     */
    public static final String INTENT_RECOGNITION_RESULT = "recognition_result";
    public static final String INTENT_IMAGE_NET_URL = "image_net_url";
    /**
     * Launch extras are private, so callers go through startEssayRecognitionActivityForResult.
     */
    private static final String INTENT_IMAGE_PATH = "image_path";
    private static final String INTENT_SKIP_CONFIRM = "skipConfirm";

    public static final int RESULT_CODE_TO_CAMERA = 100;
    public static final int RESULT_CODE_TO_CAMERA_DEMO = 102;

    private ImageButton ibBeforeRecognitionBack;
    private ImageEssayRecognitionHelper recognitionHelper;
    private ImageView ivRecognitionImage;
    private ImageButton ibRecognitionOk;
    private GifImageView ivRecognitionDoing;
    private ImageButton ibAfterRecognitionBack;
    private RelativeLayout rlResultLayout;
    private TextView tvRecognitionToast;
    private TextView tvResult;
    private Button btRecognitionLow;

    private String imagePath;
    /**
     * Both stay null until a success event arrives; a confirm tap before that returns nulls in the
     * result intent.
     */
    private String recognitionResult;
    private String imageNetUrl;
    /**
     * At 0 the recognized text is shown and the activity waits for confirm; any other value
     * returns RESULT_OK as soon as recognition succeeds.
     */
    private int skipConfirm = 0;

    /**
     * 启动智能识别Activity
     *
     * @param activity     所要启动Activity
     * @param requestCode  startActivityForResult请求码
     * @param imagePath    图片本地路径
     * @param skipConfirm  是否跳过确认步骤
     */
    public static void startEssayRecognitionActivityForResult(Activity activity, int requestCode, String imagePath, int skipConfirm) {
        Intent intent = new Intent(activity, ImageEssayRecognitionActivity.class);
        intent.putExtra(INTENT_IMAGE_PATH, imagePath);
        intent.putExtra(INTENT_SKIP_CONFIRM, skipConfirm);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_essay_recognition);
        // initView must precede initData, which loads the photo into ivRecognitionImage; the
        // helper is built after initData because it needs imagePath.
        initView();
        initData();
        // Registers before the helper starts so that its result events have a subscriber when
        // posted.
        EventBusUtilsUp.register(this);
        recognitionHelper = new ImageEssayRecognitionHelper(imagePath);
        recognitionHelper.start();
    }

    private void initData() {
        imagePath = getIntent().getStringExtra(INTENT_IMAGE_PATH);
        skipConfirm = getIntent().getIntExtra(INTENT_SKIP_CONFIRM, 0);
        // Skipping both the memory and disk caches means a new photo saved under the same path is
        // not shown from a stale cache entry.
        Glide.with(this).load(imagePath).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(ivRecognitionImage);
    }

    private void initView() {
        //初始化界面布局
        ivRecognitionImage = (ImageView) findViewById(R.id.iv_recognition_image);
        ibBeforeRecognitionBack = (ImageButton) findViewById(R.id.ib_before_recognition_back);
        ibBeforeRecognitionBack.setOnClickListener(this);
        ibRecognitionOk = (ImageButton) findViewById(R.id.ib_confirm_recognition_result);
        ibRecognitionOk.setOnClickListener(this);
        ivRecognitionDoing = (GifImageView) findViewById(R.id.iv_recognition_doing);
        rlResultLayout = (RelativeLayout) findViewById(R.id.rl_recognition_result);
        ibAfterRecognitionBack = (ImageButton) findViewById(R.id.ib_after_recognition_back);
        ibAfterRecognitionBack.setOnClickListener(this);
        tvResult = (TextView) findViewById(R.id.tv_recognition_result);
        btRecognitionLow = (Button) findViewById(R.id.bt_recognition_low);
        btRecognitionLow.setOnClickListener(this);
        tvRecognitionToast = (TextView) findViewById(R.id.tv_recognition_toast);

        //将加载界面置为可见
        showViewByRecognition(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //弱光加强识别技巧跳转至引导页
            case R.id.bt_recognition_low:
                Intent skillIntent = new Intent(this, PhotoGraphRecognitionSkillActivity.class);
                startActivity(skillIntent);
                break;
            //退出主界面
            case R.id.ib_before_recognition_back:
            case R.id.ib_after_recognition_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            // Returns whatever recognitionResult and imageNetUrl currently hold.
            case R.id.ib_confirm_recognition_result:
                recognitionOver();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ImageEssayRecognitionEvent event) {
        // Any other code is ignored, leaving the loading view on screen.
        switch (event.getCode()) {
            case -2:
                showRecognitionErrorDialog();
                break;
            case -1:
                showNetErrorDialog();
                break;
            case 0:
                recognitionSuccess(event);
                break;
        }
    }

    private void showRecognitionErrorDialog() {
        // Stops the loading animation and shows the confirm button behind the dialog; the dialog
        // cannot be cancelled, so one of its buttons must be chosen.
        showViewByNetError();
        AppDialog.create(this)
                .title(getString(R.string.photograph_recognition_result_error))
                .left(getString(R.string.look_demo), v -> {
                    setResult(RESULT_CODE_TO_CAMERA_DEMO);
                    finish();
                })
                .right(getString(R.string.photograph_again), v -> {
                    setResult(RESULT_CODE_TO_CAMERA);
                    finish();
                })
                .setCancelable(false)
                .btnClose(v -> {
                    setResult(RESULT_CANCELED);
                    finish();
                })
                .show();
    }

    /**
     * Only refresh keeps the activity open; back finishes with RESULT_CANCELED.
     */
    private void showNetErrorDialog() {
        showViewByNetError();
        AppDialog.create(this)
                .title(getString(R.string.net_error))
                .message(getString(R.string.check_your_phone_net))
                .left(getString(R.string.back), v -> {
                    setResult(RESULT_CANCELED);
                    finish();
                })
                .right(getString(R.string.refresh), v -> {
                    // Puts the loading view back and restarts the same helper; the activity is
                    // still registered, so the new outcome comes through onMessageEvent again.
                    showViewByRecognition(true);
                    recognitionHelper.start();
                })
                .setCancelable(false)
                .setBtnCloseVisibility(View.GONE)
                .show();
    }

    /**
     * The loading layout, but with the animation hidden and the confirm button shown.
     */
    private void showViewByNetError() {
        showViewByRecognition(true);
        gone(ivRecognitionDoing);
        visible(ibRecognitionOk);
    }

    private void recognitionSuccess(ImageEssayRecognitionEvent event) {
        recognitionResult = event.getResultString();
        imageNetUrl = event.getImageNetUrl();
        JSONArray paragraphsArray;
        try {
            // A missing "paragraphs" key or invalid JSON throws JSONException, which gets the same
            // error dialog as an empty array. For example, {"paragraphs":[]} leads to the error
            // dialog, while {"paragraphs":["a","b"]} with skipConfirm 0 shows "a\nb\n".
            JSONObject jsonObject = new JSONObject(recognitionResult);
            paragraphsArray = jsonObject.getJSONArray("paragraphs");
            if (paragraphsArray.length() == 0) {
                showRecognitionErrorDialog();
            } else {
                if (skipConfirm == 0) {
                    showViewByRecognition(false);
                    StringBuffer stringBuffer = new StringBuffer();
                    for(int i = 0; i< paragraphsArray.length(); i ++){
                        // Each element is appended in its string form followed by a newline,
                        // including after the last one.
                        stringBuffer.append(paragraphsArray.get(i)).append("\n");
                    }
                    tvResult.setText(stringBuffer);
                } else {
                    recognitionOver();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showRecognitionErrorDialog();
        }
    }

    private void recognitionOver() {
        Intent intent = new Intent();
        intent.putExtra(INTENT_RECOGNITION_RESULT, recognitionResult);
        intent.putExtra(INTENT_IMAGE_NET_URL, imageNetUrl);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * true selects the loading state and false the result state; each branch hides exactly the
     * views the other shows.
     */
    private void showViewByRecognition(boolean state) {
        if (state) {
            gone(rlResultLayout, ibRecognitionOk, btRecognitionLow);
            visible(ibBeforeRecognitionBack, ivRecognitionDoing, tvRecognitionToast);
        } else {
            gone(ivRecognitionDoing, ibBeforeRecognitionBack, tvRecognitionToast);
            visible(rlResultLayout, ibRecognitionOk, btRecognitionLow);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtilsUp.unregister(this);
        // Stopping the helper after unregistering means no late result reaches this finished
        // activity.
        recognitionHelper.stop();
    }
}
