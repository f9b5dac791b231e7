/*
 * Holds the client's HTTP endpoints as public static final String fields in one class, so request
 * code refers to a field instead of a literal address; the class has no methods and no mutable
 * state. Most values are full http addresses spread over several hosts, and comment blocks group
 * them by feature area such as courses, homework, wrong-answer notes, vocabulary, orders, votes
 * and discussion. A few values are bare words rather than addresses. courseList and
 * getMineClsManagerList hold the same address, so changing one does not change the other. Each
 * field is a compile-time constant, so Java copies its value into every class that reads it, and
 * an edited address only reaches callers that are recompiled.
 */
package com.up366.logic.common.utils.http;

/**
 * 所有的service都在这里写好相应接口地址,不再写在相应的service里面
 */
public class HttpMgrUtils {

	// 购买的书本生效
	public static final String activeBookByCode = "http://mall.learnplatform.example/client/goods/active-book";
	// 根据激活码获取书本信息
	public static final String getBookInfoByCode = "http://mall.learnplatform.example/client/goods/goods-info";

	// 成绩汇总---各版本业务后台请求的数据。
	public static final String selectScoreList = "http://school.learnplatform.example/client/dashbord/report/book/selectScoreList";

	// 学生基本信息
	public static final String selectStudentSummery = "http://school.learnplatform.example/client/dashbord/book/selectStudentSummery";
	// 学习动态，开通课程有多少人
	public static final String getLearnTimeList = "http://school.learnplatform.example/client/dashbord/book/selectLearnTimeList";
	// 各单元学习详情
	public static final String getUnitScoreList = "http://school.learnplatform.example/client/dashbord/book/selectChapterScoreList";

	// 提交课程学习数据
	public static final String submitLessonData = "http://weike.learnplatform.example/client/course/submitLessonDataV10.action";

	// 在线阅卷,结果数据
	public static final String getAnswerDataOfTest = "http://xot-api.learnplatform.example/client/onlinemarking/alldata";

	// 在线测试开始答题接口
	public static final String uploadTestingStart = "http://xot-api.learnplatform.example/client/onlinetesting/start";

	// 在线测试结果提交接口
	public static final String submitAnswerData = "http://xot-api.learnplatform.example/client/onlinetesting/submit";

	// 系统接口，获取当前时间
	public static final String getCurrentDateStr = "http://school.learnplatform.example/front/system/getCurrentTime";

	// 用户资料
	public static final String getUserInfo = "http://school.learnplatform.example/client/user/currentuser";

	/**
	 * Same school host and /client/user/ tree as the profile address above. Test passes it as the
	 * first of its three parallel requests.
	 */
	public static final String getPlatformInfo = "http://school.learnplatform.example/client/user/platform/info";

	/**
	 * This field and the next two each hold their own name as a plain word, with no scheme, host
	 * or path, so they are a different kind of value from the addresses around them.
	 */
	public static final String updateUser = "updateUser";
	public static final String studentChangeClass = "studentChangeClass";
	public static final String getClassMessageByCode = "getClassMessageByCode";

	// 修改头像
	public static final String uploadPhoto = "http://school.learnplatform.example/client/user/photo/update";
	// 推送消息
	public static final String updateUserClientId = "http://school.learnplatform.example/client/user/updateUserClientId";
	// 版本更新
	public static final String checkVersion = "http://setup.learnplatform.example/manage/appversion/latestVersion";

	// 意见反馈
	public static final String feedBack = "http://setup.learnplatform.example/manage/userfeedback/save";

	/**
	 * 阿里云token
	 */
	public static final String getAliYunToken = "http://setup.learnplatform.example/client/aliyuntoken/getaliyuntoken";

	/**
	 * 获取资讯/专业/体验课程列表，所有课程
	 */
	public static final String getListDataOfMicroCourse = "http://weike.learnplatform.example/client/course/getListDataOfMicroCourseV10.action";

	/**
	 * 获取全部推荐课程
	 */
	public static final String getAllRecommendCourse = "http://weike.learnplatform.example/client/course/getAllRecommendCourseV10.action";

	/**
	 * 获取我的体验课程列表
	 */
	public static final String getListDataOfMyMicroCourse = "http://weike.learnplatform.example/client/course/getListDataOfMyMicroCourseV10.action";

	/**
	 * 获取我的收藏课程列表
	 */
	public static final String getListDataOfMyCollectedCourse = "http://weike.learnplatform.example/client/course/getListDataOfMyCollectedCourseV10.action";

	/**
	 * 获取我的点赞课程列表
	 */
	public static final String getListDataOfMyLikedCourse = "http://weike.learnplatform.example/client/course/getListDataOfMyLikedCourseV10.action";

	/**
	 * 获取课程详情
	 */
	public static final String getDetailOfOneCourse = "http://weike.learnplatform.example/client/course/getDetailOfOneCourseV10.action";

	/**
	 * 根据课程ID获取课程来源
	 */
	public static final String getSourceInfoOfCourse = "http://weike.learnplatform.example/client/course/getSourceInfoOfCourseV10.action";

	/**
	 * 根据课程ID获取课程播放路径
	 */
	public static final String getSourceUrlOfCourse = "http://weike.learnplatform.example/client/course/getSourceUrlOfCourseV10.action";

	/**
	 * 获取视图展现地址（对office类型的文件）
	 */
	public static final String getViewUrlByFileId = "http://feishu.learnplatform.example/client/flipbook/getViewUrlByFileIdV10.action";

	/**
	 * 查看播放地址的统一接口
	 */
	public static final String getPlayUrlOfCourseV10 = "http://lsp.learnplatform.example/client/getPlayUrlOfCourse.up";

	/**
	 * 获取相关学科的字典信息
	 */
	public static final String getAllInfoOfSubjects = "http://weike.learnplatform.example/client/dictdata/getAllInfoOfSubjectsV20.action";

	/**
	 * 根据学科ID获取该学科下的相关课程
	 */
	public static final String getDictOfSubjectCourse = "http://weike.learnplatform.example/client/dictdata/getDictOfSubjectCourseV10.action";

	/**
	 * 获取全部的知识点标签
	 */
	public static final String getDictOfKnowtag = "http://weike.learnplatform.example/client/dictdata/getDictOfKnowtagV10.action";

	/**
	 * 点赞/取消点赞课程
	 */
	public static final String updateLikedCourseCount = "http://weike.learnplatform.example/client/course/updateLikedCourseCountV10.action";

	/**
	 * 课程 获取最近课程（我的课程-选课-全部课程：教授课程、学生学习的课程）获取当前用户所有的课程列表，q为 查询的关键字
	 */
	public static final String courseList = "http://school.learnplatform.example/client/course/list-of-student";
	// 课程 教师的课程列表
	public static final String courseListOfTeacher = "http://school.learnplatform.example/client/course/list-of-teacher";
	// 课程-查看AP图书（接口通用）
	public static final String courseBookList = "http://school.learnplatform.example/client/dashboard-v2/course/textbook/list-of-student";
	// 课程-查看AP图书
	public static final String courseBookListOfTeacher = "http://school.learnplatform.example/client/course/textbook/list-of-teacher";
	// PAD购书专用
	public static final String getMineClsManagerList = "http://school.learnplatform.example/client/course/list-of-student";
	// 我的考试 根据学生id获取考试课程
	public static final String getCourseListOfBook = "http://school.learnplatform.example/client/course/user/courses-of-book";
	// 我的考试 根据试卷id获取试卷
	public static final String getBookOfTreeChapters = "http://book-api.learnplatform.example/front/books/info-of-book";
	// 测验章节列表
	public static final String getCourseBookChapters = "http://school.learnplatform.example/client/course/textbook/chaptersV20";
	// 作业测验 根据教材获取作业列表
	public static final String getCourseTeacherHomeworkList = "http://school.learnplatform.example/client/homework/tests/V2/list-of-teacher";
	// 学生 根据教材获取作业列表
	public static final String getCourseHomeworkList = "http://school.learnplatform.example/client/homework/tests/list-of-student";
	// 下载图书
	public static final String getMobileOfFlipbook = "http://book-api.learnplatform.example/front/books/list-of-book";
	/**
	 * Same book-api host as the book list above, but under /client/ rather than /front/, so the
	 * two paths differ in prefix as well as in their last segment.
	 */
	public static final String getMobileOfMineFlipbook = "http://book-api.learnplatform.example/client/books/owned-book";// 我的书包

	// 学生 我补课列表
	public static final String getCourseLiveList = "http://school.learnplatform.example/client/liveclass/one-of-student";
	// 班级 班级大厅，最新公告、班级活动、精彩瞬间
	public static final String selectShowInfo = "http://school.learnplatform.example/client/show/info";

	// -------------------- 登录界面 --------------------

	// 忘记密码获取验证码
	public static final String getForgetpwdSendVerify = "http://school.learnplatform.example/front/user/security/sendverify_v2";

	// 忘记密码验证验证码
	public static final String getForgetpwdCheckcode = "http://school.learnplatform.example/front/user/security/verify";
	// 忘记密码设置新密码
	public static final String getForgetpwdUpdatePwd = "http://school.learnplatform.example/front/user/security/password/update-v2";

	/**
	 * Uses a different host from every other mall address in this class. It sits among the
	 * password-reset entries rather than with the goods lookups at the top.
	 */
	public static final String getGoodsInfo = "http://mall.publisher.example/front/goods/goodsInfo";

	// 注册，获取验证码 注意地址变化
	public static final String getRegisterSms = "http://school.learnplatform.example/front/user/mobile/verify_v2";
	/**
	 * Email counterpart of the SMS address above. Its path has no _v2 suffix, unlike the SMS path
	 * before it.
	 */
	public static final String getRegisterEmail = "http://school.learnplatform.example/front/user/email/verify";
	/**
	 * Registration path, suffixed -v2. Like both verify addresses above, it is under /front/user/
	 * on the school host, so it is reachable under the front prefix rather than the client one.
	 */
	public static final String appRegister = "http://school.learnplatform.example/front/user/register-v2";

	// 登录CAS
	public static final String tickets = "http://sso.learnplatform.example/v2/tickets-v2";
	/**
	 * Second sso address. It is under v1, while tickets above is under v2 with a -v2 suffix, so
	 * the two paths are versioned separately.
	 */
	public static final String serviceTicket = "http://sso.learnplatform.example/v1/serviceTicket";

	// 专栏 专栏列表
	public static final String getListDataOfRollingPicture = "http://weike.learnplatform.example/client/course/getListDataOfRollingPictureV10.action";
	// 专栏 设置活动关闭
	public static final String setActivityOverOfTeacher = "http://school.learnplatform.example/client/activity/close";
	// 专栏 删除活动
	public static final String setActivityDeleteOfTeacher = "http://school.learnplatform.example/client/activity/del";
	// 专栏 查询班级活动列表
	public static final String selectActivityListOfTeacher = "http://school.learnplatform.example/client/activity/list-of-teacherv10";
	// 专栏 查询班级活动列表
	public static final String selectActivityListOfStudent = "http://school.learnplatform.example/client/activity/list-of-studentv10";

	// 教材 教材与章节接口（客户端使用）
	public static final String getCourseBookChaptersStandard = "http://school.learnplatform.example/client/textbook/chapter/standard";
	// 教材 cs端教材列表
	public static final String getCourseListByTextBookId = "http://school.learnplatform.example/client/textbook/course/list";
	// 教材 返回满足条件的课程ID及最新修改时间
	public static final String getChaptersAndTasksWeight = "http://school.learnplatform.example/client/textbook/chapter/weight/list";

	// 作业测验 查询教材资源（接口通用）
	public static final String getCourseResInfo = "http://school.learnplatform.example/client/resource/list-of-course";
	// 学生上传的图片
	public static final String commitWork = "http://school.learnplatform.example/client/show/save";
	// 发布作业测验
	public static final String publishCourseHome = "http://school.learnplatform.example/client/homework/tests/publish";
	// 作业测验 作业测验获取信息
	public static final String loadCourseHomeInfo = "http://school.learnplatform.example/client/homework/tests/info";
	// 加入申请
	public static final String joinCourseByCourseId = "http://school.learnplatform.example/client/course/join";
	// 用户——修改个人资料
	public static final String alertUserAccount = "http://school.learnplatform.example/client/user/username/update";
	/**
	 * This line and the next two follow the same /client/user/<field>/update pattern as the
	 * account-name address above; only the field segment changes.
	 */
	public static final String alertUserName = "http://school.learnplatform.example/client/user/realname/update";
	/**
	 * Gender segment of the same update pattern.
	 */
	public static final String alertUserGender = "http://school.learnplatform.example/client/user/gender/update";
	/**
	 * Birth segment of the same update pattern.
	 */
	public static final String alertUserBirth = "http://school.learnplatform.example/client/user/birth/update";
	/**
	 * Leaves the /client/user/ tree for /client/security/password/ and carries a -v2 suffix,
	 * unlike the field updates just above.
	 */
	public static final String alertUserPassword = "http://school.learnplatform.example/client/security/password/changePassword-v2";

	/**
	 * Path ends in getclassinfo under /client/user/, while the next address posts under
	 * /client/organ/approve/ instead.
	 */
	public static final String alertUserClassByCode = "http://school.learnplatform.example/client/user/getclassinfo";
	/**
	 * The only address in this class under /client/organ/, a different tree from the user and
	 * security addresses around it.
	 */
	public static final String alertUserJoinedClass = "http://school.learnplatform.example/client/organ/approve/save";
	/**
	 * Under /client/security/mobile/ with a _v2 suffix. The next line uses the same directory with
	 * a different last segment and no suffix.
	 */
	public static final String alertUserEmailMobileSendCode = "http://school.learnplatform.example/client/security/mobile/sendVerifyForChangeME_v2";
	/**
	 * Shares the /client/security/mobile/ directory with the line above.
	 */
	public static final String alertUserEmailPhone = "http://school.learnplatform.example/client/security/mobile/verifyFroChangME";
	/**
	 * Posts to student-info/save under /client/user/, the only save path in this profile block.
	 */
	public static final String alertStudentId = "http://school.learnplatform.example/client/user/student-info/save";
	// 点赞操作
	public static final String like = "http://school.learnplatform.example/client/show/like";

	// 退出班级
	public static final String quitCourseByCourseId = "http://school.learnplatform.example/client/course/exit";
	// 删除作业
	public static final String homeworkDel = "http://school.learnplatform.example/client/homeworkDelV10.action";
	// 作业测验 送花列表
	public static final String selectReplyList = "http://school.learnplatform.example/client/show/list";

	// 我的 成绩单
	public static final String showStuReport = "http://report.learnplatform.example/report/showreport.action";
	/**
	 * Another bare word rather than an address, like the three near the top. The next field holds
	 * the same kind of value.
	 */
	public static final String finishCourseHome = "finishCourseHome";
	// 作业测验 放弃作业
	public static final String canclePublishCourseHome = "canclePublishCourseHome";
	// 专栏 加为班级之星
	public static final String addTasksScores = "http://school.learnplatform.example/client/task/score/submit";
	// 加为收藏
	public static final String addCollectedCourse = "http://weike.learnplatform.example/client/course/addCollectedCourseV10.action";
	// 我的问题
	public static final String getCourseListOfStudent = "http://wrongnote-api.learnplatform.example/client/wrongnote/student/course/list";
	// 我的问答-科目列表
	public static final String selectSubjectListOfStudent = "http://wrongnote-api.learnplatform.example/client/wrongnote/student/subject/list";
	// ---------------我的问题---错题本----------------------
	public static final String selectBookListOfStudent = "http://wrongnote-api.learnplatform.example/client/wrongnote/student/book/list";
	/**
	 * From here to errorQueSubmit, every address uses the wrongnote-api host and the
	 * /client/wrongnote/ prefix. All but the rank list sit under student/.
	 */
	public static final String selectKnowledgeListOfStudent = "http://wrongnote-api.learnplatform.example/client/wrongnote/student/knowledge/list";
	/**
	 * Ends in question/show, singular, the same segment that the submit address below uses.
	 */
	public static final String selectQuestionListOfStudentToShow = "http://wrongnote-api.learnplatform.example/client/wrongnote/student/question/show";
	/**
	 * Subject statistics path under student/subject/, beside the subject list defined just above
	 * this block.
	 */
	public static final String getSubjectStatOfStudent = "http://wrongnote-api.learnplatform.example/client/wrongnote/student/subject/stat";
	/**
	 * The only wrongnote address not under student/; its path is rank/list directly below
	 * /client/wrongnote/.
	 */
	public static final String selectWrongNoteRankList = "http://wrongnote-api.learnplatform.example/client/wrongnote/rank/list";
	/**
	 * Uses questions, plural, in its path, while the show and submit addresses use question.
	 */
	public static final String getQuestionsToKill = "http://wrongnote-api.learnplatform.example/client/wrongnote/student/questions/kill";
	/**
	 * Ends in question/submit under student/.
	 */
	public static final String errorQueSubmit = "http://wrongnote-api.learnplatform.example/client/wrongnote/student/question/submit";
	// ---------------我的词汇-无限词汇------------------------
	/*** 获取课程列表 **/
	public static final String getWdCourseListOfStudent = "http://words-api.learnplatform.example/client/words/student/course/list";
	/*** 获取单词列表 **/
	public static final String selectWordListOfStudent = "http://words-api.learnplatform.example/client/words/student/word/list";
	/*** 获取单词详情信息 **/
	public static final String getWordInfoShow = "http://words-api.learnplatform.example/client/words/student/word-info/get";
	/*** 获取单词原题信息 **/
	public static final String getWordOrigionalQuesInfo = "http://words-api.learnplatform.example/client/words/student/word/question-info";
	/*** 获取单词详细学习记录信息 **/
	public static final String selectWdFromListOfStudent = "http://words-api.learnplatform.example/client/words/student/word/detail/list";
	/*** 获取单词本列表 **/
	public static final String selectWdBookListOfStudent = "http://words-api.learnplatform.example/client/words/student/book/list";
	/*** 获取单词详细学习记录详细信息 **/
	public static final String selectWdStudentStatInfo = "http://words-api.learnplatform.example/client/words/student/stat/info";
	/*** 词汇榜 **/
	public static final String selectWdRankList = "http://words-api.learnplatform.example/client/words/rank/list";
	/*** 消灭单词 **/
	public static final String getWordToKill = "http://words-api.learnplatform.example/client/words/student/word/extract";
	/*** 提交单词 **/
	public static final String getWordToSubmit = "http://words-api.learnplatform.example/client/words/student/submit";
	// ---------------Bas基础的充值接口-----------------------
	/*** 创建订单 **/
	public static final String getMobileCreateOrder = "http://mall.learnplatform.example/client/order/submit-init";
	/*** 删除订单 **/
	public static final String deleteMyNoPayOrder = "http://mall.learnplatform.example/client/order/order-del";
	/*** 支付订单 **/
	public static final String getMobilePayOrder = "http://mall.learnplatform.example/client/order/submit";
	/*** 支付宝支付 **/
	public static final String getAliPay = "http://pay.learnplatform.example/client/alipay/mobile-go";
	/*** 财务明细 **/
	public static final String getMyTransaction = "http://mall.learnplatform.example/client/account/detail";
	/*** 我的钱包 **/
	public static final String getMyBalance = "http://mall.learnplatform.example/client/account/my-balance";
	/*** 取消订单 **/
	public static final String cancleMyNoPayOrder = "http://mall.learnplatform.example/client/order/order-cancel";
	/*** 订单支付初始化信息 **/
	public static final String getMyNoPayOrder = "http://mall.learnplatform.example/client/order/order-pay-data";
	/*** 我的订单 **/
	public static final String getMyOrder = "http://mall.learnplatform.example/client/order/list";
	/*** 我的优惠券 **/
	public static final String getMyCoupons = "http://mall.learnplatform.example/client/bonus/my-list";
	/*** 微信购买 **/
	public static final String getWXPayOrder = "http://pay.learnplatform.example/client/weixinpay/mobile-go";
	/*** 获取决定基础阅读跳转路径 **/
	public static final String getJumpPathInfo = "http://book.learnplatform.example/front/books/get-path-info";
	/*** APP端专辑提交 **/
	public static final String selfStudySpicalSubmitResult = "http://self-api.learnplatform.example/selfstudy/special/submit";
	/*** APP端获得专辑题目列表 **/
	public static final String getSelfStudySpicalQuestionList = "http://self-api.learnplatform.example/selfstudy/special/questions";
	/*** APP端获得变式题目列表 **/
	public static final String getSimilarQuestionList = "http://self-api.learnplatform.example/selfstudy/similar/questions";
	/*** APP端变式题提交结果 **/
	public static final String selfStudySimilarSubmitResult = "http://self-api.learnplatform.example/selfstudy/similar/submit";
	// ---------------盟校购买---------------
	/*** Bas在线支付获取支付方式列表 **/
	public static final String getMobileRecharge = "http://mall.learnplatform.example/client/account/recharge-init";
	// ---------------阅读相关接口----------------------
	/*** 获得所有文件级分类类型 **/
	public static final String getAllFlipBookType = "http://book-api.learnplatform.example/front/books/type-of-book";

	/**
	 * Homework paper address on the school host whose last segment is zipinfo.
	 */
	public static final String getPaperDownInfo = "http://school.learnplatform.example/client/homework/paper/zipinfo";
	/**
	 * First of four vote addresses under /client/vote/. Below it come info, option/users and
	 * student/vote.
	 */
	public static final String selectVoteResult = "http://school.learnplatform.example/client/vote/result";

	/**
	 * 教材 班级投票详情
	 *
	 */
	public static final String selectVoteInfo = "http://school.learnplatform.example/client/vote/info";

	/**
	 * 教材 班级投票用户
	 *
	 */
	public static final String selectVoteUsers = "http://school.learnplatform.example/client/vote/option/users";

	/**
	 * The only vote address under student/. The other three end in result, info and option/users.
	 */
	public static final String saveVote = "http://school.learnplatform.example/client/vote/student/vote";

	/**
	 * Live-class address under /client/liveclass/room/user/, in the same tree as the
	 * one-of-student path held by getCourseLiveList.
	 */
	public static final String getLiveRomUserInfo = "http://school.learnplatform.example/client/liveclass/room/user/info";

	/**
	 * The addresses from here to the notes all share /client/discuss/. This one and reply/good,
	 * reply/like, reply/save and reply/del below sit one level deeper, under reply/.
	 */
	public static final String selectDiscussReplyList = "http://school.learnplatform.example/client/discuss/reply/list";
	/**
	 * Keeps the mixed-case segment getReplyAndViewNum, unlike the lower-case segments beside it.
	 */
	public static final String getReplyAndViewNum = "http://school.learnplatform.example/client/discuss/getReplyAndViewNum";
	/**
	 * save and the del on the next line both sit directly on the discuss root, not under reply/.
	 */
	public static final String saveDiscuss = "http://school.learnplatform.example/client/discuss/save";
	public static final String delDiscuss = "http://school.learnplatform.example/client/discuss/del";
	/**
	 * info and the list on the next line also sit directly on the discuss root.
	 */
	public static final String getCourseQuestionInfo = "http://school.learnplatform.example/client/discuss/info";
	public static final String getQuestionListOfCourse = "http://school.learnplatform.example/client/discuss/list";
	/**
	 * Ends in close on the discuss root. The next line's reply/good is under reply/.
	 */
	public static final String setCourseQuestionOK = "http://school.learnplatform.example/client/discuss/close";
	public static final String setGoodQuestionOK = "http://school.learnplatform.example/client/discuss/reply/good";

	/**
	 * Course path ending in coursecode, in the same /client/course/ tree as the join and exit
	 * addresses defined earlier.
	 */
	public static final String selectCourseByCourseCode = "http://school.learnplatform.example/client/course/coursecode";
	/**
	 * The only address in this class under /client/notice/, one level down at notice/reply/save.
	 */
	public static final String updateMarkReaded = "http://school.learnplatform.example/client/notice/reply/save";
	/**
	 * Discussion reply like. This is a different address from the earlier like field, which posts
	 * under /client/show/.
	 */
	public static final String saveLike = "http://school.learnplatform.example/client/discuss/reply/like";

	/**
	 * save and the del on the next line complete the reply/ set, with list and good above.
	 */
	public static final String saveReply = "http://school.learnplatform.example/client/discuss/reply/save";
	public static final String delReply = "http://school.learnplatform.example/client/discuss/reply/del";

	/**
	 * The four note addresses share /client/note/ and differ only in the last segment: list, info,
	 * save and del.
	 */
	public static final String getNoteList = "http://school.learnplatform.example/client/note/list";
	public static final String getNoteInfo = "http://school.learnplatform.example/client/note/info";
	public static final String saveMyNote = "http://school.learnplatform.example/client/note/save";
	public static final String delMyNote = "http://school.learnplatform.example/client/note/del";

	/**
	 * Posts under /client/word/userwrong/ on the book host, not on the words-api host that the
	 * vocabulary block uses.
	 */
	public static final String submitWrongWords = "http://book.learnplatform.example/client/word/userwrong/save";

	/************************** 答疑 */
	/**
	 * 清空自练习题目
	 */
	public static final String delStuQuestionList = "http://self-api.learnplatform.example/selfstudy/self/clean";
	/**
	 * Path ends in course/statistical on the school host.
	 */
	public static final String getCourseStatiscal = "http://school.learnplatform.example/client/course/statistical";
	/**
	 * Course users are fetched under /client/user/ rather than /client/course/.
	 */
	public static final String getCourseUsers = "http://school.learnplatform.example/client/user/course-users";
	/************************** 批阅 */
	public static final String getPublicResInfo = "http://school.learnplatform.example/client/resource/list-of-public";
	/**
	 * The only address in this class on its own essay host, with a path under /essay/assess/.
	 */
	public static final String fyapi = "http://fy.learnplatform.example/essay/assess/api";
}
