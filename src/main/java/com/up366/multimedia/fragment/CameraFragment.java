/*
 * Hosts a camera screen that captures one photo, writes it to a path passed in the arguments, and
 * finishes the activity returning that path. onCreateView reads the path, builds the flash-button
 * blink animator and creates the Camera2Manager. Each onStart checks camera and storage
 * permissions and then starts the preview or requests them, and onStop stops the preview. A light
 * sensor, registered between onResume and onPause, makes the flash button blink in dim light, and
 * the user's flash toggle is passed into each capture. Captured bytes arrive in obtainImage, and
 * only a successful save finishes with RESULT_OK.
 */
package com.up366.multimedia.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.Image;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.up366.common.log.Logger;
import com.up366.multimedia.R;
import com.up366.multimedia.activity.CameraActivity;
import com.up366.multimedia.camera.Camera2Manager;
import com.up366.multimedia.dialog.PermissionDialog;
import com.up366.multimedia.sensor.LightSensorHelper;
import com.up366.multimedia.views.CameraTextureView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class CameraFragment extends Fragment implements View.OnClickListener, Camera2Manager.Callback, SensorEventListener {

    /**
     * One key for both the argument holding the target path and the result extra returning it.
     */
    public static final String IMAGE_SAVE_PATH_AND_NAME = "SAVE_PATH";

    private static final int CAMERA_PERMISSION_CODE = 1;
    private static final int REQUEST_CODE_CROP_ACTIVITY = 5;
    /**
     * Threshold for the light sensor's first value, which Android reports in lux; readings below
     * 40 count as dim.
     */
    private static final float LIGHT_WEAK_DIVIDE = 40;

    private String[] persmissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

    private CameraTextureView cameraTextureView;
    private Camera2Manager camera2Manager;
    private TextView tvLightToast;
    private ImageButton btLight;
    private ImageButton btHelp;
    private ImageButton btSelect;
    private ImageButton btBack;
    private ImageButton btTakePicture;

    /**
     * Built in initData after initView, because it animates btLight's alpha.
     */
    private ObjectAnimator lightAnimator = null;
    /**
     * The user's flash toggle. Sensor readings change only the button's look, never this value.
     */
    private boolean lightStatus = false;

    private String imageSavePathAndName = null;
    /**
     * Cleared the first time the dim-light hint is shown, so the hint appears at most once per
     * fragment instance.
     */
    private boolean firstShowLightToast = true;

    //声明接口的实例
    private CameraFragmentListener mListener;

    /**
     * Reused by every permission check and cleared at its start.
     */
    ArrayList<String> noPermissions = new ArrayList<>(3);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info("CameraFragment onCreateView 1");
        View view = inflater.inflate(R.layout.fragment_camera, container, false);

        if(getActivity() instanceof CameraFragmentListener) {
            mListener = (CameraFragmentListener) getActivity();
        }

        // initView must run before initData, which targets btLight, and before the camera manager,
        // which needs the preview view.
        initView(view);

        initData(getArguments());

        camera2Manager = new Camera2Manager(getActivity(), cameraTextureView);
        camera2Manager.setCallback(this);
        return view;
    }

    /**
     * Collects each listed permission not yet granted. With none missing it starts the camera at
     * once; otherwise it asks only for the missing ones.
     */
    private void checkPermission() {
        noPermissions.clear();
        for (String persmission : persmissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), persmission) != PackageManager.PERMISSION_GRANTED) {
                noPermissions.add(persmission);
            }
        }


        if (noPermissions.size() == 0) {
            camera2Manager.start();
        } else {
            Logger.info("CameraFragment request permissions size=" + noPermissions.size());
            requestPermissions(noPermissions.toArray(new String[noPermissions.size()]), CAMERA_PERMISSION_CODE);
        }
    }

    private void initData(Bundle arguments) {
        // Requires arguments carrying the path, which getInstance supplies.
        this.imageSavePathAndName = arguments.getString(IMAGE_SAVE_PATH_AND_NAME);

        // Fades the button from opaque to clear over 400 ms, reversing forever, so it blinks until
        // cancelled.
        lightAnimator = ObjectAnimator.ofFloat(btLight, "alpha", 1.0f, 0.0f);
        lightAnimator.setDuration(400);
        lightAnimator.setInterpolator(new AccelerateInterpolator());
        lightAnimator.setRepeatCount(ValueAnimator.INFINITE);
        lightAnimator.setRepeatMode(ValueAnimator.REVERSE);
        // cancel also ends the animation, so this snaps the button back to full opacity instead of
        // leaving it half faded.
        lightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                btLight.animate().alpha(1f).setDuration(50).start();
            }
        });
    }

    private void initView(View view) {
        cameraTextureView = (CameraTextureView) view.findViewById(R.id.ctv_camera_preview);
        tvLightToast = (TextView) view.findViewById(R.id.tv_light_toast);

        btLight = (ImageButton) view.findViewById(R.id.bt_light_status);
        btLight.setOnClickListener(this);

        btHelp = (ImageButton) view.findViewById(R.id.bt_help);
        btHelp.setOnClickListener(this);

        btSelect = (ImageButton) view.findViewById(R.id.bt_select_picture);
        btSelect.setOnClickListener(this);

        btBack = (ImageButton) view.findViewById(R.id.bt_back);
        btBack.setOnClickListener(this);

        btTakePicture = (ImageButton) view.findViewById(R.id.bt_take_picture);
        btTakePicture.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked on every start, so returning from settings or another screen restarts the
        // preview that onStop stopped.
        checkPermission();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sensor listener is registered only when the device has a light sensor.
        if(LightSensorHelper.supportLightSensor(getActivity())) {
            LightSensorHelper.registerListener(getActivity(), this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LightSensorHelper.unRegisterSensor(getActivity(), this);
        // Stops the blinking while the screen is not in front.
        if (lightAnimator.isStarted()) {
            lightAnimator.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with checkPermission in onStart, which starts the preview again.
        camera2Manager.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 权限决定回调，判断【相机】【外部存储】权限是否被决定
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Gathers each permission whose result is not granted. All granted starts the camera; any
        // refusal opens the settings dialog.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //未赋予的权限集合
        List<String> errorPermisson = new ArrayList<>();

        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                errorPermisson.add(permissions[i]);
            }

        }

        if (errorPermisson.size() == 0) {
            camera2Manager.start();
        } else {
            grantedPermissionFail(errorPermisson);
        }
    }

    /**
     * Request code for the app settings screen; onActivityResult re-checks permissions whatever
     * code comes back.
     */
    private static final int REQUEST_CODE_NORMAL = 1024;

    /**
     * 相机权限和外部存储权限被彻底拒绝后，返回此页面接收回调，再次调用相机
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from settings re-runs the check: the preview starts if access was given,
        // otherwise the request or dialog repeats.
        checkPermission();
    }

    /**
     * 显示权限未同意对话框
     */
    private void grantedPermissionFail(List<String> errorPermisson) {
        // Cancel ends the activity with RESULT_CANCELED; the other button opens this package's app
        // details in system settings.
        final PermissionDialog dialog = new PermissionDialog(getContext());

        dialog.setTitle("获取权限失败");
        dialog.setMessage("\"" + getFunName() + "\"功能需要相机与存储权限才能正常使用，请点击“去授权”并设置权限为允许。").setBtCancellistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finishByNoHandle();
            }
        }).setBtOkText("去授权").setBtOklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, REQUEST_CODE_NORMAL);
                dialog.dismiss();
            }
        });
        // Outside touches are ignored, so the user must choose one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * 获取当前功能名称
     */
    private String getFunName() {
        // Returns an empty name when detached; otherwise the host is cast to CameraActivity, so
        // this fragment needs that activity.
        String name = "";
        Activity activity = getActivity();
        if (activity == null) {
            return name;
        }
        name = ((CameraActivity) activity).getFunName();
        return name;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if(id == R.id.bt_light_status) {
            openLight();
        } else if(id == R.id.bt_help) {
            if(mListener != null) {
                mListener.showDemoFragment();
            }
        } else if(id == R.id.bt_select_picture) {
            finishGotoAlbumActivity();
        } else if(id == R.id.bt_back) {
            finishByNoHandle();
        } else if(id == R.id.bt_take_picture) {
            // Passes the current flash toggle so the capture uses the flash setting the user
            // chose.
            camera2Manager.obtainPicture(lightStatus);
        }
    }

    /**
     * Stops any blink, hides the hint, restores full opacity, then flips the flash toggle and
     * applies it to both the button and the camera. For example, false becomes true, and the
     * button shows selected while the camera light turns on.
     */
    private void openLight() {
        if (lightAnimator.isStarted()) {
            lightAnimator.cancel();
        }
        if (tvLightToast.getVisibility() == View.VISIBLE) {
            tvLightToast.setVisibility(View.GONE);
        }

        btLight.animate().alpha(1f).setDuration(50).start();

        lightStatus = !lightStatus;
        btLight.setSelected(lightStatus);
        camera2Manager.openLight(lightStatus);
    }

    /**
     * 结束拍照，并给调用的Activity返回结果
     */
    private void finishByTakePictureSuccess(final String imagePath) {

        // Posted to the UI thread, so the result is set and the activity finished there whatever
        // thread calls this.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra(IMAGE_SAVE_PATH_AND_NAME, imagePath);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    /**
     * 未选择图片，结束页面 调用
     */
    private void finishByNoHandle() {
        // Finishes with no data, so the caller receives no path.
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    private void finishGotoAlbumActivity() {
        Intent intent = new Intent();
        int maxSize = 1;
        intent.putExtra("max_size", maxSize);
        intent.putExtra("viewId", 123);
        // Ends with result code REQULT_CODE_TO_ALBUM, not RESULT_OK, carrying max_size 1 and viewId
        // 123 for the host to read.
        getActivity().setResult(CameraActivity.REQULT_CODE_TO_ALBUM, intent);
        getActivity().finish();
    }

    /*
     *以下为光线传感器相关的获取及处理
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Ignores every sensor type except light.
        if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            if (event.values[0] < LIGHT_WEAK_DIVIDE) {
                // Blinking is offered only while the user's flash is off.
                if (!lightStatus) {
                    if (firstShowLightToast) {
                        tvLightToast.setVisibility(View.VISIBLE);
                        firstShowLightToast = false;
                    }
                    if (!lightAnimator.isStarted()) {
                        // The button stays selected while blinking to draw attention to the flash.
                        btLight.setSelected(true);
                        lightAnimator.start();
                    }
                }
            } else {
                // In bright light: for example, a reading of 25 lux starts the blink, then 120 lux
                // cancels it; the end listener restores opacity and, with flash off, the button is
                // deselected.
                if (lightAnimator.isStarted()) {
                    lightAnimator.cancel();
                }
                if (tvLightToast.getVisibility() == View.VISIBLE) {
                    tvLightToast.setVisibility(View.GONE);
                    firstShowLightToast = false;
                }

                if (!lightStatus) {
                    btLight.setSelected(false);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /*
     * 以下为Camera2Manager.Callback的实现
     */
    @Override
    public void onError(Exception e) {

    }

    @Override
    public void obtainImage(Image image) {
        // Any existing file at the target path is deleted first, so the written image replaces it.
        File file = new File(imageSavePathAndName);
        if (file.exists()) {
            file.delete();
        }

        // Copies every remaining byte of the first plane into one array for a single write.
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);

        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
            saved = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The image is closed whether or not writing succeeded, releasing it back to the
            // camera.
            image.close();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // A failed close also counts as not saved.
                    saved = false;
                    e.printStackTrace();
                }
            }
        }

        // On failure nothing finishes, and the user stays on the camera screen.
        if (saved) {
            finishByTakePictureSuccess(imageSavePathAndName);
        }
    }

    /**
     * 以下为DemoFragment的回调
     */
    //定义一个接口
    public interface CameraFragmentListener {
        /**
         * Called when the help button is tapped.
         */
        void showDemoFragment();
    }

    /**
     * Puts the path in the arguments bundle, which onCreateView reads through initData.
     */
    public static CameraFragment getInstance(String imageSavePathAndName) {
        CameraFragment fragment = new CameraFragment();
        Bundle args = new Bundle();
        args.putString(IMAGE_SAVE_PATH_AND_NAME, imageSavePathAndName);
        fragment.setArguments(args);
        return fragment;
    }

}
