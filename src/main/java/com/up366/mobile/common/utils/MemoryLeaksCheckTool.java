/*
 * Tracks objects through weak references and polls them every 30 seconds on a global lazy task.
 * watch adds an object and starts the loop on the first call only. Each pass schedules the next
 * one, so polling never stops once it has started. A watched Activity that is still reachable
 * while finishing triggers a GC request and an error log line.
 */
package com.up366.mobile.common.utils;

import android.app.Activity;

import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 内存泄露监控
 * <p>
 * 没有引用，只通过轮询判断当前对象
 * <p>
 * 1. Activity hasFinish但是不被回收，
 */
public class MemoryLeaksCheckTool {

    /**
     * Weak references mean watching an object does not keep it alive.
     */
    private static List<WeakReference<Object>> array = new ArrayList<>();
    private static boolean hasStart = false;

    public static void watch(Object object) {
        array.add(new WeakReference<>(object));
        if (!hasStart) {
            hasStart = true;
            loopCheck();
        }
    }

    private static void loopCheck() {
        TaskUtils.postLazyTaskGlobal("MemoryLeaksCheckTool", 30 * 1000, () -> {
            StringBuilder sb = new StringBuilder();
            Iterator<WeakReference<Object>> iterator = array.iterator();
            int count = 0;
            while (iterator.hasNext()) {
                WeakReference<Object> next = iterator.next();
                Object o = next.get();
                // A cleared reference means the object was collected. It is removed through the
                // iterator, which avoids ConcurrentModificationException during the loop.
                if (o == null) {
                    iterator.remove();
                    continue;
                }

                if (o instanceof Activity) {
                    if (((Activity) o).isFinishing()) {
                        // 要求回收Activity
                        System.gc();
                        Logger.error("TAG - MemoryLeaksCheckTool - leaks Activity - " + o);
                    }
                }
                count += 1;
                sb.append(o.toString());
                sb.append(" | ");
            }
            // Schedules the next pass at the end of this one.
            loopCheck();
        });
    }


}
