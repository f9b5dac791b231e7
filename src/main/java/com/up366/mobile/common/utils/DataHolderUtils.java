/*
 * Wraps a list of items as recycler-adapter holders. Each item becomes a type-1 holder, in order,
 * while a null or empty list yields a single type-3 holder instead of an empty result.
 */
package com.up366.mobile.common.utils;

import com.up366.mobile.common.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DataHolderUtils {
    public static <T> List<BaseRecyclerAdapter.DataHolder> convertToDataHolder(List<T> datas) {
        List<BaseRecyclerAdapter.DataHolder> dataHolders = new ArrayList<>();
        if (datas == null || datas.size() == 0) {
            // 空数据占位
            dataHolders.add(new BaseRecyclerAdapter.DataHolder(3));
            return dataHolders;
        }
        for (T data: datas) {
            dataHolders.add(new BaseRecyclerAdapter.DataHolder(1, data));
        }
        return dataHolders;
    }
}
