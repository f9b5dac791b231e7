/*
 * Holds one chapter of a book as a serializable model, filled either through setters or from a
 * JSON object whose keys are held in the kJson fields. The JSON constructor requires only
 * chapter_id and reads each other key only when it is present. It turns the two time strings into
 * seconds with TimeUtils and changes backslashes in the content path into forward slashes.
 * Download state and download percent start at 0 in both constructors, and only their setters
 * change them.
 */
package com.up366.mobile.logic.notbook.model;

import com.up366.common.utils.TimeUtils;
import com.up366.common.log.Logger;

import java.io.Serializable;

import org.json.JSONObject;

public class ChapterInfo implements Serializable{

	/**
	 * Named values for chapterType, which the JSON constructor reads as an int from chapter_type.
	 */
	public static final int FLIPBOOK = 1;
	public static final int SPOKEN = 2;
	private static final long serialVersionUID = 9096198398678119970L;
	/**
	 * Named values for isFree, which is read as an int from is_free.
	 */
	public static final int NO_FREE = 0;
	public static final int FREE = 1;
	private String chapterId;
	private String bookId;
	private String chapterName;
	private String description;
	private String imageUrl;
	private int addTime;
	private int displayOrder;
	private String contentUrl;
	private int updateTime;
	/**
	 * Not read from JSON; it starts at 0 and only setDownloadState changes it.
	 */
	private int downloadState;
	private String version;
	private int chapterType;
	private String xotPaperId;
	/**
	 * 是否免费
	 */
	private int isFree;
	/**
	 * Download progress as an int; it starts at 0 in both constructors and is never read from
	 * JSON.
	 */
	private int downPecent;
	/**
	 * Keys of the JSON object read by the second constructor; they are instance fields, not static
	 * ones, so each object holds its own.
	 */
	private final String kJsonChapterId = "chapter_id";
	private final String kJsonBookId = "book_id";
	private final String kJsonChapterName = "chapter_name";
	private final String kJsonDescription = "description";
	private final String kJsonImageUrl = "img_url";
	private final String kJsonAddtime = "add_time";
	private final String kJsonDisplayOrder = "display_order";
	private final String kJsonChapterContentUrl = "file_url";
	private final String kJsonUpdatetime = "update_time";
	private final String kJsonVersion = "version";
	private final String kJsonChaptertype = "chapter_type";
	private final String kJsonIsFree = "is_free";
	private final String kJsonXotPaperId = "xot_paper_id";
	
	public ChapterInfo(){
		this.downloadState = 0;
		downPecent = 0;
	}
	
	/**
	 * chapter_id is read with getString and no has() check, so a missing id throws at once and
	 * leaves every other field unset. Any later failure, such as a non-numeric display_order,
	 * likewise stops the reading of the keys after it.
	 */
	public ChapterInfo(JSONObject jsonObj){
		this.downloadState = 0;
		downPecent = 0;
		try{
			this.chapterId = jsonObj.getString(kJsonChapterId);
			if(jsonObj.has(kJsonBookId)) {
				this.bookId = jsonObj.getString(kJsonBookId);
			}
			if(jsonObj.has(kJsonChapterName)) {
				this.chapterName = jsonObj.getString(kJsonChapterName);
			}
			if(jsonObj.has(kJsonDescription)) {
				this.description = jsonObj.getString(kJsonDescription);
			}
			if(jsonObj.has(kJsonImageUrl)) {
				this.imageUrl = jsonObj.getString(kJsonImageUrl);
			}
			if(jsonObj.has(kJsonAddtime)) {
				// add_time comes in as a string, and getTimeInSeconds turns it into the int
				// seconds kept in addTime; update_time below is handled the same way.
				String addTimeStr = jsonObj.getString(kJsonAddtime);
				addTime = TimeUtils.getTimeInSeconds(addTimeStr);
			}
			if(jsonObj.has(kJsonDisplayOrder)) {
				this.displayOrder = jsonObj.getInt(kJsonDisplayOrder);
			}
			// Example: a file_url of dir\sub\f.zip is stored as dir/sub/f.zip, because the Java
			// literal "\\\\" is the regex for one backslash.
			if(jsonObj.has(kJsonChapterContentUrl)) {
				this.contentUrl = jsonObj.getString(kJsonChapterContentUrl);
				// 统一路径分隔符
				this.contentUrl = this.contentUrl.replaceAll("\\\\", "/");
			}
			if(jsonObj.has(kJsonUpdatetime)) {
				String updateTimeStr = jsonObj.getString(kJsonUpdatetime);
				updateTime = TimeUtils.getTimeInSeconds(updateTimeStr);
			}
			if(jsonObj.has(kJsonVersion)) {
				this.version = jsonObj.getString(kJsonVersion);
			}
			if(jsonObj.has(kJsonChaptertype)) {
				this.chapterType = jsonObj.getInt(kJsonChaptertype);
			}
			if(jsonObj.has(kJsonXotPaperId)) {
				this.xotPaperId = jsonObj.getString(kJsonXotPaperId);
			}
			if(jsonObj.has(kJsonIsFree)) {
				this.isFree = jsonObj.getInt(kJsonIsFree);
			}
		}catch(Exception e){
			// Logging is the only reaction, so the object is still built and holds whichever
			// fields were set before the failure.
			Logger.error(e.getMessage());
		}
	}


	public String getChapterId() {
		return chapterId;
	}


	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}


	public String getBookId() {
		return bookId;
	}


	public void setBookId(String bookId) {
		this.bookId = bookId;
	}


	public String getChapterName() {
		return chapterName;
	}


	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}


	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}


	public int getAddTime() {
		return addTime;
	}


	public void setAddTime(int addTime) {
		this.addTime = addTime;
	}


	public int getDisplayOrder() {
		return displayOrder;
	}


	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}


	public String getContentUrl() {
		return contentUrl;
	}


	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}


	public int getUpdateTime() {
		return updateTime;
	}


	public void setUpdateTime(int updateTime) {
		this.updateTime = updateTime;
	}


	public int getDownloadState() {
		return downloadState;
	}


	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}


	public String getVersion() {
		return version;
	}


	public void setVersion(String version) {
		this.version = version;
	}


	public int getChapterType() {
		return chapterType;
	}


	public void setChapterType(int chapterType) {
		this.chapterType = chapterType;
	}


	public int getIsFree() {
		return isFree;
	}


	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}


	public String getXotPaperId() {
		return xotPaperId;
	}


	public void setXotPaperId(String xotPaperId) {
		this.xotPaperId = xotPaperId;
	}


	public int getDownPecent() {
		return downPecent;
	}


	public void setDownPecent(int downPecent) {
		this.downPecent = downPecent;
	}
}
