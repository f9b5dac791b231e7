package com.up366.logic.mine.logic.messages;

import com.up366.common.digest.MD5;
import com.up366.logic.common.utils.file.FileHelper;

import java.io.File;

/**
 * Files of a message's page: the student's recordings and the page's media, per message.
 */
public class MessageFileHelper {

    public static String getMessagePath(String msgUUID) {
        return FileHelper.getStuRootPath() + "message" + File.separator + msgUUID + File.separator;
    }

    public static String getRecordPath(String msgUUID, String recordUUID) {
        return getMessagePath(msgUUID) + "record" + File.separator + recordUUID + "_voiceRecord.wav";
    }

    /**
     * The folder a medium of the page is downloaded into, named by the MD5 of its address.
     */
    public static String getLocalNetPath(String msgUUID, String relative, String netUrl) {
        return getMessagePath(msgUUID) + "nets" + File.separator + relative + File.separator + MD5.md5(netUrl) + File.separator;
    }
}
