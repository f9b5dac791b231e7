/*
 * Sorts course, subject and tag lists and groups courses under knowledge tags for display. Every
 * sort works in place with Collections.sort and returns the same list it was given; since that
 * sort is stable, entries with equal keys keep their input order. The two grouping methods walk
 * the tags in the given order and collect matching courses through getTagPartList, and
 * fillSubjectAndTags builds a subject to parent-tag to child-tag hierarchy inside a
 * CourseSubjectAndTags.
 */
package com.up366.mobile.activity.vcourse.select;

import com.up366.mobile.activity.vcourse.select.subjectlist.CourseExListData;
import com.up366.common.StringUtils;
import com.up366.mobile.logic.course.SubjectInfo;
import com.up366.mobile.logic.course.SubjectTagInfo;
import com.up366.mobile.logic.course.VCourseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CourseSortUtils {

	public static List<SubjectInfo> sortSubjectInfoList(List<SubjectInfo> infos) {
		Collections.sort(infos, new Comparator<SubjectInfo>() {
			@Override
			public int compare(SubjectInfo lhs, SubjectInfo rhs) {
				// Three-way comparison instead of subtraction, so large or negative orders cannot
				// overflow; ascending by display order.
				return lhs.getDisplayOrder() > rhs.getDisplayOrder() ? 1
						: lhs.getDisplayOrder() < rhs.getDisplayOrder() ? -1 : 0;
			}
		});
		return infos;
	}


	public static List<SubjectTagInfo> sortSubjectTagInfoList(List<SubjectTagInfo> infos) {
		Collections.sort(infos, new Comparator<SubjectTagInfo>() {
			@Override
			public int compare(SubjectTagInfo lhs, SubjectTagInfo rhs) {
				return lhs.getDisplayOrder() > rhs.getDisplayOrder() ? 1
						: lhs.getDisplayOrder() < rhs.getDisplayOrder() ? -1 : 0;
			}
		});
		return infos;
	}

	/**
	 * 对选做中课程列表进行区域分组与排序
	 * @param courseList
	 * @param tagInfos
	 * @return
	 */
	public static List<VCourseInfo> sortSelectCourseList(List<VCourseInfo> courseList,List<SubjectTagInfo> tagInfos) {
		final List<VCourseInfo> resultList = new ArrayList<VCourseInfo>();

		// Each tag with courses contributes a header then its courses; the header is a bare
		// VCourseInfo named after the tag with uclassId KnowledgeTag. A course matching two tags
		// appears under both, and tags without courses add nothing.
		for (SubjectTagInfo tag : tagInfos) {
			List<VCourseInfo> tagPartList = getTagPartList(tag, courseList);
			if(tagPartList.size() > 0) {
				VCourseInfo title = new VCourseInfo();
				title.setClassName(tag.getName());
				title.setUclassId("KnowledgeTag");

				resultList.add(title);
				resultList.addAll(tagPartList);
			}
		}

		return resultList;
	}

	public static CourseExListData sortSelectCourseExList(List<VCourseInfo> courseList,List<SubjectTagInfo> tagInfos) {
		CourseExListData courseExListData=new CourseExListData();
		courseExListData.setCourseGroupList(new ArrayList<CourseExListData.CourseGroupItem>());
		// Same grouping as sortSelectCourseList but as group items; with no matches the group list
		// is empty, not null.
		for (SubjectTagInfo tag : tagInfos) {
			List<VCourseInfo> tagPartList = getTagPartList(tag, courseList);
			if(tagPartList.size()>0){
				CourseExListData.CourseGroupItem groupItem=courseExListData.new CourseGroupItem();
				groupItem.setSubjectTagInfo(tag);
				groupItem.setVcourseList(tagPartList);
				courseExListData.getCourseGroupList().add(groupItem);
			}
		}
		return courseExListData;
	}

	/**
	 * 我的课程列表排序:先按hasDelete升序，再按显示顺序升序
	 * @param courseList
	 * @return
	 */
	public static List<VCourseInfo> sortMyCourseList(List<VCourseInfo> courseList){
		Collections.sort(courseList, new Comparator<VCourseInfo>() {
			@Override
			public int compare(VCourseInfo lhs, VCourseInfo rhs) {
				// Example: (hasDelete 0, order 5) comes before (hasDelete 1, order 1), because
				// hasDelete is compared first and display order only breaks ties.
				return lhs.getHasDelete() > rhs.getHasDelete() ? 1
						: lhs.getHasDelete() < rhs.getHasDelete() ? -1 : (lhs.getDisplayOrder() > rhs
						.getDisplayOrder() ? 1 : lhs.getDisplayOrder() < rhs
						.getDisplayOrder() ? -1 : 0);
			}
		});
		return courseList;
	}
	
	/**
	 * 对推荐课程列表进行排序
	 * @param courseList
	 * @return
	 */
	public static List<VCourseInfo> sortRecommendCourseList(List<VCourseInfo> courseList){
		Collections.sort(courseList, new Comparator<VCourseInfo>(){
			@Override
			public int compare(VCourseInfo lhs, VCourseInfo rhs) {
				// Signs are reversed, so the highest recommend rank comes first.
				return lhs.getRecommendRank() > rhs
						.getRecommendRank() ? -1 : lhs.getRecommendRank() < rhs
						.getRecommendRank() ? 1 : 0;
			}});
		return courseList;
	}

	private static List<VCourseInfo> getTagPartList(SubjectTagInfo tag, List<VCourseInfo> courseList) {
		final List<VCourseInfo> tagPartList = new ArrayList<VCourseInfo>();
		
		for (VCourseInfo info : courseList) {
			// A course belongs to a tag only when its knowledge tag equals the tag id and its
			// subject and stage ids both match.
			if(info.getKnowledgeTag().equals(tag.getId())
					&& info.getSubjectId() == tag.getSubjectId() && info.getStageId() == tag.getStageId()) {
				tagPartList.add(info);
			}
		}
		
		Collections.sort(tagPartList, new Comparator<VCourseInfo>() {
			@Override
			public int compare(VCourseInfo lhs, VCourseInfo rhs) {
				return lhs.getDisplayOrder() > rhs
						.getDisplayOrder() ? 1 : lhs.getDisplayOrder() < rhs
						.getDisplayOrder() ? -1 : 0;
			}});
		return tagPartList;
	}
	
	/**
	 * 将学科与知识点进行分层，方便显示
	 * @param subjectAndTags
	 * @param infos
	 */
	public static void fillSubjectAndTags(CourseSubjectAndTags subjectAndTags,
			List<SubjectTagInfo> infos) {
		List<SubjectInfo> subjectList = subjectAndTags.getSubjectList();
		for (SubjectInfo subjectInfo : subjectList) {
			// The subjects map must already hold an entry for every subject in subjectList, since
			// the lookup result is used directly.
			CourseSubjectAndTags.SubjectAllInfo subjectAllInfo = subjectAndTags.getSubjects().get(subjectInfo);
			subjectAllInfo.setSubjectInfo(subjectInfo);
			Map<SubjectTagInfo, CourseSubjectAndTags.SubjectAllInfo.SubjectPTagAllInfo> tagMap = subjectAllInfo.getpTags();
 			for (SubjectTagInfo info : infos) {
				// Tags of this subject with no parent id become parent entries; all other tags are
				// reached only through fillTagAllInfos.
				if(info.getSubjectId() == subjectInfo.getId() 
						&& StringUtils.isEmptyOrNull(info.getParentId())) {
					//为父级目录
					CourseSubjectAndTags.SubjectAllInfo.SubjectPTagAllInfo tagAllInfo = subjectAllInfo.new SubjectPTagAllInfo();
					tagMap.put(info, tagAllInfo);
					fillTagAllInfos(tagAllInfo, info, infos);
				}
			}
		}
	}
	
	private static void fillTagAllInfos(CourseSubjectAndTags.SubjectAllInfo.SubjectPTagAllInfo tagAllInfo,
			SubjectTagInfo pTagInfo, List<SubjectTagInfo> infos) {
		tagAllInfo.setpTag(pTagInfo);
		// Scans the full tag list for each parent, so the cost grows with parents times tags;
		// isTheSubTag decides which tags count as children.
		for (SubjectTagInfo tagInfo : infos) {
			if(tagInfo.isTheSubTag(pTagInfo)) {
				tagAllInfo.getTagInfos().add(tagInfo);
			}
		}
	}
}
