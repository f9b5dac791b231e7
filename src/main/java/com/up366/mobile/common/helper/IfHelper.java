/*
 * Lets callers chain conditions, each with a callback, where for each key only the first true
 * condition fires and later ones are skipped. For example, IF(false,a).IF(true,b).IF(true,c) runs
 * only b.
 */
package com.up366.mobile.common.helper;

import java.util.HashMap;

/**
 * 链式条件判断：同一key下某个分支成立并执行后，后续分支与DEFAULT都跳过
 */
public class IfHelper {

    /**
     * Maps each key to whether a branch under it has already matched. The unkeyed IF uses key -1,
     * so it shares state with IF(-1, ...).
     */
    private HashMap<Integer, Boolean> resultMap = new HashMap<>();
    /**
     * Set once any IF under any key has matched; only the unkeyed DEFAULT reads it.
     */
    private boolean anyMatched = false;

    public interface ICallback {
        void onResult();
    }

    public IfHelper IF(boolean b, ICallback callback) {
        Boolean ifResult = resultMap.get(-1);
        if (ifResult == null)
            ifResult = false;
        if (ifResult)
            return this;
        anyMatched |= b;
        resultMap.put(-1, b);
        if (b) {
            callback.onResult();
        }
        return this;
    }

    public IfHelper IF(int id, boolean b, ICallback callback) {
        Boolean ifResult = resultMap.get(id);
        if (ifResult == null)
            ifResult = false;
        if (ifResult)
            return this;
        anyMatched |= b;
        resultMap.put(id, b);
        if (b) {
            callback.onResult();
        }
        return this;
    }

    public void DEFAULT(ICallback callback) {
        if (anyMatched)
            return;
        callback.onResult();
    }

    /**
     * Runs unless a branch with this key has matched; a key that was never used counts as
     * unmatched, so its callback runs.
     */
    public void DEFAULT(int id, ICallback callback) {
        Boolean ifResult = resultMap.get(id);
        if (ifResult == null)
            ifResult = false;
        if (ifResult)
            return;
        callback.onResult();
    }
}
