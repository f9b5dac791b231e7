package up366.com.livelibrary.utils;

import com.up366.live.utils.BukaLogUtil;

/**
 * The Buka classroom's SDK error log: the live module's Buka log file writer and uploader.
 */
public class LiveLogUtil extends BukaLogUtil {
    public LiveLogUtil(String roomId, String roomName, String userName, String userId, String nickName) {
        super(roomId, roomName, userName, userId, nickName);
    }
}
