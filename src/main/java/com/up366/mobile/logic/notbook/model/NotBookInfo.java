/*
 * Represents a book as a serializable model. It holds catalog data read from a JSON object, plus
 * download progress, status, price and a list of ChapterInfo objects that the JSON constructor
 * never fills. The chapter list starts empty and is filled through setChapterList, after which
 * findChapterInfoByChapterId scans it in order. nobookAllChaptersCanUse decides access for the
 * whole book from flag and refund, and setPrice turns a price string into a double.
 */
package com.up366.mobile.logic.notbook.model;

import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.common.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotBookInfo implements Serializable{

		private static final long serialVersionUID = -3589515450219723410L;

		/** 课本id */
		private String bookId;
		
		/** 课本名称 */
		private String bookName;
		
		/** 书本的缩略图 */
		private String imageUrl;
		
		/** 课本的状态 */
		private int flag = 3;
		
		/** 添加时间（秒） */
		private int addtime;
		
		/** 用户答题的总分数 */
		private double lastscore = 0;
		
		/** 最后一次的时间（秒） */
		private int lasttime;
		
		// 退款标识
		private int refund = 0;
		
		/** 课本的描述 */
		private String description = null;

		/** 课本包含几个章节 */
		private int chaptersNum = 0;
		
		/** 课本下载量*/
		private int downNum = 0;
		
		/** 课本对应的产品ID */
		private String productId;
		
		/** 课本更新时间 */
		private int updatetime;
		
		/** 评论数量 */
		private int commentcount;
		
		/** 评论分数 */
		private int commentscore;
		
		/** 学段id */
		private int stageId;

		/** 年级id */
		private int gradeId;

		/** 地区id */
		private int areaid;
		
		/**
		 * Not read from JSON; it starts at 0 and only setBookStatus changes it.
		 */
		private int bookStatus = 0;
		
		//当前活动推荐章节
		private int activechapter;
		
		/** 图书下载包路径 */
		private String fileurl;
		
		/** 下载百分比进度 */
		private int downPecent = 1;
		
		/** 
		 * 下载状态
		 */
		private int downState = 0;
		
		/**
		 * Read from the version key, and logged together with bookId whenever that key is present.
		 */
		private String version;
		//spoken Id
		private String spokenbookId;
		/**
		 * Never set from JSON; setPrice parses it from a string.
		 */
		private double price;
		
		/**
		 * JSON key names. Several differ from the fields they fill: insert_time fills addtime,
		 * papers_num fills chaptersNum and zipfile_url fills fileurl.
		 */
		private final String kJsonKeyBookId = "book_id";
		private final String kJsonKeyBookName = "book_name";
		private final String kJsonKeyImgUrl = "img_url";
		private final String kJsonKeyFlag = "flag";
		private final String kJsonKeyAddtime = "insert_time";
		private final String kJsonKeyLastscore = "lastscore";
		private final String kJsonKeyLasttime = "lasttime";
		private final String kJsonKeyRefund = "refund";
		private final String kJsonKeyDescription = "description";
		private final String kJsonKeyChaptersNum = "papers_num";
		private final String kJsonKeyUpdateTime = "update_time";
		private final String kJsonKeyProductId = "product_id";
		private final String kJsonKeyCommentcount = "comment_count";
		private final String kJsonKeyCommentscore = "comment_score";
		private final String kJsonKeyStageId = "stage_id";
		private final String kJsonKeyGradeId = "grade_id";
		private final String kJsonKeyAreaid = "area_id";
		private final String kJsonKeyFileurl = "zipfile_url";
		private final String kJsonKeyVersion = "version";
		private final String kJsonKeySpokenBookId = "spoken_book_id";
		/*separate chapters list from book info */
		private List<ChapterInfo> chapterList = new ArrayList<ChapterInfo>();
		
		/**
		 * Leaves every field at its declared default, for example downPecent 1, downState 0 and an
		 * empty chapter list.
		 */
		public NotBookInfo(){
			
		}

		/**
		 * Only book_id is required. A JSONException (a missing key or a wrong type) is logged and
		 * stops parsing; a time field that doesn't parse reads 0. Fields not yet read keep
		 * their defaults: flag 3, refund 0, lastscore 0, chaptersNum 0.
		 */
		public NotBookInfo(JSONObject jsonObj) {
			// Field initialisers run right after this call, so defaults such as flag 3 and the
			// empty chapter list are in place before any key is read.
			super();
			
			try{
				this.bookId = jsonObj.getString(kJsonKeyBookId);
				// flag is the first key read after book_id, so a flag that isn't an int throws
				// here and leaves only bookId set.
				if(jsonObj.has(kJsonKeyFlag)) {
					this.flag = jsonObj.getInt(kJsonKeyFlag);
				}
				if(jsonObj.has(kJsonKeyBookName)) {
					this.bookName = jsonObj.getString(kJsonKeyBookName);
				}
				if(jsonObj.has(kJsonKeyAddtime)) {
					String addtimeStr = jsonObj.getString(kJsonKeyAddtime);
					// TimeUtils converts the time string to seconds.
					this.addtime = TimeUtils.getTimeInSeconds(addtimeStr);
				}
				if(jsonObj.has(kJsonKeyImgUrl)) {
					this.imageUrl = jsonObj.getString(kJsonKeyImgUrl);
				}
				if(jsonObj.has(kJsonKeyLastscore)) {
					// lastscore is read with getDouble, so a value like 87.5 keeps its fraction;
					// the other numeric keys go through getInt.
					this.lastscore = jsonObj.getDouble(kJsonKeyLastscore);
				}
				if(jsonObj.has(kJsonKeyLasttime)) {
					String lasttimeStr = jsonObj.getString(kJsonKeyLasttime);
					this.lasttime = TimeUtils.getTimeInSeconds(lasttimeStr);
				}
				if(jsonObj.has(kJsonKeyRefund)) {
					this.refund = jsonObj.getInt(kJsonKeyRefund);
				}
				if(jsonObj.has(kJsonKeyDescription)) {
					this.description = jsonObj.getString(kJsonKeyDescription);
				}
				if(jsonObj.has(kJsonKeyChaptersNum)) {
					this.chaptersNum = jsonObj.getInt(kJsonKeyChaptersNum);
				}
				if(jsonObj.has(kJsonKeyProductId)) {
					this.productId = jsonObj.getString(kJsonKeyProductId);
				}
				if(jsonObj.has(kJsonKeyUpdateTime)) {
					String updatetimeStr = jsonObj.getString(kJsonKeyUpdateTime);
					this.updatetime = TimeUtils.getTimeInSeconds(updatetimeStr);
				}
				if(jsonObj.has(kJsonKeyCommentcount)) {
					this.commentcount = jsonObj.getInt(kJsonKeyCommentcount);
				}
				if(jsonObj.has(kJsonKeyCommentscore)) {
					this.commentscore = jsonObj.getInt(kJsonKeyCommentscore);
				}
				if(jsonObj.has(kJsonKeyStageId)) {
					this.stageId = jsonObj.getInt(kJsonKeyStageId);
				}
				if(jsonObj.has(kJsonKeyGradeId)) {
					this.gradeId = jsonObj.getInt(kJsonKeyGradeId);
				}
				if(jsonObj.has(kJsonKeyAreaid)) {
					this.areaid = jsonObj.getInt(kJsonKeyAreaid);
				}
				if(jsonObj.has(kJsonKeyFileurl)) {
					this.fileurl = jsonObj.getString(kJsonKeyFileurl);
				}
				if(jsonObj.has(kJsonKeyVersion)) {
					this.version = jsonObj.getString(kJsonKeyVersion);
					Logger.info(" flipbook id : " + this.bookId + " version :"
							+ this.version);
				}
				// This log line runs on every parse that gets this far, whether or not
				// spoken_book_id is present.
				Logger.info("jsonObj.has(kJsonKeySpokenBookId) : " + jsonObj.has(kJsonKeySpokenBookId));
				if(jsonObj.has(kJsonKeySpokenBookId)){
					this.spokenbookId = jsonObj.getString(kJsonKeySpokenBookId);
				}
				
			}catch(JSONException e){
				Logger.error(e.getMessage());
			}
		}

		public String getBookId() {
			return bookId;
		}

		public void setBookId(String bookId) {
			this.bookId = bookId;
		}

		public int getFlag() {
			return flag;
		}

		public void setFlag(int flag) {
			this.flag = flag;
		}

		public int getAddtime() {
			return addtime;
		}

		public void setAddtime(int addtime) {
			this.addtime = addtime;
		}

		public double getLastscore() {
			return lastscore;
		}

		public void setLastscore(double lastscore) {
			this.lastscore = lastscore;
		}

		public int getLasttime() {
			return lasttime;
		}

		public void setLasttime(int lasttime) {
			this.lasttime = lasttime;
		}

		public int getRefund() {
			return refund;
		}

		public void setRefund(int refund) {
			this.refund = refund;
		}

		public String getBookName() {
			return bookName;
		}

		public void setBookName(String bookName) {
			this.bookName = bookName;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}


		/**
		 * Returns the list held by this object, not a copy, so a caller's changes to it show up in
		 * later lookups.
		 */
		public List<ChapterInfo> getChapterList() {
			return chapterList;
		}


		/**
		 * Stores the given list itself. A null list makes findChapterInfoByChapterId throw when it
		 * iterates.
		 */
		public void setChapterList(List<ChapterInfo> chapterList) {
			this.chapterList = chapterList;
		}

		/**
		 * Returns the first chapter whose id equals chapterId, or null when none matches or the
		 * list is empty; if ids repeat, the break keeps the earliest one. Every stored chapter
		 * needs a non-null id, because equals is called on it; a null argument simply matches
		 * nothing.
		 */
		public ChapterInfo findChapterInfoByChapterId(String chapterId){
			ChapterInfo chapterInfo = null;
			for(ChapterInfo info:chapterList){
				if(info.getChapterId().equals(chapterId)){
					chapterInfo = info;
					break;
				}
			}
			return chapterInfo;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public int getChaptersNum() {
			return chaptersNum;
		}

		public void setChaptersNum(int chaptersNum) {
			this.chaptersNum = chaptersNum;
		}

		public int getDownNum() {
			return downNum;
		}

		public void setDownNum(int downNum) {
			this.downNum = downNum;
		}

		public String getProductId() {
			return productId;
		}
		public void setProductId(String productId) {
			this.productId = productId;
		}
		public int getUpdatetime() {
			return updatetime;
		}
		public void setUpdatetime(int updatetime) {
			this.updatetime = updatetime;
		}
		public int getCommentcount() {
			return commentcount;
		}
		public void setCommentcount(int commentcount) {
			this.commentcount = commentcount;
		}
		public int getCommentscore() {
			return commentscore;
		}
		public void setCommentscore(int commentscore) {
			this.commentscore = commentscore;
		}
		public int getStageId() {
			return stageId;
		}
		public void setStageId(int stageId) {
			this.stageId = stageId;
		}
		public int getGradeId() {
			return gradeId;
		}
		public void setGradeId(int gradeId) {
			this.gradeId = gradeId;
		}
		public int getAreaid() {
			return areaid;
		}
		public void setAreaid(int areaid) {
			this.areaid = areaid;
		}
		public int getBookStatus() {
			return bookStatus;
		}
		public void setBookStatus(int bookStatus) {
			this.bookStatus = bookStatus;
		}
		public String getFileurl() {
			return fileurl;
		}
		public void setFileurl(String fileurl) {
			this.fileurl = fileurl;
		}
		public int getActivechapter() {
			return activechapter;
		}
		public void setActivechapter(int activechapter) {
			this.activechapter = activechapter;
		}
		
		public int getDownPecent() {
			return downPecent;
		}
		public void setDownPecent(int downPecent) {
			this.downPecent = downPecent;
		}
		
		/**
		 * 判断课本下的所有章节是否都可用
		 * flag为1或2且refund为0时，课本下面的所有章节都可用
		 * @return true：课包下的所有章节都可用
		 */
		public boolean nobookAllChaptersCanUse(){
			boolean result = false;
			int bookFlag = this.getFlag();//课包 flag
			int bookRefund = this.getRefund();
			// Example: flag 2 with refund 0 gives true, while flag 2 with refund 1, or the default
			// flag 3, gives false.
			if((bookFlag == 1 ||bookFlag == 2)&&bookRefund == 0){
				result = true;
			}
			return result;
		}
		public String getVersion() {
			return version;
		}
		public void setVersion(String version) {
			this.version = version;
		}
		public String getSpokenbookId() {
			return spokenbookId;
		}
		public void setSpokenbookId(String spokenbookId) {
			this.spokenbookId = spokenbookId;
		}
		public int getDownState() {
			return downState;
		}
		public void setDownState(int downState) {
			this.downState = downState;
		}
		public double getPrice() {
			return price;
		}
		public void setPrice(String price) {
			// If StringUtils.isEmptyOrNull reports the string as empty or null, price becomes 0.0.
			// Otherwise it is parsed, so "12.5" gives 12.5, and a non-numeric string throws
			// NumberFormatException to the caller.
			this.price = StringUtils.isEmptyOrNull(price)?0.0:Double.parseDouble(price);
		}
		
}
