/*
 * Connects the course Q&A screens, the server's discussion endpoints and the local database. Each
 * load or action method sends one HTTP request through HttpMgrV10 with an anonymous RequestCommon.
 * Its initParams builds the query, and its hanleResponse parses the reply and, for most calls,
 * updates the database. Its onResponse or onErrorResponse then reports the outcome through a
 * caller-supplied callback or an EventBus event. The get methods only read the database. Paged
 * loads use a page size of 10, with the last loaded item as the cursor.
 */
package com.up366.logic.course.logic.detail.question;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.logic.common.event_bus.CourseQuestionCloseEvent;
import com.up366.logic.common.event_bus.CourseQuestionDeleteEvent;
import com.up366.logic.common.event_bus.CourseQuestionRefresh;
import com.up366.logic.common.event_bus.CourseQuestionReplyDeleteEvent;
import com.up366.logic.common.logic.service.BaseMgr;
import com.up366.logic.common.logic.service.MgrFactory;
import com.up366.logic.common.utils.PagerUtil;
import com.up366.logic.common.utils.PreferenceUtils;
import com.up366.logic.course.db.question.CourseQuestion;
import com.up366.logic.course.db.question.CourseQuestionInfo;
import com.up366.logic.course.db.question.CourseQuestionReply;
import com.up366.logic.course.logic.imgupload.ImageAttachInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 课程问答逻辑层
 */
public class CourseQuestionMgr extends BaseMgr implements ICourseQuestionMgr {
    public CourseQuestionMgr(MgrFactory factory) {
        super(factory);
    }

    /**
     * 1从服务器加载课程问答列表
     *
     * @param lastItemQue    最后一个条目的对象
     * @param page           加载第几页
     * @param courseId       课程id
     * @param bookId         书籍id
     * @param chapterId      章节id
     * @param askType        问答类型
     * @param tipLable       加载完成后存储加载时间所用的键
     */

    public void loadCourseQuestionFromWeb(final CourseQuestion lastItemQue, final int page, final String courseId, final String bookId, final String chapterId, final int askType, final String tipLable) {
        // Nothing is returned to the caller: hanleResponse stores the page and returns null. Both
        // the success and error paths post CourseQuestionRefresh with the code and askType, so a
        // listener can tell which filter finished and then re-read rows through
        // getCourseQuestionList.
        HttpMgrV10.getString("http://app.example/client/discuss/list", new RequestCommon<List<CourseQuestion>>() {

            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("askType",""+askType);
                params.put("courseId", courseId);
                params.put("bookId", bookId);
                params.put("chapterId", chapterId);
                params.put("pager.currentPage", String.valueOf(page));
                params.put("pager.pageSize", String.valueOf(10));
                // The cursor is sent only from page 2 on, and only when a last item is given. A
                // null or empty discussId on that item is sent as an empty string rather than left
                // out.
                if (page != 1 && lastItemQue != null) {
                    params.put("pager.id", StringUtils.isEmptyOrNull(lastItemQue.getDiscussId()) ? "" : lastItemQue.getDiscussId());
                }
            }

            @Override
            public List<CourseQuestion> hanleResponse(final ErrInfo e, String response) {
                // 记录分页加载的时间
                PreferenceUtils.putInt(tipLable, TimeUtils.getCurrentTimeInSeconds());
                // The timestamp under tipLable is written before parsing, so every successful
                // response records its time, including one that turns out empty.
                String data = PagerUtil.parse(response, "http://app.example/client/discuss/list");
                List<UrlCourseQuestion> urlCourseQuestionList = JSON.parseArray(data, UrlCourseQuestion.class);
                // A null result, or one that is not exactly 10 items long, is treated as the last
                // page. For example, 7 items sets DATA_OVER, while exactly 10 leaves the code
                // unchanged so another page can be asked for. If the real last page holds exactly
                // 10, the next request returns fewer and ends paging there.
                if (urlCourseQuestionList == null || urlCourseQuestionList.size() != 10) {
                    e.setCode(ErrInfo.DATA_OVER);
                }
                List<CourseQuestion> courseQuestionList = new ArrayList<>();
                if (urlCourseQuestionList != null) {
                    for (UrlCourseQuestion courseQuestion : urlCourseQuestionList) {
                        CourseQuestion question = courseQuestion.getCourseQuestion();
                        courseQuestionList.add(question);
                    }
                }
                // 加载全部类型时保留本地已记录的问答类型
                if(askType == 0){
                // Each incoming item is looked up in the database with its discussId as the id,
                // and a stored askType overrides the server's.
                for (CourseQuestion q : courseQuestionList){
                    CourseQuestion qe = findById(CourseQuestion.class, q.getDiscussId());
                    if(qe != null){
                        q.setAskType(qe.getAskType());
                    }
                }
                }

                // This clear must stay after the askType lookup above: deleting first would leave
                // nothing to look up, so every stored type would be lost. It removes every
                // CourseQuestion row of every course and type, so page 1 replaces the whole local
                // list while later pages add or update rows.
                if (page == 1) {
                    deleteAll(CourseQuestion.class);
                }

                saveOrUpdateAll(courseQuestionList);
                // The code posted here may be DATA_OVER from the size check, which is how the end
                // of the list is reported.
                EventBusUtils.post(new CourseQuestionRefresh(e.getCode(), e.getInfo(), askType));
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                EventBusUtils.post(new CourseQuestionRefresh(error.getCode(), error.getInfo(), askType));
            }
        });

    }


    /**
     * 2从本地得到课程问答列表
     *
     * @param courseId 课程id
     * @param askType  问答类型，0为全部
     */
    public List<CourseQuestion> getCourseQuestionList(String courseId, int askType) {
        // askType 0 means no type filter, and any other value adds an equality test. For example,
        // courseId "c1" with askType 2 selects only type-2 rows of c1. The true flag in orderBy
        // asks xUtils for descending order, so the newest rows come first.
        WhereBuilder builder = WhereBuilder.b("course_id", "=", courseId);
        if (askType != 0) {
            builder.and("ask_type", "=", askType);
        }
        List<CourseQuestion> courseQueList = findAll(Selector.from(CourseQuestion.class)
                .where(builder)
                .orderBy("create_time", true));
        // A null from findAll becomes an immutable empty list, so callers can iterate without a
        // null check but must not add to it.
        if (courseQueList == null) {
            courseQueList = Collections.emptyList();
        }
        return courseQueList;
    }

    /**
     * 3.从数据库根某个标签取出对应的课程对象
     *
     * @param courseId  课程id
     * @param bookId    书籍id
     * @param chapterId 章节id
     * @param askType   问答类型
     * @return 取出的对象
     */
    public List<CourseQuestion> getRelativeCourseQuestion(String courseId, String bookId, String chapterId, int askType) {
        // Same query as getCourseQuestionList, narrowed to one book and chapter; the findAll
        // result is returned as is, with no empty-list substitution.
        WhereBuilder builder = WhereBuilder.b("course_id", "=", courseId).and("book_id", "=", bookId).and("chapter_id", "=", chapterId);
        if (askType != 0) {
            builder.and("ask_type", "=", askType);
        }
        return findAll(Selector.from(CourseQuestion.class)
                .where(builder)
                .orderBy("create_time", true));
    }

    /**
     * 4.从服务器加载某个问答的详情
     *
     * @param courseQustionId 所加载问答的id
     * @param result          加载完成后的回调接口
     */

    public void loadCourseQuestionInfoFromWeb(final String courseQustionId, final queShowInfoResult result) {
        // The parsed detail goes only to the callback and is not written to the database, so this
        // call alone does not make getCourseQuestionInfo return it.
        HttpMgrV10.getString("http://app.example/client/discuss/info", new RequestCommon<CourseQuestionInfo>() {


            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("discussId", courseQustionId);
            }


            @Override
            public CourseQuestionInfo hanleResponse(ErrInfo e, String response) {
                UrlCourseQuestionInfo questionInfo = JSON.parseObject(response, UrlCourseQuestionInfo.class);
                return questionInfo.getCourseQuestionInfo();
            }

            @Override
            public void onResponse(ErrInfo e, CourseQuestionInfo questionInfo) {
                super.onResponse(e, questionInfo);
                // The callback is optional. On success it gets the code, info and parsed detail;
                // on failure it gets the error code and info with a null detail.
                if (result != null) {
                    result.onResult(e.getCode(), e.getInfo(), questionInfo);
                }
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                if (result != null) {
                    result.onResult(error.getCode(), error.getInfo(), null);
                }
            }
        });
    }

    /**
     * 5.加载回复数与浏览数
     *
     * @param discussId 问答id
     * @param result    加载完成后的回调接口
     */

    public void loadReplyNumFromWeb(final String discussId, final queShowReplyNumResult result) {
        // As with the detail load, the parsed UrlReplyNum goes straight to the optional callback
        // without being stored, and on error the callback receives null.
        HttpMgrV10.getString("http://app.example/client/discuss/getReplyAndViewNum", new RequestCommon<UrlReplyNum>() {


            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("discussId", discussId);
            }

            @Override
            public UrlReplyNum hanleResponse(ErrInfo e, String response) {
                UrlReplyNum replyNum = JSON.parseObject(response, UrlReplyNum.class);
                return replyNum;
            }

            @Override
            public void onResponse(ErrInfo e, UrlReplyNum replyNum) {
                super.onResponse(e, replyNum);
                if (result != null) {
                    result.onResult(e.getCode(), e.getInfo(), replyNum);
                }
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                if (result != null) {
                    result.onResult(error.getCode(), error.getInfo(), null);
                }
            }
        });
    }


    /**
     * 6.从本地取出课程详情数据
     *
     * @param qId 详情数据对象id
     */

    public CourseQuestionInfo getCourseQuestionInfo(String qId) {
        // Returns null when no detail row with that id is stored.
        CourseQuestionInfo questionInfo = findById(CourseQuestionInfo.class, qId);
        return questionInfo;
    }

    /**
     * 7.设置为已解决
     *
     * @param discussId 问答id
     */

    public void setCourseQuestionOK(final String discussId) {
        // Success marks the question with status 2, the value the list entry's status field
        // documents as solved.
        HttpMgrV10.getString("http://app.example/client/discuss/close", new RequestCommon<CourseQuestionInfo>() {

            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("discussId", discussId);
            }

            @Override
            public CourseQuestionInfo hanleResponse(ErrInfo e, String response) {
                // A bare object holding only discussId and status is enough, because the update
                // writes just the status column of rows matching discussId and leaves the other
                // stored columns as they were. Only the detail table changes, so a CourseQuestion
                // list row keeps its old status until the list is reloaded. The event carries a
                // null reply and fixed text instead of the server's info.
                CourseQuestionInfo questionInfo = new CourseQuestionInfo();
                questionInfo.setDiscussId(discussId);
                questionInfo.setStatus(2);
                update(questionInfo, WhereBuilder.b("discuss_id", "=", questionInfo.getDiscussId()), "status");
                EventBusUtils.post(new CourseQuestionCloseEvent(e.getCode(), "设置成功", null));
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                super.onErrorResponse(e);
                EventBusUtils.post(new CourseQuestionCloseEvent(e.getCode(), e.getInfo(), null));
            }
        });
    }


    /**
     * 8.设置某条评论为最佳答案
     *
     * @param reply 设置为最佳答案的回复对象
     */

    public void setGoodQuestionOK(final CourseQuestionReply reply) {
        // Choosing a best answer also closes the question. Success sets the reply's good flag to
        // 1, both on the passed object and in its stored row, and sets status 2 on the stored
        // detail.
        HttpMgrV10.getString("http://app.example/client/discuss/reply/good", new RequestCommon<CourseQuestionInfo>() {


            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("replyId", reply.getReplyId());
            }

            @Override
            public CourseQuestionInfo hanleResponse(ErrInfo e, String response) {
                CourseQuestionInfo questionInfo = new CourseQuestionInfo();
                questionInfo.setDiscussId(reply.getDiscussId());
                questionInfo.setStatus(2);
                reply.setGoodFlag(1);
                update(reply, WhereBuilder.b("reply_id", "=", reply.getReplyId()), "good_flag");
                update(questionInfo, WhereBuilder.b("discuss_id", "=", questionInfo.getDiscussId()), "status");
                // The event carries the reply on both paths, so listeners can tell which reply the
                // result concerns.
                EventBusUtils.post(new CourseQuestionCloseEvent(e.getCode(), "设置成功", reply));
                return null;
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                super.onErrorResponse(e);
                EventBusUtils.post(new CourseQuestionCloseEvent(e.getCode(), e.getInfo(), reply));
            }
        });
    }


    /**
     * 9.加载某个条目对应的回复列表
     *
     * @param discussId 请求的id
     * @param replyInfo 上一个条目
     * @param order     排序方式
     * @param result    加载完的回调
     */

    public void loadDiscussReplyListFromWeb(final String discussId, final CourseQuestionReply replyInfo, final int order, final int page, final String tipLabel, final queShowReplyListResult result) {
        // Unlike the question list, results come back through the optional callback rather than an
        // event, and page 1 does not clear earlier replies.
        HttpMgrV10.getString("http://app.example/client/discuss/reply/list", new RequestCommon<List<CourseQuestionReply>>() {

            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("discussId", discussId);
                params.put("order", "" + order);
                params.put("pager.currentPage", String.valueOf(page));
                params.put("pager.pageSize", String.valueOf(10));
                if (page != 1 && replyInfo != null) {
                    params.put("pager.id", "" + replyInfo.getReplyId());
                    params.put("pager.floor", "" + replyInfo.getFloor());
                }
            }

            @Override
            public List<CourseQuestionReply> hanleResponse(final ErrInfo e, String response) {
                PreferenceUtils.putInt(tipLabel, TimeUtils.getCurrentTimeInSeconds());
                String data = PagerUtil.parse(response, "http://app.example/client/discuss/reply/list");
                List<UrlCourseQuestionReply> replyList = JSON.parseArray(data, UrlCourseQuestionReply.class);
                List<CourseQuestionReply> crList = new ArrayList<>();
                if (replyList != null) {
                    for (UrlCourseQuestionReply r : replyList) {
                        crList.add(r.getCourseQuestionReply());
                    }
                }

                // Any size other than 10 marks the last page with DATA_OVER. This includes 0 when
                // parseArray yields null, and, for example, a page of 4 replies also ends paging.
                if (crList.size() != 10) {
                    e.setCode(ErrInfo.DATA_OVER);
                }

                // 将附件关联到对应的回复并保存
                if (crList.size() > 0) {
                    // The loop variable shadows the replyInfo parameter, so inside the loop it is
                    // each parsed reply, not the paging cursor. Each attachment is given its
                    // reply's replyId before saving, so it can be matched to that reply later.
                    for (CourseQuestionReply replyInfo : crList) {
                        List<ImageAttachInfo> attachmentUrlList = replyInfo.getAttachments();
                        if (attachmentUrlList != null) {
                            for (ImageAttachInfo imageAttachInfo : attachmentUrlList) {
                                imageAttachInfo.setReplyId(replyInfo.getReplyId());
                            }
                            saveOrUpdateAll(attachmentUrlList);
                        }
                    }
                }
                saveOrUpdateAll(crList);

                // The result is every stored reply of the discussion in the requested order, not
                // just this page, so the list passed on grows as pages are loaded.
                return getQueReplyListFromLocal(discussId, order);
            }

            @Override
            public void onResponse(ErrInfo e, List<CourseQuestionReply> questionReplyList) {
                super.onResponse(e, questionReplyList);
                // A null list on success becomes an empty one, so the callback receives null only
                // on the error path.
                if(questionReplyList == null){
                    questionReplyList = Collections.emptyList();
                }
                if (result != null) {
                    result.onResult(e.getCode(), e.getInfo(), questionReplyList);
                }
            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                super.onErrorResponse(error);
                if (result != null) {
                    result.onResult(error.getCode(), error.getInfo(), null);
                }
            }
        });
    }

    /**
     * 10.根据条目id从本地某个条目对应的回复列表
     *
     * @param order     顺序，1为正序
     * @param discussId 问答id
     */

    public List<CourseQuestionReply> getQueReplyListFromLocal(String discussId, int order) {
        // The descending flag is the negation of order == 1. Order 1 therefore sorts by reply_time
        // ascending (oldest first), and any other value, for example 2, sorts newest first.
        List<CourseQuestionReply> replyList = findAll(Selector.from(CourseQuestionReply.class)
                .where("discuss_id", "=", discussId)
                .orderBy("reply_time", !(order == 1)));
        return replyList;
    }

    /**
     * 11.给某条评论点赞
     *
     * @param reply  评论
     * @param result 完成后的回调
     */

    public void setCourseQuestionReplyLike(final CourseQuestionReply reply, final queShowReplyLikeResult result) {
        // The request asks for the opposite of the current state: isLike 1 sends 2, and any other
        // value, such as 0 or 2, sends 1. The choice is copied into a final local so the anonymous
        // request can read it.
        int isLike = 1;
        if (reply.getIsLike() == 1) {
            isLike = 2;
        }

        // 1点赞,2取消赞
        final int i = isLike;

        HttpMgrV10.getString("http://app.example/client/discuss/reply/like", new RequestCommon<Void>() {

            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("replyId", reply.getReplyId());
                params.put("isLike", "" + i);

            }

            @Override
            public Void hanleResponse(ErrInfo e, String response) {

                // 按提交的状态更新本地的点赞状态和点赞数
                reply.setIsLike(i);
                // The like count moves by one and is clamped at 0 when unliking, so 3 becomes 2
                // and 0 stays 0. update(reply) writes the whole row from the caller's own object,
                // which is therefore changed in place.
                if (i == 1) {
                    reply.setLikeNum(reply.getLikeNum() + 1);
                } else
                    reply.setLikeNum(reply.getLikeNum() - 1 > 0 ? reply.getLikeNum() - 1 : 0);
                update(reply);
                return null;
            }

            @Override
            public void onResponse(ErrInfo e, Void response) {
                super.onResponse(e, response);
                if (result != null) {
                    // Both paths pass back the same reply object the caller supplied; after
                    // success it already holds the new like state and count.
                    result.onResult(e.getCode(), reply);

                }

            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                super.onErrorResponse(e);
                if (result != null) {
                    result.onResult(e.getCode(), reply);
                }
            }
        });
    }

    /**
     * 12.删除某个提问
     *
     * @param discussId id
     */

    public void deleteCourseQuestionToWed(final String discussId) {

        // Sent as a POST. Success removes only the CourseQuestion rows with that discussId and
        // leaves stored detail and reply rows. CourseQuestionDeleteEvent is posted on both paths
        // with the result code, so listeners can tell success from failure.
        HttpMgrV10.postString("http://app.example/client/discuss/del", new RequestCommon<String>() {


            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("discussId", discussId);
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                // 删除数据库中的记录
                delete(CourseQuestion.class, WhereBuilder.b("discuss_id", "=", discussId));
                EventBusUtils.post(new CourseQuestionDeleteEvent(e.getCode(), e.getInfo()));
                return response;
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                super.onErrorResponse(e);
                EventBusUtils.post(new CourseQuestionDeleteEvent(e.getCode(), e.getInfo()));
            }
        });
    }

    /**
     * 13.删除自己的回复
     *
     * @param replyId 回复id
     */

    public void deleteCourseQuestionReplyToWed(final String replyId) {

        // Follows the same pattern as question deletion: a POST whose success removes the stored
        // reply row matching replyId before the event is posted. Attachments saved under that
        // replyId are not removed here.
        HttpMgrV10.postString("http://app.example/client/discuss/reply/del", new RequestCommon<String>() {


            @Override
            public void initParams(Map<String, String> params) {
                super.initParams(params);
                params.put("replyId", replyId);
            }

            @Override
            public String hanleResponse(ErrInfo e, String response) {
                delete(CourseQuestionReply.class, WhereBuilder.b("reply_id", "=", replyId));
                EventBusUtils.post(new CourseQuestionReplyDeleteEvent(e.getCode(), e.getInfo()));
                return response;
            }

            @Override
            public void onErrorResponse(ErrInfo e) {
                super.onErrorResponse(e);
                EventBusUtils.post(new CourseQuestionReplyDeleteEvent(e.getCode(), e.getInfo()));
            }
        });
    }

}
