/*
 * Builds a chapter tree and a flat, numbered page list from a flat list of LDXChapter records.
 * init wraps each record in a Chapter and sorts the records by order number. It then links
 * children to parents by matching id to pid, starting from root chapters, and collects page and
 * welcome nodes into pages in walk order. Each page gets its index in that list as its page
 * number, and each other chapter takes the number of the first page beneath it.
 */
package com.up366.mobile.ui.flipbook.ldxfb.chapter;

import com.up366.common.log.Logger;
import com.up366.mobile.db.model.flipbook.FlipBookInfo;
import com.up366.mobile.db.model.flipbook.LDXChapter;
import com.up366.mobile.db.model.flipbook.TreeChapterInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TreeBookChapter {
	
	private FlipBookInfo book;
	private List<Chapter> chapters;
	private List<Page> pages;
	
	private List<Chapter> tempChapters;
	private List<LDXChapter> treeChapters;

	public TreeBookChapter(FlipBookInfo book, List<LDXChapter> chapters) {
		init(book, chapters);
	}
	
	/**
	 * Order matters: sortCoverList fills tempChapters, initChapters reads it, and initPageNo needs
	 * pages already filled. Calling init again replaces all lists rather than appending.
	 */
	public void init(FlipBookInfo book, List<LDXChapter> chapters){
		this.book = book;
		this.treeChapters = chapters;
		tempChapters = new ArrayList<TreeBookChapter.Chapter>();
		this.chapters = new ArrayList<TreeBookChapter.Chapter>();
		this.pages = new ArrayList<TreeBookChapter.Page>();
		sortCoverList();
		initChapters();
		initPageNo();
	}
	
	public FlipBookInfo getBook() {
		return book;
	}

	public void setBook(FlipBookInfo book) {
		this.book = book;
	}

	public List<Chapter> getChapters() {
		return chapters;
	}

	public void setChapters(List<Chapter> chapters) {
		this.chapters = chapters;
	}

	public List<Page> getPages() {
		return pages;
	}

	public void setPages(List<Page> pages) {
		this.pages = pages;
	}
	
	private void initPageNo(){
		// Pages [A, B, C] get numbers 0, 1, 2, so a page number is also its pager position.
		for(int i = 0; i < pages.size(); ++i){
			pages.get(i).setPageNo(i);
		}
		for(int i = 0; i < chapters.size(); ++i){
			Chapter cInfo = chapters.get(i);
			boolean isPage = cInfo.isPage() || cInfo.isWelcome();
			if(!isPage){
				Chapter p = cInfo.getNextPage();
				if(p != null){
					cInfo.setPageNo(p.getPageNo());
				}else{
					Logger.error(new Throwable("chapter content node not find...."));
				}
			}
		}	
	}
	
	private void sortCoverList(){
		for(final LDXChapter info : treeChapters){
			tempChapters.add(new Chapter(info));
		}
		// Ascending by orderNo; Collections.sort is stable, so equal orderNo values keep their
		// input order.
		Collections.sort(tempChapters, new Comparator<Chapter>() {
			@Override
			public int compare(Chapter lhs, Chapter rhs) {
				return lhs.getOrderNo() - rhs.getOrderNo();
			}
		});
	}

	private void initChapters(){
		for(Chapter tCInfo : tempChapters){
			// Only root chapters start a walk, so a node whose parent chain does not reach a root
			// chapter is never placed in the tree.
			if(tCInfo.isRootNode() && tCInfo.isChapter()){
				chapters.add(tCInfo);
				initChapterPages(tCInfo, 0);
				// The root is added after its descendants, so a root page gets a higher index than
				// anything under it.
				if(tCInfo.isPage() || tCInfo.isWelcome()){
					pages.add(tCInfo);
				}
			}
		}
	}
	
	/**
	 * Each call scans every record, so children attach in sorted order. Once deep reaches 5, child
	 * chapters are still attached but their own children are skipped with a warning.
	 */
	private void initChapterPages(Chapter tCInfo, int deep){
		for(Chapter cInfo : tempChapters){
			if(tCInfo.getId().equals(cInfo.getPid())){
				tCInfo.pages.add(cInfo);
				cInfo.setpPage(tCInfo);
				if(cInfo.isPage() || cInfo.isWelcome()){
					pages.add(cInfo);
				}
				if(cInfo.isChapter()){
					if(deep < 5){
						initChapterPages(cInfo, deep + 1);
					}else{
						Logger.warn("ldx chapters too deep ........");
					}
				}
			}
		}
	}
	
	public class Chapter extends Page {
		private static final long serialVersionUID = 6647190503852751450L;
		public List<Chapter> pages = new ArrayList<TreeBookChapter.Chapter>();
		public Chapter(TreeChapterInfo info) {
			super(info);
		}
		/**
		 * Depth-first search that returns the first direct child that is a page or welcome node,
		 * or else the first hit found by searching each child in turn.
		 */
		public Chapter getNextPage() {
			for(Chapter p : pages){
				if(p.isPage() || p.isWelcome()){
					return p;
				}
				p = p.getNextPage();
				if(p != null){
					return p;
				}
			}
			return null;
		}
	}
	
	public class Page extends LDXChapter {
		private static final long serialVersionUID = 4307944671037220447L;
		private int pageNo;
		private Page pPage;
		
		public Page(TreeChapterInfo info) {
			super(info);
			pageNo = 0;
		}
		/**
		 * Walks up the parent links to the nearest ancestor whose isContent is true, returning
		 * null when none is found.
		 */
		public Page getContentPPage(){
			return pPage == null ? null : (pPage.isContent() ? pPage : pPage.getContentPPage());
		}
		public int getPageNo() {
			return pageNo;
		}
		public void setPageNo(int pageNo) {
			this.pageNo = pageNo;
		}
		public Page getpPage() {
			return pPage;
		}
		public void setpPage(Page pPage) {
			this.pPage = pPage;
		}
		@Override
		public String toString() {
			return "Page [pageNo=" + pageNo + "]" + super.toString();
		}
	}
}
