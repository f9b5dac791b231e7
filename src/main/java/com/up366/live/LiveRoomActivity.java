package com.up366.live;

import android.content.Intent;
import android.os.Bundle;

import com.up366.live.utils.RequestProxy;

/**
 * The older generation's live room, as the course detail's book page opens it: it sets a
 * RequestProxy first, then starts the room with the extras roomId, nickname, username, userId,
 * roomName and IS_HUAWEI_PAD. The room itself is the newest generation's live room
 * (up366.com.livelibrary.LiveRoomActivity); this screen hands it the older extras under the names
 * it reads (roomName as liveName, nickname as userName) and keeps the proxy for whoever asks.
 */
public class LiveRoomActivity extends up366.com.livelibrary.LiveRoomActivity {

    private static RequestProxy requestProxy;

    /** The room-user lookups of the older live room go through this proxy. */
    public static void setRequestProxy(RequestProxy proxy) {
        requestProxy = proxy;
    }

    public static RequestProxy getRequestProxy() {
        return requestProxy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getStringExtra("liveName") == null) {
            intent.putExtra("liveName", intent.getStringExtra("roomName"));
        }
        if (intent.getStringExtra("userName") == null) {
            String nickname = intent.getStringExtra("nickname");
            intent.putExtra("userName", nickname != null ? nickname : intent.getStringExtra("username"));
        }
        super.onCreate(savedInstanceState);
    }
}
