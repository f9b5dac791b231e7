/*
 * Holds the fixed endpoint addresses for the client's HTTP requests as public static final String
 * constants, with no methods and no mutable state. Most are complete http URLs grouped by backend
 * host: sign-in tickets, courses, wrong-answer notes, vocabulary, shop and orders, books, tasks,
 * users, messages, payment, logs, live classes, text recognition and file storage. A few are bare
 * paths or prefixes that only become a usable URL once a host or a trailing value is joined to
 * them. Every field is a compile-time constant, so Java copies its value into each class that
 * reads it, and an edit here reaches callers only after they are recompiled.
 */
package com.up366.mobile.common.http;

public class HttpMgrUtils {
    /*目录接口*/
    public static final String tokenLogin = "http://sso.learnapp.example/v2/token/tickets";
    /**
     * Sign-in endpoints share one host but carry their own version segment, v1 here and v2 for the
     * rest, so each URL has to be changed on its own.
     */
    public static final String serviceTicket = "http://sso.learnapp.example/v1/serviceTicket";
    /**
     * The path segment tickets-v4 is the full name of the resource, not a separate version
     * parameter, so a version bump means editing this string.
     */
    public static final String tickets = "http://sso.learnapp.example/v2/tickets-v4";
    /**
     * Each third-party validate URL has a twin below that differs only by the -v2 suffix; both are
     * kept as separate constants so a caller names the variant it needs.
     */
    public static final String validateQQ= "http://sso.learnapp.example/v2/qq/validate";
    public static final String  validateWeChat = "http://sso.learnapp.example/v2/weChat/validate";
    public static final String  validateQQNoLogin = "http://sso.learnapp.example/v2/qq/validate-v2";
    public static final String  validateWeChatNoLogin = "http://sso.learnapp.example/v2/weChat/validate-v2";
    /**
     * Lives on the user host rather than the sign-in host, even though it sits with the sign-in
     * endpoints.
     */
    public static final String flashTokenValidate = "http://user-api.learnapp.example/front/user/flash/token/validate";

    /**
     * Course lookup and join share the client/course prefix on the course host.
     */
    public static final String findCodeToCourse = "http://course-api.learnapp.example/client/course/find";
    public static final String joinCourseByCourseId = "http://course-api.learnapp.example/client/course/join";
    /**
     * Path targets the student course exit endpoint on the course host.
     */
    public static final String getCourseAllEditOfMy = "http://course-api.learnapp.example/client/student/course/exit";
    public static final String getCourseListOfMy = "http://course-api.learnapp.example/client/my/course/list";
    /**
     * This course list lives on the wrong-note host, unlike courseList further down, which is on
     * the course host; the two names are not interchangeable.
     */
    public static final String getCourseListOfStudent = "http://wrongnote-api.learnapp.example/client/wrongnote/student/course/list";
    public static final String selectBookListOfStudent = "http://wrongnote-api.learnapp.example/client/wrongnote/student/book/list";
    public static final String selectSubjectListOfStudent = "http://wrongnote-api.learnapp.example/client/wrongnote/student/subject/list";
    public static final String getSubjectStatOfStudent = "http://wrongnote-api.learnapp.example/client/wrongnote/student/subject/stat";
    public static final String selectKnowledgeListOfStudent = "http://wrongnote-api.learnapp.example/client/wrongnote/student/knowledge/list";
    /**
     * Count path sits under word/wrong on the wrong-note host, separate from the vocabulary host
     * used by the word constants below.
     */
    public static final String getNoteCount = "http://wrongnote-api.learnapp.example/client/wrongnote/word/wrong/count";
    public static final String getLocationByIP = "http://user-api.learnapp.example/front/location/ip-city";
    /**
     * Version check, banner and student configs all come from the setup host; banner_v2 carries
     * its version inside the last path segment.
     */
    public static final String checkVersion = "http://setup-api.learnapp.example/front/appversion/latestVersion";
    public static final String appBanner = "http://setup-api.learnapp.example/front/app/banner_v2";
    public static final String getStuConfigs = "http://setup-api.learnapp.example/client/stu/configs";

    /**
     * Vocabulary endpoints all share the client/words prefix on the words host, so a host or
     * prefix change must be applied to every constant in this block.
     */
    public static final String wordNoteUnfamiliarWordSourceUrl = "http://words-api.learnapp.example/client/words/student/word/info/list";
    public static final String wordNoteKillMissingWordUrl = "http://words-api.learnapp.example/client/words/student/submit";
    public static final String selectWdBookListOfStudent = "http://words-api.learnapp.example/client/words/student/book/list";
    public static final String selectWdFromListOfStudent = "http://words-api.learnapp.example/client/words/student/word/detail/list";
    public static final String selectWordListOfStudent = "http://words-api.learnapp.example/client/words/student/word/list";
    public static final String selectWordKilledListOfStudent = "http://words-api.learnapp.example/client/words/student/word/list/killed";
    public static final String getWdCourseListOfStudent = "http://words-api.learnapp.example/client/words/student/course/list";
    public static final String selectWdStudentStatInfo = "http://words-api.learnapp.example/client/words/student/stat/info";
    public static final String selectWordKilledDetailsListOfStudent = "http://words-api.learnapp.example/client/words/student/word/killed/detail/list";
    public static final String selectWdRankList = "http://words-api.learnapp.example/client/words/rank/list";
    /**
     * Differs from selectWdRankList only by the extra /v2/ segment; both versions stay available
     * side by side.
     */
    public static final String selectWdRankListV2 = "http://words-api.learnapp.example/client/words/v2/rank/list";
    public static final String getWordInfoShow = "http://words-api.learnapp.example/client/words/student/word-info/get";

    /**
     * Wrong words are submitted to the book host, not to the words or wrong-note hosts.
     */
    public static final String submitWrongWords = "http://book-api.learnapp.example/client/word/userwrong/save";

    /**
     * Versioned rank list for the wrong-note host, following the same /v2/ pattern as
     * selectWdRankListV2.
     */
    public static final String selectWrongNoteRankListV2 = "http://wrongnote-api.learnapp.example/client/wrongnote/v2/rank/list";

    public  static  final String goodsList = "http://mall-api.learnapp.example/front/goods/list";
    public  static  final String goodsDesc = "http://mall-api.learnapp.example/front/goods/desc";
    /**
     * Order creation is split across two paths, submit-init and submit, on the mall host under
     * client/order.
     */
    public  static  final String getMobileCreateOrder = "http://mall-api.learnapp.example/client/order/submit-init";
    public  static  final String getMobilePayOrder = "http://mall-api.learnapp.example/client/order/submit";
    public static final String getMyOrder = "http://mall-api.learnapp.example/client/order/list";
    /**
     * Pending-order data, cancel and delete share the client/order prefix and differ only in their
     * last segment.
     */
    public static final String getMyNoPayOrder = "http://mall-api.learnapp.example/client/order/order-pay-data";
    public static final String cancleMyNoPayOrder = "http://mall-api.learnapp.example/client/order/order-cancel";
    public static final String deleteMyNoPayOrder = "http://mall-api.learnapp.example/client/order/order-del";
    public static final String getMobileRecharge = "http://mall-api.learnapp.example/client/account/recharge-init";
    public static final String getMyBalance = "http://mall-api.learnapp.example/client/account/my-balance";
    /**
     * Placed among the shop constants, but the path points at the book host.
     */
    public static final String getMyBooks = "http://book-api.learnapp.example/client/books/buy-book";
    public static final String goodsCategoryList = "http://mall-api.learnapp.example/front/goods/category/list";
    public static final String goodsListPager = "http://mall-api.learnapp.example/front/goods/list/pager";

    /**
     * The front and client variants of the book tree use the same books/tree path and differ only
     * in that one segment.
     */
    public static final String bookTree = "http://book-api.learnapp.example/front/books/tree";
    public static final String bookTreeAuth = "http://book-api.learnapp.example/client/books/tree";
    /**
     * The client counterpart below is not a mirror of this one: it adds a base segment, so the two
     * paths differ by more than front versus client.
     */
    public static final String bookInfo = "http://book-api.learnapp.example/front/v2/book/info";
    /**
     * Points at the hot-books info path on the book host.
     */
    public static final String dailyInterestSentence = "http://book-api.learnapp.example/front/v2/hot-books/info";
    public static final String bookInfoAuth = "http://book-api.learnapp.example/client/v2/book/base/info";

    /**
     * Two score-submit endpoints exist; the other one carries a gzip segment, and this one carries
     * a /v2 suffix instead.
     */
    public static final String addTasksScores = "http://study-api.learnapp.example/client/task/score/submit/v2";
    public static final String addTasksScoresGzip = "http://study-api.learnapp.example/client/task/score/gzip/submit";
    public static final String submitTask = "http://study-api.learnapp.example/client/job/submit";
    /**
     * Job info comes from the studytask host, while job submission above goes to the study host.
     */
    public static final String getStudentJobInfo = "http://studytask-api.learnapp.example/client/student/job/info";
    /**
     * Paper download, marking data and test submission share the xot host under client.
     */
    public static final String getPaperDownInfo = "http://xot-api.learnapp.example/client/paper/zipinfo";
    public static final String getAnswerDataOfTest = "http://xot-api.learnapp.example/client/onlinemarking/alldata";
    public static final String submitAnswerData = "http://xot-api.learnapp.example/client/onlinetesting/submit";
    /**
     * 任务完成率
     */
    public static final String studyTaskPercent = "http://dsb-api.learnapp.example/client/student/study/task/percent";


    /**
     * 学生课程相关
     */
    public static final String getJumpPathInfo = "http://book-api.learnapp.example/front/books/get-path-info";
    public static final String getUserClassInfo = "http://user-api.learnapp.example/client/user/class/info";
    public static final String bookFinishedTask = "http://dsb-api.learnapp.example/client/book/finished-task/list";
    public static final String courseList = "http://course-api.learnapp.example/client/student/course/list";
    public static final String allCourseJob = "http://studytask-api.learnapp.example/client/student/all/course/job";
    /**
     * Completed tasks and month ranges both sit under client/student/all/course on the studytask
     * host and differ only by the trailing finish/job or range/job.
     */
    public static final String GET_ALL_COMPLETED_TASK_AND_STUDY_PLAN = "http://studytask-api.learnapp.example/client/student/all/course/finish/job";
    public static final String GET_TASK_BY_MONTH = "http://studytask-api.learnapp.example/client/student/all/course/range/job";
    public static final String GET_TASK_SCORE_TREND = "http://dsb-api.learnapp.example/client/student/study/task/score/trend";
    public static final String courseBookPlan = "http://studytask-api.learnapp.example/client/book/plan";
    public static final String GET_COURSE_LIST_OF_BOOK = "http://course-api.learnapp.example/client/student/book/course/list";


    /*阿里云相关*/
    public static final String getAliYunTokenV2 = "http://setup-api.learnapp.example/front/aliyunoss/token/v2";
    /**
     * Unlike its neighbours, this path has no front or client segment and sits on its own host.
     */
    public static final String fyapi = "http://fy.learnapp.example/essay/assess/api";

    /**
     * Verify-code send and check are public front paths on the user host and form a two-step pair.
     */
    public static final String SEND_VERIFY_CODE = "http://user-api.learnapp.example/front/user/verify/send";
    public static final String CHECK_VERIFY_CODE = "http://user-api.learnapp.example/front/user/verify/check";

    /**
     * Account-finding endpoints share the front/find/account prefix and end in dict, organ, class,
     * user list and user verify.
     */
    public static final String accountDictList = "http://user-api.learnapp.example/front/find/account/dict/list";
    public static final String accountOrganList = "http://user-api.learnapp.example/front/find/account/organ/list";
    public static final String accountFindClassList = "http://user-api.learnapp.example/front/find/account/class/list";
    public static final String accountUserList = "http://user-api.learnapp.example/front/find/account/user/list";
    public static final String accountUserVerify = "http://user-api.learnapp.example/front/find/account/user/verify";
    public static final String APP_REGISTER = "http://user-api.learnapp.example/front/user/register";
    public static final String UPDATE_USER_PASSWORD = "http://user-api.learnapp.example/front/user/pwd/update";

    /**
     * Message list, detail and read-state updates all share the client/msg prefix on the message
     * host.
     */
    public static final String SELECT_MESSAGE_LIST = "http://msg-api.learnapp.example/client/msg/list";
    public static final String SELECT_MESSAGE_INFO = "http://msg-api.learnapp.example/client/msg/info";
    public static final String UPDATE_ONE_MESSAGE_READED = "http://msg-api.learnapp.example/client/msg/read";
    public static final String UPDATE_ALL_MESSAGE_READED = "http://msg-api.learnapp.example/client/msg/read-all";

    /**
     * Both payment URLs end in mobile-go and differ only in the provider segment before it.
     */
    public final static String getAliPay = "http://pay.learnapp.example/client/alipay/mobile-go";
    public final static String getWXPayOrder = "http://pay.learnapp.example/client/weixinpay/mobile-go";

    public static final String feedBack = "http://setup-api.learnapp.example/client/userfeedback/save";
    public static final String feedBackOral = "http://setup-api.learnapp.example/client/userfeedback/spoken/save";


    /**
     * Log upload uses two public front paths, uploadfile and uploadmsg.
     */
    public static final String logFile = "http://logs-api.learnapp.example/front/uploadfile";
    public static final String logJSON = "http://logs-api.learnapp.example/front/uploadmsg";


    /*视频直播相关 */
    //直播相关

    public static final String ROOM_ONLINE_USER_LIST_URL = "http://live-api.learnapp.example/client/liveclass/online/member/list";
    /**
     * Version-one room entry; LIVE_ENTER_ROOM_V2 reaches the same attendclass resource under
     * client/v2/liveclass.
     */
    public static final String LIVE_ROOM_INFO_URL = "http://live-api.learnapp.example/client/liveclass/attendclass";
    /**
     * The heartbeat constant points at the video/record/update path.
     */
    public static final String LIVE_HEART_BEAT = "http://live-api.learnapp.example/client/liveclass/video/record/update";

    public static final String UPDATE_USER_INFO = "http://user-api.learnapp.example/client/user/info/update";
    public static final String BINDING_PHONE = "http://user-api.learnapp.example/client/user/mobile/update";
    public static final String UPDATE_USER_HEAD_PHOTO = "http://user-api.learnapp.example/client/user/head-photo/update";
    public static final String FETCH_USER_PHOTO_LIST = "http://user-api.learnapp.example//client/platform/head-portrait/list";
    public static final String GET_BINDING_PARENT = "http://user-api.learnapp.example/client/user/follower/list";
    public static final String UPDATE_USER_CLIENT_ID = "http://user-api.learnapp.example/client/user/clientId/update";
    public static final String GET_USER_INFO = "http://user-api.learnapp.example/client/user/currentuser";
    public static final String USER_CANCLE_APPLY = "http://user-api.learnapp.example/client/user/account/cancel/apply";
    public static final String GET_USER_CANCLE_STATUS = "http://user-api.learnapp.example/client/user/account/cancel/status";

    /**
     * The v2 live-class endpoints share client/v2/liveclass; the unversioned ones follow under
     * client/liveclass.
     */
    public static final String GET_LIVE_COUTSE_LIST = "http://live-api.learnapp.example/client/v2/liveclass/list-of-student";
    public static final String LIVE_ENTER_ROOM_V2 = "http://live-api.learnapp.example/client/v2/liveclass/attendclass";
    public static final String LIVE_USER_CHANGE_STATUS = "http://live-api.learnapp.example/client/v2/liveclass/room/user/update";
    public static final String LIVE_GET_ROOM_USER_STATUS = "http://live-api.learnapp.example/client/v2/liveclass/room/user-list";
    public static final String getAllLiveList = "http://live-api.learnapp.example/client/liveclass/list";
    public static final String getAllLiveListByStatus = "http://live-api.learnapp.example/client/liveclass/student/alllist";
    public static final String getLiveRecorderUrl = "http://live-api.learnapp.example/client/liveclass/getvideo";
    public static final String getLivePullStreamUrl = "http://live-api.learnapp.example/client/liveclass/pullurl";
    public static final String getLiveCourseTeacherInfo = "http://live-api.learnapp.example/client/liveclass/teacher/info";
    /**
     * An ordinary HTTP endpoint on the setup host, current-time/v2, not an NTP protocol server
     * address.
     */
    public static final String GET_NTP_TIME = "http://setup-api.learnapp.example/front/current-time/v2";
    public static final String WECHRT_QCODE = "http://wechat-api.learnapp.example/client/watching/wechat/qrcode-v2";
    /**
     * The server list is the only absolute minicloud URL; the three constants after it are
     * host-relative paths under the same /minicloud prefix.
     */
    public static final String GET_PRIVATE_SERVER_LIST = "http://minicloud-api.learnapp.example/minicloud/list";
    /**
     * Has no scheme or host, so it forms a request only after a base address is put in front of
     * it.
     */
    public static final String PRIVATE_SERVER_UPLOAD = "/minicloud/upload";
    /**
     * Ends with url= and no value, so the download target has to be appended, encoded as a query
     * value, after a base address is prefixed.
     */
    public static final String PRIVATE_SERVER_LOAD = "/minicloud/download?url=";
    public static final String PRIVATE_SERVER_CHECK_STATUS = "/minicloud/health-status";
    /**
     * The recognition constants come in submit/result pairs, async then result, and each pair
     * exists under a client path and under a front path.
     */
    public static final String IMAGE_ESSAY_RECOGNITION_LOGIN = "http://ocr-api.learnapp.example/client/ocr/async";
    public static final String IMAGE_ESSAY_RECOGNITION_LOGOUT = "http://ocr-api.learnapp.example/front/ocr/async";
    public static final String IMAGE_ESSAY_RECOGNITION_RESULT_LOGIN = "http://ocr-api.learnapp.example/client/ocr/result";
    public static final String IMAGE_ESSAY_RECOGNITION_RESULT_LOGOUT = "http://ocr-api.learnapp.example/front/ocr/result";
    /**
     * Unbinding uses third-party/cancel/bind, while binding uses wechat/bind, so the two are not
     * symmetric paths.
     */
    public static final String unBindWechatOrQq = "http://user-api.learnapp.example/client/user/third-party/cancel/bind";
    public static final String bindWechatOrQq = "http://user-api.learnapp.example/client/user/wechat/bind";
    public static final String findUserInfoByThirdParty = "http://user-api.learnapp.example/front/user/info/by/third-party";

    //在线阅读服务的接口
    public static final String getViewUrlByFileId = "http://feishu.learnapp.example/client/flipbook/getViewUrlByFileIdV10.action";
    /**
     * Ends with a slash, so a file identifier is appended directly to build the info URL;
     * fileDownload follows the same rule.
     */
    public static final String fileInfo = "http://fs.learnapp.example/fileinfo/";
    public static final String fileDownload = "http://fs.learnapp.example/download/";

    /**
     * Token endpoint on the setup host under client.
     */
    public static final String getUp366Token = "http://setup-api.learnapp.example/client/learnapp/token";

    /**
     * Points at a static HTML page on the share host rather than an API path, so any report
     * parameters must be added to it as a query string.
     */
    public static final String TASK_REPORT_URL = "http://share.learnapp.example/stuReport.html";

}
