package com.renmetro.software.core.ui.facade.impl.update.password;

import com.renmetro.software.core.ui.facade.ConfirmPasswordFacade;
import com.renmetro.software.core.ui.facade.action.ExecuteInputFacadeAction;

/**
 * The Class UpdateConfirmPasswordFacade.
 */
public class UpdateConfirmPasswordFacade extends ConfirmPasswordFacade {

	/**
	 * Instantiates a new update confirm password facade.
	 * @param password the password
	 * @param action the action
	 */
	public UpdateConfirmPasswordFacade(String password, ExecuteInputFacadeAction action) {
		super(password);

		// The caller's action runs only after the confirmation has been accepted.
		setAction(action);

		addFooter(0, getButton("BACK", e -> {
			close();
			// Going back reopens the first step with the original password and the same action, so
			// the chain can be repeated.
			facade(new UpdatePasswordFacade(password, action));
		}));
	}

}
