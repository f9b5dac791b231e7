/*
 * Shows a message icon with an unread-count badge in a title bar and opens the message list when
 * tapped. While attached to a window it listens on the app event bus. A reload event hides the
 * view and, through the func_notice switch, shows it again and asks Auth to load the message list.
 * The resulting MessageLoad event recounts unread messages and updates the badge. A logout event
 * clears the launcher icon badge, and setMsgNum sets the badge directly.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.common.dialog.PersonCommentDialog;
import com.up366.mobile.common.event.AppFuncReloadEvent;
import com.up366.mobile.common.event.AuthLoginout;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.event.MessageLoad;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.model.Messages;
import com.up366.mobile.common.utils.AppFuncController;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.MessageViewBinding;
import com.up366.mobile.user.message.UserMessageActivity;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TitleMessageView extends FrameLayout {
    /**
     * Field initializers run right after the superclass constructor, so getContext() is already
     * set here and the binding exists before the constructor body hides tvNum.
     */
    private final MessageViewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.message_view, this, true);

    public TitleMessageView(Context context) {
        this(context, null);
    }

    public TitleMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The badge starts hidden until a count above zero arrives.
        ViewUtil.gone(binding.tvNum);
        if (attrs != null) {
            TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleMessageView);

            //index为属性标号，defaultVal为默认值
            int type = mTypedArray.getInt(R.styleable.TitleMessageView_tmv_type, 0);
            mTypedArray.recycle();
            // tmv_type defaults to 0, and only 1 picks the white icon; any other value gives the
            // dark one. Without attributes the layout's own icon stays.
            binding.msgIcon.setImageResource(type == 1 ? R.drawable.icon_news_white:R.drawable.icon_news);
        }
        // A click records an analytics event, then opens the message list from this view's
        // context.
        setOnClickListener(view -> {
                    Up366AppMonitor.onEvent(CustomEvent.智能课堂_消息);
                    getContext().startActivity(new Intent(getContext(), UserMessageActivity.class));
                }
        );
    }
    /**
     * Uses the same mapping as the tmv_type attribute: 1 gives the white icon, anything else the
     * dark one.
     */
    public void setIconType(int colorType){
        binding.msgIcon.setImageResource(colorType == 1 ? R.drawable.icon_news_white:R.drawable.icon_news);
    }

    /**
     * Shows the number as given, with no 99+ cap, so 150 shows as 150. Zero or a negative number
     * hides the badge.
     */
    public void setMsgNum(int num) {
            if(num > 0){
                binding.tvNum.setText(String.valueOf(num));
                ViewUtil.visible(binding.tvNum);
            }else {
                ViewUtil.gone(binding.tvNum);
            }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while the view is attached, so a detached view receives no
        // events.
        EventBusUtilsUp.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtilsUp.unregister(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // UNSPECIFIED is mode 0, so each spec equals the plain pixel size: a title_bar_height of
        // 48 px yields a 48 x 48 view, replacing what super measured.
        int width = MeasureSpec.makeMeasureSpec(getContext().getResources()
                .getDimensionPixelSize(R.dimen.title_bar_height), MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(getContext().getResources()
                .getDimensionPixelSize(R.dimen.title_bar_height), MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(width, height);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppFuncReloadEvent event) {
        // The view stays hidden unless the runnable below runs and this view carries the id
        // R.id.message.
        setVisibility(INVISIBLE);
        AppFuncController.func("func_notice").run(() -> {
            if (getId() == R.id.message) {
                setVisibility(VISIBLE);
            }
            // Skipped in the layout editor preview, so the preview never calls into Auth.
            if (!isInEditMode()) {
                Auth.cur().info().loadMessageList();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageLoad event) {
        // A failed response leaves the badge as it was, and a null response counts as success.
        if (event.resp == null || !event.resp.isError()) {
            int num = 0;
            // A logged-out user, a null list or an empty list hides the badge.
            if (Auth.isAuth() && event.result != null && event.result.size() != 0) {
                for (Messages messages : event.result) {
                    // Only messages with read flag 0 count as unread; flags 0, 1, 0 give num 2.
                    if (messages.getReadFlag() != 0) {
                        continue;
                    }
                    num++;
                }
                if (num == 0) {
                    ViewUtil.gone(binding.tvNum);
                } else {
                    // The full list is handed over only when at least one message is unread.
                    PersonCommentDialog.handleCommentMessage(event.result);
                    ViewUtil.visible(binding.tvNum);
                    // Counts of 100 or more are capped: 99 shows as 99, 100 shows as 99+.
                    binding.tvNum.setText(num < 100 ? String.valueOf(num) : "99+");
                }
            } else {
                ViewUtil.gone(binding.tvNum);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthLoginout event) {
        try {
            // Clears the launcher icon count on logout. Any exception is logged and not rethrown.
            ShortcutBadger.removeCount(GB.get().getApplicationContext());
        } catch (Exception e) {
            Logger.error("login out removeCount error :" + e.getMessage());
        }
    }

}
