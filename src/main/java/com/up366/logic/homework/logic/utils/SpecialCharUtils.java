package com.up366.logic.homework.logic.utils;

/***
 * 特殊字符处理工具类
  */
public class SpecialCharUtils {

    /**
     * 将文本中的双引号替换为 &#34
     */
    public static String  getRepDoubleQouteRes(String text){
        return replaceDobQuote(text);
    }

    public static String  getTextFromRep(String repText){
        return rollbackReplaceDobQuote(repText);
    }

    private static String replaceDobQuote(String text){
        // The replacement has no trailing ";". Rollback turns every "&#34" back into a quote,
        // including any that were in the text before replacing. Null passes through.
        return  text ==null? null: text.replaceAll("\"","&#34");
    }
    /**
     * 回退
     * @param text
     * @return  回退后文本
     */
    private static String rollbackReplaceDobQuote(String text){
        return  text ==null? null: text.replaceAll("&#34","\"");
    }
}
