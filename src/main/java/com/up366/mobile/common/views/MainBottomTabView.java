/*
 * Bottom tab bar with a course tab and a user tab; each click posts an OnBottomTabSelected event
 * on the event bus. While attached, this view receives the same event back, disables the chosen
 * tab and re-enables the other, so the selection state is driven only by events. Login, logout,
 * user-info, real-name and third-config events each re-run initView to refresh the user tab label.
 */
package com.up366.mobile.common.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event.AuthLoginSuccess;
import com.up366.mobile.common.event.AuthLoginout;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.event.MeRealNameUpdateEvent;
import com.up366.mobile.common.event.OnBottomTabSelected;
import com.up366.mobile.common.event.RefreshUserInfo;
import com.up366.mobile.common.event.ThirdConfigUpdate;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.MainBottomViewLayoutBinding;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainBottomTabView extends FrameLayout {
    private MainBottomViewLayoutBinding binding;

    public MainBottomTabView(Context context) {
        super(context);
        init(context);
    }

    public MainBottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainBottomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The context is cast to Activity, so this view must be created with an Activity context
        // or construction throws ClassCastException.
        binding = DataBindingUtil.inflate(((Activity) context).getLayoutInflater(), R.layout.main_bottom_view_layout, this, true);
        // Clicks only log and post the event; the visual selection changes when onMessageEvent
        // receives that event.
        ViewUtil.bindOnClickListener(binding.course, v->{
            Up366AppMonitor.onEvent(CustomEvent.智能课堂);
            EventBusUtilsUp.post(new OnBottomTabSelected(OnBottomTabSelected.COURSE));
        });
        ViewUtil.bindOnClickListener(binding.user, v->{
            Up366AppMonitor.onEvent(CustomEvent.我的);
            EventBusUtilsUp.post(new OnBottomTabSelected(OnBottomTabSelected.USER));
        });
        initView();
    }

    private void initView(){
        // Shows the shortened real name when signed in, otherwise a not-signed-in label.
        if(Auth.isAuth()){
            binding.user.setText(getShortRealName());
        }else{
            binding.user.setText("未登录");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Register and unregister are paired with window attachment, so the bar receives events
        // only while it is attached.
        EventBusUtilsUp.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtilsUp.unregister(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width keeps the parent's size, while height is fixed to the tab bar dimension and
        // ignores the parent's height. Because UNSPECIFIED has zero mode bits, these packed specs
        // equal the plain pixel sizes passed to setMeasuredDimension. Children are measured
        // against the fixed height.
        int width = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(getContext().getResources().getDimensionPixelSize(R.dimen.main_bottom_view_tab_bar_height), MeasureSpec.UNSPECIFIED);
        super.onMeasure(widthMeasureSpec, height);
        setMeasuredDimension(width, height);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnBottomTabSelected event) {
        // Both tabs are re-enabled before the selected one is disabled, so exactly one tab is
        // disabled after each event; an unknown type throws.
        ViewUtil.enable(binding.course, binding.user);
        switch (event.getType()) {
            case OnBottomTabSelected.COURSE:
                ViewUtil.disable(binding.course);
                break;
            case OnBottomTabSelected.USER:
                ViewUtil.disable(binding.user);
                break;
            default:
                throw new IllegalStateException("unknown type " + event.getType());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthLoginSuccess event) {
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthLoginout event) {
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserFromNantong(ThirdConfigUpdate event) {
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshUserInfo event) {
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MeRealNameUpdateEvent event) {
        initView();
    }

    private String getShortRealName(){
        // An empty or null real name falls back to a single-character label.
        if(StringUtils.isEmptyOrNull(Auth.getUserInfo().getRealname())){
            return "我";
        }
        // Splitting on the empty string yields one entry per char. The loop counts Chinese
        // characters as 2 and others as 1, and stops once the count exceeds 8, checked before each
        // append. Example: five Chinese characters bring the count to 2, 4, 6 and 8, and the fifth
        // is still appended because 8 is not over 8. Nine Latin letters are kept before the count
        // of 9 stops the loop.
        String[] split = Auth.getUserInfo().getRealname().split("");
        StringBuilder sb = new StringBuilder();
        int length = 0;
        for (String str: split) {
            if(length>8){
                break;
            }
            if(vd(str)){
                length+=2;
            }else{
                length++;
            }
            sb.append(str);
        }
        return sb.toString();
    }


    /**
     * Returns true when the string contains at least one character in the basic CJK range, since
     * find matches anywhere in the input rather than the whole string.
     */
    public boolean vd(String str) {
        String chinese = "[\u4e00-\u9fa5]";  //双引号中的字符串就是中文汉字的范围  目前是基本汉字  还会有CJK扩展字符
        Pattern pattern = Pattern.compile(chinese);
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }
}
