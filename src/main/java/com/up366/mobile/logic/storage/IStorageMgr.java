/*
 * Single entry point that hands out each storage contract of this package, so callers work against
 * interfaces instead of concrete storage classes.
 */
package com.up366.mobile.logic.storage;

public interface IStorageMgr {
    IDownloadStorage getDownloadStorage();
    IMessageStorage getMessageStorage();
    ITaskStorage getTaskStorage();
    INotBookStorage getNotBookStorage();
    IintegralLogStorage getIintegralStorage();
    ILearnRecorderStorage getLearnRecorderStorage();
    ISubjectStorage getSubjectStorage();
    IVCourseStorage getVCourseStorage();
    ISubjectTagStorage getSubjectTagStorage();
    INotBookTestStorage getNotBookTestStorage();
}
