/*
 * Lays out tag radio buttons in horizontal LinearLayout rows, starting a new row once the summed
 * natural widths exceed groupWidth. Each tag is a ButtonHolder; setTags rebuilds every row and
 * stores each inflated view in map under its holder index. The buttons sit inside rows rather than
 * directly in the group, so the internal listener enforces single selection through
 * curSelectedIndex and forwards only checks to the outer listener. getRowViews detaches the rows
 * so a caller can place them in another parent.
 */
package com.up366.mobile.ui.vcourse.custom_views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.db.model.vkinfo.SubjectTagInfo;

import java.util.ArrayList;
import java.util.List;

public class TagRadioGroupView extends RadioGroup {
    private final LayoutInflater inflater;
    private final Context context;
    private int groupWidth;
    private CompoundButton.OnCheckedChangeListener outOnCheckedChangeListener;
    /**
     * Each holder's index and lineNum are overwritten on every rebuild.
     */
    private List<ButtonHolder> holders = new ArrayList<ButtonHolder>();
    /**
     * An UNSPECIFIED spec, so buttons measure at their natural size.
     */
    private final int measure = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    /**
     * Key in map of the button that last changed; clearChecked unchecks that button.
     */
    private int curSelectedIndex = 0;
    private List<View> rowViews = new ArrayList<View>();
    /**
     * Measured height of the last button laid out; stays -1 until at least one button exists.
     */
    private int lineHight = -1;
    private final SparseArray<View> map = new SparseArray<View>();

    public TagRadioGroupView(Context context) {
        this(context, null);
    }

    public TagRadioGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initUnits();
    }

    /**
     * 单元名称按钮
     */
    @SuppressLint("NewApi")
    private void addRadioButton(int i, LinearLayout row) {

        if(row.getChildCount() > 0){
            ImageView img = new ImageView(context);
            img.setLayoutParams(new RadioGroup.LayoutParams(20, 20));
            row.addView(img);
        }

        RadioButton button = (RadioButton) inflater.inflate(
                R.layout.radio_button, null);
        button.setText(i + "");
        row.addView(button);
    }


    private void initUnits() {
        // Falls back to the current width, which is 0 before layout, only when setGroupWidth was
        // never called. During construction holders is empty, so a single empty row is added.
        if (groupWidth == 0)
            groupWidth = getWidth();
        removeAllViews();
        map.clear();
        rowViews = new ArrayList<View>();
        int width = 0;
        LinearLayout.LayoutParams paramsP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight =  1;
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(paramsP);
        View lengthView = null;
        int maxLength = 0;
        int lineNum = 0;
        // Example with groupWidth 300 and widths 100, 150, 120: the first two share row 0 and 150
        // is the widest. Adding 120 makes the sum 370, so the 150 button gets weight 1 to take the
        // row's leftover space, row 0 is closed, and 120 starts row 1. The last row never gets a
        // weighted button.
        for (int i = 0;i<holders.size();i++) {
            View view = inflater.inflate(R.layout.radio_button, null);
            map.put(i, view);
            RadioButton button = (RadioButton) view.findViewById(R.id.radio_button);
            ButtonHolder holder = holders.get(i);
            holder.index = i;
            button.setText(holder.name);
            button.setTag(holder);
            button.setOnCheckedChangeListener(onCheckedChangeListener);
            // A height spec of 0 is also UNSPECIFIED, because that mode's bits are zero.
            view.measure(measure, 0);
            int w = view.getMeasuredWidth();
            lineHight = view.getMeasuredHeight();
            width += w;
            if (maxLength == 0) {
                maxLength = w;
                lengthView = view;
            }
            // The child-count check keeps a button wider than groupWidth on a row of its own
            // instead of leaving an empty row.
            if (width > groupWidth && row.getChildCount() > 0) {
                lengthView.setLayoutParams(params); //最长的长度按钮单独撑开一行
                maxLength = w;
                lengthView = view;
                addView(row);
                lineNum++;
                rowViews.add(row);
                row = new LinearLayout(context);
                row.setLayoutParams(paramsP);
                width = w;
            }
            if (w > maxLength) {
                maxLength = w;
                lengthView = view;
            }
            holder.lineNum = lineNum;
            row.addView(view);
        }
        addView(row);
        rowViews.add(row);
    }

    /**
     * Keys are 0 to n-1 in order, so the position from indexOfKey equals the key. A missing key
     * gives a negative position, a null view and an exception, which is logged.
     */
    private void clearChecked() {
        try{
            ((RadioButton)map.get(map.indexOfKey(curSelectedIndex)).findViewById(R.id.radio_button)).setChecked(false);
        }catch (Exception e){
            Logger.warn(e.getMessage());
        }
    }

    /**
     * With no tags, map.get(0) is null and the resulting exception is only logged.
     */
    public void checkFirst() {
        clearChecked();
        try{
            RadioButton btn = ((RadioButton)map.get(0).findViewById(R.id.radio_button));
            btn.setChecked(true);
        }catch (Exception e){
            Logger.warn(e.getMessage());
        }
    }

    /**
     * Checks the first button whose tagInfo equals the argument, after clearing the previous
     * selection.
     */
    public void checkByTag(SubjectTagInfo tagInfo) {
        for(int i = 0; i < map.size(); i++){
            View btn = map.get(map.keyAt(i));
            View radioBtn = btn.findViewById(R.id.radio_button);
            SubjectTagInfo btnTagInfo = ((ButtonHolder) radioBtn.getTag()).tagInfo;
            if (btnTagInfo.equals(tagInfo)) {
                clearChecked();
                ((RadioButton)map.get(map.keyAt(i)).findViewById(R.id.radio_button)).setChecked(true);
                break;
            }
        }
    }

    /**
     * Returns the tagInfo of the first checked button, or null when none is checked.
     */
    public SubjectTagInfo getCheckedTag(){
        for(int i = 0; i < map.size(); i++) {
            View btn = map.get(map.keyAt(i));
            RadioButton radio = (RadioButton) (btn.findViewById(R.id.radio_button));
            if (radio.isChecked()) {
                SubjectTagInfo tagInfo = ((ButtonHolder) radio.getTag()).tagInfo;
                return tagInfo;
            }
        }
        return null;
    }

    public void setTags(List<ButtonHolder> tags) {
        holders = tags;
        rowViews.clear();
        initUnits();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.outOnCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Unchecking the previous button re-enters this listener with false for that button, which
     * moves curSelectedIndex to it. The line below then sets it to the button that triggered this
     * call.
     */
    private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            clearChecked(); buttonView.setChecked(isChecked);
            ButtonHolder holder = (ButtonHolder) buttonView.getTag();
            curSelectedIndex = holder.index;
            if(isChecked && outOnCheckedChangeListener != null){
                outOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
            }
        }
    };

    /**
     * Removes the rows from this group before handing them out, because a view can have only one
     * parent.
     */
    public List<View> getRowViews() {
        removeAllViews();
        return rowViews;
    }

    public void setGroupWidth(int groupWidth) {
        this.groupWidth = groupWidth;
    }

    public int getLineHight() {
        return lineHight;
    }

    /**
     * Returns the live map, which the next setTags clears and refills.
     */
    public SparseArray<View> getMap() {
        return map;
    }

    /**
     * Inner (non-static) class, so each instance needs an enclosing TagRadioGroupView. The
     * SubjectTagInfo constructor fills tagInfo, which checkByTag and getCheckedTag read, and
     * leaves no null. The string constructors leave tagInfo null.
     */
    public class ButtonHolder {
        public int lineNum;
        public int index;
        public String id, name, no;
        public SubjectTagInfo tagInfo;

        public ButtonHolder(String id, String name) {
            this(id, name, "");
        }

        public ButtonHolder(String id, String name, String no) {
            this.id = id;
            this.name = name;
            this.no = no;
        }

        public ButtonHolder(SubjectTagInfo subjectTagInfo) {
            this.id = subjectTagInfo.getId();
            this.name = subjectTagInfo.getName();
            this.tagInfo = subjectTagInfo;
        }
    }
}
