/*
 * Bean from the app configuration linking a school (organId) to its local server; serverIp and
 * port together give the address to connect to, and serverId names that server.
 */
package com.up366.mobile.common.logic.model;

/**
 * A school's local (LAN) server from the app configuration.
 */
public class AppConfigMiniCloud {
    private String organId;
    private String serverId;
    private String serverIp;
    /**
     * An int, so it reads 0 until set.
     */
    private int port;

    public AppConfigMiniCloud() {
    }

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
}
