/*
 * Hosts a full-screen camera screen that shows either a usage demo fragment or the camera fragment
 * in one container. Callers start it with startCameraActivityForResult, which packs the save path,
 * demo flag and function key as extras. onCreate reads them and builds the CameraFragment up
 * front. The demo shows on the very first launch, tracked by a "camera_first" flag in the "camera"
 * preferences, or whenever the caller asks. The demo fragment calls cameraDemoFinish to move on to
 * the camera, and the camera fragment can call showDemoFragment to go back.
 */
package com.up366.multimedia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.up366.multimedia.R;
import com.up366.multimedia.fragment.CameraDemoFragment;
import com.up366.multimedia.fragment.CameraFragment;
import com.up366.multimedia.util.SharedPreferencesUtil;

/**
 * 拍照录制Activity
 */
public class CameraActivity extends AppCompatActivity implements CameraDemoFragment.CameraDemoFragmentListener , CameraFragment.CameraFragmentListener {
    public static final String INTENT_IMAGE_SAVE_PATH_AND_NAME = "SAVE_PATH";

    public static final String INTENT_SHOW_DEMO_FRAGMENT = "show_demo_fragment";

    public static final String INTENT_FUNCTION = "function_name";

    public static final int REQULT_CODE_TO_ALBUM = 100;

    public static final String INTENT_ALBUM_MAX_SIZE = "max_size";

    /**
     * requestCode comes back to the calling activity's onActivityResult together with whatever
     * result this screen sets.
     */
    public static void startCameraActivityForResult(Activity activity,
                                                    int requestCode,
                                                    String outputImagePathAndName,
                                                    boolean showDemoFragment,
                                                    String funName) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(INTENT_IMAGE_SAVE_PATH_AND_NAME, outputImagePathAndName);
        intent.putExtra(INTENT_SHOW_DEMO_FRAGMENT, showDemoFragment);
        intent.putExtra(INTENT_FUNCTION, funName);
        activity.startActivityForResult(intent, requestCode);
    }

    private CameraFragment cameraFragment;
    private CameraDemoFragment cameraDemoFragment;

    /**
     * 拍照后存储地址（文件夹+文件名）
     */
    private String imageSavePathAndName;
    /**
     * 是否显示使用说明Fragment
     */
    private boolean showDemoFragment = false;

    private SharedPreferencesUtil sharedPreferencesUtil;

    /**
     * 功能key
     */
    private String funName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only works before the content view is set, so this order is
        // required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);
        // Must run before the fragment choice below: it reads the demo flag and creates
        // cameraFragment, which showCameraFragment needs.
        initIntentData();

        sharedPreferencesUtil = new SharedPreferencesUtil(this,"camera");

        // The flag is written false right after the demo is shown, so later launches go straight
        // to the camera unless the caller asks for the demo.
        if(sharedPreferencesUtil.getBoolean("camera_first",true) || showDemoFragment){
            showCameraDemoFragment();
            sharedPreferencesUtil.putBoolean("camera_first",false);
        }
        else {
            showCameraFragment();
        }
    }

    private void initIntentData(){
        imageSavePathAndName = getIntent().getStringExtra(INTENT_IMAGE_SAVE_PATH_AND_NAME);
        showDemoFragment = getIntent().getBooleanExtra(INTENT_SHOW_DEMO_FRAGMENT,false);
        funName = getIntent().getStringExtra(INTENT_FUNCTION);
        // One camera fragment is built per activity and reused, so coming back from the demo shows
        // it with the same save path.
        cameraFragment = CameraFragment.getInstance(imageSavePathAndName);
    }

    @Override
    public void cameraDemoFinish() {
        showCameraFragment();
    }

    @Override
    public void showDemoFragment() {
        showCameraDemoFragment();
    }

    private void showCameraFragment(){
        // replace swaps out whatever fragment is in the container; commit schedules the change
        // rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_demo_content,cameraFragment).commit();
    }

    private void showCameraDemoFragment(){
        // A fresh demo fragment instance is made each time it is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_demo_content,CameraDemoFragment.getInstance()).commit();
    }

    /**
     * Function key taken from the launch intent; null when the caller passed none.
     */
    public String getFunName() {
        return funName;
    }
}
