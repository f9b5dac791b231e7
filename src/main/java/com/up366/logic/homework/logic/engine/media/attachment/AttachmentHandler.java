/*
 * Pulls attachment references out of media text. Each img tag whose media attribute is
 * "attachment" is matched and parsed as XML, and its attributes are copied into an Attachment. The
 * text is stored back without those tags, along with the list of attachments found.
 */
package com.up366.logic.homework.logic.engine.media.attachment;

import com.up366.common.log.Logger;
import com.up366.logic.homework.logic.engine.media.base.BaseMediaHandler;
import com.up366.logic.homework.logic.engine.page.MediaData;
import com.up366.logic.homework.logic.utils.XmlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.dom4j.Element;

public class AttachmentHandler extends BaseMediaHandler {

    /**
     * Matches from "<img" through the tag's end, taking either "></img>" or a bare ">". The [^<]*
     * part keeps a match inside one tag, so a document with two such tags gives two matches.
     */
    private static final String MEDIA_ATTACH = "<img[^<]*media=\"attachment\"[^>]*(></img>|>)";
    private static final String Q_SRC = "src";
    private static final String Q_FILETITLE = "filetitle";
    private static final String Q_FILEEXT = "fileext";
    private static final String Q_FILESIZE = "filesize";

    @Override
    public void parseMediaText(MediaData mediaData) {
        String text = mediaData.loadText();
        // Null text leaves the media data unchanged, including its attachment list.
        if (text != null) {
            List<Attachment> datas = new ArrayList<Attachment>();
            Matcher m = getMetcher(MEDIA_ATTACH, text);
            while (m.find()) {
                Attachment data = new Attachment();
                Element e = covertToElement(m.group());
                // A tag that fails to parse is logged and left out of the list, but the replaceAll
                // below still removes it from the text.
                if (e == null) {
                    Logger.error("xml parse error" + m.group());
                    continue;
                }
                data.setPath(XmlUtils.getAttibuteValue(e, "url"));
                data.setFileExt(XmlUtils.getAttibuteValue(e, Q_FILEEXT));
                data.setFileTitle(XmlUtils.getAttibuteValue(e, Q_FILETITLE));
                data.setFileSize(XmlUtils.getAttibuteValue(e, Q_FILESIZE));
                data.setSrc(XmlUtils.getAttibuteValue(e, Q_SRC));
                data.setKey(XmlUtils.getAttibuteValue(e, "guid"));
                datas.add(data);
            }
            // Every matching tag is stripped, and the attachment list is set even when it is
            // empty.
            text = text.replaceAll(MEDIA_ATTACH, "");
            mediaData.setText(text);
            mediaData.setAttachs(datas);
        }

    }
}
