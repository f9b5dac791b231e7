/*
 * Reads and writes plain text on the system clipboard through the context it was built with.
 */
package com.up366.mobile.book.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipBoardHelper {
    private final Context context;

    public ClipBoardHelper(Context context) {
        this.context = context;
    }

    public String getText() {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        // An empty string is returned when there is no clip, no item, or no text in the first
        // item. Only the first item is ever read.
        if (clip == null)
            return "";
        int itemCount = clip.getItemCount();
        if (itemCount == 0)
            return "";
        ClipData.Item itemAt = clip.getItemAt(0);
        CharSequence text = itemAt.getText();
        if (text == null)
            return "";
        String clipStr = text.toString();
        return clipStr;
    }

    /**
     * 把文本内容拷贝到剪贴板
     */
    public void copyTextToClipboard(String textStr) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is trimmed before copying and stored under the label "text".
        ClipData clipData = ClipData.newPlainText("text", textStr.trim());
        if (cm != null)
            cm.setPrimaryClip(clipData);
    }
}
