/*
 * Builds the HTTP endpoint strings the SDK posts to. Most endpoints are the signaling server's
 * base address from NetManager plus a fixed path. The two server-selection methods return an
 * override set on BukaSDK when there is one, and otherwise a default chosen by a BukaSDK flag.
 * Every method reads NetManager on each call, so the URLs follow whatever host and port NetManager
 * holds at that moment.
 */
package tv.buka.sdk.v3.config;

import tv.buka.sdk.BukaSDK;
import tv.buka.sdk.v3.manager.secret.NetManager;

/**
 * Description:SDK服务地址
 */

public class Url {
    /**
     * Returns the one shared instance. The nested holder class loads only on the first call, so
     * the instance is created once, on first use, under the JVM's class-initialisation rules.
     */
    public static final Url getInstance() {
        return LazyHolder.INSTANCE;
    }

    //获取自己的信令服务器的域名和端口
    public String sdkBaseUrl() {
        return "http://" + NetManager.getInstance().getHttpIp() + ":" + NetManager.getInstance().getHttpPort() + "/";
    }

    //信令服务的选择
    public String serverSelect() {
        // A non-null group URL set on BukaSDK wins outright. Otherwise BukaSDK.local chooses the
        // path on the NetManager road-mark host; when local is false, the longer prefixed path is
        // used.
        if (BukaSDK.getSingalServerGroupUrl() != null)
            return BukaSDK.getSingalServerGroupUrl();
        else {
            if (BukaSDK.local)
                return "http://" + NetManager.getInstance().getRoadMarkIp() + ":" + NetManager.getInstance().getRoadMarkPort() + "/server/select.do";
            else
                return "http://" + NetManager.getInstance().getRoadMarkIp() + ":" + NetManager.getInstance().getRoadMarkPort() + "/buka/signaling/server/select.do";
        }
    }

    //媒体服务器的选择
    public String mediaServerSelect() {
        // Follows the same override rule as serverSelect. Without an override, BukaSDK.debug
        // chooses between two fixed scheduler endpoints.
        if (BukaSDK.getMediaServerGroupUrl() != null)
            return BukaSDK.getMediaServerGroupUrl();
        else {
            if (BukaSDK.debug)
                return "http://test.schedulers.example/v1/server/group";
            else
                return "http://schedulers.example/v1/server/group";
        }
    }

    //信令服务器连接成功后的ok
    public String assistOk(String ip) {
        // Takes the host from the caller but the HTTP port from NetManager, so that port must
        // already be loaded.
        return "http://" + ip + ":" + NetManager.getInstance().getHttpPort() + "/assist/ok.do";
    }

    //订阅
    public String sessionSubscribe(String ip, int port) {
        // Both host and port come from the caller. ConnectManager passes its socket ip and the
        // server port taken from the session reply.
        return "http://" + ip + ":" + port + "/session/subscribe.do";
    }

    //用户进入房间
    public String roomUserAdd() {
        return sdkBaseUrl() + "room/user/add.do";
    }

    //查询房间信息
    public String roomUserSelect() {
        return sdkBaseUrl() + "room/user/select.do";
    }

    //修改房间信息
    public String roomUserUpdate() {
        return sdkBaseUrl() + "room/user/update.do";
    }

    //用户离开房间
    public String roomUserDelete() {
        return sdkBaseUrl() + "room/user/delete.do";
    }

    //房间内聊天(单播)
    public String roomChatUnicast() {
        return sdkBaseUrl() + "room/chat/unicast.do";
    }

    //房间内聊天(广播)
    public String roomChatBroadcast() {
        return sdkBaseUrl() + "room/chat/broadcast.do";
    }

    //调用房间内(单播)的RPC服务
    public String roomRpcUnicast() {
        return sdkBaseUrl() + "room/rpc/unicast.do";
    }

    //调用非房间时（单播）的RPC服务
    public String sessionRpcUnicast() {
        return sdkBaseUrl() + "session/rpc/unicast.do";
    }

    //调用房间内(广播)的RPC服务
    public String roomRpcBroadcast() {
        return sdkBaseUrl() + "room/rpc/broadcast.do";
    }

    //快照删除
    public String roomSnapshotDelete() {
        return sdkBaseUrl() + "room/snapshot/delete.do";
    }

    //房间内单播包
    public String roomPkgUnicast() {
        return sdkBaseUrl() + "room/pkg/unicast.do";
    }

    //非房间内单播包
    public String sessionPkgUnicast() {
        return sdkBaseUrl() + "session/pkg/unicast.do";
    }

    //房间内广播包
    public String roomPkgBroadcast() {
        return sdkBaseUrl() + "room/pkg/broadcast.do";
    }

    //房间状态删除
    public String roomStatusDelete() {
        return sdkBaseUrl() + "room/status/delete.do";
    }

    //房间状态添加或更新
    public String roomStatusAdd() {
        return sdkBaseUrl() + "room/status/add.do";
    }

    /**
     * Uses the same base address as the room endpoints.
     */
    public String onlyIndex() {
        return sdkBaseUrl() + "only/index.do";
    }

    private static class LazyHolder {
        private static final Url INSTANCE = new Url();
    }
}
