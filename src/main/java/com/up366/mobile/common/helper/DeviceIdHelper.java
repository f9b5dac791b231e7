/*
 * Returns one device id per install, cached in a static field and kept both in a preference and in
 * the file at AppFileUtils.getNoMediaFilePath(). Either copy can restore the other. The lookup
 * order is memory, then preference, then file. A value containing "Up366Mobile" is discarded, and
 * when nothing usable remains a new 32-character hex id, made from a random UUID without dashes,
 * is generated and reported.
 */
package com.up366.mobile.common.helper;

import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.AppFileUtils;
import com.up366.mobile.common.utils.PreferenceUtils;

import java.util.UUID;

public class DeviceIdHelper {

    private static String uniqueDeviceId = null;

    public static String getDeviceId() {
        if (!StringUtils.isEmptyOrNull(uniqueDeviceId)) {
            return uniqueDeviceId;
        }
        try {
            uniqueDeviceId = PreferenceUtils.getString("uniqueDeviceId", "");
            if (!StringUtils.isEmptyOrNull(uniqueDeviceId)) {
                uniqueDeviceId = uniqueDeviceId.trim();
            }
            if (StringUtils.isEmptyOrNull(uniqueDeviceId)) {
                // 从文件中读取备份的deviceId
                uniqueDeviceId = FileUtilsUp.getFileContent(AppFileUtils.getNoMediaFilePath());
                if (uniqueDeviceId != null) {
                    uniqueDeviceId = uniqueDeviceId.trim();
                }
            }
            // A stored value containing this text is treated as invalid and replaced by a new id.
            if (uniqueDeviceId != null && uniqueDeviceId.contains("Up366Mobile")) {
                Logger.error("TAG - DeviceIdHelper - uniqueDeviceId - file - error : " + uniqueDeviceId);
                TaskUtils.postGlobalTask(() -> {
                    OpLog.report("init-uniqueDeviceId", "2: \"/storage/emulated/0/Up366Mobile\".equals(uniqueDeviceId)");
                });
                uniqueDeviceId = null;
            }
            if (StringUtils.isEmptyOrNull(uniqueDeviceId)) {
                uniqueDeviceId = UUID.randomUUID().toString().replaceAll("-", "");
                Logger.info("TAG - DeviceIdHelper - getUniqueDeviceId - init - " + uniqueDeviceId);
                TaskUtils.postGlobalTask(() -> {
                    OpLog.report("init-uniqueDeviceId", uniqueDeviceId);
                });

            }
            // Written back to both places on every lookup, so the copy that was missing or stale
            // is refreshed.
            PreferenceUtils.putString("uniqueDeviceId", uniqueDeviceId);
            FileUtilsUp.saveContentToFile(AppFileUtils.getNoMediaFilePath(), uniqueDeviceId);
        } catch (Throwable e) {
            Logger.error("TAG - DeviceIdHelper - getDeviceId - error", e);
            // On failure, an id already found with at least 10 characters is kept; otherwise a new
            // random one is used. The field is now set, so later calls return it without touching
            // storage.
            if (uniqueDeviceId == null || uniqueDeviceId.length() < 10) {
                uniqueDeviceId = UUID.randomUUID().toString().replaceAll("-", "");
            }
            TaskUtils.postGlobalTask(() -> {
                OpLog.report("get-unique-device-id-error", e.getMessage(), e);
            });
        }
        return uniqueDeviceId;
    }
}
