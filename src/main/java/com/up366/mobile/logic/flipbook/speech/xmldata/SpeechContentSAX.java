package com.up366.mobile.logic.flipbook.speech.xmldata;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads speech.xml: a book element holding unit elements (chapters), each holding page elements.
 * Every unit and page has id, name and file; the pages come out in reading order, each unit
 * before its own pages.
 * <pre>
 * &lt;book id="..." name="..."&gt;
 *   &lt;unit id="u1" name="Unit 1" file="u1.html"&gt;&lt;page id="u1-1" name="..." file="p1.html"/&gt;&lt;/unit&gt;
 * &lt;/book&gt;
 * </pre>
 */
public class SpeechContentSAX extends DefaultHandler {
    private SpeechBook book;
    private final List<SpeechBook.Page> pages = new ArrayList<>();
    private String unitId = "";

    public SpeechBook getSpeechBook(String xmlPath) throws Exception {
        book = new SpeechBook();
        pages.clear();
        SAXParserFactory.newInstance().newSAXParser().parse(new File(xmlPath), this);
        return book;
    }

    public List<SpeechBook.Page> getPages() {
        return pages;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs) {
        if ("book".equals(qName)) {
            book.bookId = attrs.getValue("id");
            book.name = attrs.getValue("name");
            return;
        }
        if (!"unit".equals(qName) && !"page".equals(qName)) {
            return;
        }
        SpeechBook.Page page = book.new Page();
        page.isChapter = "unit".equals(qName);
        page.id = attrs.getValue("id");
        page.pId = page.isChapter ? "" : unitId;
        page.dispayName = attrs.getValue("name");
        page.file = attrs.getValue("file");
        page.page = pages.size();
        if (page.isChapter) {
            unitId = page.id;
        }
        pages.add(page);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("unit".equals(qName)) {
            unitId = "";
        }
    }
}
