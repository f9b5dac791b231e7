package com.up366.mobile.cloud.model;

import com.up366.mobile.common.logic.model.AppConfigMiniCloud;

/**
 * A school LAN server ("speed mode"): its address and the school it serves, as the app
 * configuration's mini-cloud entry gives them.
 */
public class ServerInfo extends AppConfigMiniCloud {
    @Override
    public String toString() {
        return "ServerInfo{serverId=" + getServerId() + ", serverIp=" + getServerIp() + ", port=" + getPort() + ", organId=" + getOrganId() + "}";
    }
}
