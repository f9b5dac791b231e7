/*
 * Shows a full-width list of answer options in which the current answer is checked, and reports
 * the option the user taps. showDialog stores the current value and callback, and gives the list
 * to the adapter. Each row's holder then binds an option and calls back with its id when tapped.
 * Tapping outside the list closes the dialog without a callback.
 */
package com.up366.mobile.common.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.up366.common.recyclerview.RecycleViewDivider;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.DpUtilsUp;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.homework.logic.engine.question.basequestion.Options;
import com.up366.mobile.R;
import com.up366.mobile.Up366Application;

import java.util.List;

public class SelectDownDialog {

    /**
     * view, adapter and dialog are built once in the constructor, and showDialog reuses them each
     * time.
     */
    RecyclerView view = null;
    private ListAdpter adapter;
    private CuDialog dialog;
    private String id;
    private String value;
    private CommonCallBack callBack;
    public SelectDownDialog(Context context) {
        dialog = new CuDialog(context, R.style.no_frame_no_bg_dialog).create(R.layout.dialog_select_layout);
        view = (RecyclerView) dialog.getView(R.id.select_recycle);
        adapter = new ListAdpter(context);
        WindowManager wn = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // The list's minimum width is set to the display width, so rows span the screen regardless
        // of the dialog's frameless style.
        view.setMinimumWidth(wn.getDefaultDisplay().getWidth());
        // The root view fills the dialog, so a tap on it outside the list dismisses the dialog
        // without calling the callback.
        dialog.getView(R.id.select_root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.addItemDecoration(new RecycleViewDivider(context).height(DpUtilsUp.dp2px(1)).color(0xffeeeeee));
        view.setLayoutManager(new LinearLayoutManager(Up366Application.getGlobalContext()));
        view.setAdapter(adapter);
    }

    /**
     * value decides which row is checked. callback is kept in a field so each row's click handler
     * can reach it. The dialog is shown only after the adapter has the new list.
     */
    public void showDialog(String id, String value, List<Options> list, CommonCallBack<?> callback) {
        this.id = id;
        this.value = value;
        callBack = callback;
        adapter.setDatas(list);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    class ListAdpter extends RecyclerCommonAdpter<Options>{
        public ListAdpter(Context context) {
            super(context, R.layout.select_list_view_item);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(layoutId, parent, false);
            return getViewHolder(view, viewType);
        }

        @Override
        public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
            return new ViewHolder(view);
        }

        @Override
        public void viewBindData(RecyclerView.ViewHolder holder_, Options data, int position) {
            ViewHolder holder = (ViewHolder)holder_;
            // Only the row whose option id equals value is checked. Every other row is explicitly
            // unchecked, because recycled holders may still be checked from an earlier row.
            if(data.getId().equals(value)){
                holder.btn.setChecked(true);
            }else{
                holder.btn.setChecked(false);
            }

            holder.data = data;
            holder.btn.setText(data.getId() + ". " + data.getText());
            // The button's original colors are captured on the first bind, before any green is
            // applied. A recycled holder can then restore them when its new option has no choice
            // mark.
            if(holder.defaultColors == null){
                holder.defaultColors = holder.btn.getTextColors();
            }
            if(data.isHasChoice()){
                holder.btn.setTextColor(0xFF62B169);
            }else{
                holder.btn.setTextColor(holder.defaultColors);
            }
        }

        @NBSInstrumented
        class ViewHolder extends BaseViewHolder{
            @ViewInject(R.id.select_item_btn)
            RadioButton btn;
            Options data;
            ColorStateList defaultColors;
            public ViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * The callback gets result 0 and the tapped option's id. The dialog closes 300 ms
             * later on the main thread, so the new check state stays visible briefly.
             */
            @OnClick(R.id.select_root_layout)
            public void onClick(View v) {
                callBack.onResult(0, data.getId());
                TaskUtils.postMainTaskDelay(new Task() {
                    @Override
                    public void run() throws Exception {
                        dialog.dismiss();
                    }
                }, 300);
            }
        }
    }
}
