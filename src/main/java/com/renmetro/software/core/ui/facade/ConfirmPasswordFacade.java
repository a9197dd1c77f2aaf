package com.renmetro.software.core.ui.facade;

import com.renmetro.software.core.ui.facade.action.ExecuteInputFacadeAction;

/**
 * The Class ConfirmPasswordFacade.
 */
public class ConfirmPasswordFacade extends PasswordFacade {

	/** The password to match. */
	private final String password;

	/**
	 * Instantiates a new confirm password facade.
	 *
	 * @param password the password to match
	 */
	public ConfirmPasswordFacade(String password) {
		// The text the retyped password must equal.
		this.password = password;

		setTitleText("CONFIRM_PASSWORD");
		setColonLabelMessageText("RETYPE_PASSWORD");
		setExecuteText("FINISH");
	}

	@Override
	protected void execute(ExecuteInputFacadeAction action) {
		// A different text closes this dialog and shows an error that reopens it, emptied.
		if (!getInputText().equals(password)) {
			close();
			facade(new ErrorFacade("PASSWORDS_DO_NOT_MATCH", () -> {
				// The field is emptied before the same instance is shown again, keeping its
				// action.
				setInputText(null);
				facade(this);
			}));
		} else {
			// A matching text goes on as in PasswordFacade.
			super.execute(action);
		}
	}

}
