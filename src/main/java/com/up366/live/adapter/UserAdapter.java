/*
 * List adapter that shows room members as rows with a name, a role suffix and a speak or
 * raised-hand icon. Callers pass a member list through setData, which copies it and refreshes the
 * view. getView then reads each UserWrpper's role and userState to fill a row, reusing inflated
 * rows through a Holder kept in the view tag.
 */
package com.up366.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.up366.live.R;
import com.up366.live.UserWrpper;
import com.up366.live.options.Role;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends BaseAdapter {

	private Context mContext;

	private List<UserWrpper> mDataList = new ArrayList<UserWrpper>();

	public UserAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Copies the entries, so later changes to the caller's list appear only after the next
	 * setData; clear runs first, so a null argument empties the list before addAll throws.
	 */
	public void setData(List<UserWrpper> dataSource) {
		mDataList.clear();
		mDataList.addAll(dataSource);
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.adapter_user, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.handStateImg = (ImageView) convertView.findViewById(R.id.hand_state_img);
			holder.speakStateImg = (ImageView) convertView.findViewById(R.id.speak_state_img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		UserWrpper bean = mDataList.get(position);

		if (bean.getRole() == Role.ROLE_PRESENTER.getId()) {
			holder.name.setText(bean.getUserNickname() + "(主讲)");
		} else if (bean.getRole() == Role.ROLE_ASSISTANT.getId()) {
			holder.name.setText(bean.getUserNickname() + "(助教)");
		} else {
			holder.name.setText(bean.getUserNickname());
		}
		// Both icons are hidden first because a recycled row keeps its old visibility; a row
		// reused from a hand-raising member would otherwise still show the hand.
		holder.handStateImg.setVisibility(View.GONE);
		holder.speakStateImg.setVisibility(View.GONE);
		if (bean.getUserState() == 1) {
			holder.speakStateImg.setVisibility(View.VISIBLE);
		}else if(bean.getUserState() == 2){
			holder.handStateImg.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class Holder {

		ImageView icon;

		TextView name;
		
		ImageView handStateImg;
		
		ImageView speakStateImg;

	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public List<UserWrpper> getmDataList() {
		return mDataList;
	}

	/**
	 * Stores the given list itself, so a later setData clears and refills the caller's own list.
	 */
	public void setmDataList(List<UserWrpper> mDataList) {
		this.mDataList = mDataList;
	}

	

}
