/*
 * Holds what an empty-state view should show: an image resource, a message, up to two labelled
 * buttons with click listeners, and a loading flag. Models are made only through the nested
 * Builder, whose build method first applies a preset chosen by type and then copies the builder's
 * fields into a new model. The model has getters only, so it does not change once built, and
 * equals and hashCode use all seven fields.
 */
package com.up366.mobile.common.views.viewmodel;

import android.view.View;

import com.up366.mobile.R;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.commonui.LookHelpActivity;

public class EmptyViewModel {
    /**
     * Type codes read by Builder.build; TYPE_DEFAULT matches no preset case, so only the values
     * given to the builder's setters are used.
     */
    public static final int TYPE_DEFAULT = -1;
    public static final int TYPE_NO_NETWORK = 1;
    public static final int TYPE_SYSTEM_ERROR = 2;
    public static final int TYPE_NO_DATA = 3;
    private int tipImage;
    private String tipMessage;
    private String leftBtn;
    private String rightBtn;
    private View.OnClickListener leftBtnListener;
    private View.OnClickListener rightBtnListener;
    private boolean isLoading;

    private EmptyViewModel() {
    }

    public int getTipImage() {
        return tipImage;
    }


    public String getTipMessage() {
        return tipMessage;
    }

    public String getLeftBtn() {
        return leftBtn;
    }

    public String getRightBtn() {
        return rightBtn;
    }

    public View.OnClickListener getLeftBtnListener() {
        return leftBtnListener;
    }

    public View.OnClickListener getRightBtnListener() {
        return rightBtnListener;
    }

    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        EmptyViewModel that = (EmptyViewModel) obj;
        if (tipImage != that.tipImage) return false;
        if (isLoading != that.isLoading) return false;
        if (tipMessage != null ? !tipMessage.equals(that.tipMessage) : that.tipMessage != null)
            return false;
        if (leftBtn != null ? !leftBtn.equals(that.leftBtn) : that.leftBtn != null) return false;
        if (rightBtn != null ? !rightBtn.equals(that.rightBtn) : that.rightBtn != null)
            return false;
        // Listeners are compared with their own equals, which for lambdas is identity, so two
        // models whose listeners were created separately are unequal even when every other field
        // matches.
        if (leftBtnListener != null ? !leftBtnListener.equals(that.leftBtnListener) : that.leftBtnListener != null)
            return false;
        return rightBtnListener != null ? rightBtnListener.equals(that.rightBtnListener) : that.rightBtnListener == null;
    }

    @Override
    public int hashCode() {
        // Folds the same fields that equals compares using the multiplier 31, with null as 0 and
        // isLoading as 1 or 0, so equal models get equal hashes.
        int result = tipImage;
        result = 31 * result + (tipMessage != null ? tipMessage.hashCode() : 0);
        result = 31 * result + (leftBtn != null ? leftBtn.hashCode() : 0);
        result = 31 * result + (rightBtn != null ? rightBtn.hashCode() : 0);
        result = 31 * result + (leftBtnListener != null ? leftBtnListener.hashCode() : 0);
        result = 31 * result + (rightBtnListener != null ? rightBtnListener.hashCode() : 0);
        result = 31 * result + (isLoading ? 1 : 0);
        return result;
    }

    public static class Builder {
        private int type = TYPE_DEFAULT;
        private String tipMessage;
        private String leftBtn;
        private String rightBtn;
        private View.OnClickListener leftBtnListener;
        private View.OnClickListener rightBtnListener;
        private boolean isLoading;
        private int tipImage;

        /**
         * Presets run here, after all setters, so they overwrite any field they touch; for example
         * setTipMessage("x") together with TYPE_NO_DATA still yields the no-data message. A
         * right-button listener set by the caller survives the network and server presets, because
         * they fill it only when it is null.
         */
        public EmptyViewModel build() {
            switch (type) {
                case TYPE_NO_NETWORK: {
                    noNetworkModel();
                    break;
                }
                case TYPE_SYSTEM_ERROR: {
                    systemError();
                    break;
                }
                case TYPE_NO_DATA: {
                    noData();
                    break;
                }
            }
            // Later setter calls do not change a model already built, but preset values stay in
            // the builder's fields, so a second build reuses them.
            EmptyViewModel emptyViewModel = new EmptyViewModel();
            emptyViewModel.isLoading = isLoading;
            emptyViewModel.leftBtn = leftBtn;
            emptyViewModel.leftBtnListener = leftBtnListener;
            emptyViewModel.rightBtn = rightBtn;
            emptyViewModel.rightBtnListener = rightBtnListener;
            emptyViewModel.tipImage = tipImage;
            emptyViewModel.tipMessage = tipMessage;
            return emptyViewModel;
        }

        /**
         * Sets only the image and the message, leaving both buttons as the caller set them.
         */
        private void noData() {
            tipImage = R.drawable.bg_empty_state5;
            tipMessage = "没有数据";
        }

        /**
         * Labels both buttons. The left listener is always replaced with one that logs an event
         * and opens the help page, while the right one gets a toast placeholder only when the
         * caller gave none.
         */
        private void noNetworkModel() {
            tipImage = R.drawable.bg_empty_state4;
            tipMessage = "啊！不要啊！网络怎么可以这么差！";
            leftBtn = "查看帮助";
            rightBtn = "点击重试";
            leftBtnListener = (view) -> {
                Up366AppMonitor.onEvent(CustomEvent.页面加载失败_查看帮助);
                LookHelpActivity.openPage(view.getContext());
            };
            if (rightBtnListener == null) {
                rightBtnListener = (view) -> {
                    ToastPopupUtil.show("需要自定义事件");
                };
            }
        }

        /**
         * Sets only the right button, so a left button and listener set by the caller are kept.
         */
        public void systemError() {
            tipImage = R.drawable.bg_empty_state4;
            tipMessage = "服务器异常，请稍后重试哦~";
            rightBtn = "点击重试";
            if (rightBtnListener == null) {
                rightBtnListener = (view) -> {
                    ToastPopupUtil.show("需要自定义事件");
                };
            }
        }

        /**
         * Each setter returns the builder for chaining; the preset chosen with setType can still
         * replace its value when build runs.
         */
        public Builder setTipImage(int tipImage) {
            this.tipImage = tipImage;
            return this;
        }

        public Builder setTipMessage(String tipMessage) {
            this.tipMessage = tipMessage;
            return this;
        }

        public Builder setLeftBtn(String leftBtn) {
            this.leftBtn = leftBtn;
            return this;
        }

        public Builder setRightBtn(String rightBtn) {
            this.rightBtn = rightBtn;
            return this;
        }

        public Builder setLeftBtnListener(View.OnClickListener leftBtnListener) {
            this.leftBtnListener = leftBtnListener;
            return this;
        }

        public Builder setRightBtnListener(View.OnClickListener rightBtnListener) {
            this.rightBtnListener = rightBtnListener;
            return this;
        }

        public Builder setLoading(boolean loading) {
            isLoading = loading;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }
    }
}
