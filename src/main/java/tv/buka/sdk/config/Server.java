/*
 * Holds, for each kind of server connection, a process-wide list of server entries and a cursor
 * for picking among them. Each constant has a lookup key and a transport type (TCP, HTTP or UDP).
 * Only the TCP constants get a numeric id; the others keep id 0. Enum constants are singletons, so
 * setServer and setIndex change state that every caller sees.
 */
package tv.buka.sdk.config;

import java.util.ArrayList;

public enum Server {
    SESSION(1, "TCPSessionServers", Server.TYPE_TCP),
    CHAT(2, "TCPReceiveChatServers", Server.TYPE_TCP),
    USER_IN_OUT(3, "TCPReceiveUserServers", Server.TYPE_TCP),

    SEND_SESSION("HTTPSendSessionServersV3", Server.TYPE_HTTP),
    SEND_CHAT("HTTPSendChatServersV3", Server.TYPE_HTTP),

    UDP_PUB("rtppub", Server.TYPE_UDP),
    UDP_SUB("rtpsub", Server.TYPE_UDP);

    private static final int TYPE_TCP = 1;
    private static final int TYPE_HTTP = 2;
    private static final int TYPE_UDP = 3;

    private int id;
    private String key;
    private ArrayList<tv.buka.sdk.jni.entity.Server> server;
    private int type;
    private int index = 0;

    Server(int id, String key, int type) {
        setId(id);
        setKey(key);
        setType(type);
    }


    Server(String key, int type) {
        setKey(key);
        setType(type);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isServer() {
        return server != null && server.size() > 0;
    }

    public ArrayList<tv.buka.sdk.jni.entity.Server> getServer() {
        return server == null ? new ArrayList<tv.buka.sdk.jni.entity.Server>() : server;
    }

    public void setServer(ArrayList<tv.buka.sdk.jni.entity.Server> server) {
        this.server = server;
    }

    private void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isTcpServer() {
        return type == TYPE_TCP;
    }

    public boolean isUdpServer() {
        return type == TYPE_UDP;
    }

    public String currentServer() {
        tv.buka.sdk.jni.entity.Server s = server.get(0);
        return Integer.valueOf(s.getPort()) == 80 ? "http://" + s.getIp() + "/" : "http://" + s.getIp() + ":" + s.getPort() + "/";
    }

    public tv.buka.sdk.jni.entity.Server currentUdpServer() {
        // Round-robin: the index is taken modulo the list size and then advanced, so with three
        // servers, calls starting at index 0 return entries 0, 1, 2, 0.
        tv.buka.sdk.jni.entity.Server s = server.get(index % server.size());
        index += 1;
        return s;
    }
}
