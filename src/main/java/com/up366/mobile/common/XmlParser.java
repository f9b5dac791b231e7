package com.up366.mobile.common;

import com.up366.common.log.Logger;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParser {
    public static String FILE_HEADER = "file://";

    public static boolean parserXml(String xmlFileName,
            DefaultHandler xmlParserHandler) {
        boolean result = false;
        String path = xmlFileName;

        if (!xmlFileName.startsWith(FILE_HEADER)) {
            path = FILE_HEADER + xmlFileName;
        }

        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 禁止解析外部实体；解析器不支持这些特性时忽略
            try {
                spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            // The features must be set before this call, since only parsers created afterwards get
            // them.
            SAXParser saxParser = spf.newSAXParser();
            saxParser.parse(path, xmlParserHandler);
            result = true;
        } catch (SAXException e) {
            Logger.error(e.getMessage());
        } catch (ParserConfigurationException e) {
            Logger.error(e.getMessage());
        } catch (IOException e) {
            Logger.error(e.getMessage());
        }
        return result;
    }
}
