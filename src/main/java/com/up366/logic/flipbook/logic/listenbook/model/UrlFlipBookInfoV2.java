/*
 * Models a list of book records (data) with a totalCount, and turns each record into a database
 * BookInfo through Data.getFlipBookInfo. Records carry no course id, so the caller passes one in
 * and it is stamped on the result. The cover image and the zip package are described by two nested
 * objects, and getFlipBookInfo reads each only when it is non-null. Data is a static nested class
 * and can be created on its own. ImgUrlObj and ZipfileUrlObj are inner classes of Data and need a
 * Data instance to exist.
 */
package com.up366.logic.flipbook.logic.listenbook.model;

import com.up366.logic.flipbook.db.BookInfo;

import java.util.List;

/**
 *     public float price;		//图书价格
 *     public int productId;	//购买对应的productId
 *     public int isShelf;		//图书是否已上架 1:是(默认值)		0:否 暂时无用
 */
public class UrlFlipBookInfoV2 {
    /**
     * Null until setData is called; nothing here creates an empty list by default.
     */
    private List<Data> data;
    /**
     * Stored independently of data; nothing in this class checks it against data.size().
     */
    private int totalCount;
    public void setData(List<Data> data) {
        this.data = data;
    }
    public List<Data> getData() {
        return data;
    }
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Static nested, so a Data can be built without an enclosing UrlFlipBookInfoV2 instance.
     */
    public static class Data {
        private String bookId;
        private String bookName;
        private String version;
        /*************  imgUrlObj  ************/
        private ImgUrlObj imgUrlObj;
        /*************  zipfileUrlObj  ************/
        private ZipfileUrlObj zipfileUrlObj;
        /**
         * valid, startTime and endTime are passed through to BookInfo unchanged; no date check is
         * done here.
         */
        private int valid;
        private long startTime;
        private long endTime;

        private int stageId;
        private int subjectId;
        private int productId;
        private float price;

        /**
         * These int flags and counts are copied one-to-one into BookInfo by getFlipBookInfo;
         * several setter names differ, for example tomobile goes to setToMobile and topc to
         * setToPc.
         */
        private int bookType;
        private int categoryType;
        private int packType;
        private int papersNum;
        private int toios;
        private int tomobile;
        private int topc;
        private int validTime;
        private int lowestVersion;
        private String password;
        private int uniqueId;
        private String authorName;
        private int isShelf;
        private int displayOrder;

        /**
         * @param courseId 课程ID
         * @return
         */
        public BookInfo getFlipBookInfo(int courseId){
            BookInfo info = new BookInfo();
            info.setCourseId(courseId);

            info.setStageId(stageId);
            info.setSubjectId(subjectId);

            info.setBookId(bookId);
            info.setBookName(bookName);
            info.setVersion(version);

            info.setPrice(price);
            info.setProductId(productId);

            info.setPapersNum(papersNum);

            info.setBookType(bookType);
            info.setPackType(packType);
            info.setCategoryType(categoryType);

            // The record's lowestVersion is stored as BookInfo's min version; the names differ, so
            // a search for lowestVersion will not find this use.
            info.setMinVersion(lowestVersion);
            info.setDisplayOrder(displayOrder);
            // The shelf flag is set to the constant 1 here; the isShelf value read into this
            // record is not consulted.
            info.setIsShelf(1);

            info.setValidTime(validTime);
            info.setValid(valid);
            info.setStartTime(startTime);
            info.setEndTime(endTime);

            info.setToMobile(tomobile);
            info.setToPc(topc);
            info.setToIos(toios);

            info.setUniqueId(uniqueId);
            info.setAuthorName(authorName);


            // Without an image object, setImgUrl is never called, so the BookInfo keeps whatever
            // its constructor left.
            if(imgUrlObj != null)
                info.setImgUrl(imgUrlObj.getViewurl());
            // The zip object's viewurl becomes BookInfo's zipfile url, and its id, size, extension
            // and md5 go into the matching fields. When zipfileUrlObj is null, none of these five
            // setters run.
            if (zipfileUrlObj != null) {
                info.setZipfileUrl(zipfileUrlObj.getViewurl());
                info.setFileId(zipfileUrlObj.getFileId());
                info.setFilesize(zipfileUrlObj.getFilesize());
                info.setExtname(zipfileUrlObj.getExtname());
                info.setFilemd5(zipfileUrlObj.getFilemd5());
            }
            return info;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public String getBookId() {
            return bookId;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public String getBookName() {
            return bookName;
        }


        public void setUniqueId(int uniqueId) {
            this.uniqueId = uniqueId;
        }

        public int getUniqueId() {
            return uniqueId;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public String getAuthorName() {
            return authorName;
        }

        public void setPapersNum(int papersNum) {
            this.papersNum = papersNum;
        }

        public int getPapersNum() {
            return papersNum;
        }

        public void setDisplayOrder(int displayOrder) {
            this.displayOrder = displayOrder;
        }

        public int getDisplayOrder() {
            return displayOrder;
        }

        public void setStageId(int stageId) {
            this.stageId = stageId;
        }

        public int getStageId() {
            return stageId;
        }

        public void setSubjectId(int subjectId) {
            this.subjectId = subjectId;
        }

        public int getSubjectId() {
            return subjectId;
        }


        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getProductId() {
            return productId;
        }

        public void setIsShelf(int isShelf) {
            this.isShelf = isShelf;
        }

        public int getIsShelf() {
            return isShelf;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public float getPrice() {
            return price;
        }

        public void setValidTime(int validTime) {
            this.validTime = validTime;
        }

        public int getValidTime() {
            return validTime;
        }

        public void setBookType(int bookType) {
            this.bookType = bookType;
        }

        public int getBookType() {
            return bookType;
        }

        public void setCategoryType(int categoryType) {
            this.categoryType = categoryType;
        }

        public int getCategoryType() {
            return categoryType;
        }

        public void setPackType(int packType) {
            this.packType = packType;
        }

        public int getPackType() {
            return packType;
        }

        public void setToios(int toios) {
            this.toios = toios;
        }

        public int getToios() {
            return toios;
        }

        public void setTomobile(int tomobile) {
            this.tomobile = tomobile;
        }

        public int getTomobile() {
            return tomobile;
        }

        public void setTopc(int topc) {
            this.topc = topc;
        }

        public int getTopc() {
            return topc;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPassword() {
            return password;
        }


        public int getLowestVersion() {
            return lowestVersion;
        }

        public void setLowestVersion(int lowestVersion) {
            this.lowestVersion = lowestVersion;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getVersion() {
            return version;
        }

        public void setImgUrlObj(ImgUrlObj imgUrlObj) {
            this.imgUrlObj = imgUrlObj;
        }

        public ImgUrlObj getImgUrlObj() {
            return imgUrlObj;
        }

        public void setZipfileUrlObj(ZipfileUrlObj zipfileUrlObj) {
            this.zipfileUrlObj = zipfileUrlObj;
        }

        public ZipfileUrlObj getZipfileUrlObj() {
            return zipfileUrlObj;
        }

        public void setValid(int valid) {
            this.valid = valid;
        }

        public int getValid() {
            return valid;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        /**
         * Inner class of Data with the same five fields as ZipfileUrlObj; getFlipBookInfo reads
         * only its viewurl.
         */
        public class ImgUrlObj {
            private String extname;
            private long fileId;
            private String filemd5;
            private int filesize;
            private String viewurl;

            /**
             * Returns a new ImgUrlObj with the same five values; it is created through the same
             * enclosing Data instance.
             */
            public ImgUrlObj getImgUrlObj() {
                ImgUrlObj info = new ImgUrlObj();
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

        /**
         * Inner class of Data; getFlipBookInfo reads all five of its fields.
         */
        public class ZipfileUrlObj {
            private String extname;
            private long fileId;
            private String filemd5;
            private int filesize;
            private String viewurl;
            /**
             * Field-by-field copy into a new instance. The values are strings and primitives, so
             * the copy changes independently of the original.
             */
            public ZipfileUrlObj getZipfileUrlObj() {
                ZipfileUrlObj info = new ZipfileUrlObj();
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
