/*
 * Read-only sheet showing the current license's product key, its type and the user name it is
 * licensed to.
 */
package com.renmetro.software.core.ui.facade.license;

import com.renmetro.software.core.License;
import com.renmetro.software.core.ui.facade.PropertyFacade;
import com.renmetro.software.core.ui.util.UIUtility;
import com.renmetro.software.core.util.Utility;

/**
 * The Class LicenseInformationFacade.
 */
public class LicenseInformationFacade extends PropertyFacade {

	/** The Constant LABELS. */
	private static final String[] LABELS = { "PRODUCT_KEY", "TYPE", "LICENSED_TO" };

	/**
	 * Instantiates a new license information facade.
	 */
	public LicenseInformationFacade() {
		// Values are listed in the same order as LABELS, because the parent pairs labels with
		// nodes by index.
		super(LABELS,
			UIUtility.getTextArray(new String[] {
				License.getInstance().getProductKey(),
				License.getInstance().getLimit().getDescription(),
				Utility.getUsername() }, "text-facade-message"));

		setTitleText("LICENSE_INFORMATION");
		setFormHeight(250);
	}

}
