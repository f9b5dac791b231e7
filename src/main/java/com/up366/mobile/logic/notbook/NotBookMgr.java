/*
 * Keeps the local list of flip books in step with the server and with the download queue.
 * queryFlipBooksToStorage fetches the list, saveJsonContentToDB writes it to storage, and
 * loadBooksPriceFromWeb fetches prices for it. Storage answers through storageCallback, which
 * hands results to notifyFlipBooksAck or notifyBookInfo. There initBookStates merges check files
 * and queued downloads into each book and chapter before listeners are called on the main
 * executor. Exercise log uploads and cover image downloads each use a map that doubles as a
 * one-at-a-time queue, advanced from main-executor tasks.
 */
package com.up366.mobile.logic.notbook;

import com.up366.common.http.DataCache;
import com.up366.mobile.common.utils.file.FileHelper;
import com.up366.common.utils.NetworkStatus;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.mobile.common.download.BizDownload;
import com.up366.mobile.common.download.BizDownloadBuilder;
import com.up366.mobile.common.download.DownloadInfo;
import com.up366.mobile.common.download.IDownloadMgr;
import com.up366.mobile.common.http.HttpParameters;
import com.up366.common.log.Logger;
import com.up366.mobile.common.task.TaskUtils;
import com.up366.mobile.logic.BaseMgr;
import com.up366.mobile.logic.ServiceFactory;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.http.HttpGetTaskInfo;
import com.up366.mobile.logic.http.HttpJsonResponseHandler;
import com.up366.mobile.logic.http.HttpMgr;
import com.up366.mobile.logic.http.HttpMgrUtils;
import com.up366.mobile.logic.log.ExerciseLog;
import com.up366.mobile.logic.notbook.model.ChapterInfo;
import com.up366.mobile.logic.notbook.model.NotBookInfo;
import com.up366.mobile.logic.notbook.model.PriceInfo;
import com.up366.mobile.logic.storage.IDownloadStorage;
import com.up366.mobile.logic.storage.INotBookStorage;
import com.up366.mobile.logic.storage.INotBookStorageCallback;
import com.up366.mobile.logic.storage.INotBookTestStorage;
import com.up366.mobile.logic.storage.IStorageMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotBookMgr extends BaseMgr implements INotBookMgr {

	/**
	 * Creates the book and image directories before anything can download into them, then
	 * registers storageCallback so later storage reads come back to this object. storageCallback
	 * is already non-null here because field initializers run right after super() returns.
	 */
	public NotBookMgr(ServiceFactory serviceFactory) {
		super(serviceFactory);
		// 1.创建图书存放目录(图书文件、图书图片)
		String booksDirStr = FileHelper.getNotBookRootDir();
		FileHelper.mkdirs(booksDirStr);
		String bookImagesDirStr = FileHelper.getNotBookImagesDir();
		FileHelper.mkdirs(bookImagesDirStr);
		IStorageMgr storageMgr = getServiceFactory().getService(IStorageMgr.class);
		// 2.图书存储
		storage = storageMgr.getNotBookStorage();
		storage.getCallbackMgr().addCallback(storageCallback);
		// 3.log 表
		logstorage = storageMgr.getNotBookTestStorage();
		// 4.对应的下载模块
		downloadMgr = getServiceFactory().getService(IDownloadMgr.class);
	}

	private void downloadNotBookIntoQueue(NotBookInfo bookInfo) {
		BizDownload biz = BizDownloadBuilder.generateBizDownload(bookInfo);
		downloadMgr.addDownloadQueue(biz);
	}

	/**
	 * Sets chapter states from what is on disk. A type-1 chapter with no content URL is forced to
	 * 0 and skipped, and a chapter whose completion check file exists becomes 4; any other chapter
	 * keeps its old state. initBookStates runs this first, so a 4 set here makes its queue loop
	 * skip that chapter.
	 */
	private void checkNotBookAllChapters(NotBookInfo bookInfo) {
		List<ChapterInfo> chapterList = bookInfo.getChapterList();
		for (ChapterInfo chapterInfo : chapterList) {
			// 检测每个章节的内容下载地址是否存在
			String contentUrl = chapterInfo.getContentUrl();
			if (contentUrl == null && chapterInfo.getChapterType() == 1) {
				chapterInfo.setDownloadState(0);
				Logger.error("chapter content url is not found for notbook:" + chapterInfo.getBookId() + " chapter name:" + chapterInfo.getChapterName());
				continue;
			}
			// 检测章节下载完成标记
			String checkFilePath = NotBookFileUtils.getNotBookChapterCheckFile(chapterInfo.getBookId(), chapterInfo.getChapterId());
			if (FileHelper.isFileExists(checkFilePath)) {
				chapterInfo.setDownloadState(4);
			}
		}
	}

	@Override
	public void downloadChapterIntoQueue(ChapterInfo chapterInfo) {
		BizDownload biz = BizDownloadBuilder.generateBizDownload(chapterInfo);
		downloadMgr.addDownloadQueue(biz);
	}

	/**
	 * The refresh is skipped when the service address is not configured, when the
	 * "queryFlipBooksToStorage" cache flag is still fresh, or when offline. On a response the list
	 * is parsed and saved, the flag is renewed with 60, prices are requested, and the refresh time
	 * in seconds is stored under a key built from the student uuid.
	 */
	@Override
	public void queryFlipBooksToStorage() {
		if (HttpMgrUtils.getServiceAddress("mobileGetFlipbookOfAllV2") == null) {
			Logger.debug("getServiceAddress(HttpMgrUtils.getMobileOfFlipbook) is null");
			return;
		}
		if (DataCache.isNoOutOfDate("queryFlipBooksToStorage") || !NetworkStatus.getInstance().isConnected()) {
			return;
		}
		HttpMgr.get(new HttpGetTaskInfo("mobileGetFlipbookOfAllV2") {
			@Override
			public void initParameters(HttpParameters parameters) {
				parameters.addParameter("version", "1");
			}
		}, new HttpJsonResponseHandler() {
			@Override
			public void onJsonResponse(String jsonContent) throws Exception {
				Logger.debug("NNNNN - queryFlipBooksToStorage:" + jsonContent);
				List<NotBookInfo> books = saveJsonContentToDB(jsonContent);
				// The flag is set only after parsing and saving succeed, so a response that throws
				// in saveJsonContentToDB leaves the next call free to try again.
				DataCache.addCacheFlag("queryFlipBooksToStorage", 60);
				loadBooksPriceFromWeb(books);
				PreferenceUtils.putInt("flip_book_refresh_time_" + ServiceMgr.getService(IAuthMgr.class).getStudentInfo().getStudentUuid(), TimeUtils.getCurrentTimeInSeconds());// 记录刷新时间
			}
		});
	}

	/**
	 * Has its own cache flag, so repeated calls from both the list refresh and every
	 * notifyFlipBooksAck delivery send at most one request until the flag expires. An empty
	 * product string, as from an empty book list, sends nothing.
	 */
	protected void loadBooksPriceFromWeb(List<NotBookInfo> books) {
		if (DataCache.isNoOutOfDate("loadBooksPriceFromWeb") || !NetworkStatus.getInstance().isConnected()) {
			return;
		}
		// For example, products 12 and 34 give "12,34," with a trailing comma, while an empty list
		// gives "" and returns below.
		final String productIds = getProductListString(books);
		if (StringUtils.isEmptyOrNull(productIds)) {
			return;
		}
		HttpMgr.get(new HttpGetTaskInfo("getproductprice") {
			@Override
			public void initParameters(HttpParameters parameters) {
				parameters.addParameter("spId", "9");
				parameters.addParameter("productId", productIds);
			}
		}, new HttpJsonResponseHandler() {
			@Override
			public void onJsonResponse(String jsonContent) throws Exception {
				// Only code 0 counts as success. Each price is written to storage by product id,
				// and then the book list is requested from storage again.
				JSONObject resJsonObject = new JSONObject(jsonContent).getJSONObject("result");
				int code = resJsonObject.getInt("code");
				if (code == 0) {
					JSONArray priceList = resJsonObject.optJSONArray("priceList");
					for (int i = 0; i < priceList.length(); i++) {
						PriceInfo info = new PriceInfo(priceList.getJSONObject(i));
						ServiceMgr.getService(IStorageMgr.class).getNotBookStorage().updateBookPriceByProductId(info);
					}
					ServiceMgr.getService(IStorageMgr.class).getNotBookStorage().getFlipBooks();
					DataCache.addCacheFlag("loadBooksPriceFromWeb", 20);
				} else {
					Logger.error("loadBooksPriceFromWeb error,code : " + code + "info :" + resJsonObject.optString("info", "no ") + " productIds:" + productIds);
				}
			}
		});
	}

	/**
	 * Appends each product id followed by a comma; no separator is trimmed.
	 */
	private synchronized String getProductListString(List<NotBookInfo> books) {
		StringBuilder idbuild = new StringBuilder();
		for (NotBookInfo book : books) {
			idbuild.append(book.getProductId() + ",");
		}
		String productIds = idbuild.toString();
		return productIds;
	}

	/**
	 * When a list is cached it is delivered again through notifyFlipBooksAck, which re-merges
	 * current download info. Otherwise storage is asked, and its answer comes back through
	 * storageCallback.onFlipBooks.
	 */
	@Override
	public void getFlipBooksFromStorage() {
		if (curNotBooks == null) {
			storage.getFlipBooks();
		} else {
			notifyFlipBooksAck(curNotBooks);
		}
	}

	/**
	 * The download storage is looked up once and kept in downStorage. initBookStates runs in the
	 * download-info callback. Caching, the price request and the listener call are posted to the
	 * main executor, so curNotBooks and flipBooksListener are only used there.
	 */
	private synchronized void notifyFlipBooksAck(final List<NotBookInfo> myBooks) {
		// 获取下载信息
		if (downStorage == null)
			downStorage = getServiceFactory().getService(IStorageMgr.class).getDownloadStorage();
		downStorage.getDownloadInfos(new IDownloadMgr.DownLoadResultList() {
			@Override
			public void onResult(List<DownloadInfo> downinfos) {
				// 里面的书和章节 状态进行更新
				initBookStates(myBooks, downinfos);
				TaskUtils.getMainExecutor().post(new com.up366.mobile.common.task.Task() {
					@Override
					public void run() throws Exception {
						// The list is cached only after its states have been merged, so
						// getFlipBooksFromStorage replays a merged list.
						curNotBooks = myBooks;
						loadBooksPriceFromWeb(myBooks);
						if (flipBooksListener != null)
							flipBooksListener.onFlipBooksAck(myBooks);
					}
				});
			}
		});
	}

	private INotBookStorage storage = null;
	private List<NotBookInfo> curNotBooks = null;
	private IDownloadStorage downStorage;
	/**
	 * Routes storage results: a single book is wrapped in a list (empty when null) for
	 * notifyBookInfo, a version update queues a full book download, and a book list goes to
	 * notifyFlipBooksAck.
	 */
	private INotBookStorageCallback storageCallback = new INotBookStorageCallback() {
		@Override
		public void onNotBookInfo(NotBookInfo bookInfo) {
			List<NotBookInfo> list = new ArrayList<NotBookInfo>();
			if (bookInfo != null) {
				list.add(bookInfo);
			}
			notifyBookInfo(list);
		}

		@Override
		public void onUpdateVersion(NotBookInfo bookInfo) {
			downloadNotBookIntoQueue(bookInfo);
		}

		@Override
		public void onFlipBooks(List<NotBookInfo> myBooks) {
			notifyFlipBooksAck(myBooks);
		}
	};

	// log table
	private INotBookTestStorage logstorage = null;
	private IDownloadMgr downloadMgr = null;

	@Override
	public void submitExerlogToServer(final ExerciseLog log) {
		// Saving first keeps the log in logstorage whatever happens to the upload; only a server
		// code of 0 deletes it.
		logstorage.saveExerciseLog(log);
		doUploadExerlogToServer(log.getGuid(), log);
	}

	/**
	 * Keyed by log guid. Because it is a HashMap, waiting logs are sent in iteration order, not in
	 * the order they were added.
	 */
	private Map<String, ExerciseLog> excesiLogQueue = new HashMap<String, ExerciseLog>();

	/**
	 * Logs are uploaded one at a time, and the map doubles as the wait list. A guid already in it
	 * is ignored, and only the call that makes the map hold a single entry starts a request. Later
	 * logs wait until the running upload finishes.
	 */
	private void doUploadExerlogToServer(String guid, final ExerciseLog log) {
		if (excesiLogQueue.containsKey(guid))
			return;
		excesiLogQueue.put(guid, log);
		if (excesiLogQueue.size() <= 1) {
			submitExerciselogToServer(log);
		}
	}

	private void submitExerciselogToServer(final ExerciseLog log) {
		// Sends one log as request parameters: result is sent as its string form and add_time is
		// formatted from seconds. The outcome code is read from result.code when present.
		HttpMgr.get(new HttpGetTaskInfo("submitExerciseLogData") {
			@Override
			public void initParameters(HttpParameters params) {
				params.addParameter("student_uuid", log.getStudId());
				params.addParameter("book_id", log.getBookId());
				params.addParameter("paper_id", log.getPaperId());
				params.addParameter("chapter_id", log.getChapterId());
				params.addParameter("question_id", log.getQuestionId());
				params.addParameter("answer", log.getAnswer());
				params.addParameter("result", log.getResult() + "");
				params.addParameter("add_time", TimeUtils.getDateTimeStringInSeconds(log.getAddTime()));
				params.addParameter("fragenummer", log.getFragenummer());
			}
		}, new HttpJsonResponseHandler() {
			@Override
			public void onJsonResponse(String jsonContent) throws Exception {
				int result;
				Logger.debug("submit execise log result:" + jsonContent);
				JSONObject jsonObj = new JSONObject(jsonContent);
				if (jsonObj.has("result")) {
					JSONObject jsonResult = jsonObj.getJSONObject("result");
					if (jsonResult.has("code")) {
						result = jsonResult.getInt("code");
					} else {
						result = jsonObj.getInt("result");
					}
					if ("0".equals(result + "")) {// !!!请注意该接口不是大于0，而是等于0。
						// The stored copy is deleted before the queue advances, so a successful
						// log is never uploaded again from storage.
						logstorage.deleteExerciseLog(log);
						doUploadExerlogSucessed(log);
					} else {
						// The log leaves the wait list but stays in logstorage, and the next
						// waiting log is sent.
						doUploadExerlogFailed(log);
						Logger.debug("submit execise log error : code: " + jsonContent);
						Logger.debug("execise log :" + log.toString());
					}
				} else {
					doUploadExerlogFailed(log);
					Logger.debug("submit execise log error : code: " + jsonContent);
					Logger.debug("execise log :" + log.toString());
				}
			}

			@Override
			public void onErrorInThreadPool(Exception ex, HttpResponse response) {
				clearExerlogQueue();
				Logger.error("submit execise log error : code: " + ex.getMessage());
				Logger.error("execise log :" + log.toString());
			}
		});
	}

	/**
	 * Also used after failed uploads while online. It removes the finished guid and sends
	 * whichever entry the map's iterator yields first. When the map is empty the chain stops, and
	 * the next doUploadExerlogToServer call starts a new one because the map size is back to 1.
	 */
	private void doUploadExerlogSucessed(final ExerciseLog log) {
		TaskUtils.getMainExecutor().post(new com.up366.mobile.common.task.Task() {
			@Override
			public void run() throws Exception {
				if (excesiLogQueue.containsKey(log.getGuid())) {
					excesiLogQueue.remove(log.getGuid());
				}
				if (excesiLogQueue.keySet().iterator().hasNext()) {
					String key = excesiLogQueue.keySet().iterator().next();
					ExerciseLog log = excesiLogQueue.get(key);
					submitExerciselogToServer(log);
				}
			}
		});
	}

	/**
	 * Offline, the wait list is dropped so a later submission can restart the chain. Online, the
	 * failed log is skipped and the next one is sent.
	 */
	private void doUploadExerlogFailed(final ExerciseLog log) {
		if (!NetworkStatus.getInstance().isConnected()) {
			clearExerlogQueue();
			return;
		}
		doUploadExerlogSucessed(log);
	}

	private void clearExerlogQueue() {
		// Clearing is posted to the main executor like the removals, so it takes effect in order
		// with them.
		TaskUtils.getMainExecutor().post(new com.up366.mobile.common.task.Task() {
			@Override
			public void run() throws Exception {
				excesiLogQueue.clear();
			}
		});
	}

	private OnFlipBooksListener flipBooksListener;

	@Override
	public void setOnFlipBooksListener(OnFlipBooksListener listener) {
		flipBooksListener = listener;
	}

	@Override
	public void toDownloadFlipbookIntoQueue(NotBookInfo info) {
		// 1.添加到DownloadMgr中去下载
		// 2.同时获取章节信息
		if (info == null || StringUtils.isEmptyOrNull(info.getFileurl())){
			return;
		}
		downloadNotBookIntoQueue(info);
		queryChaptersToStorage(info.getBookId());
	}

	// 根据数据库中的下载队列副本对我们刚拿到的 mybooks对象中进行下载状态和下载百分比的相应赋值
	private void initBookStates(List<NotBookInfo> myBooks, List<DownloadInfo> downinfos) {
		if (myBooks != null) {
			for (NotBookInfo bookInfo : myBooks) {
				checkNotBookAllChapters(bookInfo);
				String bookIndexCheckFilePath = NotBookFileUtils.getNotBookCheckFilePath(bookInfo.getBookId());
				if (FileHelper.isFileExists(bookIndexCheckFilePath)) {
					bookInfo.setDownState(4);
				} else {
					bookInfo.setDownState(0);
				}
				if (downinfos != null) {
					for (DownloadInfo dInfo : downinfos) {// 查找对应的数据项,更新状态
						if (!(bookInfo.getBookId().equals(dInfo.getForeignkey()))) {// 没有匹配上
							continue;
						}
						bookInfo.setDownPecent(dInfo.getDownpercent());// 并且更新这个百分比
						if (downinfos.indexOf(dInfo) == 0) {
							bookInfo.setDownState(2);// 队列第一项，更新下载状态正在下载
						} else {
							bookInfo.setDownState(1);
						}
					}
				}
				for (ChapterInfo info : bookInfo.getChapterList()) {
					// With no download entries at all, chapter states stay as
					// checkNotBookAllChapters left them.
					if (downinfos == null || downinfos.size() == 0)
						break;
					if (info.getDownloadState() == 4) {
						continue;
					}
					for (DownloadInfo dInfo : downinfos) {
						if (!(info.getChapterId().equals(dInfo.getForeignkey())))
							continue;// 没有匹配上
						info.setDownPecent(dInfo.getDownpercent());// 并且更新这个百分比
						if (downinfos.indexOf(dInfo) == 0) {
							info.setDownloadState(2);
						} else {
							info.setDownloadState(1);
						}
					}
				}
			}
		}
	}

	@Override
	public void getFlipBookDetail(String bookId) {
		// Only starts the storage lookup; the book comes back through
		// storageCallback.onNotBookInfo and reaches flipBookDetailListener via notifyBookInfo.
		ServiceMgr.getService(IStorageMgr.class).getNotBookStorage().getNotBookInfo(bookId);
	}

	private OnFlipBookDetailListener flipBookDetailListener;

	/**
	 * Unlike notifyFlipBooksAck, this fetches the download storage on each call and leaves
	 * curNotBooks alone. The listener is called only for a non-empty list, so a null book from
	 * storage produces no callback.
	 */
	private void notifyBookInfo(final List<NotBookInfo> list) {
		IDownloadStorage udwStorage = getServiceFactory().getService(IStorageMgr.class).getDownloadStorage();
		udwStorage.getDownloadInfos(new IDownloadMgr.DownLoadResultList() {
			@Override
			public void onResult(List<DownloadInfo> downinfos) {// 回调是在异步线程里执行的，要用UI线程来执行回调
				Logger.debug("downinfos size :" + (downinfos != null ? downinfos.size() : 0));
				initBookStates(list, downinfos);
				TaskUtils.getMainExecutor().post(new com.up366.mobile.common.task.Task() {
					@Override
					public void run() throws Exception {
						if (flipBookDetailListener != null && list != null && list.size() > 0) {
							flipBookDetailListener.onFlipBookAck(list.get(0));
						}
					}
				});
			}
		});
	}

	@Override
	public void setOnFlipBookDetailListener(OnFlipBookDetailListener listener) {
		flipBookDetailListener = listener;
	}

	@Override
	public void downloadBooksImage(List<NotBookInfo> books) {
		// When offline, no image is fetched and nothing is recorded for a later attempt.
		if (NetworkStatus.getInstance().isConnected()) {
			downloadNotBooksImages(books);
		}
	}

	/**
	 * Books with an empty image URL are skipped, and so are books whose file already exists at the
	 * path derived from the URL. The rest are queued.
	 */
	private void downloadNotBooksImages(List<NotBookInfo> books) {
		for (NotBookInfo bookInfo : books) {
			String bookImageUrl = bookInfo.getImageUrl();
			if (StringUtils.isEmptyOrNull(bookImageUrl))
				continue;
			String bookImagePath = FileHelper.getNotBookImagePath(bookImageUrl);
			if (!FileHelper.isFileExists(bookImagePath)) {
				downloadNotBookImage(bookInfo.getBookId(), bookImageUrl);
			}
		}
	}

	/**
	 * Maps book id to image URL with the same one-at-a-time rule as the log queue. A book already
	 * waiting is not added again, even with a different URL.
	 */
	private Map<String, String> imageDownloadQueue = new HashMap<String, String>();

	/**
	 * Only the call that leaves exactly one entry starts a download; the others wait for the
	 * running one to finish.
	 */
	private void downloadNotBookImage(String bookid, String imageUrl) {
		if (imageDownloadQueue.containsKey(bookid)) {
			return;
		}
		imageDownloadQueue.put(bookid, imageUrl);
		if (imageDownloadQueue.size() <= 1) {
			doDownloadNotBookImage(bookid, imageUrl);
		}
	}

	private void doDownloadNotBookImage(final String bookid, final String imageUrl) {
		// The local path comes from the URL, the same derivation downloadNotBooksImages uses to
		// test whether the file already exists.
		String localImagePath = FileHelper.getNotBookImagePath(imageUrl);
		ServiceMgr.getService(IDownloadMgr.class).downloadImage(imageUrl, localImagePath, new IDownloadMgr.DownLoadPictureResult() {
			@Override
			public void onResult(String imageUrl, String filePath, boolean success) {
				if (success) {
					handleBookImageDownloaded(bookid, imageUrl);
				} else {
					handleBookImageDownloadFailed(bookid, imageUrl);
				}
			}
		});
	}

	/**
	 * On success the book leaves the queue, the next waiting image is started, and
	 * flipBooksListener is told which book's image arrived.
	 */
	private void handleBookImageDownloaded(final String bookid, String bookImageUrl) {
		TaskUtils.getMainExecutor().post(new com.up366.mobile.common.task.Task() {
			@Override
			public void run() throws Exception {
				if (imageDownloadQueue.containsKey(bookid)) {
					imageDownloadQueue.remove(bookid);
				}
				if (imageDownloadQueue.keySet().iterator().hasNext()) {
					String bookId = imageDownloadQueue.keySet().iterator().next();
					String imageUrl = imageDownloadQueue.get(bookId);
					doDownloadNotBookImage(bookId, imageUrl);
				}
				notifyCurrentNotBooksInfoChanged(bookid);
			}
		});
	}

	/**
	 * On failure the queue advances the same way, but no listener is told. The failed book is
	 * dropped, so only a later downloadBooksImage call tries it again.
	 */
	private void handleBookImageDownloadFailed(final String bookid, String bookImageUrl) {
		TaskUtils.getMainExecutor().post(new com.up366.mobile.common.task.Task() {
			@Override
			public void run() throws Exception {
				if (imageDownloadQueue.containsKey(bookid)) {
					imageDownloadQueue.remove(bookid);
				}
				for (Iterator<String> it = imageDownloadQueue.keySet().iterator(); it.hasNext();) {
					String bookid = it.next();
					String imageUrl = imageDownloadQueue.get(bookid);
					doDownloadNotBookImage(bookid, imageUrl);
					// Returning inside the loop means only the first waiting entry is started.
					return;
				}
			}
		});
	}

	/**
	 * Called from within a main-executor task, so this posting runs the listener in a later task.
	 */
	private void notifyCurrentNotBooksInfoChanged(final String bookid) {
		TaskUtils.getMainExecutor().post((new com.up366.mobile.common.task.Task() {

			@Override
			public void run() throws Exception {
				if (flipBooksListener != null)
					flipBooksListener.onBookImageDownloaded(bookid);
			}
		}));
	}

	/**
	 * The server body is a JSON array of books. The storage write happens only when it is
	 * non-empty, but the list is returned either way. An empty list then yields an empty product
	 * string, which stops the price request.
	 */
	private List<NotBookInfo> saveJsonContentToDB(String jsonContent) throws JSONException {
		JSONArray jBookArray = new JSONArray(jsonContent);
		List<NotBookInfo> books = new ArrayList<NotBookInfo>();
		int bookCount = jBookArray.length();
		for (int i = 0; i < bookCount; i++) {
			NotBookInfo bookInfo = new NotBookInfo(jBookArray.getJSONObject(i));
			books.add(bookInfo);
		}
		if (books != null && books.size() > 0) {
			storage.saveNotBooks(books);
		}
		return books;
	}

	/**
	 * Chapters are fetched by book id and saved under that id. Unlike the list refresh, there is
	 * no cache flag or network check, and errors are only logged.
	 */
	@Override
	public void queryChaptersToStorage(final String bookId) {
		HttpMgr.get(new HttpGetTaskInfo("mobileGetFlipbookOfChaptersV2") {
			@Override
			public void initParameters(HttpParameters parameters) {
				parameters.addParameter("bookId", bookId);
			}
		}, new HttpJsonResponseHandler() {
			@Override
			public void onJsonResponse(String jsonContent) throws Exception {
				JSONArray jChapterArray = new JSONArray(jsonContent);
				List<ChapterInfo> chapterList = new ArrayList<ChapterInfo>();
				if (jChapterArray != null) {
					int paperCount = jChapterArray.length();
					for (int i = 0; i < paperCount; i++) {
						ChapterInfo chapterInfo = new ChapterInfo(jChapterArray.getJSONObject(i));
						chapterList.add(chapterInfo);
						Logger.debug("chapters info : " + chapterInfo.getChapterName() + chapterInfo.getChapterId());
					}
					storage.saveChapters(bookId, chapterList);
				}
			}

			@Override
			public void onErrorInThreadPool(Exception ex, HttpResponse response) {
				Logger.error(ex.getMessage(), ex);
			}
		});
	}
}
