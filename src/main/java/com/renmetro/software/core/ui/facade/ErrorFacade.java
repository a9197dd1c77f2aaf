package com.renmetro.software.core.ui.facade;

/**
 * The Class ErrorFacade.
 */
public class ErrorFacade extends MessageFacade {

	/**
	 * Instantiates a new error facade.
	 *
	 * @param messageKey the error message key
	 */
	public ErrorFacade(String messageKey) {
		// No follow-up once OK is pressed.
		this(messageKey, null);
	}

	/**
	 * Instantiates a new error facade.
	 *
	 * @param messageKey the error message key
	 * @param afterClose run once OK has closed it, may be null
	 */
	public ErrorFacade(String messageKey, Runnable afterClose) {
		setTitleText("ERROR");
		setMessageText(messageKey);

		addFooter(getButton("OK", e -> {
			// Closes first, so afterClose may show another facade, as authenticate does.
			close();
			if (afterClose != null) {
				afterClose.run();
			}
		}, true));
	}

}
