package com.up366.mobile.cloud.model;

/**
 * A school LAN server ("speed mode"): its address and the school it serves.
 */
public class ServerInfo {
    private String organId;
    private String serverId;
    private String serverIp;
    private int port;

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public String toString() {
        return "ServerInfo{serverId=" + serverId + ", serverIp=" + serverIp + ", port=" + port + ", organId=" + organId + "}";
    }
}
