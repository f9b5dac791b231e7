/*
 * Wraps the two server requests used by jump handling. One resolves a jump token into path
 * information, and the other finds a course id by taking the largest id in the user's course list.
 * If the course request fails, the largest id is read from the local CourseInfo table on a
 * background task and delivered on the main thread. The Manager given to the constructor is used
 * only for that database fallback.
 */
package com.up366.mobile.jump;

import com.up366.common.callback.ICallbackResponse;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.Manager;
import com.up366.mobile.common.utils.ResponseUtil;
import com.up366.mobile.course.mgr.CourseInfo;
import com.up366.mobile.user.setting.MeTeachingClass;

import java.util.List;
import java.util.Map;

public class JumpMgr {

    private Manager mManager;

    public JumpMgr(Manager mManager) {
        this.mManager = mManager;
    }

    /**
     * Sends the token as the "path" parameter and forwards the response and raw string to the
     * callback unchanged, errors included. The callback is dereferenced without a check, so it
     * must not be null.
     */
    public void getSkipPathFromWeb(String path, final ICallbackResponse<String> callback) {
        HttpUtilsUp.post(new RequestParams<String>("http://book-api.platform.example/front/books/get-path-info") {
            @Override
            public void initParams(Map<String, Object> params) {
                params.put("path", path);
                super.initParams(params);
            }

            @Override
            public void onResponse(Response resp, String result) {
                callback.onResult(resp, result);
            }
        });
    }

    public void getDailySentenceCourseID(final ICallbackResponse<Integer> callback) {

        // A signed-out user gets -1 with a null Response and no request is made.
        if(!Auth.isAuth() && callback != null){
            callback.onResult(null , -1);
            return;
        }

        HttpUtilsUp.post(new RequestParams<Integer>("http://course-api.platform.example/client/my/course/list") {
            @Override
            public Integer handleResponse(final Response resp, final String result) {
                // Keeps the largest course id in the list. For example, ids 12, 40 and 7 give 40,
                // and an empty list gives -1.
                List<MeTeachingClass> courseManangerDataList = ResponseUtil.parseArray(result, MeTeachingClass.class);
                if(courseManangerDataList.size() <= 0){
                    return -1;
                }
                int courseId = -1;
                for(MeTeachingClass course : courseManangerDataList){
                    courseId = Math.max(course.getCourseId() , courseId);
                }
                return courseId;
            }

            @Override
            public void onResponse(final Response resp, final Integer result) {
                super.onResponse(resp, result);

                // With no callback, the result is dropped after the base handling has run.
                if(callback == null){
                    return ;
                }

                if (!resp.isError()){
                    callback.onResult(resp, result);
                }else{
                    // On a server error, the local table is read off the main thread. The original
                    // error Response is passed along with the fallback id, so the caller can still
                    // tell the request failed.
                    TaskUtils.postGlobalTask(()->{
                        // 从本地缓存中取最大的ID
                        List<CourseInfo> courseInfoList = mManager.db().getCourseInfoDao().loadAll();
                        int courseId = -1;
                        // An empty local table leaves courseId at -1, the same value used for "no
                        // course".
                        if(courseInfoList.size() > 0){
                            for(CourseInfo courseInfo : courseInfoList){
                                courseId = Math.max(courseInfo.getCourseId() , courseId);
                            }
                        }

                        final int finalCourseId = courseId;
                        TaskUtils.postMainTask(() -> {
                            callback.onResult(resp, finalCourseId);
                        });
                    });
                }
            }
        });
    }
}
