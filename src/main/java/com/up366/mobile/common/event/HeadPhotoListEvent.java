/*
 * Immutable event exposing a Response and a UserPhoto list as public final fields; the list is
 * stored as passed.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.common.logic.model.UserPhoto;

import java.util.List;

public class HeadPhotoListEvent {
    public final Response resp;
    public final List<UserPhoto> photos;

    public HeadPhotoListEvent(Response resp, List<UserPhoto> photos) {
        this.resp = resp;
        this.photos = photos;
    }
}
