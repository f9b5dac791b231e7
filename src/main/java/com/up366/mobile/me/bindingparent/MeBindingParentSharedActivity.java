/*
 * Builds a shareable card from a ParentQcode passed in the intent. A picture of that card can be
 * sent to WeChat or QQ, or saved to the device. openPage puts the code into the extras under the
 * class-name key that onCreate reads back, and initView fills the avatar, names, expiry text and
 * QR image. Every button except cancel first passes a storage permission check, then shares or
 * saves the shareLayout view. All results go to shareCallback, which finishes the page on success.
 * After a save, it also leaves a short-lived memory-cache flag that
 * MeBindingParentActivity.onResume turns into a toast.
 */
package com.up366.mobile.me.bindingparent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.up366.common.BitmapUtilsUp;
import com.up366.common.TimeUtils;
import com.up366.common.callback.ICallbackCodeInfo;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.ParentQcode;
import com.up366.mobile.common.utils.PermissionUtils;
import com.up366.mobile.common.utils.ShareUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.MeBindingParentSharedActivityBinding;
import com.up366.notchtools.NotchTools;

public class MeBindingParentSharedActivity extends BaseActivity implements View.OnClickListener{
    private MeBindingParentSharedActivityBinding binding;
    /**
     * Tells shareCallback whether the last action was a save. It is reset to false before each
     * action and set true only on the save branch.
     */
    private boolean isSave = false;
    private ParentQcode qcode;

    public static void openPage(Context context, ParentQcode qcode){
        Intent intent = new Intent(context, MeBindingParentSharedActivity.class);
        // The key must match the one read in onCreate. getSerializableExtra is used there, so the
        // code travels as a Serializable.
        intent.putExtra(ParentQcode.class.getName(), qcode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.me_binding_parent_shared_activity);
        qcode = (ParentQcode) this.getIntent().getSerializableExtra(ParentQcode.class.getName());
        initView();
    }

    @Override
    protected void onResume() {
        // Full-screen mode is reapplied on every resume, before the base class's onResume.
        NotchTools.getInst().fullScreenUseStatus(this);
        super.onResume();
    }

    private void initView() {
        ViewUtil.bindOnClickListener(binding.sharedToWechatFriend, this);
        ViewUtil.bindOnClickListener(binding.sharedSaveToLocal, this);
        ViewUtil.bindOnClickListener(binding.sharedCancle, this);

        ViewUtil.bindOnClickListener(binding.sharedToQq, this);
        ViewUtil.bindOnClickListener(binding.sharedToQqSpace, this);
        ViewUtil.bindOnClickListener(binding.sharedToWechatSpace, this);

        BitmapUtilsUp.display(binding.userPhoto, Auth.getUserInfo().getPhotoUrl(), R.drawable.icon_head_photo_default);
        binding.userRealname.setText(qcode.getUserName());
        binding.userPublic.setText(qcode.getTitle());

        // Only public-type codes show an expiry. Other types hide the text with INVISIBLE, so the
        // layout keeps its space.
        if(qcode.getType() == ParentQcode.TYPE_PUBLIC){
            binding.expireTime.setText(TimeUtils.formatTime(qcode.getExpireTime(), "有效期至MM月dd日"));
        }else{
            binding.expireTime.setVisibility(View.INVISIBLE);
        }
        // The code's own default image is passed as the fallback while the QR image at its URL is
        // shown.
        BitmapUtilsUp.display(binding.qrParent, qcode.getUrl(), qcode.getDefaultImage());
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the page directly, without the permission check every other button goes
        // through.
        if(v.getId() == R.id.shared_cancle){
            finish();
            return;
        }

        // A code of 0 means storage access was granted. Any other code shows a toast and no share
        // or save runs.
        PermissionUtils.checkStoragePermission(this, "绑定家长", (code, info) -> {
            if(code != 0){
                ToastPopupUtil.show("分享失败，未获取到存储权限");
                return;
            }
            // Cleared first so that an earlier save cannot make a later share set the save flag.
            isSave = false;
            switch (v.getId()){
                case R.id.shared_to_wechat_space:{
                    Up366AppMonitor.onEvent(CustomEvent.我的_绑定家长_分享按钮_朋友圈分享);
                    // Each share target captures the same shareLayout view as the image. Only the
                    // SHARE_MEDIA constant and the logged event differ.
                    new ShareUtils(this).shareImage(binding.shareLayout, SHARE_MEDIA.WEIXIN_CIRCLE, shareCallback);
                    break;
                }
                case R.id.shared_to_qq_space:{
                    Up366AppMonitor.onEvent(CustomEvent.我的_绑定家长_分享按钮_qq空间分享);
                    new ShareUtils(this).shareImage(binding.shareLayout, SHARE_MEDIA.QZONE, shareCallback);
                    break;
                }
                case R.id.shared_to_wechat_friend:{
                    Up366AppMonitor.onEvent(CustomEvent.我的_绑定家长_分享按钮_微信好友分享);
                    new ShareUtils(this).shareImage(binding.shareLayout, SHARE_MEDIA.WEIXIN, shareCallback);
                    break;
                }
                case R.id.shared_to_qq:{
                    Up366AppMonitor.onEvent(CustomEvent.我的_绑定家长_分享按钮_qq好友分享);
                    new ShareUtils(this).shareImage(binding.shareLayout, SHARE_MEDIA.QQ, shareCallback);
                    break;
                }
                case R.id.shared_save_to_local:{
                    Up366AppMonitor.onEvent(CustomEvent.我的_绑定家长_分享按钮_保存到手机);
                    // Set before savePhotoToLocal so that shareCallback sees it when the save
                    // reports back.
                    isSave = true;
                    new ShareUtils(this).savePhotoToLocal(binding.shareLayout, shareCallback);
                    break;
                }
                default:{
                    break;
                }
            }
        });
    }

    // 保存时才设置
    private ICallbackCodeInfo shareCallback = (code, info) -> {
        // On failure the error text is shown and the page stays open, so the user can try again.
        if(code != 0){
            ToastPopupUtil.showError(this, info);
        }else{
            if(isSave)
                Auth.cur().cache().putMemorySync("SAVE_SHARE_PICTURE", "SUCCESS", 300L);
            finish();
        }
    };
}
