/*
 * Keeps a per-user set of course-page counters and percentage values in the cache that Auth.cur()
 * returns. load reads that cache entry, and creates and stores an empty holder when none exists.
 * update runs a queue of callbacks one at a time. Each callback edits a freshly loaded holder, and
 * the edited holder is written back. The next callback starts only after the cache reports that
 * the previous write has finished, so no update reads a holder that an earlier write has not yet
 * saved.
 */
package com.up366.mobile.course.task.model;

import com.up366.common.log.Logger;
import com.up366.mobile.common.logic.Auth;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Equality and hashing cover every counter, the four percentage values and the animation flag, so
 * two holders loaded at different times compare equal only when all of those values match.
 */
public class CoursePageCountHolder {

    /**
     * Receives the holder loaded for one queued update and changes it in place. The caller then
     * stores that same object, so any change made here is persisted.
     */
    public interface IUpdateHolder {
        void onUpdate(CoursePageCountHolder holder);
    }

    private static final String CACHE_KEY = "cache-CoursePageCountHolder";
    /**
     * Static and shared by all callers. The head of the queue is the callback whose update is in
     * progress, and the callbacks behind it are waiting their turn.
     */
    private static ConcurrentLinkedQueue<IUpdateHolder> queue = new ConcurrentLinkedQueue<>();

    public static CoursePageCountHolder load() {
        // Each call reads from the cache of the current user, so after the user changes the same
        // key yields that user's holder.
        CoursePageCountHolder cache = Auth.cur().cache().loadSync(CACHE_KEY, CoursePageCountHolder.class);
        if (cache == null) {
            Logger.info("TAG - CoursePageCountHolder - load - create new holder : UID:" + Auth.UID());
            cache = new CoursePageCountHolder();
            // The new holder is stored at once, so the next load finds it instead of creating
            // another.
            Auth.cur().cache().put(CACHE_KEY, cache, 7776000000L);
        }
        return cache;
    }

    public static synchronized void update(IUpdateHolder cb){
        if(cb != null){
            // A non-empty queue means an update is already running, so the callback only waits in
            // line. The completion chain at the end of this method will reach it later.
            if (queue.size() > 0 ){
                queue.add(cb);
                Logger.info("TAG - CoursePageCountHolder - update - queue.size : " + queue.size());
                return;
            }
            queue.add(cb);
        }
        Logger.info("TAG - CoursePageCountHolder - update - current queue.size : " + queue.size());
        // When the method is called again with null from the save callback, it skips the enqueue
        // step and picks up whatever is now at the head. If the queue is empty the chain stops
        // here.
        IUpdateHolder current = queue.peek();
        if (current == null)
            return;
        // The holder is reloaded for every queued callback, so each callback sees the values saved
        // by the one before it.
        CoursePageCountHolder holder = load();
        current.onUpdate(holder);
        // The head is removed and the next update is started only from the save callback. The
        // result code is not checked, so the queue advances whether or not the save succeeded.
        Auth.cur().cache().put(CACHE_KEY, holder, 7776000000L, code -> {
            queue.poll();
            update(null);
        });
    }

    // 课程数统计
    private int courseNum;
    // 当前任务数
    private int currentTaskNum;
    // 历史任务数
    private int historyTaskNum;
    // 即将过期任务数
    private int willExpireTaskNum;
    // 单词笔记数
    private int wordNoteNum;
    // 错题笔记数
    private int wrongNoteNum;
    // 直播数
    private int liveNum;
    // 当前直播数
    private int currentLiveNum;

    // 动画百分比值
    // 百分比
    private float percent = 101f;
    // 最大百分比
    private float maxPercent = 101f;
    // 对上次百分比
    private float compareLast = 101f;
    // 全局百分比
    private float compareGlobal = 101f;
    // 是否已经显示过动画
    private boolean hasShowAnimPercent = false;

    public int getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }

    public int getCurrentTaskNum() {
        return currentTaskNum;
    }

    public void setCurrentTaskNum(int currentTaskNum) {
        this.currentTaskNum = currentTaskNum;
    }

    public int getHistoryTaskNum() {
        return historyTaskNum;
    }

    /**
     * Derived value that is not stored. For example, currentTaskNum 3 and historyTaskNum 5 give 8.
     */
    public int getTotalTaskNum() {
        return historyTaskNum + currentTaskNum;
    }

    public void setHistoryTaskNum(int historyTaskNum) {
        this.historyTaskNum = historyTaskNum;
    }

    public int getWillExpireTaskNum() {
        return willExpireTaskNum;
    }

    public void setWillExpireTaskNum(int willExpireTaskNum) {
        this.willExpireTaskNum = willExpireTaskNum;
    }

    public int getWordNoteNum() {
        return wordNoteNum;
    }

    /**
     * Derived value that is not stored. For example, wordNoteNum 2 and wrongNoteNum 4 give 6.
     */
    public int getTotalNoteNum() {
        return wordNoteNum + wrongNoteNum;
    }

    public void setWordNoteNum(int wordNoteNum) {
        this.wordNoteNum = wordNoteNum;
    }

    public int getWrongNoteNum() {
        return wrongNoteNum;
    }

    public void setWrongNoteNum(int wrongNoteNum) {
        this.wrongNoteNum = wrongNoteNum;
    }

    public int getLiveNum() {
        return liveNum;
    }

    public void setLiveNum(int liveNum) {
        this.liveNum = liveNum;
    }

    public int getCurrentLiveNum() {
        return currentLiveNum;
    }

    public void setCurrentLiveNum(int currentLiveNum) {
        this.currentLiveNum = currentLiveNum;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public float getMaxPercent() {
        return maxPercent;
    }

    public void setMaxPercent(float maxPercent) {
        this.maxPercent = maxPercent;
    }

    public float getCompareLast() {
        return compareLast;
    }

    public void setCompareLast(float compareLast) {
        this.compareLast = compareLast;
    }

    public float getCompareGlobal() {
        return compareGlobal;
    }

    public void setCompareGlobal(float compareGlobal) {
        this.compareGlobal = compareGlobal;
    }

    public boolean isHasShowAnimPercent() {
        return hasShowAnimPercent;
    }

    public void setHasShowAnimPercent(boolean hasShowAnimPercent) {
        this.hasShowAnimPercent = hasShowAnimPercent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CoursePageCountHolder holder = (CoursePageCountHolder) o;

        if (courseNum != holder.courseNum) return false;
        if (currentTaskNum != holder.currentTaskNum) return false;
        if (historyTaskNum != holder.historyTaskNum) return false;
        if (willExpireTaskNum != holder.willExpireTaskNum) return false;
        if (wordNoteNum != holder.wordNoteNum) return false;
        if (wrongNoteNum != holder.wrongNoteNum) return false;
        if (liveNum != holder.liveNum) return false;
        if (currentLiveNum != holder.currentLiveNum) return false;
        // Float.compare treats NaN as equal to NaN and treats 0.0f and -0.0f as different, unlike
        // ==.
        if (Float.compare(holder.percent, percent) != 0) return false;
        if (Float.compare(holder.maxPercent, maxPercent) != 0) return false;
        if (Float.compare(holder.compareLast, compareLast) != 0) return false;
        if (Float.compare(holder.compareGlobal, compareGlobal) != 0) return false;
        return hasShowAnimPercent == holder.hasShowAnimPercent;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier chain, in the same field order that equals checks. For
        // example, courseNum 1 and currentTaskNum 2 give 31*1+2 = 33 after the second step.
        int result = courseNum;
        result = 31 * result + currentTaskNum;
        result = 31 * result + historyTaskNum;
        result = 31 * result + willExpireTaskNum;
        result = 31 * result + wordNoteNum;
        result = 31 * result + wrongNoteNum;
        result = 31 * result + liveNum;
        result = 31 * result + currentLiveNum;
        // Both 0.0f and -0.0f compare equal to +0.0f here, so both hash to 0. Equals still tells
        // them apart, which is allowed because unequal objects may share a hash.
        result = 31 * result + (percent != +0.0f ? Float.floatToIntBits(percent) : 0);
        result = 31 * result + (maxPercent != +0.0f ? Float.floatToIntBits(maxPercent) : 0);
        result = 31 * result + (compareLast != +0.0f ? Float.floatToIntBits(compareLast) : 0);
        result = 31 * result + (compareGlobal != +0.0f ? Float.floatToIntBits(compareGlobal) : 0);
        result = 31 * result + (hasShowAnimPercent ? 1 : 0);
        return result;
    }
}
