/*
 * Holds one book's description plus three lists of chapter nodes (chapters, pages, tasks), and
 * converts them into a database BookInfo and a single merged chapter list. getBookInfo reads the
 * nested Book and its ZipUrl. getAllChapters joins the three lists. pages and tasks start as empty
 * lists, but chapters starts as null, so setChapters must be given a non-null list before
 * getAllChapters is called, or the first addAll throws a NullPointerException. Book and ZipUrl are
 * inner (non-static) classes, so each instance belongs to an enclosing instance.
 */
package com.up366.logic.flipbook.logic.listenbook.model;

import com.up366.logic.flipbook.db.BookInfo;

import java.util.ArrayList;
import java.util.List;

//使用bookId
public class UrlChapterBook {
    private Book book;
    /**
     * Has no default, unlike the two lists below; it stays null until setChapters is called.
     */
    private List<UrlTreeChapterInfoV2> chapters;
    /**
     * Starts empty so getAllChapters can add it even if setTasks is never called; passing null to
     * setTasks or setPages removes that guarantee.
     */
    private List<UrlTreeChapterInfoV2> tasks = new ArrayList<>();
    private List<UrlTreeChapterInfoV2> pages = new ArrayList<>();

    /**
     * Always returns a new BookInfo; when book is null, no setter is called on it and it is
     * returned as constructed.
     */
    public BookInfo getBookInfo() {
        BookInfo info = new BookInfo();
        if(book != null) {
            info.setBookId(book.bookId);
            info.setVersion(book.version);
            // The four file fields are copied only when the zip entry exists; the zip's extname is
            // never copied here.
            if (book.zipUrl != null) {
                info.setFileId(book.zipUrl.fileId);
                info.setFilemd5(book.zipUrl.filemd5);
                info.setFilesize(book.zipUrl.filesize);
                info.setZipfileUrl(book.zipUrl.viewurl);
            }
        }
        return info;
    }

    /**
     * Builds a new list in a fixed order: chapters, then pages, then tasks, keeping any
     * duplicates. For example, 3 chapters, 2 pages and 0 tasks give 5 entries. Changing the
     * returned list leaves the stored lists untouched, but the node objects are shared.
     */
    public List<UrlTreeChapterInfoV2> getAllChapters() {
        List<UrlTreeChapterInfoV2> chapters_o = new ArrayList<>();
        chapters_o.addAll(chapters);
        chapters_o.addAll(pages);
        chapters_o.addAll(tasks);
        return chapters_o;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public Book getBook() {
        return book;
    }

    public List<UrlTreeChapterInfoV2> getChapters() {
        return chapters;
    }

    public void setChapters(List<UrlTreeChapterInfoV2> chapters) {
        this.chapters = chapters;
    }

    public List<UrlTreeChapterInfoV2> getPages() {
        return pages;
    }

    public void setPages(List<UrlTreeChapterInfoV2> pages) {
        this.pages = pages;
    }

    public List<UrlTreeChapterInfoV2> getTasks() {
        return tasks;
    }

    public void setTasks(List<UrlTreeChapterInfoV2> tasks) {
        this.tasks = tasks;
    }

    /**
     * Inner class, so new instances need an enclosing UrlChapterBook; getBook below gets it
     * implicitly from the current instance.
     */
    public class Book {
        /*************  book info  ************/
        private String bookId;
        private String version;
        private ZipUrl zipUrl;


        /**
         * Shallow copy: bookId and version are copied, but the same ZipUrl object is shared with
         * the original.
         */
        public Book getBook() {
            Book info = new Book();
            info.setBookId(bookId);
            info.setVersion(version);
            info.setZipUrl(zipUrl);
            return info;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public String getBookId() {
            return bookId;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getVersion() {
            return version;
        }

        public void setZipUrl(ZipUrl zipUrl) {
            this.zipUrl = zipUrl;
        }

        public ZipUrl getZipUrl() {
            return zipUrl;
        }

        public class ZipUrl {
            private String extname;
            private long fileId;
            private String filemd5;
            private int filesize;
            private String viewurl;

            /**
             * Copies all five fields into a new ZipUrl; since they are strings and primitives,
             * later setter calls on either object do not affect the other.
             */
            public ZipUrl getZipUrl() {
                ZipUrl info = new ZipUrl();
                info.setExtname(extname);
                info.setFileId(fileId);
                info.setFilemd5(filemd5);
                info.setFilesize(filesize);
                info.setViewurl(viewurl);
                return info;
            }

            public void setExtname(String extname) {
                this.extname = extname;
            }

            public String getExtname() {
                return extname;
            }

            public void setFileId(long fileId) {
                this.fileId = fileId;
            }

            public long getFileId() {
                return fileId;
            }

            public void setFilemd5(String filemd5) {
                this.filemd5 = filemd5;
            }

            public String getFilemd5() {
                return filemd5;
            }

            public void setFilesize(int filesize) {
                this.filesize = filesize;
            }

            public int getFilesize() {
                return filesize;
            }

            public void setViewurl(String viewurl) {
                this.viewurl = viewurl;
            }

            public String getViewurl() {
                return viewurl;
            }
        }
    }



}
