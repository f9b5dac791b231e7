/*
 * Shows a text-entry panel inside AnswerActivity and hands the typed answer back to it. show
 * renders the tip as HTML, pre-fills the edit box with the old text, focuses it and opens the soft
 * keyboard. The OK button hides the keyboard and returns the label and the current text through
 * the activity's showInput. The label from show is kept in a field so the OK handler can return it
 * with the answer. show uses the injected views and getActivity, so it works only after
 * onCreateView and while the fragment is attached.
 */
package com.up366.mobile.flipbook.gjsbook.exercise;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.BaseFragment;

@NBSInstrumented
public class AnswerInputFragment extends BaseFragment {

    @ViewInject(R.id.isbaif_tip)
    private TextView tip;
    @ViewInject(R.id.isbaif_edit)
    private EditText edit;
    @ViewInject(R.id.isbaif_ok)
    private Button ok;

    private String label;

    /**
     * Set in onAttach by casting the host activity; attaching to any other activity type throws
     * ClassCastException.
     */
    private AnswerActivity ac;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.is_book_answer_input_fragment,null);
        // Fills the @ViewInject fields and binds the @OnClick handler, so it has to run before
        // initView and before any call to show.
        ViewUtils.inject(this, v);

        initView();
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ac = (AnswerActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @OnClick(value={R.id.isbaif_ok})
    public void onClick(View view){
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.isbaif_ok:
                InputMethodManager imm = (InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit.getWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);

                // Passes false with the label from the latest show call, which is null if show
                // never ran, and the text as typed.
                ac.showInput(false, label, edit.getText().toString(), "tip");
                break;
        }

        NBSEventTraceEngine.onClickEventExit();
    }

    private void initViewData() {

    }

    private void initView() {

    }

    private void initData() {

    }

    public void show(String label, String tip, String oldText){
        this.label = label;
        this.tip.setText(Html.fromHtml(tip));
        edit.setText(oldText);

        final InputMethodManager imm = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);

        edit.requestFocus();
        imm.showSoftInput(edit,InputMethodManager.SHOW_IMPLICIT);
        Editable etext = edit.getText();
        // Moves the cursor to the end of the pre-filled text so typing appends to it.
        Selection.setSelection(etext, etext.length());
        // Makes a second focus and keyboard request 200 ms later on the main thread, on top of the
        // immediate request above.
        TaskUtils.postMainTaskDelay(new Task() {
            @Override
            public void run() throws Exception {
                edit.requestFocus();
                imm.showSoftInput(edit,InputMethodManager.SHOW_IMPLICIT);
            }
        },200);

    }

}
