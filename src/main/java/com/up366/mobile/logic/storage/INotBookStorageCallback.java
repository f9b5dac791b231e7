/*
 * Receives single and list NotBookInfo results, plus version updates, for an INotBookStorage.
 */
package com.up366.mobile.logic.storage;

import com.up366.mobile.logic.notbook.model.NotBookInfo;

import java.util.List;

public interface INotBookStorageCallback {
    public void onNotBookInfo(NotBookInfo notBookInfo);

    public void onFlipBooks(List<NotBookInfo> notBooks);

    public void onUpdateVersion(NotBookInfo notBookInfo);
}
