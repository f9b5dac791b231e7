package com.up366.logic.homework.logic.engine;

import com.up366.logic.homework.logic.engine.page.PageData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Prepares a paper's pages from its data (T) once; the subclass decides which pages are shown.
 */
public abstract class EngineHelper<T> {
    protected List<PageData> prePageDatas;

    public abstract void doPrepareData(T data);

    protected abstract List<PageData> getPageDatas(List<PageData> prePageDatas);

    /**
     * The pages to show.
     */
    public List<PageData> getPageDatas() {
        return getPageDatas(prePageDatas);
    }

    /**
     * Rewrites each key of map in tem to its value.
     */
    protected static String replacePaths(String tem, Map<String, String> map) {
        if (!map.isEmpty()) {
            // Every literal occurrence in the whole document is rewritten, not only inside
            // matched tags. Longer paths are tried first, in a single pass, so replaced text
            // is not scanned again.
            List<String> keys = new ArrayList<>(map.keySet());
            Collections.sort(keys, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return b.length() - a.length();
                }
            });
            StringBuilder alt = new StringBuilder();
            for (String key : keys) {
                if (alt.length() > 0) alt.append('|');
                alt.append(Pattern.quote(key));
            }
            Matcher r = Pattern.compile(alt.toString()).matcher(tem);
            StringBuffer sb = new StringBuffer();
            while (r.find()) {
                r.appendReplacement(sb, Matcher.quoteReplacement(map.get(r.group())));
            }
            r.appendTail(sb);
            tem = sb.toString();
        }
        return tem;
    }
}
