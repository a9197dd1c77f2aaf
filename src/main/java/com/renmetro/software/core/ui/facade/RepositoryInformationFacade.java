package com.renmetro.software.core.ui.facade;

import com.renmetro.software.core.ui.util.UIUtility;

import java.util.List;

/**
 * The Class RepositoryInformationFacade.
 */
public class RepositoryInformationFacade extends PropertyFacade {

	/** The Constant LABELS. */
	private static final String[] LABELS = { "TITLE", "ENCRYPTION_METHOD", "LAST_MODIFIED", "SIZE", "FILES", "FOLDERS", "COMPRESSED" };

	/**
	 * Instantiates a new repository information facade.
	 *
	 * @param securityDetails the security details
	 */
	public RepositoryInformationFacade(List<String> securityDetails) {
		// securityDetails must list values in LABELS order, one per label, so the seventh value
		// lands beside COMPRESSED.
		super(LABELS, UIUtility.getTextArray(securityDetails.toArray(new String[0]), "text-facade-message"));

		setTitleText("REPOSITORY_INFORMATION");
		// Height is set after super() because the base constructor fixes only the width.
		setFormHeight(350);
	}

}
