/*
 * Handles the soft keyboard and text prompts for the study-page web view. showIMM shows or hides
 * the keyboard for the web view, and showInput opens a single-line dialog whose confirmed,
 * non-empty value is sent back to page script through onInputCallBack. Both take the system
 * service and the dialog context from the web view's own context.
 */
package com.up366.mobile.book.helper;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.book.webview.StudyPageWebView;

public class InputHelper {
    private final StudyPageWebView webView;

    public InputHelper(StudyPageWebView webView) {
        this.webView = webView;
    }

    public void showIMM(boolean bShow) {
        InputMethodManager imm = (InputMethodManager) webView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == imm) {
            Logger.error("TAG - 2018/5/27 AppInfoHelper showIMM imm == null");
            return;
        }

        if (bShow) {
            imm.showSoftInput(webView, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // HIDE_NOT_ALWAYS leaves a keyboard open if it was forced open with SHOW_FORCED.
            imm.hideSoftInputFromWindow(webView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 组件内编辑模式，编辑框：JS通过调用Java层方法【showInput】，
     * 打开输入框，用户输入字符后点击确认，则调用JS回调函数【onInputCallBack】
     *
     * @param text    输入框内容
     * @param message 输入框文字描述，为空则显示："请输入:"
     */
    public void showInput(String text, String message) {
        //编辑框
        final EditText editor = new EditText(webView.getContext());
        editor.requestFocus();
        editor.setSingleLine();

        if (!StringUtils.isEmptyOrNull(text)) {
            editor.setText(text);
            // Places the cursor at the end of the preset text; for example, "abc" puts it at index
            // 3.
            editor.setSelection(text.length());
        }

        //对话框
        AlertDialog.Builder editDialog = new AlertDialog.Builder(webView.getContext());
        editDialog.setTitle(StringUtils.isEmptyOrNull(message) ? "请输入:" : message)
                .setView(editor)
                .setPositiveButton("确定", (dialog, which) -> {
                    String value = editor.getText().toString();
                    // Empty input sends nothing, so the page gets no callback in that case.
                    if (!StringUtils.isEmptyOrNull(value)) {
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.add("input");
                        jsonArray.add(value);
                        // The JSON array is used only for string escaping: stripping its brackets
                        // leaves two comma-separated JS string literals, so the value a"b yields
                        // onInputCallBack("input","a\"b").
                        String jsArrStr = jsonArray.toJSONString();
                        webView.callJSMethod("onInputCallBack(%s)", jsArrStr.substring(1, jsArrStr.length() - 1));
                    }
                })
                .show();
    }
}
