package com.renmetro.software.core.ui.facade;

import com.renmetro.software.message.MessageType;

/**
 * The Class ConfirmFacade. A YES/NO question; YES closes and runs the action, NO only closes.
 */
public class ConfirmFacade extends MessageFacade {

	/**
	 * Instantiates a new confirm facade.
	 *
	 * @param messageKey the label message key of the question
	 * @param action the action
	 */
	public ConfirmFacade(String messageKey, Runnable action) {
		setTitleText("CONFIRM");
		setMessageText(MessageType.LABEL, messageKey);

		addFooter(getButton("YES", e -> {
			// Closes before running the action, so a facade the action shows comes after this
			// one's removal.
			close();
			action.run();
		}, true));
		// NO runs nothing.
		addFooter(getButton("NO", e -> close()));
	}

}
