package com.up366.logic.course.logic.detail.question;

import com.up366.logic.common.logic.service.IBaseMgr;
import com.up366.logic.course.db.question.CourseQuestion;
import com.up366.logic.course.db.question.CourseQuestionInfo;
import com.up366.logic.course.db.question.CourseQuestionReply;

import java.util.List;

/**
 * 课程问答逻辑接口
 */
public interface ICourseQuestionMgr extends IBaseMgr {

    /**
     * code and info come from the request result. questionInfo is null when the request fails.
     */
    public interface queShowInfoResult {
        void onResult(int code, String info, CourseQuestionInfo questionInfo);
    }

    /**
     * After a successful load, replyList holds every stored reply of the discussion, never null.
     * On failure it is null.
     */
    public interface queShowReplyListResult {
        void onResult(int code, String info, List<CourseQuestionReply> replyList);
    }

    /**
     * replyNum is null when the request fails.
     */
    public interface queShowReplyNumResult {
        void onResult(int code, String info, UrlReplyNum replyNum);
    }

    /**
     * There is no message text. replyInfo is the reply that was passed in, and its like fields
     * change only when the server accepts.
     */
    public interface queShowReplyLikeResult {
        void onResult(int code, CourseQuestionReply replyInfo);
    }

    /**
     * 1从服务器加载某个课本的讨论
     *
     * @param lastItemQue    最后一个条目的对象
     * @param page           加载第几页
     * @param courseId       课程id
     * @param bookId         书籍id
     * @param chapterId      章节id
     * @param askType        问答类型
     * @param tipLable       加载完成后存储加载时间所用的键
     */

    void loadCourseQuestionFromWeb(CourseQuestion lastItemQue, int page, String courseId, String bookId, String chapterId, int askType, String tipLable);

    /**
     * 2从本地得到课程问答列表
     *
     * @param courseId 课程id
     * @param askType  问答类型，0为全部
     */
    List<CourseQuestion> getCourseQuestionList(String courseId, int askType);

    /**
     * 3.从数据库根某个标签取出对应的课程对象
     *
     * @param courseId  课程id
     * @param bookId    书籍id
     * @param chapterId 章节id
     * @param askType   问答类型
     * @return 取出的对象
     */
    List<CourseQuestion> getRelativeCourseQuestion(String courseId, String bookId, String chapterId, int askType);

    /**
     * 4.从服务器加载某个问答的详情
     *
     * @param courseQustionId 所加载问答的id
     * @param result          加载完成后的回调接口
     */
    void loadCourseQuestionInfoFromWeb(String courseQustionId, queShowInfoResult result);

    /**
     * 5.加载回复数与浏览数
     *
     * @param discussId 问答id
     * @param result    加载完成后的回调接口
     */
    void loadReplyNumFromWeb(String discussId, final queShowReplyNumResult result);

    /**
     * 6.从本地取出课程详情数据
     *
     * @param qId 详情数据对象id
     */
    CourseQuestionInfo getCourseQuestionInfo(String qId);

    /**
     * 7.设置为已解决
     *
     * @param discussId 问答id
     */
    void setCourseQuestionOK(final String discussId);

    /**
     * 8.设置某条回复为最佳答案
     *
     * @param reply 设置为最佳答案的回复对象
     */
    void setGoodQuestionOK(final CourseQuestionReply reply);

    /**
     * 9.加载某个条目对应的回复列表
     *
     * @param discussId 请求的id
     * @param replyInfo 上一个条目
     * @param order     排序方式
     * @param result    加载完的回调
     */
    void loadDiscussReplyListFromWeb(final String discussId, final CourseQuestionReply replyInfo, final int order, final int page, final String tipLabel, final queShowReplyListResult result);

    /**
     * 10.根据条目id从本地某个条目对应的回复列表
     *
     * @param order     顺序，1为正序
     * @param discussId 问答id
     */
    List<CourseQuestionReply> getQueReplyListFromLocal(String discussId, int order);

    /**
     * 11.给某条评论点赞
     *
     * @param reply  评论
     * @param result 完成后的回调
     */
    void setCourseQuestionReplyLike(CourseQuestionReply reply, queShowReplyLikeResult result);

    /**
     * 12.删除某个提问
     *
     * @param discussId id
     */
    void deleteCourseQuestionToWed(final String discussId);

    /**
     * 13.删除自己的回复
     *
     * @param replyId 回复id
     */
    void deleteCourseQuestionReplyToWed(final String replyId);

}
