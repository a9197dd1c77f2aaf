/*
 * Reports the result of an update check described by a PADXMLDocument. It compares the document's
 * version with the running program's version and shows one of three dialogs. A null document means
 * no update information, an older installed version means an update is offered with release
 * details, and otherwise the program is up to date. Only the update-offer branch builds a custom
 * body; the other two use a plain info message and a Close button.
 */
package com.renmetro.software.core.ui.facade;

import com.renmetro.core.SeparatorConstants;
import com.renmetro.core.xml.PADXMLDocument;
import com.renmetro.software.core.ExternalLink;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.core.util.ProgramVersion;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;
import com.renmetro.version.MajorMinorBuildVersion;

import java.text.DateFormat;

import javafx.scene.control.TextArea;

/**
 * The Class SoftwareUpdateFacade.
 */
public class SoftwareUpdateFacade extends MessageFacade {

	/**
	 * Instantiates a new software update facade.
	 *
	 * @param xmlDocument the xml document
	 */
	public SoftwareUpdateFacade(PADXMLDocument xmlDocument) {
		// A null document is treated as "update not available at the moment" instead of an error.
		if (xmlDocument != null) {
			MajorMinorBuildVersion v = new MajorMinorBuildVersion();
			v.parse(xmlDocument.getVersion());

			// An update is offered only when the installed version compares strictly lower than
			// the parsed one. For example, 2.1.0 against 2.2.0 offers the update, while an equal
			// or higher installed version falls through to the up-to-date dialog.
			if (ProgramVersion.getInstance().getVersion().compareTo(v) < 0) {
				setTitleText("NEW_VERSION_AVAILABLE");
				setFormHeight(400);
				setFormWidth(620);

				TextArea details = new TextArea();
				details.setPrefHeight(220);
				details.setPrefWidth(520);
				details.setEditable(false);
				details.setText(getDetails(xmlDocument));

				addBody(details);

				// Download now opens the external link stored under "Purchase", the same key used
				// by the purchase dialog.
				addFooter(getButton("DOWNLOAD_NOW", e -> dispatch(EventType.SHOWDOCUMENT, ExternalLink.getInstance().get("Purchase")), true));
				addFooter(getButton("DOWNLOAD_LATER", e -> close()));
			} else {
				setTitleText("DIGIVAULT_UP_TO_DATE");
				setMessageText(MessageType.INFO, "DIGIVAULT_UP_TO_DATE");

				addFooter(getButton("CLOSE", e -> close()));
			}
		} else {
			setTitleText("UPDATE_NOT_AVAILABLE");
			setMessageText(MessageType.INFO, "UPDATE_NOT_AVAILABLE_AT_MOMENT");

			addFooter(getButton("CLOSE", e -> close()));
		}
	}

	/**
	 * Gets the details.
	 * @param xmlDocument the xml document
	 * @return the details
	 */
	private String getDetails(PADXMLDocument xmlDocument) {
		// Builds plain text laid out as a version line, a release date line, a blank line, then a
		// "what's new" heading followed by the change notes.
		StringBuilder builder = new StringBuilder();
		builder.append(Messages.getMessages().getColon(MessageType.LABEL, "VERSION"));
		builder.append(" ");
		builder.append(xmlDocument.getVersion());
		builder.append(SeparatorConstants.SEPARATOR_LINE);
		builder.append(Messages.getMessages().getColon(MessageType.LABEL, "RELEASE_DATE"));
		builder.append(" ");
		// The release date is formatted in the default locale's MEDIUM date style, so its wording
		// depends on where the program runs.
		builder.append(DateFormat.getDateInstance(DateFormat.MEDIUM).format(xmlDocument.getReleaseDate()));
		builder.append(SeparatorConstants.SEPARATOR_LINE);
		builder.append(SeparatorConstants.SEPARATOR_LINE);
		builder.append(Messages.getMessages().getColon(MessageType.LABEL, "WHATS_NEW"));
		builder.append(SeparatorConstants.SEPARATOR_LINE);
		builder.append(xmlDocument.getChange());

		return builder.toString();
	}

}
