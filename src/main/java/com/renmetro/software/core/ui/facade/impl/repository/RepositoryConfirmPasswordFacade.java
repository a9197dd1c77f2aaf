package com.renmetro.software.core.ui.facade.impl.repository;

import com.renmetro.core.io.FileUtility;
import com.renmetro.software.core.crypto.EncryptionMethod;
import com.renmetro.software.core.event.EventType;
import com.renmetro.software.core.ui.facade.ConfirmPasswordFacade;

/**
 * The Class RepositoryConfirmPasswordFacade.
 */
public class RepositoryConfirmPasswordFacade extends ConfirmPasswordFacade {

	/**
	 * Instantiates a new repository confirm password facade.
	 * @param name the name
	 * @param path the path
	 * @param encryptionMethod the encryption method
	 * @param password the password
	 */
	public RepositoryConfirmPasswordFacade(String name, String path, EncryptionMethod encryptionMethod, String password) {
		super(password);

		// Only the confirmed text is passed on, along with the file built from path and name and
		// the chosen method, when creating the repository.
		setAction(text -> dispatch(EventType.CREATE, FileUtility.getFile(path, name), text, encryptionMethod));

		// BACK goes first in the footer and rebuilds the previous step with the original password,
		// so the earlier entry is prefilled again.
		addFooter(0, getButton("BACK", e -> {
			close();
			facade(new RepositoryPasswordFacade(name, path, encryptionMethod, password));
		}));
	}

}
