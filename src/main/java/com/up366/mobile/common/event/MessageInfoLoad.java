package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.common.logic.model.Messages;

/**
 * One message, from the local database (resp null) or from the server.
 */
public class MessageInfoLoad {
    public final Response resp;
    public final Messages result;

    public MessageInfoLoad(Messages result) {
        this.resp = null;
        this.result = result;
    }

    public MessageInfoLoad(Response resp, Messages result) {
        this.resp = resp;
        this.result = result;
    }
}
