/*
 * Records the results of one self-study test and adds them to per-knowledge-point counts stored
 * for each book. save reads the stored JSON through loadData, then either adds this test's counts
 * to an existing node or adds a new node from createNode. It then writes the whole map back
 * through saveData, so bookId, knowledgeId and both unit counts must be set before calling it.
 */
package com.up366.logic.homework;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.StringUtils;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.TimeUtils;
import com.up366.logic.flipbook.db.SpeechDataInfo;
import com.up366.logic.flipbook.logic.speech.ISpeechMgr;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * 自主学习测试数据实体
 */
public class SelfStudyTestData {
    public int num;
    public String bookId;  //书籍id
    public String rightQusIds;
    public int model;
    public String stage;
    public String knowledgeId;// 知识点id
    public String difficulty;//导学试题难度
    public int totalUnitCount;
    public int rightUnitCount;
    public String subject;
    public ExerciseData d;

    public String getTip(int count) {
        return "你还有" + count + "道题还没有做，确定提交？";
    }

    /**
     * Both branches rewrite the whole map for the book, so other stored knowledge points are kept.
     * Example: stored totalNum 10 and wrongNum 3, plus a test of 5 units with 4 right, gives
     * totalNum 15 and wrongNum 4.
     */
    public void save() {
        String data = loadData(bookId);
        if (StringUtils.isEmptyOrNull(data)) {
            Map<String, KnowledgeStat> mapObj = new HashMap<>();
            mapObj.put(knowledgeId, createNode());
            saveData(JSON.toJSONString(mapObj), bookId);
        } else {
            // Parsed as a raw map, so stored nodes come back as maps, and their counts are read
            // through toString before parseInt.
            Map mapObj = JSONObject.parseObject(data, Map.class);
            Map know = (Map) mapObj.get(knowledgeId);
            if (know == null) {
                KnowledgeStat stat = createNode();
                mapObj.put(knowledgeId, stat);
            } else {
                know.put("totalNum", Integer.parseInt(know.get("totalNum").toString()) + totalUnitCount);
                know.put("wrongNum", Integer.parseInt(know.get("wrongNum").toString()) + totalUnitCount - rightUnitCount);
                mapObj.put(knowledgeId, know);
            }
            saveData(JSON.toJSONString(mapObj), bookId);
        }
    }

    /**
     * The wrong count is total minus right, and the uid comes from the signed-in user's info.
     */
    private KnowledgeStat createNode() {
        KnowledgeStat know = new KnowledgeStat();
        know.setKnowledgeId(knowledgeId);
        know.setTotalNum(totalUnitCount);
        know.setWrongNum(totalUnitCount - rightUnitCount);
        know.setUid(ContextMgr.getService(IAuthMgr.class).getUserInfo().getUid());
        return know;
    }

    /**
     * The key is the book id plus a fixed suffix, which is the same key loadData reads, and each
     * save stamps the current time; the return value is always 0.
     */
    public int saveData(String data, String bookId) {
        String timePattern = "yyyy-MM-dd HH:mm:ss";
        SpeechDataInfo info = new SpeechDataInfo(bookId + "_specialtest", data, TimeUtils.getCurrentDateTimeString(timePattern));
        ContextMgr.getService(ISpeechMgr.class).saveOrUpdate(info);
        return 0;
    }

    /**
     * Returns an empty string when no record exists, which save treats as no earlier data.
     */
    public String loadData(String bookId) {
        SpeechDataInfo info = ContextMgr.getService(ISpeechMgr.class).findById(SpeechDataInfo.class, bookId + "_specialtest");
        return info == null ? "" : info.getData();
    }
}
