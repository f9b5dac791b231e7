/*
 * Contract for storing NotBookInfo records together with their chapters, prices, read state and
 * reading position. Its two reads return void. The interface extends IHasCallback with
 * INotBookStorageCallback, whose onNotBookInfo and onFlipBooks carry the matching result types.
 */
package com.up366.mobile.logic.storage;

import com.up366.mobile.logic.IHasCallback;
import com.up366.mobile.logic.notbook.model.ChapterInfo;
import com.up366.mobile.logic.notbook.model.NotBookInfo;
import com.up366.mobile.logic.notbook.model.PriceInfo;

import java.util.List;

public interface INotBookStorage extends IHasCallback<INotBookStorageCallback> {

    //更新阅读状态
    public void updateNotBookStatus(NotBookInfo notBookInfo);

    //更新阅读位置
    public void updateBookActivitChapterId(NotBookInfo notBookInfo);

    //存储书的章节列表
    public void saveChapters(String productid, List<ChapterInfo> result);

    public void getNotBookInfo(String productId);


    //存储书籍列表
    public void saveNotBooks(List<NotBookInfo> notBooks);

    //根据productid 更新价格
    public void updateBookPriceByProductId(PriceInfo priceInfo);

    public void deleteNotBookInfo(NotBookInfo notBookInfo);

    void getFlipBooks();
}
