package com.renmetro.software.core.ui.facade;

import com.renmetro.software.core.ui.util.UIUtility;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;

import javafx.scene.text.Text;

/**
 * The Class MessageFacade.
 */
public class MessageFacade extends TitledFacade {

	/** The message. */
	private final Text message = UIUtility.getText(null, "text-facade-message");

	/**
	 * Instantiates a new message facade.
	 */
	public MessageFacade() {
		// Wraps at the form's set width less the body's padding, which the body cannot widen.
		message.wrappingWidthProperty().bind(form.prefWidthProperty().subtract(40));
		// A message with no text takes no room from what else the body holds.
		message.managedProperty().bind(message.textProperty().isNotEmpty());
		addBody(message);
	}

	/**
	 * Sets the message text.
	 *
	 * @param key the error message key
	 */
	public void setMessageText(String key) {
		// The key is looked up among the error texts.
		setMessageText(MessageType.ERROR, key);
	}

	/**
	 * Sets the message text.
	 *
	 * @param type the type
	 * @param key the key
	 */
	public void setMessageText(MessageType type, String key) {
		// An unknown key shows as the key itself.
		message.setText(Messages.getMessages().get(type, key));
	}

}
