/*
 * Lays tag choices out as radio buttons that wrap into horizontal rows and keeps one selection
 * across those rows. setTags stores the holder list and rebuilds through initUnits, which inflates
 * one button per holder, records it in map under its list position and starts a new row when the
 * running width passes groupWidth. Because the buttons sit inside row layouts rather than directly
 * in the group, the shared listener keeps exclusivity by hand: it unchecks the button at
 * curSelectedIndex, records the new index and forwards checked events to the outside listener. The
 * wrap width is read only while rows are built, so setGroupWidth must come before setTags to take
 * effect.
 */
package com.up366.mobile.activity.vcourse.custom_views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.up366.mobile.R;
import com.up366.common.log.Logger;
import com.up366.mobile.logic.course.SubjectTagInfo;

import java.util.ArrayList;
import java.util.List;

public class TagRadioGroupView extends RadioGroup {

	/**
	 * Data behind one button, attached as the button's tag; initUnits fills index with the list
	 * position and lineNum with the row number.
	 */
	public class ButtonHolder {
		public String id;
		public String name;
		public String no;
		public int lineNum;
		public int index;
		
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

	private List<ButtonHolder> holders = new ArrayList<ButtonHolder>();
	private final Context context;
	private final LayoutInflater inflater;
	private final int measure= MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED); //必须设置
	/**
	 * Key of the button last recorded as selected; clearChecked unchecks this one before another
	 * is checked, and setTags does not reset it.
	 */
	private int curSelectedIndex = 0;
	private int groupWidth;
	
	private List<View> rowViews = new ArrayList<View>();
	private CompoundButton.OnCheckedChangeListener outOnCheckedChangeListener;
	private int lineHight = -1;
	
	/**
	 * Button views keyed by position 0..n-1, so each key equals its own index in the array.
	 */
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
	
	@SuppressLint("NewApi")
	private void addRadioButton(int i, LinearLayout row) {
		
		if(row.getChildCount() > 0) {
			ImageView img = new ImageView(context);
			img.setLayoutParams(new RadioGroup.LayoutParams(20, 20));
			
			row.addView(img);
		}

		RadioButton button = (RadioButton) inflater.inflate(R.layout.radio_button, null);
		button.setText("" + i);
		row.addView(button);
	}
	
	private void initUnits() {
		
		// Before layout getWidth() gives 0, and with a width of 0 every button after the first
		// wraps, one button per row.
		if(groupWidth == 0) {
			groupWidth = getWidth();
		}
		
		removeAllViews();
		map.clear();
		this.rowViews = new ArrayList<View>();
		int locWidth = 0;
		LinearLayout.LayoutParams paramsP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Zero width with weight 1, given to the widest button of a finished row so it stretches
		// over the row's leftover space.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		
		LinearLayout row = new LinearLayout(context);
		row.setLayoutParams(paramsP);
		
		Logger.debug("groupWidth:" + groupWidth);
		
		int lineNum = 0;
		int maxLength = 0;
		View lengthView = null;
		for (int i = 0; i < holders.size(); i++) {
			View view = inflater.inflate(R.layout.radio_button, null);
			map.put(i, view);
			RadioButton button = (RadioButton) view.findViewById(R.id.radio_button);
	    	ButtonHolder holder = holders.get(i);
	    	holder.index = i;
	    	button.setText(holder.name);
	    	button.setTag(holder);
	    	button.setOnCheckedChangeListener(onCheckedChangeListener);
	    	view.measure(measure, 0);
	    	int w = view.getMeasuredWidth();
	    	this.lineHight = view.getMeasuredHeight();
	    	locWidth += w;
	    	if(maxLength == 0) {
	    		maxLength = w;
	    		lengthView = view;
	    	}
	    	// Wraps when this button pushes the row past groupWidth, unless the row is still
	    	// empty, so a button wider than the group gets a row of its own. Example with
	    	// groupWidth 300 and widths 120, 100, 110: totals 120 and 220 fit, 330 does not, so
	    	// the 120 button is stretched, row 0 is closed and the 110 button opens row 1 with
	    	// locWidth 110.
	    	if(locWidth > groupWidth && row.getChildCount() > 0) {
	    		lengthView.setLayoutParams(params);
	    		maxLength = w;
				lengthView = view;
				
				this.addView(row);
				lineNum++;
				
				this.rowViews.add(row);
				
				row = new LinearLayout(context);
				row.setLayoutParams(paramsP);
				
				locWidth = w;
			}
	    	
	    	if(w > maxLength) {
		    	maxLength = w;
		    	lengthView = view;
		    }
	    	holder.lineNum = lineNum;
	    	
			row.addView(view);
		}
		
		// The last row is added without stretching its widest button.
		this.addView(row);
		this.rowViews.add(row);
	}
	
	/**
	 * Unchecking the old button fires this listener again with isChecked false; that nested call
	 * finds nothing more to clear and sets curSelectedIndex back to the old button, then the outer
	 * call sets it to the new one and forwards only the checked event.
	 */
	private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
			Logger.debug("111111:" + "onCheckedChanged( " + buttonView.getText() + " )  isChecked :" +isChecked);
			TagRadioGroupView.this.clearChecked();
			Logger.debug("222222:" + "onCheckedChanged( " + buttonView.getText() + " )  isChecked :" +isChecked);
			buttonView.setChecked(isChecked);
			ButtonHolder holder = (ButtonHolder) buttonView.getTag();
			curSelectedIndex = holder.index;
			if(isChecked) {
				if(outOnCheckedChangeListener != null) {
					outOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
				}
			}
		}
	};
	
	/**
	 * With no button under the key, indexOfKey is negative and the lookup yields null; the
	 * resulting exception is only logged.
	 */
	private void clearChecked() {
		try {
			final View preView = map.get(map.indexOfKey(curSelectedIndex));
			RadioButton pre = (RadioButton) preView.findViewById(R.id.radio_button);
			pre.setChecked(false);
		} catch (Exception e) {
			Logger.warn(e.getMessage());
		}
	}
	
	/**
	 * Checking button 0 goes through the shared listener, so the outside listener hears of it;
	 * with no buttons the failure is logged.
	 */
	public void checkFirst() {
		this.clearChecked();
		try {
			final View view = map.get(0);
			final RadioButton firstButton = (RadioButton) view.findViewById(R.id.radio_button);
			firstButton.setChecked(true);
		} catch (Exception e) {
			Logger.warn(e.getMessage());
		}
	}
	
	/**
	 * Compares each holder's tagInfo with equals, so every holder needs one here; the first match
	 * is checked through the shared listener and the loop stops.
	 */
	public void checkByTag(SubjectTagInfo tagInfo) {
		for (int i = 0; i < map.size(); i++) {
			View view = map.get(map.keyAt(i));
			RadioButton button = (RadioButton) view.findViewById(R.id.radio_button);
			ButtonHolder holder = (ButtonHolder) button.getTag();
			final SubjectTagInfo subjectTag = holder.tagInfo;
			if(subjectTag.equals(tagInfo)) {
				clearChecked();
				RadioButton firstButton = (RadioButton) map.get(map.keyAt(i)).findViewById(R.id.radio_button);
				firstButton.setChecked(true);
				break;
			}
		}
	}
	
	/**
	 * Gives the tag of the first checked button in key order, or null when none is checked.
	 */
	public SubjectTagInfo getCheckedTag() {
		for (int i = 0; i < map.size(); i++) {
			final RadioButton button = (RadioButton) map.get(map.keyAt(i)).findViewById(R.id.radio_button);
			if(button.isChecked()) {
				return ((ButtonHolder)button.getTag()).tagInfo;
			}
		}
		return null;
	}
	
	/**
	 * Keeps the caller's list itself; the list handed out by an earlier getRowViews is emptied
	 * before rows are rebuilt.
	 */
	public void setTags(List<ButtonHolder> tags) {
		this.holders = tags;
		this.rowViews.clear();
		initUnits();
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		this.outOnCheckedChangeListener = onCheckedChangeListener;
	}
	
	/**
	 * Detaches the rows from this group first so they can be added to another parent, since a view
	 * may have only one.
	 */
	public List<View> getRowViews() {
		this.removeAllViews();
		return rowViews;
	}

	public void setGroupWidth(int groupWidth) {
		this.groupWidth = groupWidth;
	}

	public int getLineHight() {
		return lineHight;
	}

	public SparseArray<View> getMap() {
		return map;
	}
	
}
