/*
 * Wraps an inflated edit field, a clear button and an optional right-hand button in one
 * FrameLayout, configured from XML attributes. The three-argument constructor reads the attributes
 * and sets the input filters, input type, IME action and right-button state. It then adds a text
 * watcher, so every text change runs refreshClearState. That method toggles the clear button,
 * notifies the change listener and switches the typeface. The IME action handler reads
 * editActionListener only when an action arrives, so the listener can be set after construction.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.StringUtils;
import com.up366.common.ValidateUtilsUp;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.common.adapter.TextWatcherAdapter;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.databinding.AppEditTextViewLayoutBinding;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class AppEditTextView extends FrameLayout {
    /**
     * Holds the raw XML attribute value (1 text, 2 password, 3 number, 4 phone), not an InputType
     * flag set. The default works as "text" because InputType.TYPE_CLASS_TEXT is 1.
     * refreshClearState compares it with 3 to pick a monospace face for numbers.
     */
    private int inputType = InputType.TYPE_CLASS_TEXT;
    private final AppEditTextViewLayoutBinding b;
    private IOnChangeListener listener;
    private IOnEditActionListener editActionListener;
    /**
     * Only the attribute path sets this, and there it defaults to true. A view built in code
     * without attributes keeps false, so its clear button never shows.
     */
    private boolean clearEnable;

    public interface IOnChangeListener {
        void onChange(AppEditTextView appEditText);
    }

    public interface IOnEditActionListener {
        void onSearch(AppEditTextView appEditText);
    }

    public AppEditTextView(Context context) {
        this(context,null);
    }

    public AppEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with attachToRoot true makes the layout this frame's child. b must be assigned
        // before setUpImeOption or refreshClearState, which both read it.
        b = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.app_edit_text_view_layout, this, true);
        if(attrs != null) {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.AppEditTextView);
            String hint = mTypedArray.getString(R.styleable.AppEditTextView_hint);
            String text = mTypedArray.getString(R.styleable.AppEditTextView_text);
            int maxLength = mTypedArray.getInt(R.styleable.AppEditTextView_maxLength,0);
            String rightBtnText = mTypedArray.getString(R.styleable.AppEditTextView_rightBtnText);
            boolean rightBtnEnable = mTypedArray.getBoolean(R.styleable.AppEditTextView_rightBtnEnable,false);
            inputType = mTypedArray.getInt(R.styleable.AppEditTextView_inputType, InputType.TYPE_CLASS_TEXT);
            clearEnable = mTypedArray.getBoolean(R.styleable.AppEditTextView_clearEnable, true);
            int imeOption = mTypedArray.getInt(R.styleable.AppEditTextView_imeOptions, 0);
            // Every value is copied out before recycle, because the TypedArray must not be read
            // after it is recycled.
            mTypedArray.recycle();

            setUpImeOption(imeOption);

            b.edit.setHint(hint);
            b.edit.setText(text);

            List<InputFilter> filters = new ArrayList<>();
            // If ValidateUtilsUp.containsEmoji flags the inserted text, returning "" drops the
            // whole inserted span, including ordinary characters pasted with it. Returning null
            // keeps the input unchanged.
            filters.add((source, start, end, dest, dstart, dend) -> {
                if (ValidateUtilsUp.containsEmoji(source.toString())) {
                    ToastPopupUtil.show(this,"不能输入表情符号哦");
                    return "";
                }
                return null;
            });
            // A maxLength of 0, the default, adds no length limit. When a limit is set, the emoji
            // check runs before it.
            if(maxLength > 0)
                filters.add(new InputFilter.LengthFilter(maxLength));
            // setFilters replaces any filters set on the field by its layout with this list.
            b.edit.setFilters(filters.toArray(new InputFilter[0]));

            // A null or empty rightBtnText hides the right button. Its enabled state is still
            // applied on the next line.
            if(StringUtils.isEmptyOrNull(rightBtnText)){
                b.rightBtn.setVisibility(GONE);
            }else {
                b.rightBtn.setVisibility(VISIBLE);
                b.rightBtn.setText(rightBtnText);
            }
            b.rightBtn.setEnabled(rightBtnEnable);
            // inputType attribute: 1 text, 2 password, 3 number, 4 phone
            if(inputType == InputType.TYPE_CLASS_TEXT) {
                b.edit.setInputType(InputType.TYPE_CLASS_TEXT);
            }else if(inputType == 2) {
                b.edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }else if(inputType == 3) {
                b.edit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else if(inputType == 4) {
                b.edit.setInputType(InputType.TYPE_CLASS_PHONE);
            }
            // Runs once here so the clear button and typeface match the initial text from the
            // attribute.
            refreshClearState();
            // The clear button is wired only when attributes are present, which is also the only
            // case where clearEnable can be true.
            b.clear.setOnClickListener((v)->{
                b.edit.setText("");
                refreshClearState();
            });
        }
        // Added outside the attribute block, so instances created in code also refresh. It fires
        // for every edit, including programmatic setText calls.
        b.edit.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshClearState();
            }
        });
    }

    /**
     * imeOption 1 maps to search, 2 to next and 3 to go; any other value keeps the field's default
     * action. All three report through onSearch. The handler returns true, consuming the event,
     * only when the action matches and a listener is set. Otherwise it returns false and the
     * default handling proceeds.
     */
    private void setUpImeOption(int imeOption) {
        if(imeOption == 1){
            b.edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            b.edit.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    if(editActionListener != null) {
                        editActionListener.onSearch(this);
                        return true;
                    }
                }
                return false;
            });
        }
        else if(imeOption == 2){
            b.edit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            b.edit.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_NEXT){
                    if(editActionListener != null) {
                        editActionListener.onSearch(this);
                        return true;
                    }
                }
                return false;
            });
        }
        else if(imeOption == 3){
            b.edit.setImeOptions(EditorInfo.IME_ACTION_GO);
            b.edit.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_GO){
                    if(editActionListener != null) {
                        editActionListener.onSearch(this);
                        return true;
                    }
                }
                return false;
            });
        }
    }

    /**
     * Example: with clearEnable true and inputType 3, typing "5" shows the clear button and sets
     * MONOSPACE. Deleting it hides the button and restores DEFAULT, so the hint shows in the
     * normal face.
     */
    private void refreshClearState() {
        final String s = b.edit.getText().toString();
        if(clearEnable && !StringUtils.isEmptyOrNull(s))
            b.clear.setVisibility(VISIBLE);
        else
            b.clear.setVisibility(GONE);
        // Called on every text change and on each clear tap, so listeners must tolerate repeated
        // calls with the same text.
        if(listener != null)
            listener.onChange(this);

        if (s.length() > 0) {
            if(inputType != 3) {
                b.edit.setTypeface(Typeface.DEFAULT_BOLD);
            }else {
                b.edit.setTypeface(Typeface.MONOSPACE);
            }
        } else {
            b.edit.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Forwards to the inner field so a disabled view also blocks typing. The right and clear
     * buttons keep their own enabled state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        b.edit.setEnabled(enabled);
    }

    public void setHint(CharSequence text) {
        b.edit.setHint(text);
    }

    /**
     * Fires once immediately, so the caller receives the current text without waiting for an edit.
     * Passing null only detaches the listener.
     */
    public void setOnChangeListener(IOnChangeListener l){
        listener = l;
        if(l != null){
            l.onChange(this);
        }
    }

    public void setOnEditActionListener(IOnEditActionListener l){
        editActionListener = l;
    }

    /**
     * Returns the field's live Editable, so changes made through it reach the field and trigger
     * the watcher.
     */
    public CharSequence getText(){
        return b.edit.getText();
    }

    public String getTrimText() {
        return b.edit.getText().toString().trim();
    }

    public void setRightEnable(boolean enable){
        b.rightBtn.setEnabled(enable);
    }

    public void setRightClickListener(OnClickListener l){
        b.rightBtn.setOnClickListener(l);
    }

    public void setRightText(CharSequence text){
        b.rightBtn.setText(text);
    }

    /**
     * After replacing the text, the cursor moves to the end. An exception from setSelection is
     * recorded through OpLog instead of being thrown to the caller.
     */
    public void setText(CharSequence text){
        b.edit.setText(text);
        try {
            if (b.edit.getText() != null) {//设置光标到text末尾
                b.edit.setSelection(b.edit.length());
            }
        }catch (Exception e){
            OpLog.record("AppEditTextView_setTextError",e.getMessage());
        }
    }

    /**
     * Only the inner field changes, since super is not called; the frame's own focusability stays
     * as it was.
     */
    @Override
    public void setFocusable(boolean focusable) {
        b.edit.setFocusable(focusable);
        b.edit.setFocusableInTouchMode(focusable);
    }

    /**
     * For show, the field is focused first so the keyboard attaches to it. Hiding uses the field's
     * window token and the HIDE_NOT_ALWAYS flag. A null InputMethodManager is logged and does
     * nothing.
     */
    public void showSoftInput(boolean show) {
        final InputMethodManager imm = (InputMethodManager) b.edit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            Logger.error("TAG - AppEditTextView showIMM imm == null");
            return;
        }
        if (show) {
            b.edit.requestFocus();
            imm.showSoftInput(b.edit, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(b.edit.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The same listener is set on the frame and the inner field, so it may be called with either
     * view as its argument.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        super.setOnFocusChangeListener(l);
        b.edit.setOnFocusChangeListener(l);
    }
}
