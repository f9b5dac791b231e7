/*
 * Carries a Response with the list of ParentQcodeResponse items that goes with it; both public
 * final fields are set once by the constructor.
 */
package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.common.logic.model.ParentQcodeResponse;

import java.util.List;

public class LoadParentQcodeEvent {

    public final Response resp;
    public final List<ParentQcodeResponse> result;

    public LoadParentQcodeEvent(Response resp, List<ParentQcodeResponse> result) {
        this.resp = resp;
        this.result = result;
    }

}
