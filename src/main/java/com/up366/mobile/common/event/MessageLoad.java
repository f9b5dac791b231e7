package com.up366.mobile.common.event;

import com.up366.common.http.Response;
import com.up366.mobile.common.logic.model.Messages;
import java.util.List;

/**
 * The message list, from the local database (resp null) or from the server.
 */
public class MessageLoad {
    public final Response resp;
    public final List<Messages> result;

    public MessageLoad(List<Messages> result) {
        this.resp = null;
        this.result = result;
    }

    public MessageLoad(Response resp, List<Messages> result) {
        this.resp = resp;
        this.result = result;
    }
}
