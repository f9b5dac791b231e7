/*
 * Sorts a word list in place, either by pinyin or by occurrence count. Ties in count are broken by
 * pinyin.
 */
package com.up366.mobile.course.unfamiliarWords;

import com.up366.mobile.course.wrongnote.modle.WordNoteInfo;

import java.util.Collections;
import java.util.List;

public class SortWordListUtils {

    /**
     * 集合的排序规则
     */
    public static void sortList(List<WordNoteInfo> wordNoteList, String orderField, boolean orderDesc) {
        if (wordNoteList.size() == 0) {// 集合为空 不用排序
            return;
        }
        switch (orderField) {
            case SelectAndSortModel.FIELD_WORD:// 按照单词的拼音排序

                // Descending order is just the negated ascending comparison.
                Collections.sort(wordNoteList, (o1, o2) -> {
                    if (!orderDesc) {
                        return o1.getWordPinYin().compareTo(o2.getWordPinYin());
                    } else {
                        return -o1.getWordPinYin().compareTo(o2.getWordPinYin());
                    }
                });

                break;
            case SelectAndSortModel.FIELD_WORD_TIMES:// 按照单词出现的次数排序
                // Ties are always broken by ascending pinyin, whichever direction is chosen. For
                // example, with descending order and counts 3 and 5, the comparator returns 5 - 3
                // = 2, so the word with 5 comes first.
                Collections.sort(wordNoteList, (o1, o2) -> {
                    if (orderDesc) {
                        return (o2.getWordTimes() - o1.getWordTimes()) == 0 ? o1.getWordPinYin().compareTo(o2.getWordPinYin()) : o2.getWordTimes() - o1.getWordTimes();
                    } else {
                        return (o1.getWordTimes() - o2.getWordTimes()) == 0 ? o1.getWordPinYin().compareTo(o2.getWordPinYin()) : o1.getWordTimes() - o2.getWordTimes();
                    }
                });
                break;
        }
    }
}
