/*
 * Records learning activity as LearnRecorder entries in local storage. The storage handle is
 * fetched once in the constructor, and every method delegates to it. Each event method builds a
 * fresh record with a type number, the current time in seconds, a name and an info text, then
 * stores it through saveLearnRecorderInfo. Types 1 to 5 take their name from
 * LearnRecorder.RECORDER_NAME using the same number, while type 6 builds its name from the book
 * title.
 */
package com.up366.mobile.logic.learnrecorder;

import com.up366.common.utils.TimeUtils;
import com.up366.mobile.logic.BaseMgr;
import com.up366.mobile.logic.ServiceFactory;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.storage.ILearnRecorderStorage;
import com.up366.mobile.logic.storage.IStorageMgr;

public class LearnRecorderMgr extends BaseMgr implements ILearnRecoderMgr {
    /**
     * Assigned once in the constructor; every load, save and delete call goes through it.
     */
    private ILearnRecorderStorage recorderStorage = null;

	public LearnRecorderMgr(ServiceFactory factory) {
		super(factory);
        // Depends on IStorageMgr being obtainable from ServiceMgr at the moment this manager is
        // constructed.
        recorderStorage = ServiceMgr.getService(IStorageMgr.class).getLearnRecorderStorage();
	}

    @Override
    public void loadMyLearnRecoderFromLocal(ILearnRecorderStorage.QueryLearnRecorderResult result) {
        // Results arrive through the passed callback, not as a return value.
        recorderStorage.queryLearnRecorderList(result);
    }
    @Override
    public void saveLearnRecorderInfo(LearnRecorder recorderInfo) {
        recorderStorage.saveRecorder(recorderInfo);
    }
    @Override
    public void deleteLearnRecorder(LearnRecorder recorderInfo) {
        recorderStorage.deleteRecord(recorderInfo);
    }
    @Override
    public void deleteAllRecorder() {
        recorderStorage.deleteAllLearnRecorder();
    }
    @Override
    public void enterBookShelf() {
        LearnRecorder recorderInfo = new LearnRecorder();
        recorderInfo.setType(1);
        // Stored in seconds, not milliseconds.
        recorderInfo.setAddTime(TimeUtils.getCurrentTimeInSeconds());
        // RECORDER_NAME is indexed by the same number as the type, so the two must stay in step
        // when a type is added or renumbered.
        recorderInfo.setName(LearnRecorder.RECORDER_NAME.get(1));
        recorderInfo.setInfo("");
        saveLearnRecorderInfo(recorderInfo);
    }
    @Override
    public void openExercise(String bookName, String exeName) {
        LearnRecorder recorderInfo = new LearnRecorder();
        recorderInfo.setType(2);
        recorderInfo.setAddTime(TimeUtils.getCurrentTimeInSeconds());
        recorderInfo.setName(LearnRecorder.RECORDER_NAME.get(2));
        // Example: book "Math" and exercise "Unit 1" store info "Math\nUnit 1", with the two names
        // on separate lines.
        recorderInfo.setInfo(bookName + "\n" + exeName);
        saveLearnRecorderInfo(recorderInfo);
    }
    @Override
    public void logIn() {
        LearnRecorder recorderInfo = new LearnRecorder();
        recorderInfo.setType(3);
        recorderInfo.setAddTime(TimeUtils.getCurrentTimeInSeconds());
        recorderInfo.setName(LearnRecorder.RECORDER_NAME.get(3));
        recorderInfo.setInfo("");
        saveLearnRecorderInfo(recorderInfo);
    }
    @Override
    public void logOut() {
        LearnRecorder recorderInfo = new LearnRecorder();
        recorderInfo.setType(4);
        recorderInfo.setAddTime(TimeUtils.getCurrentTimeInSeconds());
        recorderInfo.setName(LearnRecorder.RECORDER_NAME.get(4));
        recorderInfo.setInfo("");
        saveLearnRecorderInfo(recorderInfo);
    }
    @Override
    public void downloadChapter(String bookName, String chaName) {
        LearnRecorder recorderInfo = new LearnRecorder();
        recorderInfo.setType(5);
        recorderInfo.setAddTime(TimeUtils.getCurrentTimeInSeconds());
        recorderInfo.setName(LearnRecorder.RECORDER_NAME.get(5));
        // Chapter downloads join the names with " - " instead, giving for example "Math - Chapter
        // 2".
        recorderInfo.setInfo(bookName + " - " + chaName);
        saveLearnRecorderInfo(recorderInfo);
    }
    @Override
    public void openBook(String bookName) {
        LearnRecorder recorderInfo = new LearnRecorder();
        recorderInfo.setType(6);
        recorderInfo.setAddTime(TimeUtils.getCurrentTimeInSeconds());
        // Type 6 does not use RECORDER_NAME; name and info both hold the same fixed prefix
        // followed by the book title.
        recorderInfo.setName("打开飞书：" + bookName);
        recorderInfo.setInfo("打开飞书：" + bookName);
        saveLearnRecorderInfo(recorderInfo);
    }
}
