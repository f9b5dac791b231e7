/*
 * Contract of the flipbook manager: catalog and chapter loading from the server or the local
 * cache, resource downloads, and queued exercise-log upload.
 */
package com.up366.mobile.logic.flipbook.common;

import com.up366.common.download.DownloadInfo;
import com.up366.mobile.db.model.flipbook.FlipBookInfo;
import com.up366.mobile.db.model.flipbook.LDXChapter;
import com.up366.mobile.db.model.flipbook.TreeChapterInfo;
import com.up366.mobile.logic.log.ExerciseLog;
import com.up366.mobile.logic.log.LDXExerciseLog;
import com.up366.mobile.logic.log.MExerciseLog;
import com.up366.mobile.logic.service.IBaseMgr;

import java.util.List;

public interface IFlipbookMgr extends IBaseMgr {
	
	//根据 resId 到服务器获取对应(下载)文件的下载地址(url)等信息，然后添加到下载队列。
	void toDownloadFileByResId(String resId, DownloadInfo downloadInfo);

	/**
	 * Callback for getFlipBookListDataFromNet. It gets the list as reloaded from the database
	 * after the server data was saved.
	 */
	interface flipBookListResult {
		void onResult(List<FlipBookInfo> flipBooks);
	}

	void getFlipBookListDataFromNet(final IFlipbookMgr.flipBookListResult result);

	List<FlipBookInfo> getFlipBookListDataFromDB();

	/**
	 * Returns nothing. New chapters are announced by a ChaptersUpdate event for the bookId.
	 */
	void getChaptersFromWeb(String bookId);

	List<TreeChapterInfo> getTreeChaptersFromDB(String bookId);

	List<LDXChapter> getLDXChaptersFromDB(String bookId);

	void submitExerlogToServer(ExerciseLog log);

	void submitManyExerlogToServer(MExerciseLog log);
    void submitManyExerlogToServer(LDXExerciseLog log);

	/**
	 * Retries every queued log type, such as after connectivity returns.
	 */
	void submitExerciseLogOnNetworkChange();

	int countChapters(String bookId);

}
