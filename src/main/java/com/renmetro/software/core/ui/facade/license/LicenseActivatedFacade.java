/*
 * Confirms the accepted product key under the licence activation title; OK only closes.
 */
package com.renmetro.software.core.ui.facade.license;

import com.renmetro.software.core.ui.facade.MessageFacade;
import com.renmetro.software.message.MessageType;

/**
 * The Class LicenseActivatedFacade.
 */
public class LicenseActivatedFacade extends MessageFacade {

	/**
	 * Instantiates a new license activated facade.
	 */
	public LicenseActivatedFacade() {
		setTitleText("LICENSE_ACTIVATION");
		// Passes INFO, since the one-argument setter reads error texts.
		setMessageText(MessageType.INFO, "PRODUCT_KEY_ACCEPTED");

		addFooter(getButton("OK", e -> close(), true));
	}

}
