/*
 * Builds the lists for the clear-cache screen by matching what is on disk against what the local
 * database knows. getBookCaches moves the work onto a global background task. That task lists the
 * flipbook folder, builds a book-id map from three tables, keeps only the folders whose names
 * match an id, measures each one, and posts the list back to the main thread through the callback.
 * getHomeWorkCache measures the homework folder on the calling thread. Both rely on
 * getFileOrDirSize.
 */
package com.up366.mobile.user.setting.clearcache;

import com.up366.common.FileUtilsUp;
import com.up366.common.callback.ICallbackCodeInfoObj;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.greendao.DaoSession;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.Manager;
import com.up366.mobile.common.logic.model.ProductInfo;
import com.up366.mobile.common.utils.AppFileUtils;
import com.up366.mobile.course.mgr.CourseBookInfo;
import com.up366.mobile.market.GoodsInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheMgr {

    Manager manager;
    DaoSession dbMgr;

    public CacheMgr(Manager manager) {
        this.manager = manager;
        this.dbMgr = manager.db();
    }

    /**
     * Returns at once; the callback fires later on the main thread, so callers must not expect the
     * list to be ready when this returns.
     */
    void getBookCaches(ICallbackCodeInfoObj<List<CacheInfo>> callBack) {
        TaskUtils.postGlobalTask(new Task() {
            @Override
            public void run() {
                getBookCacheListInThildThread(callBack);
            }
        });
    }



    private void getBookCacheListInThildThread(ICallbackCodeInfoObj<List<CacheInfo>> callBack){
        File bookDirFile = new File(AppFileUtils.getFilpbookDir());
        File[] sonFiles = bookDirFile.listFiles();
        List<CacheInfo> bookCacheList = new ArrayList<>();

        // A missing folder makes listFiles return null, so the null check also covers that case;
        // the callback still gets an empty, non-null list.
        if (!bookDirFile.exists() || sonFiles == null || sonFiles.length == 0) {
            TaskUtils.postMainTask(() -> callBack.onResult(0, "不存在飞书缓存", bookCacheList));
            return;
        }

        List<CourseBookInfo> courseBookInfos = dbMgr.getCourseBookInfoDao().loadAll();
        List<ProductInfo> productInfos = dbMgr.getProductInfoDao().loadAll();
        List<GoodsInfo> goodsInfos = dbMgr.getGoodsInfoDao().loadAll();
        Map<String, CacheInfo> cacheInfoMap = new HashMap<>();

        for (CourseBookInfo courseBookInfo : courseBookInfos) {
            CacheInfo cacheInfo = new CacheInfo(courseBookInfo.getBookName(), FileUtilsUp.join(AppFileUtils.getFilpbookDir(), courseBookInfo.getBookId()), CacheInfo.CACHE_TYPE_SINGLE_BOOK);
            cacheInfo.setBookName(courseBookInfo.getBookName());
            cacheInfo.setBookId(courseBookInfo.getBookId());
            cacheInfo.setBookPicUrl(courseBookInfo.getGoodsImg());
            cacheInfo.setBookRemainDays(courseBookInfo.getRemainDay());
            cacheInfo.setBookIsOwn(Auth.cur().book().hasBuy(courseBookInfo.getCourseId(), courseBookInfo.getBookId(), courseBookInfo.isGoods()));
            cacheInfoMap.put(cacheInfo.getBookId(), cacheInfo);
        }

        // Product rows run after course rows, so for the same id the product entry replaces the
        // course one and the book counts as owned.
        for (ProductInfo productInfo : productInfos) {
            CacheInfo cacheInfo = new CacheInfo(productInfo.getBookName(), FileUtilsUp.join(AppFileUtils.getFilpbookDir(), productInfo.getBookId()), CacheInfo.CACHE_TYPE_SINGLE_BOOK);
            cacheInfo.setBookId(productInfo.getBookId());
            cacheInfo.setBookName(productInfo.getBookName());
            cacheInfo.setBookPicUrl(productInfo.getGoodsImg());
            cacheInfo.setBookRemainDays(productInfo.getRemainDay());
            cacheInfo.setBookIsOwn(true);
            cacheInfoMap.put(cacheInfo.getBookId(), cacheInfo);
        }

        for (GoodsInfo goodsInfo : goodsInfos) {
            // Goods rows never replace an entry from the two earlier tables; they only fill ids
            // not yet known, marked as not owned with -1 remaining days.
            if(cacheInfoMap.containsKey(goodsInfo.getSpGoodsId())){
                continue;
            }
            CacheInfo cacheInfo = new CacheInfo(goodsInfo.getGoodsName(), FileUtilsUp.join(AppFileUtils.getFilpbookDir(), goodsInfo.getSpGoodsId()), CacheInfo.CACHE_TYPE_SINGLE_BOOK);
            cacheInfo.setBookId(goodsInfo.getSpGoodsId());
            cacheInfo.setBookName(goodsInfo.getGoodsName());
            cacheInfo.setBookPicUrl(goodsInfo.getGoodsImg());
            cacheInfo.setBookRemainDays(-1);
            cacheInfo.setBookIsOwn(false);
            cacheInfoMap.put(cacheInfo.getBookId(), cacheInfo);
        }

        long totalBooksSize = 0;
        boolean firstFlag = true;

        //匹配文件夹中的每一本书， 确定在book具体信息
        for(File sonFile : sonFiles){
            // A folder is matched by its exact name against the book id. Example: folders a (300
            // bytes), b (200 bytes) and x, where only a and b have ids, give the list total 500,
            // a, b; x is only logged.
            CacheInfo cacheInfo = cacheInfoMap.get(sonFile.getName());
            if(cacheInfo != null) {
                bookCacheList.add(cacheInfo);
                cacheInfo.setCacheSize(getFileOrDirSize(sonFile));
                totalBooksSize += getFileOrDirSize(sonFile);
                cacheInfo.setShowDotLine(!firstFlag);
                firstFlag = false;
            }else {
                Logger.warn("CacheMgr.class: 在 文件夹： " + AppFileUtils.getFilpbookDir() + " 中有 " + sonFile.getName() + ", 但是在map中找不到缓存，所以在当前下载列表中没显示，当选中所有的下载项点删除时，会把它删掉");
            }
        }

        // The total row goes to the front, and its path is the whole book folder, so deleting it
        // removes every subfolder, matched or not; when nothing was measured it is left out.
        if(totalBooksSize > 0){
            bookCacheList.add(0, new CacheInfo("课本", bookDirFile.getAbsolutePath(), CacheInfo.CACHE_TYPE_TOTAL_BOOK, totalBooksSize));
        }

        TaskUtils.postMainTask(() -> callBack.onResult(0, "存在飞书缓存", bookCacheList));
    }



    /**
     * Recurses into folders and adds up file lengths; anything that is neither a file nor a folder
     * counts as 0. Example: a folder with files of 10 and 20 bytes and a subfolder holding a
     * 5-byte file gives 35.
     */
    private long getFileOrDirSize(File f){
        if(f.isFile()){
            return f.length();
        }else if(f.isDirectory()){
            long size = 0;
            File[] files = f.listFiles();
            for (File file : files){
                size += getFileOrDirSize(file);
            }
            return size;
        }else {
            return 0;
        }
    }


    /**
     * Returns null when the homework folder does not exist; otherwise returns a homework row whose
     * size is measured right away on the caller's thread.
     */
    CacheInfo getHomeWorkCache(){
        if(FileUtilsUp.isFileExists(AppFileUtils.getHomeworkDir())){
            return new CacheInfo("作业", AppFileUtils.getHomeworkDir(), CacheInfo.CACHE_TYPE_HOMEWORK, getFileOrDirSize(new File(AppFileUtils.getHomeworkDir())));
        }
        return null;
    }
}
