/*
 * A loading-screen activity that takes a jump string and routes it. The string comes from the
 * "data" extra, or else from the intent's data URI with its scheme prefix stripped.
 * JumpUtils.judgeUrlType picks the route: open a book in StudyActivity, open a task or homework,
 * log in by token or username first, or show a message. Every path through jump() starts
 * MainActivity beneath the target, or MainActivity or the login screen alone, and then finishes
 * this activity. Errors are shown later through a delayed ShowJumpErrorInfoEvent. The
 * username-login route finishes through EventBus login events, which is why registration happens
 * before initIntent. jumpUrl keeps the string for that later callback.
 */
package com.up366.mobile.jump;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.dialog.AppDialog;
import com.up366.mobile.common.event.AuthLoginFailed;
import com.up366.mobile.common.event.AuthLoginSuccess;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.event.ShowJumpErrorInfoEvent;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.course.task.TaskOpenBookStudyHelper;
import com.up366.mobile.main.MainActivity;
import com.up366.mobile.user.account.login.AccountLoginActivity;

import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JumpProxyActivity extends BaseActivity {

    /**
     * Type 0 starts only this activity.
     */
    public static void skip(Context context , String data){
        Intent intent = new Intent(context , JumpProxyActivity.class);
        intent.putExtra("data" , data); // 跳转数据
        intent.putExtra("type" , 0); // 0 默认 , 1 微信
        context.startActivity(intent);
    }

    /**
     * Starts MainActivity and this activity together, so MainActivity sits under the proxy in the
     * back stack.
     */
    public static void skipByWx(Context context, String data){
        Intent mainActIntent = new Intent(context, MainActivity.class);
        Intent intent = new Intent(context , JumpProxyActivity.class);
        intent.putExtra("data" , data); // 跳转数据
        intent.putExtra("type" , 1); // 0 默认 , 1 微信
        context.startActivities(new Intent[]{mainActIntent,intent});
    }

    /**
     * Set in initIntent before dispatch. It is read again when AuthLoginSuccess arrives, so that
     * handler relies on initIntent having run.
     */
    private String jumpUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jump_proxy_activity_layout);

        // type == 1 时使用应用主题与白色背景
        if(getIntent().getIntExtra("type" , 0) == 1){
            setTheme(R.style.AppTheme);
            findViewById(R.id.root_view).setBackgroundColor(Color.WHITE);
        }

        // The loading popup, EventBus registration and routing all run 10 ms after creation.
        // Registration comes before initIntent, so login events triggered while routing are
        // received.
        TaskUtils.postMainTaskDelay(10 , () -> {
            ToastPopupUtil.showLoading(this, "正在加载");
            EventBusUtilsUp.register(this);
            initIntent();
        });
    }

    @Override
    protected boolean startActivityBeforeCheck() {
        return false;
    }

    /**
     * 初始化Intent获取路由参数
     */
    private void initIntent(){
        String url = getIntent().getStringExtra("data");

        Logger.info("initIntent  " + url);

        // The extra wins over the intent data. A missing data string ends with a visible error
        // message.
        if(StringUtils.isEmptyOrNull(url)){

            url = getIntent().getDataString();
            if(StringUtils.isEmptyOrNull(url)){
                onJumpError("跳转信息为空...");
                return;
            }

            url = url.replace("up366mobile://?", "");

            if(StringUtils.isEmptyOrNull(url)){
                onJumpError(null);
                return;
            }
        }

        jumpUrl = url;

        int jumpType = JumpUtils.judgeUrlType(url);

        // judgeUrlType can also return JUMP_TO_SEARCH_COURSE (5), which has no case here and falls
        // to default.
        switch (jumpType){
            case JumpUtils.JUMP_TO_BOOK_IMMEDIATELY:
                /***
                 * 跳转到教材
                 * */
                // 统计事件
                Up366AppMonitor.onEvent(CustomEvent.智能课堂_消息_消息详情_跳转到作业);

                onJumpToBookImmediately(url);
                break;
            case JumpUtils.JUMP_TO_DAILY_WRITE_TRY:
                /**
                 * 跳转到活动(每日一写)
                 * */
                onJumpToDailyWriteTry(url);
                break;
            case JumpUtils.JUMP_TO_BOOK_WITH_TOKEN:
                /**
                 * 跳转到教材
                 * */
                onJumpToBookWithToken(url);
                break;
            case JumpUtils.JUMP_TO_BOOK_FROM_NAN_TONG:
                /**
                 * 跳转到教材(南通)
                 * */
                onJumpToBookWithNantong(url);
                break;
            case JumpUtils.JUMP_TO_WEBVIEW:
                /**
                 * 网址暂不支持, 仅提示
                 * */
                onJumpJustStr("扫一扫功能暂不支持网址二维码");
                break;
            case JumpUtils.JUMP_JUST_COMMON_STR:
                /***
                 * 输出URL
                 * */
                onJumpJustStr(url);
                break;
            case JumpUtils.JUMP_TO_NEW_JOB_DETAIL:
                onJumpToNewJobDetail(url);
                break;
            default:
                onJumpError("未知错误...");
                break;
        }
    }

    /***
     * 调转到新作业详情
     * @param url
     */
    private void onJumpToNewJobDetail(String url){
        Map<String, String> params = JumpUtils.getParamsFromUrl(url);
        String cid = params.get("cid"), jid = params.get("jid");
        int uid = -1;

        // A missing or empty uid leaves -1, which counts as the current user. A non-numeric uid
        // such as "abc" ends in the unknown-error path.
        if(params.containsKey("uid") && !StringUtils.isEmptyOrNull(params.get("uid"))){
            try {
                uid = Integer.parseInt(params.get("uid"));
            } catch (NumberFormatException e) {
                onJumpError("未知错误...");
                return;
            }
        }

        // 未指定用户或与当前用户相同
        if(uid == -1 || Auth.UID() == uid){
            skipByFetchTask(cid , jid);
            return;
        }

        // 未登录时直接登录
        if(Auth.UID() == 0){
            autoLogin(cid , jid , params.get("ttgt"));
            return ;
        }

        // The ids belong to another account. "Switch" logs in with ttgt, while "Don't switch" or
        // close simply finishes this activity without starting MainActivity.
        AppDialog.create(this)
                .title("账号异常")
                .message("检测到当前账号与App登录账号不符，是否切换？")
                .right("切换" , v -> {
                    autoLogin(cid , jid , params.get("ttgt"));
                })
                .left("不切换" , v -> {
                    finish();
                })
                .btnClose(v -> {
                    finish();
                })
                .setBtnCloseVisibility(View.VISIBLE)
                .show();
    }

    /***
     * 自动登录
     * @param cid
     * @param jid
     * @param ttgt
     */
    private void autoLogin(String cid , String jid , String ttgt){
        Auth.mgr().loginByToken(ttgt, (code , info) -> {
            // A non-zero code is a failure, and a non-empty info is appended after a colon.
            if(code != 0){
                onJumpError("切换账号登录失败" + (StringUtils.isEmptyOrNull(info) ? "" : "：" + info));
                return ;
            }

            Logger.info(" autoLogin  " + TimeUtils.formatTime(new Date(), "HH:mm:ss.SSS"));

            skipByFetchTask(cid , jid);
        });
    }

    /***
     * 拉取任务, 后做处理
     * @param courseId
     * @param jobId
     */
    private void skipByFetchTask(String courseId , String jobId){
        Auth.cur().taskMgr().fetchTask(courseId, jobId, (resp, result) -> {

            if(resp.isError()){
                // Codes 1, 2 and 3 all get the no-permission message. Any other error shows the
                // server's info text.
                if(resp.getCode() == 1 || resp.getCode() == 2 || resp.getCode() == 3){
                    onJumpError("啊哦~您没有权限打开这份作业哦~");
                }else{
                    onJumpError("获取作业信息失败：" + resp.getInfo());
                }
                return ;
            }

            // Compares NTP time with the task's arise time, so a task that has not opened yet is
            // refused even if the device clock is ahead.
            if(TimeUtils.getCurrentNtpTimeInMillisecond() < result.getAriseTime()){
                onJumpError("啊哦~作业还没到达作答时间哦~");
                return ;
            }

            // Type 1 opens book study and type 3 opens homework. Both finish directly rather than
            // through jump(), so MainActivity is not started beneath them. Other types end in an
            // error.
            switch (result.getType()){
                case 1:
                    TaskOpenBookStudyHelper helper = new TaskOpenBookStudyHelper();
                    helper.open(this , result);
                    finish();
                    break;
                case 3:
                    Logger.info(" autoLogin  TYPE_ZUOYE" + TimeUtils.formatTime(new Date(), "HH:mm:ss.SSS"));
                    new TaskOpenBookStudyHelper().openHomework(this , result);
                    finish();
                    break;
                default:
                    onJumpError("目前不支持类型跳转");
                    break;
            }
        });
    }

    /**
     * 每日一写
     * 跳转到每日一写
     * @param url
     */
    private void onJumpToDailyWriteTry(String url){
        ToastPopupUtil.dismiss(this);
        BookInfoStudy book = new BookInfoStudy();
        book.setBookId(JumpUtils.getBookIdFromURI(url));
        book.setBookType(1);
        book.setExtDailyDate(JumpUtils.getFDateFromUrl(url));
        // Without both bookId and fdate the activity just finishes, with no message and no
        // MainActivity.
        if(book.getBookId() == null || book.getExtDailyDate() == null){
            finish();
        }else{
            Intent intent = new Intent(this , StudyActivity.class);
            intent.putExtra("book", book);
            jump(intent);
        }
    }

    /**
     * 通过参数形式
     * 跳转到某教材
     * @param url
     */
    private void onJumpToBookImmediately(String url){
        Logger.debug("TAG - 2019/11/14 - JumpProxyActivity - onJumpToBookImmediately - " + url);
        BookInfoStudy book = new BookInfoStudy();
        // -1 holds the place until the asynchronous course lookup replaces it. The lookup's code
        // and info are not checked before opening.
        book.setCourseId(-1);
        book.setBookType(1); //跳转学习页面默认为1
        book.setBookId(JumpUtils.getBookIdFromURI(url));
        book.setJumpOpenChapter(JumpUtils.getChapterIdFromURI(url)); //打开某本书的某章节
        book.setJumpOpenPage(JumpUtils.getPagerIdFromURI(url)); //打开某页面

        // 得到课程ID
        String courseIdFromURI = JumpUtils.getCourseIdFromURI(url);
        Auth.cur().course().loadJumpCourseIdByCourseIdAndBookId(courseIdFromURI, book.getBookId(), (code, info, courseId) -> {

            // The lookup callback is moved to the main thread before activities are started.
            TaskUtils.postMainTask(() -> {
                Logger.debug("TAG - 2019/11/14 - JumpProxyActivity - onJumpToBookImmediately - " +  courseId);
                book.setCourseId(courseId);
                Intent bookIntent = new Intent(this , StudyActivity.class);
                bookIntent.putExtra("book", book);
                jump(bookIntent);
            });
        });
    }

    /**
     * 通过 Token 获取跳转信息
     * @param url
     */
    private void onJumpToBookWithToken(String url){
        // The token is the "j" query parameter.
        String jumpToken = JumpUtils.getRequestParFromUrl(url);

        Auth.cur().getJumpMgr().getSkipPathFromWeb(jumpToken, (resp, result) -> {
            if(resp.isError()){
                onJumpError("获取跳转信息失败...");
            }else{
                // Book, chapter and page ids are read from the raw response JSON through
                // resp.getResponse().
                JSONObject object = JSONObject.parseObject(resp.getResponse());
                BookInfoStudy book = new BookInfoStudy();
                book.setCourseId(-1);
                book.setBookType(1); //跳转学习页面默认为1
                book.setBookId(object.getString("bookId"));
                book.setJumpOpenChapter(object.getString("chapterId")); //打开某本书的某章节
                book.setJumpOpenPage(object.getString("pageId")); //打开某页面
                Intent bookIntent = new Intent(this , StudyActivity.class);
                bookIntent.putExtra("book", book);
                jump(bookIntent);
            }
        });
    }

    /**
     * 用于南通给的参数方式
     * @param url
     */
    private void onJumpToBookWithNantong(String url){

        String localUserName = Auth.getUserInfo().getUsername();

        String urlUserName = JumpUtils.getUserNameFromURI(url);
        String urlUserPassword = "PASSWORD_PLACEHOLDER";

        // A missing username becomes "", so the equals check below cannot throw.
        if(urlUserName == null){
            urlUserName = "";
        }

        // Opens at once only when the same user is already signed in. Otherwise doLogin runs, and
        // the outcome arrives through the AuthLoginSuccess or AuthLoginFailed subscribers below.
        if(urlUserName.equals(localUserName)  && Auth.isAuth()){
            // 已经是登录状态, 且是相同
            onNantongUserLoginSuccess();
        }else {
            // 1.需要退出并登录新用户
            // 2.用户已经退出
            Auth.mgr().doLogin(urlUserName, urlUserPassword, true);
        }
    }



    /**
     * 直接输出信息即可
     * @param url
     */
    private void onJumpJustStr(String url){
        // Reuses the error path, so the text is shown as a message after navigating back to the
        // main screen.
        onJumpError("" + url);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the delayed register in onCreate.
        EventBusUtilsUp.unregister(this);
    }

    /**
     * Any login success received while registered opens the book described by jumpUrl.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthLoginSuccess event)
    {
        onNantongUserLoginSuccess();
    }

    /**
     * A failed login sends the user to the login screen, with MainActivity beneath it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthLoginFailed event)
    {
        ToastPopupUtil.dismiss(this);
        Intent intent = new Intent(this, AccountLoginActivity.class);
        jump(intent);
    }

    private void onNantongUserLoginSuccess(){
        BookInfoStudy book = new BookInfoStudy();
        book.setCourseId(-1);
        book.setBookType(1); //跳转学习页面默认为1
        book.setBookId(JumpUtils.getBookIdFromURI(jumpUrl));
        book.setJumpOpenChapter(JumpUtils.getChapterIdFromURI(jumpUrl)); //打开某本书的某章节
        book.setJumpOpenPage(JumpUtils.getPagerIdFromURI(jumpUrl)); //打开某页面
        Intent bookIntent = new Intent(this , StudyActivity.class);
        bookIntent.putExtra("book", book);
        jump(bookIntent);
    }

    /**
     * A null intent means there is no target: signed-in users go to MainActivity and others to the
     * login screen. A target is started on top of MainActivity so back returns there. This
     * activity always finishes.
     */
    private void jump(Intent intent){
        ToastPopupUtil.dismiss(this);
        Intent mainActIntent = new Intent(this, MainActivity.class);
        if(intent == null){
            if(Auth.isAuth()){
                startActivity(mainActIntent);
            }else{
                startActivity(new Intent(this, AccountLoginActivity.class));
            }
        }else{
            startActivities(new Intent[] {mainActIntent, intent});
        }
        finish();
    }

    private void onJumpError(String errorInfo){
        if(!StringUtils.isEmptyOrNull(errorInfo)) {
            // The message is posted 350 ms later as a lazy task keyed "onJumpError", which gives
            // the next screen time to appear and receive it. A null or empty message posts nothing
            // but still navigates.
            TaskUtils.postLazyTaskGlobal("onJumpError", 350, () -> {
                EventBusUtilsUp.post(new ShowJumpErrorInfoEvent(errorInfo));
            });
        }

        Logger.warn("TAG - 2019/10/29 - JumpProxyActivity - onJumpError - " + errorInfo);

        jump(null);
    }
}
