/*
 * Downloads and parses the PAD XML document from the link registered under "PAD", reporting one
 * step of progress to the caller.
 */
package com.renmetro.software.core.util;

import com.renmetro.core.logger.Progressable;
import com.renmetro.core.xml.PADXMLDocument;
import com.renmetro.software.core.ExternalLink;

import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class UpdateChecker {

	public static final PADXMLDocument getPAD(Progressable progressable) {
		progressable.setMaximum(1);
		try {
			return new PADXMLDocument(new URL(ExternalLink.getInstance().get("PAD")));
		} catch (ParserConfigurationException | IOException | SAXException e) {
			// Configuration, I/O and XML parse failures all give null, so callers must check for
			// it.
			return null;
		} finally {
			// Runs on success and on failure, so the single progress step always completes.
			progressable.update(1);
		}
    }
}
