package com.renmetro.software.core.ui.facade;

import com.renmetro.software.core.ui.util.UIUtility;
import com.renmetro.software.message.MessageType;
import com.renmetro.software.message.Messages;

import javafx.scene.text.Text;

/**
 * The Class TitledFacade.
 */
public class TitledFacade extends Facade {

	/** The title. */
	private final Text title = UIUtility.getText(null, "text-facade-title");

	/**
	 * Instantiates a new titled facade.
	 */
	public TitledFacade() {
		// The title is empty until setTitleText is called.
		header.getChildren().add(title);
	}

	/**
	 * Sets the title text.
	 *
	 * @param key the label message key
	 */
	public void setTitleText(String key) {
		// An unknown key shows as the key itself.
		title.setText(Messages.getMessages().get(MessageType.LABEL, key));
	}

}
