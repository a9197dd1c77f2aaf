package com.renmetro.software.core.ui.facade.impl.update.password;

import com.renmetro.software.core.ui.facade.ValidatePasswordFacade;
import com.renmetro.software.core.ui.facade.action.ExecuteInputFacadeAction;

/**
 * The Class UpdatePasswordFacade.
 */
public class UpdatePasswordFacade extends ValidatePasswordFacade {

	/**
	 * Instantiates a new update password facade.
	 * @param password the password
	 * @param action the action
	 */
	public UpdatePasswordFacade(String password, ExecuteInputFacadeAction action) {
		setTitleText("UPDATE_PASSWORD");
		setColonLabelMessageText("ENTER_NEW_PASSWORD");
		setInputText(password);
		setExecuteText("NEXT");

		// The action is passed through untouched; this step only checks length before handing the
		// text to confirmation.
		setAction(text -> facade(new UpdateConfirmPasswordFacade(text, action)));
	}

}
