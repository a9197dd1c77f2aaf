/*
 * Stand-in for the maker's library com.renmetro.core, which cannot be had: only the members this
 * program calls, written from its callers.
 */
package com.renmetro.core.xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * A PAD (Portable Application Description) file, read with the JDK's DOM parser.
 */
public class PADXMLDocument {
	private final Document document;

	public PADXMLDocument(URL url) throws ParserConfigurationException, IOException, SAXException {
		try (InputStream in = url.openStream()) {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		}
	}

	public String getVersion() {
		return get("Program_Version");
	}

	public Date getReleaseDate() {
		return new GregorianCalendar(Integer.parseInt(get("Program_Release_Year")),
				Integer.parseInt(get("Program_Release_Month")) - 1,
				Integer.parseInt(get("Program_Release_Day"))).getTime();
	}

	public String getChange() {
		return get("Program_Change_Info");
	}

	/**
	 * The text of the first element of that name, or null.
	 */
	private String get(String name) {
		var nodes = document.getElementsByTagName(name);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}
}
