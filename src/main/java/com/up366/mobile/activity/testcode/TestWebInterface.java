/*
 * An Android screen whose buttons each send one request through the course manager or write one
 * record through the local storage layer, then show a fixed label in a text view. onCreate
 * inflates the layout, registers this activity as click listener on eleven buttons and caches the
 * course manager plus three storage objects from ServiceMgr. onClick uses those cached references,
 * so it relies on onCreate having run first. One button seeds storage from inline JSON through
 * initVCourseData, which parses a subject array and a tag array into model objects and saves each
 * as a list. onResume and onPause report page start and end to the Umeng analytics agent.
 */
package com.up366.mobile.activity.testcode;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.up366.mobile.R;
import com.up366.common.http.DataCache;
import com.up366.common.log.Logger;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.course.IVCourseMgr;
import com.up366.mobile.logic.course.SourseInfo;
import com.up366.mobile.logic.course.SubjectInfo;
import com.up366.mobile.logic.course.SubjectTagInfo;
import com.up366.mobile.logic.course.VCourseInfo;
import com.up366.mobile.logic.log.ExerciseLog;
import com.up366.mobile.logic.notbook.INotBookMgr;
import com.up366.mobile.logic.storage.IStorageMgr;
import com.up366.mobile.logic.storage.ISubjectStorage;
import com.up366.mobile.logic.storage.ISubjectTagStorage;
import com.up366.mobile.logic.storage.IVCourseStorage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so every button is handled by one switch on the view id rather
 * than by separate listener objects.
 */
public class TestWebInterface extends Activity implements View.OnClickListener {

	/**
	 * Receives the label of the most recent action; each case in onClick overwrites it with fixed
	 * text.
	 */
	private TextView textView;
	/**
	 * Used by the cases that fetch from the web; assigned once in onCreate and never replaced.
	 */
	private IVCourseMgr vCourseMgr;
	/**
	 * Target of the single-subject save button and of the subject list saved by initVCourseData.
	 */
	private ISubjectStorage subjectStorage;
	/**
	 * Target of the single-tag save button and of the tag list saved by initVCourseData.
	 */
	private ISubjectTagStorage subjectTagStorage;
	/**
	 * Obtained from the same storage manager as the two fields above; only the VCourseInfo save
	 * case uses it.
	 */
	private IVCourseStorage courseStorage;

	/**
	 * Sets the layout, wires the buttons and resolves every service the click handlers need, so no
	 * lookup happens at click time.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any findViewById call; without an inflated layout the lookups return
		// null and the setOnClickListener calls below would throw a NullPointerException.
		setContentView(R.layout.activity_test_web_interface);

		textView = (TextView) findViewById(R.id.testactivity_text);
		// All buttons share this activity as listener; which action runs is decided only by the id
		// checked in onClick.
		findViewById(R.id.testactivity_b1).setOnClickListener(this);
		findViewById(R.id.testactivity_b2).setOnClickListener(this);
		findViewById(R.id.testactivity_b3).setOnClickListener(this);
		findViewById(R.id.testactivity_b4).setOnClickListener(this);
		findViewById(R.id.testactivity_b5).setOnClickListener(this);
		findViewById(R.id.testactivity_b6).setOnClickListener(this);
		findViewById(R.id.testactivity_b7).setOnClickListener(this);
		findViewById(R.id.testactivity_b8).setOnClickListener(this);
		findViewById(R.id.testactivity_b9).setOnClickListener(this);
		findViewById(R.id.testactivity_b10).setOnClickListener(this);
		findViewById(R.id.testactivity_b11).setOnClickListener(this);
		// Resolved once here and kept in a field, unlike appInterface, which looks each service up
		// again on every call.
		vCourseMgr = ServiceMgr.getService(IVCourseMgr.class);
		// Kept local because only the three storage objects taken from it are needed later.
		IStorageMgr stgMgr = ServiceMgr.getService(IStorageMgr.class);
		subjectStorage = stgMgr.getSubjectStorage();
		subjectTagStorage = stgMgr.getSubjectTagStorage();
		courseStorage = stgMgr.getVCourseStorage();
	}

	/**
	 * Paired with onPause so the analytics agent sees matching start and end events for this
	 * screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The page name comes from the runtime class's simple name, so the onPageEnd call in
		// onPause reports under exactly the same name.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	/**
	 * Closes the page session opened in onResume, in the reverse order of the two calls made
	 * there.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Uses the same simple-name key as onPageStart; the two calls must agree for the agent to
		// pair them.
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	/**
	 * Runs on the UI thread for each button press; the switch has no default branch, so an id
	 * without a case leaves both storage and the label untouched.
	 */
	@Override
	public void onClick(View v) {
		// Each case builds any model objects it needs inline, calls one manager or storage method
		// and then overwrites the label.
		switch (v.getId()) {
		case R.id.testactivity_b1: // 获取课程播放地址
			// Only the uclass id is set on the course; the source object is created empty and null
			// is passed as the third argument.
			VCourseInfo info = new VCourseInfo();
			info.setUclassId("a67e92544f01435e8bd0c0bb47c2d180");
			SourseInfo sinfo = new SourseInfo();
			vCourseMgr.getSourceUrlOfCourseFromWeb(info, sinfo, null);
			// The label is fixed text written right after the call and does not depend on what the
			// request produced.
			textView.setText("2.13.1.获取学科列表");
			break;
		case R.id.testactivity_b2:// 2.13.2.获取学科下知识标签列表
			SubjectInfo subjectInfo = new SubjectInfo();
			// The id 1191 matches the first subject id in the JSON that initVCourseData saves, so
			// running that seeding first puts a subject with this id into local storage.
			subjectInfo.setId(1191);
			vCourseMgr.getDictOfKnowtagFromWeb(subjectInfo);
			textView.setText("2.13.2.获取学科下知识标签列表");
			break;
		case R.id.testactivity_b3:// 2.13.3.获取学科知识标签下课程列表
			SubjectTagInfo subjectTagInfo = new SubjectTagInfo();
			// Passes a tag object with no fields set, so the request carries whatever defaults the
			// SubjectTagInfo constructor leaves.
			vCourseMgr.getListDataOfCourseFromWeb(subjectTagInfo);
			textView.setText("2.13.3.获取学科知识标签下课程列表");
			break;
		case R.id.testactivity_b4:// 2.13.4.获取我所购买的课程列表
			// Registers a cache flag under a key spelled the same as the method called next, with
			// value -1; it is set before the call so the flag is already in place when that method
			// runs.
			DataCache.addCacheFlag("getListDataOfMyCourseFromWeb", -1);
			vCourseMgr.getListDataOfMyCourseFromWeb();
			textView.setText("2.13.4.获取我所购买的课程列表");
			break;
		case R.id.testactivity_b6:// 2.13.6.获取所有推荐课程
			// Takes no arguments; the label below is again fixed text.
			vCourseMgr.getAllRecommendCourseFromWeb();
			textView.setText("2.13.6.获取所有推荐课程");
			break;
		case R.id.testactivity_b7:// SubjectInfo 测试
			// 存储SubjectInfo信息
			SubjectInfo subjectInfo1 = new SubjectInfo();
			// Each press saves an object with the same id 12, so repeated presses hand storage the
			// same id again; how duplicates are treated is decided by saveSubjectInfo.
			subjectInfo1.setId(12);
			subjectInfo1.setDisplayOrder(123);
			subjectInfo1.setIsEnabled(1);
			subjectInfo1.setName("数学");
			subjectInfo1.setShortCode("shortcode");
			subjectInfo1.setStageId(50);
			// Saves one object directly, in contrast to initVCourseData, which saves a whole list
			// in one call.
			subjectStorage.saveSubjectInfo(subjectInfo1);
			textView.setText("存储 SubjectInfo 测试");
			break;
		case R.id.testactivity_b8:// SubjectTagInfo 测试
			// 存储SubjectTagInfo信息
			SubjectTagInfo subjectTagInfo1 = new SubjectTagInfo();
			// The tag carries both a guid and a String id, unlike SubjectInfo, whose id is set as
			// a number.
			subjectTagInfo1.setGuid("GUUUIIIDDD");
			subjectTagInfo1.setId("seer233434feef");
			subjectTagInfo1.setDisplayOrder(3);
			subjectTagInfo1.setName("导数");
			subjectTagInfo1.setStageId(5);
			subjectTagInfo1.setSubjectId(2);
			// As with the subject case, every press stores the same guid and id.
			subjectTagStorage.saveSubjectTagInfo(subjectTagInfo1);
			textView.setText("存储 SubjectTagInfo 测试");
			break;
		case R.id.testactivity_b9:// VCourseInfo 测试
			// 存储VCourseInfo信息
			VCourseInfo vCourseInfo = new VCourseInfo();
			// Only four fields are set; every other field keeps whatever the VCourseInfo
			// constructor gives it.
			vCourseInfo.setUclassId("12uclass id");
			vCourseInfo.setAddTime("2099-01-10");
			vCourseInfo.setIsFree(99);
			vCourseInfo.setHasBuy(99);
			// Writes through the course storage field resolved in onCreate.
			courseStorage.saveVCourseInfo(vCourseInfo);
			textView.setText("存储 VCourseInfo 测试");
			break;
		case R.id.testactivity_b10:// 初始化测试数据
			// The label is set before seeding starts, so it shows even if parsing then fails.
			textView.setText("初始化微课测试数据");
			// A JSONException from either parse stops initVCourseData and is only logged here;
			// because subjects are saved before tags are parsed, a failure in the tag array leaves
			// the subject list already stored.
			try {
				initVCourseData();
			} catch (JSONException e) {
				Logger.error(e.getMessage(), e);
			}
			break;
		case R.id.testactivity_b11:// 测试Logger写入时间
			textView.setText("测试Logger time");
			// System.nanoTime is monotonic, so the difference is elapsed nanoseconds; for example
			// a start of 1,000 and an end reading of 51,000 logs ENDTIME:50000.
			long initTime = System.nanoTime();
			// Only this single debug call lies between the two time readings; the second debug
			// call, which logs the result, is not measured.
			Logger.debug("qwertyu34");
			long endTime = System.nanoTime() - initTime;
			Logger.debug("ENDTIME:" + endTime);
			break;

		}

	}

	/**
	 * Parses two inline JSON arrays, first subjects and then knowledge tags, and saves each as a
	 * list through the storage fields set in onCreate. Any JSONException is thrown to the caller,
	 * which in onClick logs it.
	 */
	private void initVCourseData() throws JSONException {
		// subject.
		String json = "[{\"id\":1191,\"is_enabled\":1,\"name\":\"语文\",\"stage_id\":11321,\"display_order\":1},{\"id\":1191,\"is_enabled\":1,\"name\":\"语文\",\"stage_id\":11322,\"display_order\":1},{\"id\":1192,\"is_enabled\":1,\"name\":\"英语\",\"stage_id\":11321,\"display_order\":2},{\"id\":1192,\"is_enabled\":1,\"name\":\"英语\",\"stage_id\":11322,\"display_order\":2},{\"id\":1193,\"is_enabled\":1,\"name\":\"物理\",\"stage_id\":11321,\"display_order\":3},{\"id\":1193,\"is_enabled\":1,\"name\":\"物理\",\"stage_id\":11322,\"display_order\":3},{\"id\":1194,\"is_enabled\":1,\"name\":\"化学\",\"stage_id\":11321,\"display_order\":4},{\"id\":1194,\"is_enabled\":1,\"name\":\"化学\",\"stage_id\":11322,\"display_order\":4},{\"id\":1195,\"is_enabled\":1,\"name\":\"生物\",\"stage_id\":11321,\"display_order\":5},{\"id\":1195,\"is_enabled\":1,\"name\":\"生物\",\"stage_id\":11322,\"display_order\":5},{\"id\":1196,\"is_enabled\":1,\"name\":\"历史\",\"stage_id\":11321,\"display_order\":6},{\"id\":1196,\"is_enabled\":1,\"name\":\"历史\",\"stage_id\":11322,\"display_order\":6},{\"id\":1197,\"is_enabled\":1,\"name\":\"地理\",\"stage_id\":11321,\"display_order\":7},{\"id\":1197,\"is_enabled\":1,\"name\":\"地理\",\"stage_id\":11322,\"display_order\":7},{\"id\":1198,\"is_enabled\":1,\"name\":\"政治\",\"stage_id\":11321,\"display_order\":8},{\"id\":1198,\"is_enabled\":1,\"name\":\"政治\",\"stage_id\":11322,\"display_order\":8},{\"id\":1199,\"is_enabled\":1,\"name\":\"文综\",\"stage_id\":11321,\"display_order\":9},{\"id\":1199,\"is_enabled\":1,\"name\":\"文综\",\"stage_id\":11322,\"display_order\":9},{\"id\":11910,\"is_enabled\":1,\"name\":\"理综\",\"stage_id\":11321,\"display_order\":10},{\"id\":11910,\"is_enabled\":1,\"name\":\"理综\",\"stage_id\":11322,\"display_order\":10},{\"id\":110933,\"is_enabled\":1,\"name\":\"数学\",\"stage_id\":11321,\"display_order\":13},{\"id\":110933,\"is_enabled\":1,\"name\":\"数学\",\"stage_id\":11322,\"display_order\":13}]";

		// subjecttag.
		String json1 = "[{\"stageId\":11322,\"id\":\"001\",\"guid\":\"11322E110933E001\",\"parentId\":\"\",\"flevel\":0,\"subjectId\":110933,\"name\":\"不等式\",\"displayOrder\":1},{"
				+ "\"stageId\":11322,\"id\":\"002\",\"guid\":\"11322E110933E002\",\"parentId\":\"\",\"flevel\":0,\"subjectId\":110933,\"name\":\"导数\",\"displayOrder\":0},{"
				+ "\"stageId\":11322,\"id\":\"002001\",\"guid\":\"11322E110933E002001\",\"parentId\":\"002\",\"flevel\":1,\"subjectId\":110933,\"name\":\"导数的基本概念\",\"displayOrder\":1},{"
				+ "\"stageId\":11322,\"id\":\"002002\",\"guid\":\"11322E110933E002002\",\"parentId\":\"002\",\"flevel\":1,\"subjectId\":110933,\"name\":\"单调性\",\"displayOrder\":2},{"
				+ "\"stageId\":11322,\"id\":\"002003\",\"guid\":\"11322E110933E002003\",\"parentId\":\"002\",\"flevel\":1,\"subjectId\":110933,\"name\":\"极值\",\"displayOrder\":3},{"
				+ "\"stageId\":11322,\"id\":\"002004\",\"guid\":\"11322E110933E002004\",\"parentId\":\"002\",\"flevel\":1,\"subjectId\":110933,\"name\":\"最值\",\"displayOrder\":4},{"
				+ "\"stageId\":11322,\"id\":\"002005\",\"guid\":\"11322E110933E002005\",\"parentId\":\"002\",\"flevel\":1,\"subjectId\":110933,\"name\":\"切线\",\"displayOrder\":5},{"
				+ "\"stageId\":11322,\"id\":\"002006\",\"guid\":\"11322E110933E002006\",\"parentId\":\"002\",\"flevel\":1,\"subjectId\":110933,\"name\":\"方程解的计数模型\",\"displayOrder\":6},{"
				+ "\"stageId\":11322,\"id\":\"002007\",\"guid\":\"11322E110933E002007\",\"parentId\":\"002\",\"flevel\":1,\"subjectId\":110933,\"name\":\"导数与不等式的证明\",\"displayOrder\":7},{"
				+ "\"stageId\":11322,\"id\":\"002008\",\"guid\":\"11322E110933E002008\",\"parentId\":\"002\",\"flevel\":1,\"subjectId\":110933,\"name\":\"导数与量词\",\"displayOrder\":8},{"
				+ "\"stageId\":11322,\"id\":\"002009\",\"guid\":\"11322E110933E002009\",\"parentId\":\"002\",\"flevel\":1,\"subjectId\":110933,\"name\":\"洛必达法则\",\"displayOrder\":9},{"
				+ "\"stageId\":11322,\"id\":\"002010\",\"guid\":\"11322E110933E002010\",\"parentId\":\"002\",\"flevel\":1,\"subjectId\":110933,\"name\":\"导数的实际应用\",\"displayOrder\":10},{"
				+ "\"stageId\":11322,\"id\":\"002011\",\"guid\":\"11322E110933E002011\",\"parentId\":\"002\",\"flevel\":1,\"subjectId\":110933,\"name\":\"定积分\",\"displayOrder\":11},{"
				+ "\"stageId\":11322,\"id\":\"003\",\"guid\":\"11322E110933E003\",\"parentId\":\"\",\"flevel\":0,\"subjectId\":110933,\"name\":\"解析几何\",\"displayOrder\":3},{"
				+ "\"stageId\":11322,\"id\":\"003001\",\"guid\":\"11322E110933E003001\",\"parentId\":\"003\",\"flevel\":1,\"subjectId\":110933,\"name\":\"直线的倾斜角与斜率\",\"displayOrder\":1},{"
				+ "\"stageId\":11322,\"id\":\"003002\",\"guid\":\"11322E110933E003002\",\"parentId\":\"003\",\"flevel\":1,\"subjectId\":110933,\"name\":\"两条直线的位置关系\",\"displayOrder\":2},{"
				+ "\"stageId\":11322,\"id\":\"003003\",\"guid\":\"11322E110933E003003\",\"parentId\":\"003\",\"flevel\":1,\"subjectId\":110933,\"name\":\"轨迹方程---交轨法\",\"displayOrder\":3},{"
				+ "\"stageId\":11322,\"id\":\"003004\",\"guid\":\"11322E110933E003004\",\"parentId\":\"003\",\"flevel\":1,\"subjectId\":110933,\"name\":\"轨迹方程---相关点法\",\"displayOrder\":4},{"
				+ "\"stageId\":11322,\"id\":\"003005\",\"guid\":\"11322E110933E003005\",\"parentId\":\"003\",\"flevel\":1,\"subjectId\":110933,\"name\":\"中点问题\",\"displayOrder\":5},{"
				+ "\"stageId\":11322,\"id\":\"003006\",\"guid\":\"11322E110933E003006\",\"parentId\":\"003\",\"flevel\":1,\"subjectId\":110933,\"name\":\"弦长问题\",\"displayOrder\":6},{"
				+ "\"stageId\":11322,\"id\":\"003007\",\"guid\":\"11322E110933E003007\",\"parentId\":\"003\",\"flevel\":1,\"subjectId\":110933,\"name\":\"垂直问题\",\"displayOrder\":7},{"
				+ "\"stageId\":11322,\"id\":\"003008\",\"guid\":\"11322E110933E003008\",\"parentId\":\"003\",\"flevel\":1,\"subjectId\":110933,\"name\":\"三点共线\",\"displayOrder\":8},{"
				+ "\"stageId\":11322,\"id\":\"003009\",\"guid\":\"11322E110933E003009\",\"parentId\":\"003\",\"flevel\":1,\"subjectId\":110933,\"name\":\"判别式的制约\",\"displayOrder\":9},{"
				+ "\"stageId\":11322,\"id\":\"003010\",\"guid\":\"11322E110933E003010\",\"parentId\":\"003\",\"flevel\":1,\"subjectId\":110933,\"name\":\"设而不求\",\"displayOrder\":10},{"
				+ "\"stageId\":11322,\"id\":\"003011\",\"guid\":\"11322E110933E003011\",\"parentId\":\"003\",\"flevel\":1,\"subjectId\":110933,\"name\":\"圆锥曲线的切线\",\"displayOrder\":11},{"
				+ "\"stageId\":11322,\"id\":\"003012\",\"guid\":\"11322E110933E003012\",\"parentId\":\"003\",\"flevel\":1,\"subjectId\":110933,\"name\":\"定点问题\",\"displayOrder\":12},{"
				+ "\"stageId\":11322,\"id\":\"003013\",\"guid\":\"11322E110933E003013\",\"parentId\":\"003\",\"flevel\":1,\"subjectId\":110933,\"name\":\"定值问题\",\"displayOrder\":13},{"
				+ "\"stageId\":11322,\"id\":\"003014\",\"guid\":\"11322E110933E003014\",\"parentId\":\"003\",\"flevel\":1,\"subjectId\":110933,\"name\":\"点在轨迹上\",\"displayOrder\":14},{"
				+ "\"stageId\":11322,\"id\":\"003015\",\"guid\":\"11322E110933E003015\",\"parentId\":\"003\",\"flevel\":1,\"subjectId\":110933,\"name\":\"对称问题\",\"displayOrder\":15},{"
				+ "\"stageId\":11322,\"id\":\"003016\",\"guid\":\"11322E110933E003016\",\"parentId\":\"003\",\"flevel\":1,\"subjectId\":110933,\"name\":\"算一次的技巧\",\"displayOrder\":16},{"
				+ "\"stageId\":11322,\"id\":\"003017\",\"guid\":\"11322E110933E003017\",\"parentId\":\"003\",\"flevel\":1,\"subjectId\":110933,\"name\":\"最值问题\",\"displayOrder\":17},{"
				+ "\"stageId\":11322,\"id\":\"004\",\"guid\":\"11322E110933E004\",\"parentId\":\"\",\"flevel\":0,\"subjectId\":110933,\"name\":\"数列\",\"displayOrder\":4},{"
				+ "\"stageId\":11322,\"id\":\"004001\",\"guid\":\"11322E110933E004001\",\"parentId\":\"004\",\"flevel\":1,\"subjectId\":110933,\"name\":\"通项公式题型\",\"displayOrder\":1}]";

		// 微课关联数据
		String[] json2 = {
				"[{\"uclass_id\":\"1d382e5816864ebb88bff8805e507545\"},{\"uclass_id\":\"888719e4992b47488b1621cf37eb4b43\"},{\"uclass_id\":\"1e73820170234c888fb0f21d295db399\"},{\"uclass_id\":\"8c2a17933d5f482ebd9a0f9e47dfd571\"}]",
				"[{\"uclass_id\":\"a256a02febf84e889bf953caadb295ef\"},{\"uclass_id\":\"30619e0c5d2d43e7977012816d2be459\"},{\"uclass_id\":\"3117787ea5bf4c59a57c6c9bc0e615f3\"}]",
				"[{\"uclass_id\":\"b618e3a48f1c4fdba13a24ecbab222dd\"},{\"uclass_id\":\"869d9e7060534dd087810420463c7d95\"}]",
				"[{\"uclass_id\":\"eaae2772f6604b79a863e116a47267ce\"},{\"uclass_id\":\"0b31e91d269640c2ac0a6013cb2fc42f\"},{\"uclass_id\":\"9999561512404749aaadadf705a9cfb5\"}]",
				"[{\"uclass_id\":\"5be4b81708dc47429d917b59e32cba77\"},{\"uclass_id\":\"446d6451599d49988446c16554a43c48\"},{\"uclass_id\":\"d4f288315a8646549da736356e796fbf\"}]", };
		// 微课数据
		String[] course = {
				"{\"img_url\":\"\",\"area_id\":11716,\"recommend_rank\":1,\"knowledge_tag\":\"001\",\"source_url\":\"\",\"source_type\":1,\"class_name\":\"学着象螃蟹一样行走——横着走(2)\",\"version\":1,\"teacher_name\":\"李华老师\",\"fyear\":2012,\"status\":1,\"play_type\":1,\"subject_id\":110933,\"duration\":10,\"price\":0.00,\"update_time\":1419493915000,\"attach\":[],\"relatedcoureses\":[{\"uclass_id\":\"a256a02febf84e889bf953caadb295ef\"},{\"uclass_id\":\"eaae2772f6604b79a863e116a47267ce\"},{\"uclass_id\":\"0b31e91d269640c2ac0a6013cb2fc42f\"},{\"uclass_id\":\"9999561512404749aaadadf705a9cfb5\"},{\"uclass_id\":\"888719e4992b47488b1621cf37eb4b43\"},{\"uclass_id\":\"1e73820170234c888fb0f21d295db399\"},{\"uclass_id\":\"8c2a17933d5f482ebd9a0f9e47dfd571\"},{\"uclass_id\":\"30619e0c5d2d43e7977012816d2be459\"},{\"uclass_id\":\"3117787ea5bf4c59a57c6c9bc0e615f3\"}],\"class_type\":1,\"is_recommend\":1,\"grade_id\":11419,\"add_time\":1419316566000,\"stage_id\":11322,\"uclass_id\":\"1d382e5816864ebb88bff8805e507545\",\"is_free\":1}",
				"{\"img_url\":\"\",\"area_id\":11771,\"recommend_rank\":2,\"knowledge_tag\":\"001\",\"source_url\":\"\",\"source_type\":1,\"class_name\":\"学着象螃蟹一样行走——横着走(1)\",\"version\":1,\"teacher_name\":\"李华老师\",\"fyear\":2012,\"status\":1,\"play_type\":1,\"subject_id\":110933,\"duration\":9,\"price\":2.00,\"update_time\":1419493909000,\"attach\":[],\"relatedcoureses\":[{\"uclass_id\":\"a256a02febf84e889bf953caadb295ef\"},{\"uclass_id\":\"eaae2772f6604b79a863e116a47267ce\"},{\"uclass_id\":\"0b31e91d269640c2ac0a6013cb2fc42f\"},{\"uclass_id\":\"9999561512404749aaadadf705a9cfb5\"},{\"uclass_id\":\"1d382e5816864ebb88bff8805e507545\"},{\"uclass_id\":\"1e73820170234c888fb0f21d295db399\"},{\"uclass_id\":\"8c2a17933d5f482ebd9a0f9e47dfd571\"},{\"uclass_id\":\"30619e0c5d2d43e7977012816d2be459\"},{\"uclass_id\":\"3117787ea5bf4c59a57c6c9bc0e615f3\"}],\"class_type\":1,\"is_recommend\":1,\"grade_id\":11419,\"add_time\":1419319054000,\"stage_id\":11322,\"uclass_id\":\"888719e4992b47488b1621cf37eb4b43\",\"is_free\":1}",
				"{\"img_url\":\"\",\"area_id\":11771,\"recommend_rank\":2,\"knowledge_tag\":\"001\",\"source_url\":\"\",\"source_type\":1,\"class_name\":\"一脚踢出了金元宝(2)\",\"version\":2,\"teacher_name\":\"李华老师\",\"fyear\":2014,\"status\":0,\"play_type\":1,\"subject_id\":110933,\"duration\":0,\"price\":22.00,\"update_time\":1419493894000,\"attach\":[],\"relatedcoureses\":[{\"uclass_id\":\"a256a02febf84e889bf953caadb295ef\"},{\"uclass_id\":\"eaae2772f6604b79a863e116a47267ce\"},{\"uclass_id\":\"0b31e91d269640c2ac0a6013cb2fc42f\"},{\"uclass_id\":\"9999561512404749aaadadf705a9cfb5\"},{\"uclass_id\":\"1d382e5816864ebb88bff8805e507545\"},{\"uclass_id\":\"888719e4992b47488b1621cf37eb4b43\"},{\"uclass_id\":\"8c2a17933d5f482ebd9a0f9e47dfd571\"},{\"uclass_id\":\"30619e0c5d2d43e7977012816d2be459\"},{\"uclass_id\":\"3117787ea5bf4c59a57c6c9bc0e615f3\"}],\"class_type\":1,\"is_recommend\":1,\"grade_id\":11419,\"add_time\":1419483329000,\"stage_id\":11322,\"uclass_id\":\"1e73820170234c888fb0f21d295db399\",\"is_free\":1}",
				"{\"img_url\":\"\",\"area_id\":11772,\"recommend_rank\":2,\"knowledge_tag\":\"001\",\"source_url\":\"\",\"source_type\":1,\"class_name\":\"一脚踢出了金元宝(1)\",\"version\":2,\"teacher_name\":\"李华老师\",\"fyear\":2013,\"status\":0,\"play_type\":1,\"subject_id\":110933,\"duration\":10,\"price\":2.00,\"update_time\":1419493887000,\"attach\":[],\"relatedcoureses\":[{\"uclass_id\":\"a256a02febf84e889bf953caadb295ef\"},{\"uclass_id\":\"eaae2772f6604b79a863e116a47267ce\"},{\"uclass_id\":\"0b31e91d269640c2ac0a6013cb2fc42f\"},{\"uclass_id\":\"9999561512404749aaadadf705a9cfb5\"},{\"uclass_id\":\"1d382e5816864ebb88bff8805e507545\"},{\"uclass_id\":\"888719e4992b47488b1621cf37eb4b43\"},{\"uclass_id\":\"1e73820170234c888fb0f21d295db399\"},{\"uclass_id\":\"30619e0c5d2d43e7977012816d2be459\"},{\"uclass_id\":\"3117787ea5bf4c59a57c6c9bc0e615f3\"}],\"class_type\":1,\"is_recommend\":1,\"grade_id\":11431,\"add_time\":1419483386000,\"stage_id\":11322,\"uclass_id\":\"8c2a17933d5f482ebd9a0f9e47dfd571\",\"is_free\":1}",
				"{\"img_url\":\"\",\"area_id\":11715,\"recommend_rank\":1,\"knowledge_tag\":\"002001\",\"source_url\":\"\",\"source_type\":1,\"class_name\":\"导数的基本概念（2）\",\"version\":1,\"teacher_name\":\"李华老师\",\"fyear\":2014,\"status\":0,\"play_type\":1,\"subject_id\":110933,\"duration\":9,\"price\":0.00,\"update_time\":1419493655000,\"attach\":[],\"relatedcoureses\":[{\"uclass_id\":\"30619e0c5d2d43e7977012816d2be459\"},{\"uclass_id\":\"3117787ea5bf4c59a57c6c9bc0e615f3\"}],\"class_type\":1,\"is_recommend\":1,\"grade_id\":11414,\"add_time\":1419486133000,\"stage_id\":11322,\"uclass_id\":\"a256a02febf84e889bf953caadb295ef\",\"is_free\":1}",
				"{\"img_url\":\"\",\"area_id\":11715,\"recommend_rank\":1,\"knowledge_tag\":\"002001\",\"source_url\":\"\",\"source_type\":1,\"class_name\":\"导数的基本概念（1）\",\"version\":1,\"teacher_name\":\"李华老师\",\"fyear\":2014,\"status\":0,\"play_type\":1,\"subject_id\":110933,\"duration\":9,\"price\":0.00,\"update_time\":1419493659000,\"attach\":[],\"relatedcoureses\":[{\"uclass_id\":\"a256a02febf84e889bf953caadb295ef\"},{\"uclass_id\":\"3117787ea5bf4c59a57c6c9bc0e615f3\"}],\"class_type\":1,\"is_recommend\":1,\"grade_id\":11414,\"add_time\":1419486085000,\"stage_id\":11322,\"uclass_id\":\"30619e0c5d2d43e7977012816d2be459\",\"is_free\":1}",
				"{\"img_url\":\"\",\"area_id\":11715,\"recommend_rank\":1,\"knowledge_tag\":\"002001\",\"source_url\":\"\",\"source_type\":1,\"class_name\":\"导数的基本概念（3）\",\"version\":1,\"teacher_name\":\"李华老师\",\"fyear\":2014,\"status\":0,\"play_type\":1,\"subject_id\":110933,\"duration\":9,\"price\":0.00,\"update_time\":1419493650000,\"attach\":[],\"relatedcoureses\":[{\"uclass_id\":\"a256a02febf84e889bf953caadb295ef\"},{\"uclass_id\":\"30619e0c5d2d43e7977012816d2be459\"}],\"class_type\":1,\"is_recommend\":1,\"grade_id\":11414,\"add_time\":1419486181000,\"stage_id\":11322,\"uclass_id\":\"3117787ea5bf4c59a57c6c9bc0e615f3\",\"is_free\":1}",
				"{\"img_url\":\"\",\"area_id\":11715,\"recommend_rank\":1,\"knowledge_tag\":\"002002\",\"source_url\":\"\",\"source_type\":1,\"class_name\":\"不含参数讨论的题型（1）\",\"version\":1,\"teacher_name\":\"李华老师\",\"fyear\":2014,\"status\":0,\"play_type\":1,\"subject_id\":110933,\"duration\":10,\"price\":0.00,\"update_time\":1419493667000,\"attach\":[],\"relatedcoureses\":[{\"uclass_id\":\"869d9e7060534dd087810420463c7d95\"}],\"class_type\":1,\"is_recommend\":1,\"grade_id\":11418,\"add_time\":1419486230000,\"stage_id\":11322,\"uclass_id\":\"b618e3a48f1c4fdba13a24ecbab222dd\",\"is_free\":1}",
				"{\"img_url\":\"\",\"area_id\":11715,\"recommend_rank\":1,\"knowledge_tag\":\"002002\",\"source_url\":\"\",\"source_type\":1,\"class_name\":\"不含参数讨论的题型（2）\",\"version\":1,\"teacher_name\":\"李华老师\",\"fyear\":2014,\"status\":0,\"play_type\":1,\"subject_id\":110933,\"duration\":10,\"price\":0.00,\"update_time\":1419493670000,\"attach\":[{\"flag\":1,\"res_url\":\"http:\\/\\/localhost:8080\\/upload\\/frontpic\\/0b16b13a225b46269504101e1ca53d31.jpg\",\"res_type\":1},{\"flag\":1,\"res_url\":\"http:\\/\\/localhost:8080\\/upload\\/frontpic\\/575f68f618e547cd8453a9674ad60bb2.jpg\",\"res_type\":1},{\"flag\":2,\"res_url\":\"http:\\/\\/localhost:8080\\/upload\\/frontpic\\/1c99f4506ddf4af98044f1db72f2b3f4.jpg\",\"res_type\":1},{\"flag\":2,\"res_url\":\"http:\\/\\/localhost:8080\\/upload\\/frontpic\\/01ab125a70ec483d9a0a562569200ca2.jpg\",\"res_type\":1}],\"relatedcoureses\":[{\"uclass_id\":\"b618e3a48f1c4fdba13a24ecbab222dd\"}],\"class_type\":1,\"is_recommend\":1,\"grade_id\":11418,\"add_time\":1419486274000,\"stage_id\":11322,\"uclass_id\":\"869d9e7060534dd087810420463c7d95\",\"is_free\":1}",
				"{\"img_url\":\"\",\"area_id\":11715,\"recommend_rank\":1,\"knowledge_tag\":\"003001\",\"source_url\":\"\",\"source_type\":1,\"class_name\":\"直线的倾斜角与斜率（2）\",\"version\":1,\"teacher_name\":\"李华老师\",\"fyear\":2014,\"status\":0,\"play_type\":1,\"subject_id\":110933,\"duration\":8,\"price\":0.00,\"update_time\":1419493933000,\"attach\":[],\"relatedcoureses\":[{\"uclass_id\":\"0b31e91d269640c2ac0a6013cb2fc42f\"},{\"uclass_id\":\"9999561512404749aaadadf705a9cfb5\"}],\"class_type\":1,\"is_recommend\":1,\"grade_id\":11419,\"add_time\":1419313883000,\"stage_id\":11322,\"uclass_id\":\"eaae2772f6604b79a863e116a47267ce\",\"is_free\":1}",
				"{\"img_url\":\"\",\"area_id\":11715,\"recommend_rank\":1,\"knowledge_tag\":\"003001\",\"source_url\":\"\",\"source_type\":1,\"class_name\":\"直线的倾斜角与斜率（3）\",\"version\":1,\"teacher_name\":\"李华老师\",\"fyear\":2007,\"status\":0,\"play_type\":1,\"subject_id\":110933,\"duration\":10,\"price\":0.00,\"update_time\":1419493939000,\"attach\":[],\"relatedcoureses\":[{\"uclass_id\":\"eaae2772f6604b79a863e116a47267ce\"},{\"uclass_id\":\"9999561512404749aaadadf705a9cfb5\"}],\"class_type\":1,\"is_recommend\":1,\"grade_id\":11419,\"add_time\":1419241880000,\"stage_id\":11322,\"uclass_id\":\"0b31e91d269640c2ac0a6013cb2fc42f\",\"is_free\":1}",
				"{\"img_url\":\"\",\"area_id\":11715,\"recommend_rank\":1,\"knowledge_tag\":\"003001\",\"source_url\":\"\",\"source_type\":1,\"class_name\":\"直线的倾斜角与斜率（1）\",\"version\":1,\"teacher_name\":\"李华老师\",\"fyear\":2013,\"status\":0,\"play_type\":1,\"subject_id\":110933,\"duration\":9,\"price\":0.00,\"update_time\":1419493925000,\"attach\":[],\"relatedcoureses\":[{\"uclass_id\":\"eaae2772f6604b79a863e116a47267ce\"},{\"uclass_id\":\"0b31e91d269640c2ac0a6013cb2fc42f\"}],\"class_type\":1,\"is_recommend\":1,\"grade_id\":11419,\"add_time\":1419315186000,\"stage_id\":11322,\"uclass_id\":\"9999561512404749aaadadf705a9cfb5\",\"is_free\":1}",
				"{\"img_url\":\"\",\"area_id\":11715,\"recommend_rank\":1,\"knowledge_tag\":\"003002\",\"source_url\":\"\",\"source_type\":1,\"class_name\":\"两条直线的位置关系（1）\",\"version\":1,\"teacher_name\":\"李华老师\",\"fyear\":2014,\"status\":0,\"play_type\":1,\"subject_id\":110933,\"duration\":10,\"price\":0.00,\"update_time\":1419493956000,\"attach\":[],\"relatedcoureses\":[{\"uclass_id\":\"5be4b81708dc47429d917b59e32cba77\"},{\"uclass_id\":\"446d6451599d49988446c16554a43c48\"}],\"class_type\":1,\"is_recommend\":1,\"grade_id\":11419,\"add_time\":1419235968000,\"stage_id\":11322,\"uclass_id\":\"d4f288315a8646549da736356e796fbf\",\"is_free\":1}",
				"{\"img_url\":\"\",\"area_id\":11715,\"recommend_rank\":1,\"knowledge_tag\":\"003002\",\"source_url\":\"http:\\/\\/203.0.113.10:8088\\/vod\\/66\\/20141224\\/239bc1c2a6084cde84cdb8f63777fe60\\/549a7bee047efadd27d481d6.mp4\",\"source_type\":1,\"class_name\":\"两条直线的位置关系（2）\",\"version\":1,\"teacher_name\":\"李华老师\",\"fyear\":2014,\"status\":0,\"play_type\":1,\"subject_id\":110933,\"duration\":7,\"price\":1.10,\"update_time\":1419493822000,\"attach\":[],\"relatedcoureses\":[{\"uclass_id\":\"446d6451599d49988446c16554a43c48\"},{\"uclass_id\":\"d4f288315a8646549da736356e796fbf\"}],\"class_type\":1,\"is_recommend\":1,\"grade_id\":11419,\"add_time\":1419234787000,\"stage_id\":11322,\"uclass_id\":\"5be4b81708dc47429d917b59e32cba77\",\"is_free\":1}",
				"{\"img_url\":\"\",\"area_id\":11715,\"recommend_rank\":1,\"knowledge_tag\":\"003002\",\"source_url\":\"http:\\/\\/203.0.113.10:8088\\/vod\\/66\\/20141224\\/239bc1c2a6084cde84cdb8f63777fe60\\/549a7bee047efadd27d481d6.mp4\",\"source_type\":1,\"class_name\":\"两条直线的位置关系（3）\",\"version\":1,\"teacher_name\":\"李华老师\",\"fyear\":2014,\"status\":0,\"play_type\":1,\"subject_id\":110933,\"duration\":10,\"price\":1.10,\"update_time\":1419493839000,\"attach\":[],\"relatedcoureses\":[{\"uclass_id\":\"5be4b81708dc47429d917b59e32cba77\"},{\"uclass_id\":\"d4f288315a8646549da736356e796fbf\"}],\"class_type\":1,\"is_recommend\":1,\"grade_id\":11419,\"add_time\":1419234787000,\"stage_id\":11322,\"uclass_id\":\"446d6451599d49988446c16554a43c48\",\"is_free\":1}" };

		// One variable is reused for both passes; each pass checks for null and for the strings
		// "[-1]" and "[-2]", which only produce an error log tagged with the matching name, and
		// only other text is parsed.
		String json3 = json;
		if (json3 == null) {
			Logger.error("null!" + "getDictOfSubjectCourse");
		} else if ("[-1]".equals(json3)) {
			// The message text means call error; the one below means parameter error.
			Logger.error("调用错误!" + "getDictOfSubjectCourse");
		} else if ("[-2]".equals(json3)) {
			Logger.error("参数错误!" + "getDictOfSubjectCourse");
		} else {
			// Throws JSONException if the text is not a JSON array, ending the whole method before
			// anything in this pass is saved.
			JSONArray array = new JSONArray(json3);
			List<SubjectInfo> subjects = new ArrayList<SubjectInfo>();
			// Builds one SubjectInfo per element in array order; the array holds 22 elements in
			// which each id appears twice with two different stage_id values, so the list contains
			// pairs that share an id.
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				subjects.add(new SubjectInfo(jsonObject));
			}
			// The list is saved in one call only after every element has been parsed, so a bad
			// element midway stores none of the subjects.
			subjectStorage.saveSubjectInfoList(subjects);
		}

		// Switches to the tag array and repeats the same guard and parse steps with its own log
		// tag.
		json3 = json1;
		if (json3 == null) {
			Logger.error("null!" + "getDictOfKnowtag");
		} else if ("[-1]".equals(json3)) {
			Logger.error("调用错误!" + "getDictOfKnowtag");
		} else if ("[-2]".equals(json3)) {
			Logger.error("参数错误!" + "getDictOfKnowtag");
		} else {
			// The tag array has 33 elements; top-level tags have an empty parentId and flevel 0,
			// while child tags carry the parent's id as parentId and flevel 1, for example
			// "002001" under "002".
			JSONArray array = new JSONArray(json3);
			// Holds SubjectTagInfo objects even though the variable name is reused from the
			// subject pass.
			List<SubjectTagInfo> subjects = new ArrayList<SubjectTagInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				subjects.add(new SubjectTagInfo(jsonObject));
			}
			// Runs only after the subject list has been saved, so storage already holds the
			// subjects whose id appears as subjectId in these tags.
			subjectTagStorage.saveSubjectTagInfoList(subjects);
		}

	}

	// 调用笔记本、微课及本地存储的各接口
	private void appInterface() {
		// Calls each notebook, course and storage interface method once in sequence, looking up
		// the service again on every line and passing freshly built model objects with no fields
		// set.
		ServiceMgr.getService(INotBookMgr.class).queryFlipBooksToStorage();
		// Submits a new ExerciseLog with no fields set.
		ServiceMgr.getService(INotBookMgr.class).submitExerlogToServer(new ExerciseLog());
		// The subject dictionary fetch needs no argument; the next two calls take an empty
		// SubjectInfo and an empty SubjectTagInfo.
		ServiceMgr.getService(IVCourseMgr.class).getDictOfSubjectFromWeb();
		ServiceMgr.getService(IVCourseMgr.class).getDictOfKnowtagFromWeb(new SubjectInfo());
		ServiceMgr.getService(IVCourseMgr.class).getListDataOfCourseFromWeb(new SubjectTagInfo());
		ServiceMgr.getService(IVCourseMgr.class).getListDataOfMyCourseFromWeb();
		ServiceMgr.getService(IVCourseMgr.class).getAllRecommendCourseFromWeb();
		// Each of the five storage update calls receives its own new VCourseInfo whose fields keep
		// the constructor's values.
		ServiceMgr.getService(IStorageMgr.class).getVCourseStorage().updateHasDelete(new VCourseInfo());
		ServiceMgr.getService(IStorageMgr.class).getVCourseStorage().updateDownPecent(new VCourseInfo());
		ServiceMgr.getService(IStorageMgr.class).getVCourseStorage().updateWatchProgress(new VCourseInfo());
		ServiceMgr.getService(IStorageMgr.class).getVCourseStorage().updateHasBuy(new VCourseInfo());
		// Last call in the sequence; nothing is returned or logged, so the results stay inside the
		// storage layer.
		ServiceMgr.getService(IStorageMgr.class).getVCourseStorage().updateRecommendCourse(new VCourseInfo());
	}

}
