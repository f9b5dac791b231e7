/*
 * Holds the state of a wrong-question or knowledge-point practice run and keeps per-book practice
 * statistics. save merges this run's counts into a JSON map keyed by knowledgeId. loadData reads
 * that map, and saveData writes it back, under the record id bookId + "_specialtest" through the
 * speech data service.
 */
package com.up366.logic.homework;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.StringUtils;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.TimeUtils;
import com.up366.logic.errorque.model.ErrorQueSubjectData;
import com.up366.logic.flipbook.db.SpeechDataInfo;
import com.up366.logic.flipbook.logic.speech.ISpeechMgr;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;

import java.util.HashMap;
import java.util.Map;

public class ErrorQueTestData {
    public String bookName;
    public String bookId;
    public String qType;
    public String difficulty;
    public ExerciseData d;
    public String knowledgeId;
    public int model;
    public int totalUnitCount;
    public int rightUnitCount;
    public String rightQusIds;
    public ErrorQueSubjectData subject;
    public int num;
    /**
     * Builds the submit confirmation: a num of 0 gives a plain prompt, otherwise the unanswered
     * count is shown inside a coloured font tag; API 24 and later use the flags overload of
     * Html.fromHtml.
     */
    public Spanned getTip(int num){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml((num == 0 ? "确定提交吗?" : "你还有<font color='#fac700'>" + num + "</font>道题还没有做，确定提交吗？"), Html.FROM_HTML_MODE_COMPACT);
        }else {
            return Html.fromHtml((num == 0 ? "确定提交吗?" : "你还有<font color='#fac700'>" + num + "</font>道题还没有做，确定提交吗？"));
        }
    }

    /**
     * 保存知识点练习的数据
     */
    public void save(){
        // An empty store starts a fresh map; otherwise the stored map is parsed, and only this
        // knowledgeId's entry is created or updated, leaving other entries as they were.
        String data = loadData(bookId);
        if (StringUtils.isEmptyOrNull(data)){
            Map<String,KnowledgeStat> mapObj = new HashMap<>();
            mapObj.put(knowledgeId, createNode());
            saveData(JSON.toJSONString(mapObj),bookId);
        }else{
            Map mapObj = JSONObject.parseObject(data,Map.class);
            Map know = (Map)mapObj.get(knowledgeId);
            if(null == know){
                KnowledgeStat stat = createNode();
                mapObj.put(knowledgeId,stat);
            }else{
                // Adds this run onto the stored totals, e.g. stored 10 total and 3 wrong, with
                // totalUnitCount 5 and rightUnitCount 4, become 15 and 4; if either key is absent,
                // toString throws NullPointerException.
                know.put("totalNum",Integer.parseInt(know.get("totalNum").toString())+totalUnitCount);
                know.put("wrongNum",Integer.parseInt(know.get("wrongNum").toString())+totalUnitCount-rightUnitCount);
                mapObj.put(knowledgeId,know);
            }
            saveData(JSON.toJSONString(mapObj),bookId);
        }
    }

    private KnowledgeStat createNode(){
        KnowledgeStat know = new KnowledgeStat();
        know.setKnowledgeId(knowledgeId);
        know.setTotalNum(totalUnitCount);
        know.setWrongNum(totalUnitCount-rightUnitCount);
        // New entries are tagged with the current user's uid from the auth service.
        know.setUid(ContextMgr.getService(IAuthMgr.class).getUserInfo().getUid());
        return know;
    }

    /**
     * Each save rewrites the whole map with the current timestamp; the return value is always 0.
     */
    public int saveData(String data,String bookId){
        String timePattern = "yyyy-MM-dd HH:mm:ss";
        SpeechDataInfo info = new SpeechDataInfo(bookId+ "_specialtest",data, TimeUtils.getCurrentDateTimeString(timePattern));
        ContextMgr.getService(ISpeechMgr.class).saveOrUpdate(info);
        return 0;
    }

    public String loadData(String bookId){
        SpeechDataInfo info = ContextMgr.getService(ISpeechMgr.class).findById(SpeechDataInfo.class,bookId+ "_specialtest");
        return  info == null ? "" : info.getData();
    }
}
