/*
 * Declares the local learning-activity log: loading, saving and deleting stored records, plus one
 * method for each tracked event (bookshelf visit, exercise, login, logout, chapter download, book
 * opening) that records it.
 */
package com.up366.mobile.logic.learnrecorder;

import com.up366.mobile.logic.storage.ILearnRecorderStorage;

public interface ILearnRecoderMgr {
    public void loadMyLearnRecoderFromLocal(ILearnRecorderStorage.QueryLearnRecorderResult result);
    public void saveLearnRecorderInfo(LearnRecorder recorderInfo);
    public void deleteLearnRecorder(LearnRecorder recorderInfo);
    public void deleteAllRecorder();
    public void enterBookShelf();
    public void openExercise(String bookName, String exeName);
    public void logIn();
    public void logOut();
    public void downloadChapter(String bookName,String chaName);
    public void openBook(String bookName);
}
