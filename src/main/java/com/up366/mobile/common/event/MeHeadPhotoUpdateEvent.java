/*
 * Pairs a Response with the UserPhoto it concerns; both public final fields are assigned once in
 * the constructor and read directly.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.common.logic.model.UserPhoto;

public class MeHeadPhotoUpdateEvent {
    public final Response response;
    public final UserPhoto photoData;

    public MeHeadPhotoUpdateEvent(Response response, UserPhoto photoData) {
        this.response = response;
        this.photoData = photoData;
    }
}
