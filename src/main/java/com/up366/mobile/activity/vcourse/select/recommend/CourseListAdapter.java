/*
 * Adapts a list of VCourseInfo into rows that show a tag, name, teacher, difficulty badge,
 * recommend count and a download control. getView fills each row through showdianzan, setLevelText
 * and initCtrlLayout. It also records the row in ctrlMap under the course's uclassId, so
 * notifyNotBookDownProgress can later redraw only that row's control when a download changes
 * state. linkeList, the user's linked-course string from IVCourseMgr, is read in the constructor
 * and again in setCourseList, and it decides which rows get the selected thumb icon.
 */
package com.up366.mobile.activity.vcourse.select.recommend;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.up366.mobile.R;
import com.up366.mobile.Up366Application;
import com.up366.mobile.activity.vcourse.select.SelectCourseFragment;
import com.up366.common.StringUtils;
import com.up366.mobile.common.download.DownloadInfo;
import com.up366.common.log.Logger;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.course.IVCourseMgr;
import com.up366.mobile.logic.course.VCourseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseListAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private List<VCourseInfo> courseList = new ArrayList<VCourseInfo>();
	/**
	 * Starts as "-1" and keeps that value if the service lookup in the constructor throws;
	 * showdianzan also resets an empty or null value to "-1".
	 */
	private String linkeList = "-1";
	/**
	 * Maps a uclassId to the row last bound to that course; a later row for the same id replaces
	 * the earlier entry.
	 */
	private final Map<String, CourseItem> ctrlMap = new HashMap<String, CourseItem>();
	private final Resources resources;
	
	public CourseListAdapter(){
		inflater = (LayoutInflater) Up366Application.getGlobalContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		resources=Up366Application.getGlobalContext().getResources();
		try{
			linkeList = ServiceMgr.getService(IVCourseMgr.class).getMyLinkedList();
		}
		catch(Exception e){
			Logger.debug("error : " + e.getMessage());
		}
	}
	
	@Override
	public int getCount() {
		return courseList.size();
	}
	@Override
	public Object getItem(int position) {
		return courseList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseItem courseItem;
		if(convertView == null) {
			courseItem = new CourseItem();
			convertView = inflater.inflate(R.layout.course_ads_list_item, null);
			courseItem.knowledgeTag = (TextView)convertView.findViewById(R.id.course_item_subject_tag);
			courseItem.courseName = (TextView)convertView.findViewById(R.id.course_item_course_name);
			courseItem.teacherName = (TextView)convertView.findViewById(R.id.course_item_course_tecther_name);
			courseItem.recommer = (TextView)convertView.findViewById(R.id.course_item_course_tuijian);
			courseItem.leavel = (TextView)convertView.findViewById(R.id.course_item_level);
			courseItem.control = (FrameLayout)convertView.findViewById(R.id.course_item_ctrl);
			// Returning null for a position past the end lets callers that call getView directly,
			// such as a fixed two-row loop, stop when the list is shorter.
			if(position >= courseList.size()){
				return null;
			}
			courseItem.courseInfo = courseList.get(position);
			convertView.setTag(courseItem);
			
		} else {
			courseItem = (CourseItem)convertView.getTag();
			// A recycled row is rebound to the new course here, so an entry in ctrlMap can point
			// at a row that now shows another course.
			courseItem.courseInfo = courseList.get(position);
		}
		VCourseInfo info = courseItem.courseInfo;
		if(SelectCourseFragment.getSubjectAndTags() != null) {
			String tagtext = SelectCourseFragment.getSubjectAndTags().getTagNameByCourse(info);
			courseItem.knowledgeTag.setText(tagtext);
		}
		else {
			courseItem.knowledgeTag.setText("");
		}
		courseItem.courseName.setText(info.getClassName());
		courseItem.teacherName.setText("讲师 : " + info.getTeacherName());
		setLevelText(info.getHardLevel(), courseItem.leavel);
		courseItem.courseInfo = info;
		showdianzan(courseItem.recommer,info);
		initCtrlLayout(courseItem, info);
		ctrlMap.put(info.getUclassId(), courseItem);
		return convertView;
	}
	
	private void showdianzan(TextView textView,VCourseInfo info){
		if(StringUtils.isEmptyOrNull(linkeList))
			linkeList="-1";
		// Matches the uclassId as a whole token, so no word character or hyphen may touch it on
		// either side. With linkeList "12,345", id "12" matches while "1" or "34" does not;
		// Pattern.quote keeps any regex characters in the id literal.
		if(java.util.regex.Pattern.compile("(?<![\\w-])" + java.util.regex.Pattern.quote(info.getUclassId()) + "(?![\\w-])").matcher(linkeList).find()){//该课程是已点实
			Drawable drawable = resources.getDrawable(R.drawable.zan_sel);  
			// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
			// to its minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			textView.setCompoundDrawables(drawable, null, null, null);
		}
		else{
			Drawable drawable = resources.getDrawable(R.drawable.zan);  
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			textView.setCompoundDrawables(drawable, null, null, null);
		}
		textView.setText(String.valueOf(info.getRecommendCount()));
	}
	
	/**
	 * The button label is stored in the course itself via setBtnName, and then the download state
	 * picks what is visible. States 0 and unknown show the button, 1 and 2 show only the progress
	 * bar, and 4 shows the button relabelled to play.
	 */
	private void initCtrlLayout(CourseItem item, VCourseInfo course) {
		ProgressBar progress = (ProgressBar)item.control.findViewById(R.id.progress);
		TextView playBtn = (TextView)item.control.findViewById(R.id.btn_play);
		progress.setProgress(course.getDownPecent());
		playBtn.setVisibility(View.INVISIBLE);
		// A course that is not bought gets the free label when its price is 0 and the view label
		// otherwise; a bought course gets the download label.
		if(course.getHasBuy() != 1) {
			if(course.getPrice() == 0){
				course.setBtnName("免费");
			}else{
				course.setBtnName("查看");
			}
		} else {
			course.setBtnName("下载");
		}
		playBtn.setText(course.getBtnName());
		progress.setVisibility(View.INVISIBLE);
		switch(course.getDownState()) {
			case 0:
				playBtn.setVisibility(View.VISIBLE);
				break;
			case 1:
			case 2:
				progress.setVisibility(View.VISIBLE);
				break;
			case 4:
				playBtn.setVisibility(View.VISIBLE);
				playBtn.setText("播放");
				break;
			default:
				playBtn.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	private void setLevelText(int level, TextView view) {
		// Level 3 maps to easy and 1 to hard; any other value, such as 2 or 0, maps to medium.
		switch(level) {
			case 3:
				view.setText(resources.getText(R.string.vcourse_easy));
				view.setBackgroundResource(R.drawable.lvs);
				break;
			case 1:
				view.setText(resources.getText(R.string.vcourse_hard));
				view.setBackgroundResource(R.drawable.gse);
				break;
			default:
				view.setText(resources.getText(R.string.vcourse_mid));
				view.setBackgroundResource(R.drawable.hse);
				break;
		}
	}
	
	public List<VCourseInfo> getCourseList() {
		return courseList;
	}
	public void setCourseList(List<VCourseInfo> courseList) {
		this.courseList = courseList;
		// Reloaded here so that a change to the user's linked courses shows once new data arrives;
		// unlike in the constructor, an exception here is not caught.
		linkeList = ServiceMgr.getService(IVCourseMgr.class).getMyLinkedList();
		this.notifyDataSetChanged();
	}
	
	public void notifyNotBookDownProgress(DownloadInfo info, int keystatedownloaded){
		CourseItem item=ctrlMap.get(info.getForeignkey());
		// Also compares the id with the row's current course, because a recycled row may have been
		// rebound to another course after it was stored in ctrlMap.
		if(item == null || !info.getForeignkey().equals(item.courseInfo.getUclassId())){
			return;
		}
		item.courseInfo.setDownState(keystatedownloaded);
		item.courseInfo.setDownPecent(info.getDownpercent());
		initCtrlLayout(item, item.courseInfo);
	}

	/**
	 * Row holder kept as the view tag; the fragment's click listener reads courseInfo from it.
	 */
	class CourseItem {
		public TextView knowledgeTag;
		public TextView courseName;
		public TextView teacherName;
		public TextView recommer;
		public TextView leavel;
		public FrameLayout control;
		public VCourseInfo courseInfo;
	}
}
