/*
 * Shows the signed-in user's profile page, or a login and register panel when nobody is signed in,
 * and lets the user replace the avatar. onCreateView inflates the layout once, injects the fields
 * and calls initUserInfo, which picks the panel and fills the labels from locally stored profile,
 * student and balance data. Event bus handlers for login, logout, profile and points events call
 * initUserInfo again, while the message-count event writes its label directly. The avatar flow
 * runs getUserPhoto to open the camera into a temporary file, then onActivityResult to send that
 * file to a crop screen, then saveUsePhoto to overwrite the file with the crop, upload it and
 * refresh the image caches; the static picFile carries the path between these steps.
 */
package com.up366.mobile.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.log.Logger;
import com.up366.common.utils.BitmapUtil;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.JumperUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.PackageUtils;
import com.up366.mobile.R;
import com.up366.mobile.Up366Application;
import com.up366.mobile.common.config.LoadConfig;
import com.up366.mobile.common.event_bus.AuthLoginSuccess;
import com.up366.mobile.common.event_bus.AuthLogout;
import com.up366.mobile.common.event_bus.IntegralIncrease;
import com.up366.mobile.common.event_bus.MessagesCountEvent;
import com.up366.mobile.common.event_bus.UserInfoUpdate;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.mobile.logic.account.IAccountMgr;
import com.up366.logic.common.logic.log.UMeng;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.mine.authlogin.StudentInfo;
import com.up366.mobile.logic.mine.interal.IIntegralRuleMgr;
import com.up366.mobile.logic.mine.joinclass.ClassNameUtil;
import com.up366.mobile.logic.mine.messages.IMessageMgr;
import com.up366.mobile.logic.mine.personalinfo.IPersonalMgr;
import com.up366.mobile.logic.mine.personalinfo.PersonalInfo;
import com.up366.mobile.logic.mine.personalinfo.PersonalInfoRecoder;
import com.up366.mobile.logic.service.ContextMgr;
import com.up366.mobile.logic.statistic.StatisticMgr;
import com.up366.mobile.ui.account.recharge.RechargeActivity;
import com.up366.mobile.ui.base.BaseFragment;
import com.up366.mobile.ui.mine.login.LoginActivity;
import com.up366.mobile.ui.mine.register.RegisterActivity;
import com.up366.mobile.ui.mine.user.dealhistory.DealLocalHistoryActivity;
import com.up366.mobile.ui.mine.user.joinclass.JoinClassActivity;
import com.up366.mobile.ui.mine.user.message.MessageActivity;
import com.up366.mobile.ui.mine.user.voucher.VoucherActivity;
import com.up366.mobile.common.views.CircleImageView;

import java.io.File;
import java.util.UUID;

/**
 * The view fields below are only usable after ViewUtils.inject in onCreateView binds them to the
 * inflated layout, so code that reads them must run after that call.
 */
public class UserInfoFragment extends BaseFragment {

    @ViewInject(R.id.menus_userinfo_no_login)
    private LinearLayout ll_noLogin;

    @ViewInject(R.id.menus_userinfo_has_login)
    private ScrollView sv_hasLogin;

    // 头像
    @ViewInject(R.id.menus_userinfo_userhead_pic)
    private final CircleImageView userPhoto = null;
    // 用户姓名
    @ViewInject(R.id.menus_userinfo_username)
    private final TextView username = null;
    // 用户手机号码
    @ViewInject(R.id.menus_userinfo_mobile)
    private final TextView mobile = null;
    // 用户邮箱
    @ViewInject(R.id.menus_userinfo_email)
    private final TextView email = null;
    // 用户余额
    @ViewInject(R.id.menus_userinfo_account)
    private final TextView account = null;
    // 用户积分
    @ViewInject(R.id.menus_userinfo_integral)
    private final TextView integral = null;
    // 用户班级名称
    @ViewInject(R.id.menus_userinfo_class)
    private final TextView userclass = null;
    // 用户未读消息数量
    @ViewInject(R.id.menus_userinfo_message)
    private final TextView messageCount = null;
    // 用户代金券
    @ViewInject(R.id.menus_userinfo_voucher)
    private final TextView voucher = null;


    // app 版本号
    @ViewInject(R.id.app_version_code1)
    private final TextView vcode1 = null;
    // app 版本号
    @ViewInject(R.id.app_version_code2)
    private final TextView vcode2 = null;

    // 加入班级按钮
    @ViewInject(R.id.menus_userinfo_join_class_button)
    private final Button joinClass = null;

    /**
     * Edge length in pixels passed to the crop screen as both outputX and outputY, so the cropped
     * avatar comes back 200 by 200.
     */
    private final int picSize = 200;

    /**
     * Static, so the path set in getUserPhoto is still there when the camera and crop results
     * arrive, even if the fragment instance has been recreated in between; saveUsePhoto writes the
     * cropped bitmap to the same path.
     */
    private static File picFile;
    /**
     * Kept across onCreateView calls so the inflated tree is reused instead of rebuilt.
     */
    private View view = null;

    public UserInfoFragment() {
    }

    /**
     * Registration here and unregistration in onDestroy bracket the whole fragment lifetime, so
     * the onEventMainThread handlers also receive events while the view is detached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 仅需要对 event bus 监听感兴趣的类注册即可
        EventBusUtils.register(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // 请对应的在这里取消掉监听
        EventBusUtils.unregister(this);

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 更新用户本地代金券
        voucher.setText(ContextMgr.getService(IIntegralRuleMgr.class).getMyVoucherFromPre() + " 张");
        // 加载显示用户信息
        IAuthMgr auth = ContextMgr.getService(IAuthMgr.class);
        if (auth.getAuthInfo().isAuthed()) {
            userclass.setText(ClassNameUtil.getUserClassName());
            // 更新用户消息数量
            ContextMgr.getService(IMessageMgr.class).refreshMessagesCount();
        }
        // 统计
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // 统计
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The first call inflates; later calls reuse the retained view and detach it from its old
        // parent first, since a view that still has a parent cannot be added to the new container.
        if (view == null) {
            view = inflater.inflate(R.layout.menus_userinfo_content, null);
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        // Runs on every call, rebinding fields and click handlers to the same retained view.
        ViewUtils.inject(this, view);

        // 获取用户账号，显示不同用户的信息
        initUserInfo();

        // 显示app 版本号
        String versionName = LoadConfig.getInstance().loadDataFromConfig("VERSION_CODE") + PackageUtils.getVersionName(Up366Application.getGlobalContext());
        // The text is the config value stored under VERSION_CODE followed by the package version
        // name, and the same text goes to both version labels.
        vcode1.setText(versionName);
        vcode2.setText(versionName);

        return view;
    }

    /**
     * Switches the two panels on the auth state and, when signed in, fills every label from local
     * data only: the saved profile record, the auth manager's student info and the balances kept
     * in preferences, so it makes no network call.
     */
    private void initUserInfo() {
        IAuthMgr auth = ContextMgr.getService(IAuthMgr.class);
        if (!auth.getAuthInfo().isAuthed()) {
            // 没有登陆
            sv_hasLogin.setVisibility(View.GONE);
            ll_noLogin.setVisibility(View.VISIBLE);
        } else {
            // 已经登陆
            sv_hasLogin.setVisibility(View.VISIBLE);
            ll_noLogin.setVisibility(View.GONE);

            // Photo, phone and email come from the locally saved profile, while the name and user
            // type come from the auth manager's student info.
            PersonalInfo info = PersonalInfoRecoder.loadLocalPersonalInfo();

            // The default drawable is set first so a placeholder shows while BitmapMgr loads the
            // photo URL.
            userPhoto.setImageResource(R.drawable.gerenxinxi_user_photo);
            BitmapMgr.display(userPhoto, info.getPhotoUrl());

            StudentInfo stuInfo = ContextMgr.getService(IAuthMgr.class).getStudentInfo();
            // The join-class button is shown only when the user type equals exactly 1030410; any
            // other value hides it.
            username.setText(stuInfo.getStudentName());
            // 只有该用户类型显示加入班级按钮
            if (stuInfo.getUserType() != 1030410) {
                joinClass.setVisibility(View.GONE);
            } else {
                joinClass.setVisibility(View.VISIBLE);
            }
            mobile.setText(info.getPhone());
            email.setText(info.getEmail());

            // 显示本地保存的金额，代金卷，积分
            account.setText(ContextMgr.getService(IAccountMgr.class)
                    .getMyAccountFromPre() + " 元");
            // Balance, vouchers and points are the values cached in preferences, each followed by
            // its unit label.
            voucher.setText(ContextMgr.getService(IIntegralRuleMgr.class)
                    .getMyVoucherFromPre() + " 张");
            integral.setText(ContextMgr.getService(IIntegralRuleMgr.class)
                    .getMyIntegralFromPre() + " 分");

            // 更新用户所在班级
            userclass.setText(ClassNameUtil.getUserClassName());
        }

    }

    /**
     * 点击触发的事件
     *
     * @param view
     */
    @OnClick({ R.id.menus_userinfo_login_button,
            R.id.menus_userinfo_register_button, R.id.menu_userinfo_head_photo,
            R.id.menus_userinfo_join_class_button,
            R.id.menus_userinfo_message_center_button,
            R.id.menu_userinfo_voucher_layout, 
            R.id.menus_userinfo_recharge_botton,
            R.id.menus_userinfo_recharge_history_layout,
            R.id.menus_userinfo_loginout })
    public void onClick(View view) {
        // One handler for every annotated id, bound by ViewUtils.inject; login and register log a
        // statistic with a fixed JSON flag before opening their screens.
        switch (view.getId()) {
        case R.id.menus_userinfo_login_button: // 点击"登陆"按钮
            StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_LOGIN_MANUALLY, "{enterbtn:1}");
            JumperUtils.JumpTo(getActivity(), LoginActivity.class);
            UMeng.newEvent("login_me");
            break;
        case R.id.menus_userinfo_register_button: // 点击"注册"按钮
            StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_REGISTER, "{registerbtn:1}");
            JumperUtils.JumpTo(getActivity(), RegisterActivity.class);
            UMeng.newEvent("register_book");
            break;
        case R.id.menu_userinfo_head_photo: // 更换头像
            UMeng.newEvent("user_photo");
            getUserPhoto();
            break;
        case R.id.menus_userinfo_join_class_button: // 点击"班级"按钮
            UMeng.newEvent("user_change_class");
            // Joining a class and recharging check connectivity first and stop with a toast when
            // offline, whereas the message, voucher and history screens open without that check.
            if (isNetworkDisconnected()) {
                showNoNetworkToast();
                break;
            }

            JumperUtils.JumpTo(getActivity(), JoinClassActivity.class);
            break;
        case R.id.menus_userinfo_message_center_button: // 点击"消息"按钮
            UMeng.newEvent("user_message_center");
            JumperUtils.JumpTo(getActivity(), MessageActivity.class);
            break;
        case R.id.menu_userinfo_voucher_layout: // 点击"代金券",查看学生使用代金券的详细信息
            UMeng.newEvent("user_my_voucher");
            JumperUtils.JumpTo(getActivity(), VoucherActivity.class);
            break;
            
        case R.id.menus_userinfo_recharge_history_layout:
            JumperUtils.JumpTo(getActivity(), DealLocalHistoryActivity.class);
            break;
        case R.id.menus_userinfo_recharge_botton:
             if (isNetworkDisconnected()) {
                 showNoNetworkToast();
                 break;
            }
             
            JumperUtils.JumpTo(getActivity(), RechargeActivity.class);
            break;
        case R.id.menus_userinfo_loginout: // 点击"退出帐号"
            // Only logs out and records the student info as JSON afterwards; the panels are not
            // switched here, and initUserInfo runs only when an AuthLogout event reaches this
            // class.
            IAuthMgr authMgr = ContextMgr.getService(IAuthMgr.class);
            authMgr.logout();
            StatisticMgr.getInstance().logAppEnterInto(StatisticMgr.LOG_LOGOUT, JSON.toJSONString(authMgr.getStudentInfo()));
            break;
        }
    }

    // for user head photo

    private static final int TAKEPHOTO = 100;
    /**
     * Request codes for the camera and crop steps; onActivityResult routes on them.
     */
    private static final int PHOTO_REQUEST_CUT = 200;

    /**
     * Requires a connection up front because the final step uploads the photo. Each call builds a
     * new random .jpg path in the image cache directory and passes it to the camera as
     * EXTRA_OUTPUT, so the camera writes the full-size photo there.
     */
    private void getUserPhoto() {
        if (!NetworkStatus.isConnected()) {
            showToastMessage("请联网...");
            return;
        }

        // 调用系统照相机，拍照获取用户头像

        // 生成uri
        String photoCachePath = FileHelper.getImgCacheDir() + UUID.randomUUID().toString() + ".jpg";
        Logger.debug("UUUUU - photoCachePath:" + photoCachePath);
        picFile = new File(photoCachePath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));

        try {
            // If no activity can handle the capture intent, the exception is caught and a toast
            // shown; picFile still holds the new path.
            startActivityForResult(intent, TAKEPHOTO);
        } catch (Exception e) {
            Logger.error("start IMAGE_CAPTURE error ...", e);
            showToastMessage("照相机不可用...");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed camera and crop results are ignored, so the old photo and the
        // temporary file stay as they are.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case TAKEPHOTO:
                // picFile stays null until getUserPhoto has run at least once in this process.
                if (picFile != null) {
                    startPhotoZoom(Uri.fromFile(picFile), picSize);
                }
                break;
            case PHOTO_REQUEST_CUT:
                if (intent != null) {
                    saveUsePhoto(intent);
                }
                break;
            }
        }
    }

    /**
     * Asks a crop activity for a square crop of the captured file, for example size 200 gives a
     * 200 by 200 result.
     */
    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // Requests the cropped bitmap inline in the result extras under the key data, which
        // saveUsePhoto reads back.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Takes the cropped bitmap from the result extras and overwrites the camera file at picFile's
     * path with it, so the upload sends the cropped image rather than the full photo. Missing
     * extras or a missing bitmap end the flow with at most a log line.
     */
    private void saveUsePhoto(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            final Bitmap photo = bundle.getParcelable("data");
            if (photo == null) {
                Logger.error("photo = bundle.getParcelable(\"data\") = null");
                return;
            }

            /** 保存图片 */
            final String photoPath = picFile.getAbsolutePath();
            FileHelper.deleteFile(photoPath);
            BitmapUtil.saveMyBitmap(photoPath, photo);

            Toast.makeText(getActivity(), "更新中...", Toast.LENGTH_LONG).show();
            ContextMgr.getService(IPersonalMgr.class).uploadPhoto(
                    photoPath, new IPersonalMgr.SyncInfoResult() {
                        @Override
                        public void onResult(int result, String info) {
                            // Whatever the result, the profile is reloaded from the server and the
                            // uploaded file is deleted.
                            ContextMgr.getService(IPersonalMgr.class).loadPersonInfoFromWeb();
                            FileHelper.deleteFile(photoPath);

                            if (result == 0) {
                                showToastMessage("头像更新成功");

                                UMeng.newEvent("user_photo_success");

                                // 刷新当前页面
                                String photoUrl = PersonalInfoRecoder.loadLocalPersonalInfo().getPhotoUrl();
                                // This photoPath is the disk-cache file for the photo URL and
                                // shadows the uploaded file's path. On success that cache file is
                                // overwritten with the cropped bitmap, the cache entry cleared and
                                // the URL loaded again, so later loads of that URL find the new
                                // picture; the view here is set straight from the bitmap.
                                File imgFile = BitmapMgr.getBitmapFileFromDiskCache(photoUrl);
                                if (imgFile != null) {
                                    String photoPath = imgFile.getAbsolutePath();
                                    FileHelper.deleteFile(photoPath);
                                    BitmapUtil.saveMyBitmap(photoPath, photo);
                                }
                                BitmapMgr.clearCache(photoUrl);
                                BitmapMgr.loadImage(photoUrl);

                                userPhoto.setImageBitmap(photo);
                            } else {
                                // info is the failure text passed back by uploadPhoto, appended to
                                // the toast.
                                showToastMessage("头像更新失败：" + info);

                                UMeng.newEvent("user_photo_failed");
                            }
                        }
                    });
        }
    }

    /**
     * 用户退出登录事件
     *
     * @param e
     */
    public void onEventMainThread(AuthLogout e) {
        // Login, logout, profile update and points events all rebuild the whole page through
        // initUserInfo rather than updating single labels.
        initUserInfo();
    }

    /**
     * 用户登陆成功事件
     *
     * @param e
     */
    public void onEventMainThread(AuthLoginSuccess e) {
        initUserInfo();
    }

    /**
     * 用户信息更新事件
     *
     * @param e
     */
    public void onEventMainThread(UserInfoUpdate e) {
        initUserInfo();
    }

    /**
     * 用户积分更新事件
     *
     * @param e
     */
    public void onEventMainThread(IntegralIncrease e) {
        initUserInfo();
    }

    /**
     * 用户消息数量更新事件
     *
     * @param e
     */
    public void onEventMainThread(MessagesCountEvent e) {
        // Writes only the message label, with the count followed by 条, so a count of 3 shows as
        // 3条.
        int count = e.getMessagesCountkey();
        messageCount.setText(String.valueOf(count) + "条");
    }

}
