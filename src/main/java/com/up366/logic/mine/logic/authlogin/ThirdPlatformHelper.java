/*
 * Stores the platform configuration JSON fetched by the auth manager and answers display questions
 * from it. saveConfig keeps the raw text through ISpeechMgr's saveData and posts a change event.
 * filterBookList, isShowWeike and isShowAds each load and reparse that text on every call. With no
 * stored text, no book is filtered and both flags read true.
 */
package com.up366.logic.mine.logic.authlogin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.log.Logger;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.logic.common.event_bus.NotifyOnThirdPlatformConfigChange;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.logic.speech.ISpeechMgr;
import com.up366.logic.mine.logic.account.buystate.BuyStateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ThirdPlatformHelper {
    public static void saveConfig(String json)
    {
        JSONObject jsObj = JSON.parseObject(json);
        // Only text that parses to an object replaces the stored config; otherwise a warning is
        // logged and the earlier config stays.
        if(jsObj != null)
        {
            ContextMgr.getService(ISpeechMgr.class).saveData("http://school.vendor.example/client/user/platform/info", json);
            // Posted after saving, so listeners that reread the config see the new text.
            EventBusUtils.post(new NotifyOnThirdPlatformConfigChange());
        }
        else
        {
            Logger.warn(String.format("返回格式错误：%s\n\t%s", "http://school.vendor.example/client/user/platform/info", json));
        }
    }

    /**
     * 书籍列表过滤
     * 过滤规则：
     *      显示所有：ALL
     *      只显示已购买：NONE
     *      其他：只显示recommendBookIds中包含的bookId
     *
     * 已购买的书不受该过滤规则的限制，仍可见
     */
    public static void filterBookList(List<BookInfo> books)
    {
        if(books != null)
        {
            String json = ContextMgr.getService(ISpeechMgr.class).loadData("http://school.vendor.example/client/user/platform/info");
            if(!StringUtils.isEmptyOrNull(json))
            {
                // A missing key gives null, which matches neither keyword and falls to the last
                // branch. There containsBookId rejects null, so only bought books remain, as with
                // NONE.
                String bookIDs = JSON.parseObject(json).getString("recommendBookIds");
                if("ALL".equalsIgnoreCase(bookIDs))
                {
                    // 显示所有
                }
                else if("NONE".equalsIgnoreCase(bookIDs)) // 过滤掉所有未购买的书
                {
                    // Removals are collected first and applied after the loop, since removing from
                    // a list while a for-each loop walks it can throw
                    // ConcurrentModificationException.
                    List<BookInfo> remove = new ArrayList<BookInfo>();
                    for(BookInfo book : books)
                    {
                        if(!BuyStateUtil.hasBuy(book))
                        {
                            remove.add(book);
                        }
                    }
                    books.removeAll(remove);
                }
                else
                {
                    List<BookInfo> remove = new ArrayList<BookInfo>();
                    for(BookInfo book : books)
                    {
                        if(!containsBookId(bookIDs, book.getBookId()) && !BuyStateUtil.hasBuy(book))
                        {
                            remove.add(book);
                        }
                    }
                    books.removeAll(remove);
                }
            }
        }
    }

    private static boolean containsBookId(String bookIDs, String bookId)
    {
        // Matches the id only as a whole token: it is quoted so regex characters stay literal, and
        // it must not be bordered by letters, digits or underscores. With "12,345", the ids "12"
        // and "345" match while "34" and "2" do not.
        return bookIDs != null && Pattern.compile("(?<!\\w)" + Pattern.quote(bookId) + "(?!\\w)").matcher(bookIDs).find();
    }

    /**
     * 是否显示微课
     */
    public static boolean isShowWeike()
    {
        String json = ContextMgr.getService(ISpeechMgr.class).loadData("http://school.vendor.example/client/user/platform/info");
        if(!StringUtils.isEmptyOrNull(json))
        {
            // Only the value 1 shows the item; any other value hides it, an absent flag included,
            // since it reads as 0.
            int weikeShowFlag = JSON.parseObject(json).getIntValue("weikeShowFlag");
            return weikeShowFlag == 1;
        }
        return true;
    }

    /**
     * 是否显示广告
     */
    public static boolean isShowAds()
    {
        String json = ContextMgr.getService(ISpeechMgr.class).loadData("http://school.vendor.example/client/user/platform/info");
        if(!StringUtils.isEmptyOrNull(json))
        {
            // Same rule as above: only 1 shows ads, and no stored config shows them by default.
            int advertShowFlag = JSON.parseObject(json).getIntValue("advertShowFlag");
            return advertShowFlag == 1;
        }
        return true;
    }
}
