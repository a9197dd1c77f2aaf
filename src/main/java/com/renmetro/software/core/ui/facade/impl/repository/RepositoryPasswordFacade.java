package com.renmetro.software.core.ui.facade.impl.repository;

import com.renmetro.software.core.crypto.EncryptionMethod;
import com.renmetro.software.core.ui.facade.ValidatePasswordFacade;

/**
 * The Class RepositoryPasswordFacade.
 */
public class RepositoryPasswordFacade extends ValidatePasswordFacade {

	/**
	 * Instantiates a new repository password facade.
	 * @param name the name
	 * @param path the path
	 * @param encryptionMethod the encryption method
	 * @param password the password
	 */
	public RepositoryPasswordFacade(String name, String path, EncryptionMethod encryptionMethod, String password) {
		setTitleText("ENTER_PASSWORD");
		setColonLabelMessageText("ENTER_PASSWORD");
		// Prefilled when coming back from the confirm step.
		setInputText(password);
		setExecuteText("NEXT");

		// The entered text goes to the confirm step, which receives it once it has passed the
		// length check.
		setAction(text -> facade(new RepositoryConfirmPasswordFacade(name, path, encryptionMethod, text)));

		// BACK returns to choosing the encryption method while keeping the name, path and method
		// already selected.
		addFooter(0, getButton("BACK", e -> {
			close();
			facade(new RepositoryEncryptionMethodFacade(name, path, encryptionMethod));
		}));
	}

}
