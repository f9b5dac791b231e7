/*
 * Wraps dom4j for parsing XML from strings and files, reading child text and attributes with
 * fallbacks, and writing a document to disk. Every parse goes through createReader, which turns
 * off external general and parameter entities before reading. Parse failures are logged and turned
 * into a null root or an empty list instead of being thrown, so callers must check for these
 * results.
 */
package com.up366.logic.homework.logic.utils;

import com.up366.common.log.Logger;
import com.up366.common.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * 作业模块公共工具类
 * 
 */
public class XmlUtils {

	/**
	 * 判断标签是否存在
	 * 
	 * @param element
	 * @param qName
	 * @return
	 */
	public static boolean checkElementIsExist(Element element, String qName) {
		// A null element is logged and reported as missing rather than throwing; getElementText
		// depends on this to return its default.
		boolean isExist = false;

		if (element == null) {
			Logger.error("element is Null");
		} else {
			Element elem = element.element(qName);
			if (elem != null) {
				isExist = true;
			}
		}

		return isExist;
	}

	public static String getElementText(Element element, String qName) {
		return getElementText(element, qName, "");
	}
/**
 * 	
 * @param element
 * @param qName
 * @param defaultValue  值为空字符串时的默认值
 * @return
 */
	public static String getElementText(Element element, String qName,
			String defaultValue) {
		// The default is returned when the child is missing or its trimmed text is empty. For
		// example, <a>  </a> with default "x" gives "x". The two-argument overload uses "" as the
		// default.
		String result = defaultValue;
		if (checkElementIsExist(element, qName)) {
			Element elem = element.element(qName);
			String data = elem.getTextTrim();
			if (!StringUtils.isEmptyOrNull(data)) {
				result = data;
			} 
		}
		return result;
	}

	public static String getAttibuteValue(Element element, String qName) {
		// The element must be non-null. An absent attribute gives null here, unlike the overload
		// with a default.
		return element.attributeValue(qName);
	}

	public static String getAttibuteValue(Element element, String qName, String dValue) {
		String result = dValue;
		if (element.attribute(qName) != null) {
			String data = element.attributeValue(qName);
			if (!StringUtils.isEmptyOrNull(data)) {
				result = data;
			}
		}
		return result;
	}

	/**
	 * 创建禁止解析外部实体的 SAXReader
	 */
	private static SAXReader createReader() {
		SAXReader reader = new SAXReader();
		// If the parser rejects a feature, the failure is only logged, and the reader is still
		// returned with that feature at its default.
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			Logger.warn("disable external entities error:" + e.getMessage());
		}
		return reader;
	}

	/**
	 * 解析XML，返回根节点元素
	 * 
	 * @param xmlString
	 * @return
	 */
	public static Element parseXmlElement(String xmlString) {
		Element root = null;
		// A null or empty string gives a null root without trying to parse.
		if (StringUtils.isEmptyOrNull(xmlString)) {
			Logger.error("parse  xml error,xml is null or 空串");
		} else {

			try {
				Document document = createReader().read(new StringReader(xmlString));
				if (document == null) {
					return root;
				}
				root = document.getRootElement();
			} catch (Exception e) {
				Logger.error("parse  xml error,error message:" + e.getMessage(), e);
			}
		}
		return root;
	}
	
	/**
	 * 解析XML，返回根节点的子元素
	 * 
	 * @param xmlString
	 * @return
	 */
	public static List<Element> parseXml(String xmlString) {
		List<Element> list = new ArrayList<Element>();
		if(StringUtils.isEmptyOrNull(xmlString)){
			Logger.warn("parse  xml error,xml is null or 空串");
		}else{
			
			try {
				Document document = createReader().read(new StringReader(xmlString));
				if (document == null) {
					 return list;
				}
				Element root = document.getRootElement();
				// The result holds the root's direct child elements only, not deeper descendants.
				list = root.elements();
			} catch (Exception e) {
				Logger.error("parse  xml error,error message:"+e.getMessage(), e);
			}
		}
		return list;
	}
	
	/**
	 * 解析XML文件，返回根节点的子元素
	 * 
	 * @param file
	 * @return
	 */
@SuppressWarnings("unchecked")
	public static List<Element> parseXml(File file) {
		List<Element> list = new ArrayList<Element>();
		// A null or missing file is logged and gives an empty list.
		if(file == null || !file.exists()){
			Logger.error("parse  xml error,file is null or file not exists,file: "+file);
		}else{
			
			try {
				SAXReader reader = createReader();
				Document document = reader.read(file);
				if (document == null) {
					Logger.error("parse  xml error,document is null");
					return list;
				}
				Element root = document.getRootElement(); 
				list = root.elements();
			} catch (Exception e) {
				Logger.error("parse  xml error:"+e.getMessage(), e);
			}
		}
		return list;
	}
		/**
		 * 解析XML，返回根节点元素
		 * 
		 * @param xmlString
		 * @return
		 */
	public static Element parseXmlBackRootElement(String xmlString) {
		Element root = null;
		try {
			// There is no empty check here. A null string makes StringReader throw, which the
			// catch turns into a null root. Only the message is logged, not the stack trace.
			Document document = createReader().read(new StringReader(xmlString));
			if (document == null) {
				return root;
			}
			root = document.getRootElement();
		} catch (Exception e) {
			Logger.error("parse  xml error,error message:" + e.getMessage());
		}
		return root;
	}
	
		/**
		 * 通过文件路径解析XML，返回根节点元素
		 * 
		 * @param filePath
		 * @return
		 */
	public static Element parseFileBackRootElement(String filePath) {
		Element root = null;
		// filePath must be non-null: new File throws for null outside the try. The created File is
		// never null, so only the exists check can fail.
		File file = new File(filePath);
		if(file == null || !file.exists()){
			Logger.error("parse  xml error,file is null or file not exists,file: "+file);
		}else{
		
			try {
				SAXReader reader = createReader();
				Document document = reader.read(file);
				if (document == null) {
					return root;
				}
				root = document.getRootElement();
			} catch (Exception e) {
				Logger.error("parse  xml error,error message:" + e.getMessage());
			}
		}
		return root;
	}

	public static boolean writeDataToXmlFile(Document document, String filePath) {
		boolean success = true;
		try {
			File tempFile = new File(filePath);
			// filePath must name a parent directory, since getParentFile gives null for a bare
			// file name. Missing parent directories are created first.
			File dir = tempFile.getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}
			FileWriter writer = new FileWriter(filePath);
			try {
			// Output uses newlines and four-space indentation with UTF-8 declared in the format.
			OutputFormat format = new OutputFormat();
			format.setEncoding("UTF-8");
			format.setNewlines(true);	
	        format.setIndent(true);   
	        format.setIndent("    "); 
			XMLWriter xmlWriter = new XMLWriter(writer, format);
			xmlWriter.write(document);
			xmlWriter.close();
			} finally {
				// The finally closes the FileWriter even when writing throws. Any IOException
				// makes the method return false instead of throwing.
				writer.close();
			}

		} catch (IOException e) {
			Logger.error("writeDataToXmlFile error :" + e.getMessage(), e);
			success = false;
		}
		return success;
	} 

	


}
