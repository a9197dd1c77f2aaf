/*
 * Error dialog that offers to buy the professional edition or dismiss it.
 */
package com.renmetro.software.core.ui.facade;

import com.renmetro.software.core.ExternalLink;
import com.renmetro.software.core.event.EventType;

public class PurchaseFacade extends MessageFacade {

	public PurchaseFacade(String messageText) {
		setTitleText("ERROR");
		setMessageText(messageText);

		// The buy button opens the external link stored under the key "Purchase".
		addFooter(getButton("BUY_PROFESSIONAL", e -> dispatch(EventType.SHOWDOCUMENT, ExternalLink.getInstance().get("Purchase")), true));
		addFooter(getButton("REMIND_ME_LATER", e -> close()));
	}

}
