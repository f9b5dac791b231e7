/*
 * Turns the states of a list load (loading, warning, error and footer) into rows for a recycler
 * adapter by assigning the inherited callback fields, each of which appends a
 * `BaseRecyclerAdapter.DataHolder` to the list it is handed. Error rows hold an `EmptyViewModel`
 * with a retry button. For the three network failure codes they also get a help button.
 * `setErrorViewClickAction` swaps in an error callback whose retry button calls a caller-supplied
 * callback instead of `reload()`.
 */
package com.up366.mobile.common.base;

import android.app.Activity;
import android.content.Context;

import com.up366.common.callback.ICallbackCode;
import com.up366.common.http.Response;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.views.RefreshUpView;
import com.up366.mobile.common.views.viewmodel.EmptyViewModel;
import com.up366.mobile.commonui.LookHelpActivity;

public class USV5ListViewDataController<T> extends BaseListViewDataController<T> {
    /**
     * Kept for string lookups in the error callbacks, which may run long after construction, and
     * for opening the help page; it is cast to `Activity` only after an `instanceof` check.
     */
    private Context context;

    public USV5ListViewDataController(Context context){
        this.context = context;

        //错误警告回调
        warnDataCallback = (resp, datas) -> {
            // A warning is shown only when `renderInOnLoadWebData` is set and the context is an
            // `Activity`, because the toast helper needs an `Activity`; in every other case the
            // warning is dropped and no row is added.
            if (renderInOnLoadWebData && context instanceof Activity) {
                ToastPopupUtil.showInfo((Activity) context, resp);
            }
        };

        //无数据回调
        noDataViewCallback = (datas) -> {
        };

        //请求数据时出错回调
        errorDataCallback = (resp, datas) -> {
            EmptyViewModel.Builder builder = new EmptyViewModel.Builder();
            builder.setTipImage(R.drawable.bg_empty_state4)
                    .setRightBtn(context.getString(R.string.click_retry))
                    .setRightBtnListener(v -> reload());
            // The three network failure codes get the poor-network message plus a help button. Any
            // other code, such as a server failure, gets the server-error message with only the
            // retry button.
            if (resp.getCode() == Response.FAIL_NETWORK_NO_CONNECT || resp.getCode() == Response.FAIL_NETWORK || resp.getCode() == Response.FAIL_NETWORK_TIME_OUT) {
                builder.setTipMessage(context.getString(R.string.poor_network_state_tip))
                        .setLeftBtn(context.getString(R.string.see_help))
                        .setLeftBtnListener(v -> {
                            LookHelpActivity.openPage(context);
                        });
            } else {
                builder.setTipMessage(context.getString(R.string.live_course_server_error));
            }
            // The error row uses `TYPE_ERROR`, so `USV5RecyclerAdapter` builds it as an
            // `EmptyStateView` and binds the built `EmptyViewModel` to it.
            datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_ERROR, builder.build()));

        };

        //绘制Footer回调
        footerDataCallback = (resp, datas) -> {
            // The footer payload pairs the response with this controller, so the footer view
            // receives the controller together with the result it shows.
            datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_FOOTER_REFRESH, new RefreshUpView.Data(resp, USV5ListViewDataController.this)));

        };
        // The loading row is an `EmptyViewModel` with only its loading flag set, so it shows no
        // message or buttons.
        setLoadingView(datas -> {
            datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_LOADING, new EmptyViewModel.Builder()
                    .setLoading(true)
                    .build()));
        });
    }

    /**
     * Overwrites the error callback assigned in the constructor, so it takes effect only if called
     * after construction; each later call replaces the previous one. Apart from the retry button
     * calling `callback.onResult(0)` instead of `reload()`, the built row matches the
     * constructor's version.
     */
    public void setErrorViewClickAction(ICallbackCode callback) {
        //请求数据时出错回调
        errorDataCallback = (resp, datas) -> {
            EmptyViewModel.Builder builder = new EmptyViewModel.Builder();
            builder.setTipImage(R.drawable.bg_empty_state4)
                    .setRightBtn(context.getString(R.string.click_retry))
                    .setRightBtnListener(v -> callback.onResult(0));
            if (resp.getCode() == Response.FAIL_NETWORK_NO_CONNECT || resp.getCode() == Response.FAIL_NETWORK || resp.getCode() == Response.FAIL_NETWORK_TIME_OUT) {
                builder.setTipMessage(context.getString(R.string.poor_network_state_tip))
                        .setLeftBtn(context.getString(R.string.see_help))
                        .setLeftBtnListener(v -> {
                            LookHelpActivity.openPage(context);
                        });
            } else {
                builder.setTipMessage(context.getString(R.string.live_course_server_error));
            }
            datas.add(new BaseRecyclerAdapter.DataHolder(BaseRecyclerAdapter.TYPE_ERROR, builder.build()));

        };
    }

}
