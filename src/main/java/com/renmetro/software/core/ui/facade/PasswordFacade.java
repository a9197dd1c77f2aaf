package com.renmetro.software.core.ui.facade;

import javafx.scene.control.PasswordField;

/**
 * The Class PasswordFacade.
 */
public class PasswordFacade extends InputFacade {

	/**
	 * Instantiates a new password facade.
	 */
	public PasswordFacade() {
		// The same facade with a field that masks what is typed.
		super(new PasswordField());
	}

}
