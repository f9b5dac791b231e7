/*
 * Carries the selected UserPhoto in one public final field.
 */
package com.up366.mobile.common.event;

import com.up366.mobile.common.logic.model.UserPhoto;

public class SelectHeadPhotoEvent {
    public final UserPhoto photoData;

    public SelectHeadPhotoEvent(UserPhoto photoData) {
        this.photoData = photoData;
    }
}
