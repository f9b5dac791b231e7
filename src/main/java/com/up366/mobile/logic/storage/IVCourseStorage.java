/*
 * Contract for VCourseInfo records: save and delete singly or in bulk, read back through the
 * nested callbacks, and change one stored aspect of a course at a time through narrow update
 * methods. None of the methods return a value.
 */
package com.up366.mobile.logic.storage;

import com.up366.mobile.logic.course.IVCourseMgr;
import com.up366.mobile.logic.course.VCourseInfo;
import com.up366.mobile.logic.notbook.model.PriceInfo;

import java.util.List;

public interface IVCourseStorage {

    public void saveVCourseInfo(VCourseInfo vCourseInfo);

    public void saveVCourseInfoList(List<VCourseInfo> zipList);

    public void deleteVCourseInfo(VCourseInfo vCourseInfo);

    public void deleteAllVCourseInfos();

    public void getVCourseInfoList(VCourseInfoResults results);

    public void getVCourseInfo(VCourseInfo vCourseInfo, VCourseInfoResult result);

    public void updateDownPecent(VCourseInfo vcourseInfo);

    public void updateWatchProgress(VCourseInfo vcourseInfo);

    public void updateCollect(VCourseInfo vcourseInfo);

    public void updateHasBuy(VCourseInfo vcourseInfo);

    /**
     * Takes a whole list of PriceInfo at once, unlike the other update methods, which each take
     * one VCourseInfo.
     */
    public void updateVcoursePriceByProductId(List<PriceInfo> priceInfo);

    public void getMyCollectVCourseInfoList(VCourseInfoResults results);

    public void updateHasDelete(VCourseInfo courseInfo);

    /**
     * Related courses are looked up from a given course and returned to an
     * IVCourseMgr.RelatedListener rather than to the nested callbacks.
     */
    public void getRelatedVCourseList(VCourseInfo courseInfo, IVCourseMgr.RelatedListener listener);

    void getMyVCourseInfoList(VCourseInfoResults vCourseInfoResults);

    void updateNewCourse(VCourseInfo vcourseInfo);

    void updateRecommendCourse(VCourseInfo vcourseInfo);

    public interface VCourseInfoResult {
        void onResult(VCourseInfo vCourseInfo);
    }

    public interface VCourseInfoResults {
        void onResult(List<VCourseInfo> vCourseInfos);
    }
}
