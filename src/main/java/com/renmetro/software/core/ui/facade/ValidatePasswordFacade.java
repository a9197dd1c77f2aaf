/*
 * Password input that rejects short passwords before running the configured action.
 */
package com.renmetro.software.core.ui.facade;

import com.renmetro.core.util.StringUtility;
import com.renmetro.software.core.ui.facade.action.ExecuteInputFacadeAction;

/**
 * The Class ValidatePasswordFacade.
 */
public class ValidatePasswordFacade extends PasswordFacade {

	@Override
	protected void execute(ExecuteInputFacadeAction action) {
		String password = getInputText();

		// Blank input is silently ignored and the facade stays open.
		if (StringUtility.isBlank(password)) {
			return;
		}

		// Passwords under 8 characters close this facade and show an error whose callback reopens
		// this same instance.
		if (password.length() < 8) {
			close();
			facade(new ErrorFacade("PASSWORD_MUST_BE_AT_LEAST_8_CHARS", () -> facade(this)));
		} else {

			super.execute(action);
		}
	}

}
