/*
 * Turns a queued upload task's config URL from a short action name into a full endpoint address,
 * using a fixed lookup table.
 */
package com.up366.logic.common.compat;

import com.up366.logic.common.logic.log.model.BatchUploadItem;

import java.util.HashMap;
import java.util.Map;

public class ConfigUrlCompat {
    public static void compat(BatchUploadItem task) {
        // Any value that starts with "http", including "https", counts as already resolved and
        // skips the lookup.
        if (task.getConfigUrl().startsWith("http")) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("commitWork", "http://sso.service.example/v2/tickets-v2");
        map.put("submitLessonDataV10", "http://weike.service.example/client/course/submitLessonDataV10.action");
        map.put("saveDiscuss", "http://school.service.example/client/discuss/save");
        map.put("saveReply", "http://school.service.example/client/discuss/reply/save");
        map.put("addTasksScores", "http://school.service.example/client/task/score/submit");
        map.put("submitAnswerDataV10", "http://xot.service.example/client/submitAnswerDataV10.action");

        map.put("submitWrongWords", "http://book.service.example/client/word/userwrong/save");
        map.put("errorQueSubmit", "http://wrongnote-api.service.example/client/wrongnote/student/question/submit");
        // Keys are case-sensitive, so "CommitWork" and "commitWork" lead to different endpoints.
        map.put("CommitWork", "http://school.service.example/client/show/save");

        // A name that is not in the table keeps its old value instead of being set to null.
        if (map.get(task.getConfigUrl()) != null) {
            task.setConfigUrl(map.get(task.getConfigUrl()));
        }
    }
}
