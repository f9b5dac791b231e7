package com.up366.common.download;

/**
 * The older generations' static download calls, handed to DownloadMgrB's one instance. Its state
 * changes are posted on the event bus (DownloadEvent).
 */
public class DownloadMgr {

    public static void addNewDownload(DownloadInfo info) {
        DownloadMgrB.getInstance().addNewDownload(info);
    }

    public static boolean checkWaitingDownload(String key) {
        return DownloadMgrB.getInstance().checkWaitingDownload(key);
    }

    public static void deleteDownData(DownloadInfo info) {
        DownloadMgrB.getInstance().deleteDownData(info);
    }

    public static int getDownPercent(String key) {
        return DownloadMgrB.getInstance().getDownPercent(key);
    }

    static void removeDownKey(String key) {
        DownloadMgrB.getInstance().removeDownKey(key);
    }

    /**
     * The screens take download states from the event bus; DownloadMgrB always posts them there.
     */
    public static void onEventBusMode() {
    }
}
