/*
 * Opens a flipbook. Authorized users first go to SelectBookCourseActivity, and others go straight
 * to a reader. openCourseBook ties a book to a course, checks the course-book database in the
 * background, and opens the reader either directly or after the course's book list loads.
 * jumpChapterActivity picks the reader from the catalog file and the pack type. The callback
 * registered through onEnd receives 0 after openCourseBook opens the reader.
 */
package com.up366.mobile.market.bookshelf.sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.up366.common.task.DbTask;
import com.up366.common.utils.FileUtils;
import com.up366.common.utils.JumperUtils;
import com.up366.common.utils.WeakRefUtil;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.course.db.CourseInfo;
import com.up366.logic.course.logic.detail.book.ICourseBookMgr;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.logic.listenbook.FlipbookFileHelper;
import com.up366.logic.mine.logic.authlogin.AuthInfo;
import com.up366.mobile.common.ui.RefreshViewUtil;
import com.up366.mobile.common.ui.baseui.BaseActivity;
import com.up366.mobile.common.ui.baseui.BaseFragmentActivity;
import com.up366.mobile.course.detail.book.SelectBookCourseActivity;
import com.up366.mobile.flipbook.gjsbook.BookData;
import com.up366.mobile.flipbook.gjsbook.chapter.GjsChapterActivity;
import com.up366.mobile.flipbook.htmlbook.HtmlBookActivityV1;

import java.util.List;

public class MarketBookSelectCourse {

	/**
	 * Used to start screens and dialogs. Both async paths check whether it has finished before
	 * using it.
	 */
	private Activity context;
	private CommonCallBack<String> openSelectBookCourseActivityCallBack;

	public MarketBookSelectCourse(Activity context) {
		this.context = context;
	}

	public void open(BookInfo book) {
		if (AuthInfo.isAuth())
			openSelectBookCourseActivity(book);
		else
			jumpChapterActivity(book);
	}

	/**
	 * Sets the course id on the passed book first, so jumpChapterActivity treats it as a course
	 * book. Returns this so onEnd can be chained, since the callback is read only when results
	 * arrive.
	 */
	public MarketBookSelectCourse openCourseBook(final BookInfo bookInfo, final CourseInfo courseInfo) {
		bookInfo.setCourseId(courseInfo.getCourseId());
		DbTask.handleSafe(new DbTask.SafeHandle<Boolean>("openSelectBookCourseActivityCallBack") {

			public Boolean doInBackground() {
				Boolean exist = false;
				BookInfo book = ContextMgr.getService(ICourseBookMgr.class).getCourseBookFromDB(bookInfo.getCourseId(), bookInfo.getBookId());
				// Book already stored: the labelled list refresh is started and not awaited, and
				// the reader opens in onPostExecute.
				if (book != null) {
					ContextMgr.getService(ICourseBookMgr.class).getCourseBookList(RefreshViewUtil.getLabelName("CourseBookFragment"), courseInfo.getCourseId());
					exist = true;
				} else {
					// Book not stored: exist stays false, so onPostExecute does nothing, and the
					// reader opens from this callback only when the list loads with code 0.
					ContextMgr.getService(ICourseBookMgr.class).getCourseBookList(courseInfo.getCourseId(), new CommonCallBack<List<BookInfo>>() {
						@Override
						public void onResult(int code, String errorInfo, List<BookInfo> result) {
							// Drops the result if the activity has finished meanwhile. Only
							// BaseActivity and BaseFragmentActivity are checked.
							if (context instanceof BaseActivity && ((BaseActivity)context).hasFinished())
								return;
							if (context instanceof BaseFragmentActivity && ((BaseFragmentActivity)context).hasFinished())
								return;
							if (code == 0) {
								jumpChapterActivity(bookInfo);
								if (openSelectBookCourseActivityCallBack != null) {
									openSelectBookCourseActivityCallBack.onResult(0);
								}
							} else {
								// On failure, an error dialog names the book and shows errorInfo.
								new MaterialDialog.Builder(context).title("错误").content("获取教材《" + bookInfo.getBookName() + "》失败：" + errorInfo).positiveText("确定").show();
							}
						}
					});
				}
				return exist;
			}

			@Override
			public void onPostExecute(Boolean exist) {
				if (context instanceof BaseActivity && ((BaseActivity)context).hasFinished())
					return;
				if (context instanceof BaseFragmentActivity && ((BaseFragmentActivity)context).hasFinished())
					return;
				if (exist) {
					jumpChapterActivity(bookInfo);
					if (openSelectBookCourseActivityCallBack != null) {
						openSelectBookCourseActivityCallBack.onResult(0);
					}
				}
			}
		});
		return this;

	}

	private void openSelectBookCourseActivity(BookInfo book) {
		// Puts the book and this object in WeakRefUtil under fixed keys. The intent itself carries
		// no extras.
		WeakRefUtil.put("openSelectBookCourseActivity", book);
		WeakRefUtil.put("MarketBookSelectCourse", this);
		Intent intent = new Intent(context, SelectBookCourseActivity.class);
		context.startActivity(intent);
	}

	public void jumpChapterActivity(BookInfo flipbook) {
		Bundle bundle = new Bundle();
		BookData book = new BookData();
		book.bookId = flipbook.getBookId();
		book.courseId = flipbook.getCourseId();
		// A courseId of -1 marks a market book. A book that passed through openCourseBook carries
		// a real course id and is cast from "course".
		if (book.courseId == -1) {
			book.castFrom("market");
		} else {
			book.castFrom("course");
		}
		bundle.putSerializable("bookData", book);
		// An existing catalog HTML file takes priority over the pack type and opens
		// HtmlBookActivityV1.
		if (FileUtils.isFileExists(FlipbookFileHelper.getCatalogHtmlPath(flipbook))) {
			JumperUtils.JumpTo(context, HtmlBookActivityV1.class, bundle);
		} else {
			// Pack types 1, 3, 4 and 6 open GjsChapterActivity. Types 2 and 5 are rejected with a
			// toast naming the type, and any other value shows an unknown-type toast.
			switch (flipbook.getPackType()) {
				case 1:
				case 3:
				case 4:
				case 6: {
					JumperUtils.JumpTo(context, GjsChapterActivity.class, bundle);
					break;
				}
				case 2: {
					ToastUtils.showToastMessage("不支持“同步视听说”类型的飞书。。。");
					break;
				}
				case 5: {
					ToastUtils.showToastMessage("不支持“听说风暴”类型的飞书。。。");
					break;
				}
				default: {
					ToastUtils.showToastMessage("未知的飞书类型：" + flipbook.getPackType());
					break;
				}
			}
		}
	}

	/**
	 * Only one callback is kept, and a later call replaces it.
	 */
	public void onEnd(CommonCallBack<String> callBack) {
		openSelectBookCourseActivityCallBack = callBack;
	}
}
