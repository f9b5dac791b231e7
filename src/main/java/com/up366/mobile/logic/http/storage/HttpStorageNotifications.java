package com.up366.mobile.logic.http.storage;

public class HttpStorageNotifications {
    // posted when one stored post task has finished; its status is already saved
    public static final String HttpStoragePostNotification = "HttpStoragePostNotification";

    // Integer, save post status
    public static final String HttpStoragePostTaskStatusKey = "HttpStoragePostTaskStatusKey";

    // String, the task info json format string
    public static final String HttpStoragePostTaskInfoJsonKey = "HttpStoragePostTaskInfoJsonKey";

    // String, the returned response content
    public static final String HttpStoragePostResponseKey = "HttpStoragePostResponseKey";
}
